package com.syrarex.android.tads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launches() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Button restore = (Button) activity.findViewById(R.id.btnRestore);
        assertFalse(restore.isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnScan).getVisibility());
    }
}
