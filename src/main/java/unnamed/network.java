/*
 * The MIDlet: it holds the display, the main menu, the UI text that every screen and the tests
 * read, and a shared Status whose code drops to 0 on any caught storage failure. startApp opens
 * the "networkLimit" store to decide whether the app counts as activated: any record there removes
 * the activate command from the menu. addRecord writes one string as a DataOutputStream UTF
 * record, the format that ConfigStore and the tests read back with readUTF.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class network extends MIDlet {
    public Display display;
    public MenuController mainMenu;
    public Status status = new Status();
    /**
     * startApp closes this store again before it returns. saveLimit writes to it and then closes
     * it, so it must be open when saveLimit runs.
     */
    public RecordStore store;
    public String storeName = "networkLimit";

    // Main menu
    public String menuTitle = "network";
    public String newProfileLabel = "Hồ sơ mới";
    public String profilesLabel = "Danh sách hồ sơ";
    public String settingsLabel = "Thiết lập";
    public String activateLabel = "Kích hoạt";
    public String exitLabel = "Thoát";

    // Carrier profile form
    public String carrierFormTitle = "Hồ sơ nhà mạng";
    public String regionLabel = "Khu vực";
    public String firstRegion = "Bắc Mỹ";
    public String secondRegion = "Nam Mỹ";
    public String thirdRegion = "Châu Âu";
    public String fourthRegion = "Châu Á";
    public String fifthRegion = "Châu Phi";
    public String sixthRegion = "Châu Đại Dương";
    public String carrierLabel = "Nhà mạng";
    public String planLabel = "Gói cước";
    public String firstPlan = "Trả trước";
    public String secondPlan = "Trả sau";
    public String thirdPlan = "Gói ngày";
    public String fourthPlan = "Gói tuần";
    public String fifthPlan = "Gói tháng";
    public String sixthPlan = "Không giới hạn";
    public String seventhPlan = "Khác";
    public String countryLabel = "Quốc gia";
    public String countryUs = "Mỹ";
    public String countryCanada = "Canada";
    public String countryUk = "Anh";
    public String countryIndonesia = "Indonesia";
    public String countryIndia = "Ấn Độ";
    public String countryNetherlands = "Hà Lan";
    public String countryGermany = "Đức";
    public String countryFrance = "Pháp";
    public String countryMexico = "Mexico";
    public String countryOthers = "Khác";
    public String slotLabel = "Khe SIM";
    public String backLabel = "Quay lại";
    public String createLabel = "Tạo";
    public String nameLabel = "Tên hồ sơ";
    public String duplicateTitle = "Trùng tên";
    public String duplicateMessage = "Tên hồ sơ này đã có, hãy chọn tên khác.";

    // Settings form
    public String settingsTitle = "Thiết lập";
    public String saveLabel = "Lưu";
    public String defaultsLabel = "Mặc định";
    public String retryCountLabel = "1.Số lần thử lại";
    public String errorRetryLabel = "2.Thử lại khi gặp lỗi";
    public String compressionLabel = "3.Nén dữ liệu";
    public String timeStampLabel = "4.Cập nhật dấu thời gian";
    public String suspendLabel = "5.Tạm dừng khi không có kết nối";
    public String settingsAlertTitle = "Thiết lập";

    // Activation
    public String activationFailedMessage = "Kích hoạt không thành công.";
    public String activationDoneMessage = "Kích hoạt thành công!";

    public static final class Status {
        /**
         * Starts at 1; ConfigStore and network set it to 0 in every catch, and nothing in them
         * sets it back.
         */
        public int code = 1;
    }

    /**
     * MIDP calls startApp on first start and on every resume from pause, so each call builds a new
     * main menu and checks the store again.
     */
    public void startApp() {
        this.display = Display.getDisplay(this);
        this.mainMenu = new MenuController(this);

        // A stored limit means the app is activated
        try {
            this.store = RecordStore.openRecordStore(this.storeName, true);
            // Only the record count decides, so one record of any text is enough.
            if (this.store.getNumRecords() > 0) {
                this.mainMenu.removeCommand(this.mainMenu.activateCommand);
                MenuController.setState(this.mainMenu, 1);
            }
            this.store.closeRecordStore();
        } catch (Exception e) {
            // If the store can't be opened, the menu stays in its unactivated form with activate
            // still present.
            this.status.code = 0;
        }

        this.display.setCurrent(this.mainMenu);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    /**
     * Appends one record and then closes the store, so a second call needs the store reopened.
     */
    public void saveLimit(String limit) {
        try {
            addRecord(this.store, limit);
            this.store.closeRecordStore();
        } catch (Exception e) {
            this.status.code = 0;
        }
    }

    static void addRecord(RecordStore recordStore, String text) throws Exception {
        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteOutputStream);
        // writeUTF puts a two-byte length before the modified UTF-8 bytes, so "Nhà" becomes 6
        // bytes (2 + 1 + 1 + 2). Text longer than 65535 encoded bytes throws
        // UTFDataFormatException.
        dataOutputStream.writeUTF(text);
        dataOutputStream.flush();
        byte[] record = byteOutputStream.toByteArray();
        // Each call adds a new record; nothing checks whether an equal string is already stored.
        recordStore.addRecord(record, 0, record.length);
        dataOutputStream.close();
    }
}
