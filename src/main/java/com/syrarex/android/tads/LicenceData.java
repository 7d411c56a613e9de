/*
 * Holds a fixed catalogue of licence entries, each pairing a short code with a machine
 * description, an image key and a numeric address, and looks entries up by code or by address. The
 * constructor fills the list once; both lookups scan it in insertion order and return the first
 * match or null. Each entry maps its lowercased image key to a drawable, falling back to a default
 * image for blank or unknown keys. Address lookup first cuts a decimal number out of a text
 * containing "DEC", then compares it with the stored addresses.
 */
package com.syrarex.android.tads;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class LicenceData implements Serializable
{
    /**
     * A non-static inner class, so each item holds a reference to the LicenceData that created it,
     * and serializing an item also serializes that outer object.
     */
    public class LicenceItem implements Serializable
    {
        public String licenceCode;
        public String machineType;
        public String machineImage;
        /**
         * Compared as a plain int against the number parsed in getLicenceItemForDecCode.
         */
        public int decAddress;

        public LicenceItem (String code, String machine, String image, int dec)
        {
            this.machineType = machine;
            this.licenceCode = code;
            // Lowercased once here so that keys such as "EXCAVATOR" in the catalogue match the
            // lowercase names tested in getImageDrawable.
            this.machineImage = image.toLowerCase();
            this.decAddress = dec;
        }

        public Drawable getImageDrawable (Context context)
        {
            // An empty key, which many entries use, skips all the name tests and falls through to
            // the noimage drawable.
            if (machineImage.length() > 1)
            {
                if (machineImage.equals ("excavator"))
                {
                    return context.getResources().getDrawable (R.drawable.excavator);
                }
                else if (machineImage.equals ("dumper"))
                {
                    // The "dumper" key is served by the fowardtipper drawable, not one named after
                    // the key.
                    return context.getResources().getDrawable (R.drawable.fowardtipper);
                }
                else if (machineImage.equals ("forklift"))
                {
                    return context.getResources().getDrawable (R.drawable.forklift);
                }
                else if (machineImage.equals ("jcb"))
                {
                    return context.getResources().getDrawable (R.drawable.jcb);
                }
                else if (machineImage.equals ("roller"))
                {
                    return context.getResources().getDrawable (R.drawable.roller);
                }
                else if (machineImage.equals ("telehandeler"))
                {
                    return context.getResources().getDrawable (R.drawable.telehandeler);
                }
                else if (machineImage.equals ("move"))
                {
                    return context.getResources().getDrawable (R.drawable.movimage);
                }
            }

            // Reached for blank keys and for any key not listed above.
            return context.getResources().getDrawable (R.drawable.noimage);
        }
    }

    /**
     * Filled only by the constructor; nothing shown here adds or removes entries afterwards, and
     * its order fixes which entry a lookup finds first.
     */
    private ArrayList<LicenceItem> licenceItems;

    public LicenceData()
    {
        licenceItems = new ArrayList<>();

        // The catalogue is complete as soon as construction ends, so both lookups can be called
        // right away.
        fillLicenceList();
    }

    private void fillLicenceList()
    {
        // Addresses are written in hex but compared as ints, so 0x0C is decimal 12. They rise
        // strictly down the list, so no two entries share an address and the first match in the
        // address scan is the only one.
        licenceItems.add (new LicenceItem ("EX00", "360 Excavator up to 10T", "EXCAVATOR", 0x0C));
        licenceItems.add (new LicenceItem ("EX01", "360 Excavator over 10T", "EXCAVATOR", 0x0D));
        licenceItems.add (new LicenceItem ("EX02", "360 Excavator up to 5T", "EXCAVATOR", 0x0E));
        licenceItems.add (new LicenceItem ("EX03", "180 Excavator up to 5T", "JCB", 0x10));
        licenceItems.add (new LicenceItem ("EX04", "180 Excavator up to 10T", "JCB", 0x11));
        licenceItems.add (new LicenceItem ("EX05", "360 Excavator below 10T (Wheeled)", "JCB", 0x12));
        licenceItems.add (new LicenceItem ("EX06", "360 Excavator above 10T (Wheeled)", "JCB", 0x14));
        // An empty image key like this one makes getImageDrawable return the noimage drawable.
        licenceItems.add (new LicenceItem ("FTD2", "Forward Tipping Dumper (Tracked)", "", 0x15));
        licenceItems.add (new LicenceItem ("FL10", "Forklift, Reach Truck", "FORKLIFT", 0x16));
        licenceItems.add (new LicenceItem ("FL09", "Forklift, Side Loader", "FORKLIFT", 0x18));
        licenceItems.add (new LicenceItem ("FL01", "Forklift Class1", "FORKLIFT", 0x19));
        licenceItems.add (new LicenceItem ("FL02", "Forklift Class2", "FORKLIFT", 0x1A));
        licenceItems.add (new LicenceItem ("FL03", "Forklift Class3", "FORKLIFT", 0x1C));
        licenceItems.add (new LicenceItem ("FL04", "Forklift Class4, Internal combustion engine, Solid Tyres", "FORKLIFT", 0x1D));
        licenceItems.add (new LicenceItem ("FL05", "Forklift Class5, Internal combustion engine, Pnumatic tyres", "FORKLIFT", 0x1E));
        licenceItems.add (new LicenceItem ("FL06", "Forklift Class6", "FORKLIFT", 0x20));
        licenceItems.add (new LicenceItem ("FL07", "Forklift Class7", "FORKLIFT", 0x21));
        licenceItems.add (new LicenceItem ("MOVE", "Plant Maneuevering (Not to be used operationally)", "MOVE", 0x22));
        licenceItems.add (new LicenceItem ("FL08", "Forklift Telescopic (i.e. Telehandler)", "TELEHANDELER", 0x24));
        licenceItems.add (new LicenceItem ("FTD1", "Forward Tipping Dumper", "DUMPER", 0x25));
        licenceItems.add (new LicenceItem ("ROL1", "Ride on Roller", "ROLLER", 0x26));
        licenceItems.add (new LicenceItem ("MANU", "Manufacture", "", 0x28));
        licenceItems.add (new LicenceItem ("M001", "Dragline", "", 0x29));
        licenceItems.add (new LicenceItem ("M002", "Grader", "", 0x2A));
        licenceItems.add (new LicenceItem ("CR01", "Crawler Crane above 10T", "", 0x2C));
        licenceItems.add (new LicenceItem ("CR02", "Mobile Crane", "", 0x2D));
        licenceItems.add (new LicenceItem ("M003", "Wheeled Loading Shovel", "", 0x2E));
        licenceItems.add (new LicenceItem ("M004", "Tracked Loading Shovel", "", 0x30));
        licenceItems.add (new LicenceItem ("M005", "Skid Steer Loader", "", 0x31));
        licenceItems.add (new LicenceItem ("M006", "Motorised Scraper", "", 0x32));
        licenceItems.add (new LicenceItem ("WP01", "Mobile Elevating Work Platform (Scissor)", "", 0x34));
        licenceItems.add (new LicenceItem ("WP02", "Mobile Elevating Work Platform (Boom)", "", 0x35));
        licenceItems.add (new LicenceItem ("WP03", "Mobile Elevating Work Platform (Mast Climber)", "", 0x36));
        licenceItems.add (new LicenceItem ("M007", "Soil/Landfill Compactor", "", 0x38));
        licenceItems.add (new LicenceItem ("M008", "Agricultural Tractor", "", 0x39));
        licenceItems.add (new LicenceItem ("M009", "Crawler Tractor/Dozer", "", 0x3A));
        licenceItems.add (new LicenceItem ("M010", "Crawler Tractor/Side Boom", "", 0x3C));
        licenceItems.add (new LicenceItem ("M011", "Trencher", "", 0x3D));
        licenceItems.add (new LicenceItem ("M012", "Loader Compressor", "", 0x3E));
        licenceItems.add (new LicenceItem ("M013", "Crusher", "", 0x40));
        licenceItems.add (new LicenceItem ("M014", "Screener", "", 0x41));
        licenceItems.add (new LicenceItem ("M015", "Concrete Pump (Trailer Mounted)", "", 0x42));
        licenceItems.add (new LicenceItem ("M016", "Piling Rig - Driven below 20T", "", 0x44));
        licenceItems.add (new LicenceItem ("M017", "Piling Rig - Driven above 20T", "", 0x45));
        licenceItems.add (new LicenceItem ("M018", "Piling Rig - Bored below 20T", "", 0x46));
        licenceItems.add (new LicenceItem ("M019", "Piling Rig - Bored above 20T", "", 0x48));
        licenceItems.add (new LicenceItem ("M020", "Dump Truck below 15T (Articulated Chassis)", "", 0x49));
        licenceItems.add (new LicenceItem ("M021", "Dump Truck above 15T (Articulated Chassis)", "", 0x4A));
        licenceItems.add (new LicenceItem ("M022", "Dump Truck below 15T (Rigid Chassis)", "", 0x4C));
        licenceItems.add (new LicenceItem ("M023", "Dump Truck below 50T (Rigid Chassis)", "", 0x4D));
        licenceItems.add (new LicenceItem ("M024", "Dump Truck above 50T (Rigid Chassis)", "", 0x4E));
        licenceItems.add (new LicenceItem ("M025", "Dump Truck  (Tracked)", "", 0x50));
        licenceItems.add (new LicenceItem ("CR03", "Overhead Travelling Crane (Remote Operated Control)", "", 0x51));
        licenceItems.add (new LicenceItem ("CR04", "Overhead Travelling Crane (Fixed Cab Control)", "", 0x52));
        licenceItems.add (new LicenceItem ("M026", "Tunnel Locomotive, Electric below 10T", "", 0x54));
        licenceItems.add (new LicenceItem ("M027", "Tunnel Locomotive, Electric above 10T", "", 0x55));
        licenceItems.add (new LicenceItem ("M028", "Tunnel Locomotive, Diesel below 10T", "", 0x56));
        licenceItems.add (new LicenceItem ("M029", "Tunnel Locomotive, Diesel above 10T", "", 0x58));
        licenceItems.add (new LicenceItem ("RE58", "Reserved 58", "", 0x59));
        licenceItems.add (new LicenceItem ("RE59", "Reserved 59", "", 0x5A));
        licenceItems.add (new LicenceItem ("RE60", "Reserved 60", "", 0x5C));
        licenceItems.add (new LicenceItem ("RE61", "Reserved 61", "", 0x5D));
        licenceItems.add (new LicenceItem ("RE62", "Reserved 62", "", 0x5E));
        // The uppercase X is the same hex prefix as 0x, so this is decimal 96.
        licenceItems.add (new LicenceItem ("RE63", "Reserved 63", "", 0X60));
        licenceItems.add (new LicenceItem ("RE64", "Reserved 64", "", 0x61));
        licenceItems.add (new LicenceItem ("RE65", "Reserved 65", "", 0x62));
        licenceItems.add (new LicenceItem ("RE66", "Reserved 66", "", 0x64));
        licenceItems.add (new LicenceItem ("RE67", "Reserved 67", "", 0x65));
        licenceItems.add (new LicenceItem ("RE68", "Reserved 68", "", 0x66));
        licenceItems.add (new LicenceItem ("RE69", "Reserved 69", "", 0x68));
        licenceItems.add (new LicenceItem ("RE70", "Reserved 70", "", 0x69));
        licenceItems.add (new LicenceItem ("RE71", "Reserved 71", "", 0x6A));
        licenceItems.add (new LicenceItem ("RE72", "Reserved 72", "", 0x6C));
        licenceItems.add (new LicenceItem ("RE73", "Reserved 73", "", 0x6D));
        licenceItems.add (new LicenceItem ("RE74", "Reserved 74", "", 0x6E));
        licenceItems.add (new LicenceItem ("RE75", "Reserved 75", "", 0x70));
        licenceItems.add (new LicenceItem ("RE76", "Reserved 76", "", 0x71));
        licenceItems.add (new LicenceItem ("RE77", "Reserved 77", "", 0x72));
        licenceItems.add (new LicenceItem ("RE78", "Reserved 78", "", 0x74));
        licenceItems.add (new LicenceItem ("RE79", "Reserved 79", "", 0x75));
        licenceItems.add (new LicenceItem ("RE80", "Reserved 80", "", 0x76));
        licenceItems.add (new LicenceItem ("RE81", "Reserved 81", "", 0x78));
        licenceItems.add (new LicenceItem ("RE82", "Reserved 82", "", 0x79));
        licenceItems.add (new LicenceItem ("RE83", "Reserved 83", "", 0x7A));
        licenceItems.add (new LicenceItem ("RE84", "Reserved 84", "", 0x7C));
        licenceItems.add (new LicenceItem ("RE85", "Reserved 85", "", 0x7D));
        licenceItems.add (new LicenceItem ("RE86", "Reserved 86", "", 0x7E));
    }

    /**
     * The match is exact and case-sensitive, so "ex00" does not find EX00; a null code matches
     * nothing because String.equals(null) is false, and the method returns null.
     */
    public LicenceItem getLicenceItemForCode (String code)
    {
        for (LicenceItem item: licenceItems)
        {
            if (item.licenceCode.equals (code))
                return item;
        }

        // Callers must handle null for an unknown code.
        return null;
    }

    public LicenceItem getLicenceItemForDecCode (String decCode)
    {
        // The number sits between "DEC" plus one separator character and the last character
        int textStart = decCode.indexOf ("DEC");
        // indexOf gives the position of the "D", so adding 4 skips the three letters and one
        // separator. If "DEC" is absent, indexOf returns -1 and the cut starts at index 3.
        int startPos = textStart + 4;
        // The end is exclusive in substring, so the final character is left out.
        int endPos = decCode.length() - 1;

        // Example: "DEC=12;" has length 7, so startPos is 4 and endPos is 6; the slice is "12",
        // which parses to 12 and matches 0x0C, returning EX00. A short text such as "DEC1" gives
        // endPos 3, below startPos 4, and returns null without parsing.
        if (endPos > startPos)
        {
            String decCodeAsString = decCode.substring (startPos, endPos);
            // Integer.valueOf throws NumberFormatException if the slice holds anything but an
            // optionally signed decimal integer, such as a space or a letter, so malformed input
            // fails here instead of returning null.
            int decCodeAsInt = Integer.valueOf (decCodeAsString);

            // Zero and negative numbers skip the scan and return null; every stored address is
            // positive.
            if (decCodeAsInt > 0)
            {
                for (LicenceItem item: licenceItems)
                {
                    if (item.decAddress == decCodeAsInt)
                        return item;
                }
            }
        }

        // Returned when the text is too short, the number is not positive, or no entry has that
        // address.
        return null;
    }
}
