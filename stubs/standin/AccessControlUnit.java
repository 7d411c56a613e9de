// Stand-in for the vehicle access-control unit, a device that can't be had here. It plays the unit
// against Robolectric's Bluetooth shadows, from the diagnostic report and log that it is given: it
// advertises its name, offers the MLDP service, sends "authentication" once connected, and answers
// R=>6363 with the report and the log, R=>8787 with the report alone, as notifications in CRLF
// lines split into packets of at most 20 characters. Everything runs on the main looper.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;

public class AccessControlUnit {

    private static final UUID MLDP_SERVICE = UUID.fromString("00035b03-58e6-07dd-021a-08123a000300");
    private static final UUID MLDP_DATA = UUID.fromString("00035b03-58e6-07dd-021a-08123a000301");
    private static final UUID CLIENT_CONFIGURATION = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int PACKET_LENGTH = 20;
    private static final long ADVERTISING_INTERVAL_MILLIS = 1000;
    private static final long AUTHENTICATION_DELAY_MILLIS = 1000;
    private static final long COMMAND_POLL_MILLIS = 100;

    private final String name;
    private final String address;
    private final String report;
    private final String log;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<String> commands = new ArrayList<>();

    public AccessControlUnit(String name, String address, String report, String log) {
        this.name = name;
        this.address = address;
        this.report = report;
        this.log = log;
    }

    /**
     * The commands that the app has written to the unit, in order.
     */
    public ArrayList<String> getCommands() {
        return commands;
    }

    /**
     * From now on every running LE scan of the adapter hears the unit once a second, and a GATT
     * connection to its address reaches the unit.
     */
    public void advertise(final BluetoothAdapter adapter) {
        final BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::serve);
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        final byte[] scanRecord = new byte[nameBytes.length + 2];
        scanRecord[0] = (byte) (nameBytes.length + 1);
        scanRecord[1] = 0x09; // complete local name
        System.arraycopy(nameBytes, 0, scanRecord, 2, nameBytes.length);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
                    callback.onLeScan(device, -60, scanRecord);
                }
                handler.postDelayed(this, ADVERTISING_INTERVAL_MILLIS);
            }
        });
    }

    /**
     * Offers the MLDP service on a new connection, sends "authentication" once it is connected,
     * then answers each command written to the data characteristic until the app closes it.
     */
    private void serve(final BluetoothGatt gatt) {
        final ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(MLDP_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        final BluetoothGattCharacteristic data = new BluetoothGattCharacteristic(MLDP_DATA,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        data.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIGURATION, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(data);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(data);

        handler.postDelayed(new Runnable() {
            private boolean authenticated;
            private byte[] lastWritten;

            @Override
            public void run() {
                if (shadowGatt.isClosed()) {
                    return;
                }
                byte[] written = shadowGatt.getLatestWrittenBytes();
                if (!authenticated && shadowGatt.isConnected()) {
                    authenticated = true;
                    lastWritten = written;
                    send(gatt, data, "authentication\n");
                } else if (authenticated && written != null && written != lastWritten) {
                    lastWritten = written;
                    answer(gatt, data, new String(written, StandardCharsets.UTF_8));
                }
                handler.postDelayed(this, COMMAND_POLL_MILLIS);
            }
        }, AUTHENTICATION_DELAY_MILLIS);
    }

    private void answer(BluetoothGatt gatt, BluetoothGattCharacteristic data, String command) {
        commands.add(command);
        if (command.equals("R=>6363")) {
            send(gatt, data, report + "\n" + log);
        } else if (command.equals("R=>8787")) {
            send(gatt, data, report);
        }
    }

    /**
     * Notifies the text in CRLF lines, in packets of at most 20 characters.
     */
    private void send(BluetoothGatt gatt, BluetoothGattCharacteristic data, String text) {
        String lines = text.replace("\r\n", "\n").replace("\n", "\r\n");
        for (int start = 0; start < lines.length(); start += PACKET_LENGTH) {
            data.setValue(lines.substring(start, Math.min(lines.length(), start + PACKET_LENGTH)));
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, data);
        }
    }
}
