/*
 * Keeps carrier profiles in the "CarrierProfiles" record store and shows their names in a list.
 * Each record is one readUTF string of seven '|'-separated fields. A caller opens the store, then
 * loads or adds, then closes it. The names stay in memory after close, so showProfiles can build
 * the List afterwards, as MenuController does. Every record-store failure is caught and only sets
 * the owner's status code to 0.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class ConfigStore implements CommandListener {
    private network owner;
    private RecordStore recordStore;
    private String recordStoreName = "CarrierProfiles";
    private Command backCommand;
    /**
     * Filled by loadNames and addProfile and not cleared by this class, so a fresh instance is
     * needed for each listing.
     */
    public Vector names = new Vector();
    public List profileList;

    public ConfigStore(network parent) {
        this.owner = parent;
        this.backCommand = new Command(parent.backLabel, Command.BACK, 1);
    }

    public void open() {
        try {
            this.recordStore = RecordStore.openRecordStore(this.recordStoreName, true);
        } catch (Exception e) {
            this.owner.status.code = 0;
        }
    }

    public void close() {
        try {
            this.recordStore.closeRecordStore();
        } catch (Exception e) {
            this.owner.status.code = 0;
        }
    }

    public void loadNames() {
        try {
            // With no comparator a MIDP enumeration has no set order, so the list is not
            // necessarily in order of creation.
            RecordEnumeration recordEnumerator = this.recordStore.enumerateRecords(null, null, false);
            while (recordEnumerator.hasNextElement()) {
                DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(recordEnumerator.nextRecord()));
                // Stored as region|country|carrier|plan|slot|name|flag
                String profile = dataInputStream.readUTF();
                int startIndex = 0;
                for (int i = 0; i < 5; ++i) {
                    // Moves past the first five separators; for "3|7|1|6|4|Nhà|no" the fifth '|'
                    // is at index 9, so startIndex ends as 10, the 'N'.
                    startIndex = profile.indexOf('|', startIndex) + 1;
                }
                // Ends at the last '|', giving "Nhà". A name holding '|' still comes out whole, as
                // long as the flag and the first five fields hold none.
                this.names.addElement(profile.substring(startIndex, profile.lastIndexOf('|')));
                dataInputStream.close();
            }
            recordEnumerator.destroy();
        } catch (Exception e) {
            this.owner.status.code = 0;
        }
    }

    public void addProfile(String region, String country, String carrier, String plan, String slot, String name, String flag) {
        try {
            String profile = new StringBuffer(String.valueOf(region)).append('|').append(country).append('|').append(carrier).append('|').append(plan).append('|').append(slot).append('|').append(name).append('|').append(flag).toString();
            // Needs open() first. The name joins names only after the record is written, so a
            // failed write leaves the list unchanged.
            network.addRecord(this.recordStore, profile);
            this.names.addElement(name);
        } catch (Exception e) {
            this.owner.status.code = 0;
        }
    }

    public void showProfiles() {
        // Builds a new List on every call from the in-memory names, so it must follow loadNames.
        this.profileList = new List(this.owner.profilesLabel, List.IMPLICIT);
        for (int i = 0; i < this.names.size(); ++i) {
            this.profileList.append(this.names.elementAt(i).toString(), null);
        }
        this.profileList.addCommand(this.backCommand);
        this.profileList.setCommandListener(this);
    }

    public void showMainMenu() {
        this.owner.display.setCurrent(this.owner.mainMenu);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.backCommand) {
            this.showMainMenu();
        }
    }
}
