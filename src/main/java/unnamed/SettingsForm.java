/*
 * Shows six app options as popup choice groups and saves them. The constructor opens record store
 * "NaccSettings25", reads one record if present, splits its '|'-separated UTF string into six
 * index strings and selects those indexes; a field left at "NA" falls back to its default index.
 * Save and Reset both delete the store, recreate it and write one new record, so the store holds
 * at most one record, which matches the constructor's single read. Store failures are caught and
 * set owner.status.code to 0.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class SettingsForm extends Form implements CommandListener {
    private network owner;
    private ChoiceGroup retryCountChoice;
    private ChoiceGroup compressionChoice;
    private ChoiceGroup timeStampChoice;
    private ChoiceGroup suspendChoice;
    private ChoiceGroup autoBoostChoice;
    private Command saveCommand;
    private Command backCommand;
    private Command resetCommand;
    private ChoiceGroup errorRetryChoice;
    /**
     * Index 2 selects the third auto-boost entry, "30 phút".
     */
    private int autoBoostDefault = 2;
    /**
     * "NA" marks a field the stored record did not supply, which selects the default index.
     */
    private String autoBoostSetting = "NA";
    private String autoBoostHint = "(Enable/disable NetworkAcc to launch auto-boost in the background)";
    /**
     * Default indexes: retry 1 gives "5", error retry 0 gives Yes, compression 1 gives No, time
     * stamp 0 gives Yes, suspend 1 gives No.
     */
    private int defaultRetryIndex = 1;
    private int defaultErrorRetryIndex = 0;
    private int defaultCompressionIndex = 1;
    private int defaultTimeStampIndex = 0;
    private int defaultSuspendIndex = 1;
    private String retryCountSetting = "NA";
    private String errorRetrySetting = "NA";
    private String compressionSetting = "NA";
    private String timeStampSetting = "NA";
    private String suspendSetting = "NA";
    /**
     * The constructor and both save paths use only this name, so settings written under any other
     * name are never read.
     */
    private String recordStoreName = "NaccSettings25";
    private RecordStore recordStore;
    /**
     * Stays 0 when opening fails, which skips the read below.
     */
    private int recordCount;
    private String yesLabel = "Yes";
    private String noLabel = "No";
    private String retryHint = "(Set the retry times when errors/interruptions occur in NetworkAcc's boost process)";
    private String compressionHint = "(Enable/disable NetworkAcc to request compressed data from server)";
    private String timeStampHint = "(Enable/disable NetworkAcc to update time stamps when communicating and exchanging data via internet)";
    private String suspendHint = "(Suspend NetworkAcc when no connections are found on your smartphone)";
    private String startupHint = "(Enable/disable NetworkAcc to issue a startup boost when NetworkAcc is launched)";

    public SettingsForm(network parent) {
        super(parent.settingsTitle);
        this.owner = parent;
        this.saveCommand = new Command(parent.saveLabel, Command.SCREEN, 2);
        this.resetCommand = new Command(parent.defaultsLabel, Command.SCREEN, 3);
        this.backCommand = new Command(parent.backLabel, Command.BACK, 1);

        // Load settings from record store
        try {
            // If openStore returns null, getNumRecords throws a NullPointerException that the
            // catch absorbs.
            this.recordStore = this.openStore(this.recordStoreName);
            this.recordCount = this.recordStore.getNumRecords();
        } catch (Exception e) {
            this.owner.status.code = 0;
        }

        if (this.recordCount > 0) {
            try {
                // Reads only the first record the enumeration returns, relying on Save and Reset
                // keeping a single record.
                RecordEnumeration recordEnumerator = this.recordStore.enumerateRecords(null, null, false);
                ByteArrayInputStream byteInputStream = new ByteArrayInputStream(recordEnumerator.nextRecord());
                DataInputStream dataInputStream = new DataInputStream(byteInputStream);
                // Stored as six '|'-separated fields
                String settings = dataInputStream.readUTF();
                int startIndex = 0;

                // Each step takes text up to the next '|' and drops it with the bar. Trace:
                // "1|0|1|0|1|2" gives retry "1" with rest "0|1|0|1|2", then error retry "0",
                // compression "1", time stamp "0", suspend "1", and the final rest "2" is
                // auto-boost. startIndex stays 0 because settings shrinks after each field. A
                // missing bar makes indexOf return -1 and substring throw; the catch keeps fields
                // already read and the rest stay "NA".
                int endIndex = settings.indexOf('|');
                this.retryCountSetting = settings.substring(startIndex, endIndex);
                settings = settings.substring(endIndex + 1, settings.length());
                endIndex = settings.indexOf('|');
                this.errorRetrySetting = settings.substring(startIndex, endIndex);
                settings = settings.substring(endIndex + 1, settings.length());
                endIndex = settings.indexOf('|');
                this.compressionSetting = settings.substring(startIndex, endIndex);
                settings = settings.substring(endIndex + 1, settings.length());
                endIndex = settings.indexOf('|');
                this.timeStampSetting = settings.substring(startIndex, endIndex);
                settings = settings.substring(endIndex + 1, settings.length());
                endIndex = settings.indexOf('|');
                this.suspendSetting = settings.substring(startIndex, endIndex);
                this.autoBoostSetting = settings.substring(endIndex + 1, settings.length());

                byteInputStream.close();
                dataInputStream.close();
                recordEnumerator.destroy();
            } catch (Exception e) {
                this.owner.status.code = 0;
            }
        }

        // Runs even when opening failed; closeStore(null) then only sets status.code to 0.
        this.closeStore(this.recordStore);

        // Initialize retry count choice group
        this.retryCountChoice = new ChoiceGroup(parent.retryCountLabel, Choice.POPUP);
        this.retryCountChoice.append("3", null);
        this.retryCountChoice.append("5", null);
        this.retryCountChoice.append("10", null);
        if (this.retryCountSetting.equals("NA")) {
            this.retryCountChoice.setSelectedIndex(this.defaultRetryIndex, true);
        } else {
            // A stored value must be a decimal index from 0 to 2 for the three retry entries; the
            // same rule holds below with 0 to 1 for yes/no groups and 0 to 4 for auto-boost.
            this.retryCountChoice.setSelectedIndex(Integer.parseInt(this.retryCountSetting), true);
        }

        // Initialize error retry choice group
        this.errorRetryChoice = new ChoiceGroup(parent.errorRetryLabel, Choice.POPUP);
        this.errorRetryChoice.append(this.yesLabel, null);
        this.errorRetryChoice.append(this.noLabel, null);
        if (this.errorRetrySetting.equals("NA")) {
            this.errorRetryChoice.setSelectedIndex(this.defaultErrorRetryIndex, true);
        } else {
            this.errorRetryChoice.setSelectedIndex(Integer.parseInt(this.errorRetrySetting), true);
        }

        // Initialize compression choice group
        this.compressionChoice = new ChoiceGroup(parent.compressionLabel, Choice.POPUP);
        this.compressionChoice.append(this.yesLabel, null);
        this.compressionChoice.append(this.noLabel, null);
        if (this.compressionSetting.equals("NA")) {
            this.compressionChoice.setSelectedIndex(this.defaultCompressionIndex, true);
        } else {
            this.compressionChoice.setSelectedIndex(Integer.parseInt(this.compressionSetting), true);
        }

        // Initialize time stamp choice group
        this.timeStampChoice = new ChoiceGroup(parent.timeStampLabel, Choice.POPUP);
        this.timeStampChoice.append(this.yesLabel, null);
        this.timeStampChoice.append(this.noLabel, null);
        if (this.timeStampSetting.equals("NA")) {
            this.timeStampChoice.setSelectedIndex(this.defaultTimeStampIndex, true);
        } else {
            this.timeStampChoice.setSelectedIndex(Integer.parseInt(this.timeStampSetting), true);
        }

        // Initialize suspend choice group
        this.suspendChoice = new ChoiceGroup(parent.suspendLabel, Choice.POPUP);
        this.suspendChoice.append(this.yesLabel, null);
        this.suspendChoice.append(this.noLabel, null);
        if (this.suspendSetting.equals("NA")) {
            this.suspendChoice.setSelectedIndex(this.defaultSuspendIndex, true);
        } else {
            this.suspendChoice.setSelectedIndex(Integer.parseInt(this.suspendSetting), true);
        }

        // Initialize auto-boost choice group
        this.autoBoostChoice = new ChoiceGroup("6.Tự động boost sau khoảng thời gian", Choice.POPUP);
        // Five entries, indexes 0 to 4, in the order the stored auto-boost index refers to.
        this.autoBoostChoice.append("Never", null);
        this.autoBoostChoice.append("10 phút", null);
        this.autoBoostChoice.append("30 phút", null);
        this.autoBoostChoice.append("1 giờ", null);
        this.autoBoostChoice.append("3 giờ", null);
        if (this.autoBoostSetting.equals("NA")) {
            this.autoBoostChoice.setSelectedIndex(this.autoBoostDefault, true);
        } else {
            this.autoBoostChoice.setSelectedIndex(Integer.parseInt(this.autoBoostSetting), true);
        }

        // Set item layouts
        this.retryCountChoice.setLayout(Item.LAYOUT_EXPAND);
        this.errorRetryChoice.setLayout(Item.LAYOUT_EXPAND);
        this.compressionChoice.setLayout(Item.LAYOUT_EXPAND);
        this.timeStampChoice.setLayout(Item.LAYOUT_EXPAND);
        this.suspendChoice.setLayout(Item.LAYOUT_EXPAND);

        // Append all items to form
        this.append(this.retryCountChoice);
        // Hint strings are appended as separate text items between the choice groups.
        this.append(this.retryHint);
        this.append(this.errorRetryChoice);
        this.append(this.compressionHint);
        this.append(this.compressionChoice);
        this.append(this.timeStampHint);
        this.append(this.timeStampChoice);
        this.append(this.suspendHint);
        this.append(this.suspendChoice);
        this.append(this.startupHint);
        this.autoBoostChoice.setLayout(Item.LAYOUT_EXPAND);
        this.append(this.autoBoostChoice);
        this.append(this.autoBoostHint);

        // Add commands
        this.addCommand(this.saveCommand);
        this.addCommand(this.resetCommand);
        this.addCommand(this.backCommand);
        this.setCommandListener(this);
    }

    /**
     * Opens the store, creating it if absent; on failure sets status.code to 0 and returns null,
     * which later calls on recordStore then fail.
     */
    private RecordStore openStore(String storeName) {
        try {
            return RecordStore.openRecordStore(storeName, true);
        } catch (Exception e) {
            this.owner.status.code = 0;
            return null;
        }
    }

    private void closeStore(RecordStore store) {
        try {
            store.closeRecordStore();
        } catch (Exception e) {
            this.owner.status.code = 0;
        }
    }

    private void deleteStore(String storeName) {
        try {
            RecordStore.deleteRecordStore(storeName);
        } catch (Exception e) {
            this.owner.status.code = 0;
        }
    }

    /**
     * Fields are joined in the same order the constructor splits them; a change here must be
     * matched there. writeUTF adds a length prefix that readUTF expects. addRecord appends to the
     * current store, so callers delete and reopen the store first to keep a single record.
     */
    private void saveSettings(String retryCount, String errorRetry, String compression, String timeStamp, String suspend, String autoBoost) {
        try {
            ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(byteOutputStream);
            String settings = new StringBuffer(String.valueOf(retryCount)).append('|').append(errorRetry).append('|').append(compression).append('|').append(timeStamp).append('|').append(suspend).append('|').append(autoBoost).toString();
            dataOutputStream.writeUTF(settings);
            dataOutputStream.flush();
            byte[] record = byteOutputStream.toByteArray();
            this.recordStore.addRecord(record, 0, record.length);
            byteOutputStream.reset();
            byteOutputStream.close();
            dataOutputStream.close();
        } catch (Exception e) {
            this.owner.status.code = 0;
        }
    }

    /**
     * Save stores the current selected indexes, e.g. an untouched default form writes
     * "1|0|1|0|1|2", then shows an alert for 2000 ms before the main menu.
     */
    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.saveCommand) {
            this.deleteStore(this.recordStoreName);
            this.recordStore = this.openStore(this.recordStoreName);
            this.saveSettings(Integer.toString(this.retryCountChoice.getSelectedIndex()), Integer.toString(this.errorRetryChoice.getSelectedIndex()), Integer.toString(this.compressionChoice.getSelectedIndex()), Integer.toString(this.timeStampChoice.getSelectedIndex()), Integer.toString(this.suspendChoice.getSelectedIndex()), Integer.toString(this.autoBoostChoice.getSelectedIndex()));
            this.closeStore(this.recordStore);
            Alert alert = new Alert(this.owner.settingsAlertTitle, "Thiết lập của bạn đã được lưu!", null, AlertType.INFO);
            alert.setTimeout(2000);
            this.owner.display.setCurrent(alert, this.owner.mainMenu);
        } else if (command == this.resetCommand) {
            // Writes the default indexes but leaves this form's selections as they are; the
            // defaults appear the next time a SettingsForm is constructed.
            this.deleteStore(this.recordStoreName);
            this.recordStore = this.openStore(this.recordStoreName);
            this.saveSettings(Integer.toString(this.defaultRetryIndex), Integer.toString(this.defaultErrorRetryIndex), Integer.toString(this.defaultCompressionIndex), Integer.toString(this.defaultTimeStampIndex), Integer.toString(this.defaultSuspendIndex), Integer.toString(this.autoBoostDefault));
            this.closeStore(this.recordStore);
            Alert alert = new Alert(this.owner.settingsAlertTitle, "Thi\u1ebft l\u1eadp c\u1ee7a b\u1ea1n \u0111\u00e3 tha\u0300nh m\u0103\u0323c \u0111i\u0323nh!", null, AlertType.INFO);
            alert.setTimeout(2000);
            this.owner.display.setCurrent(alert, this.owner.mainMenu);
        } else if (command == this.backCommand) {
            // Returns without writing, so unsaved changes here are not stored.
            this.owner.display.setCurrent(this.owner.mainMenu);
        }
    }
}
