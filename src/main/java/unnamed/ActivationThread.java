/*
 * Runs an activation request on its own thread while a form with a gauge and status text shows
 * progress. The constructor builds the form and makes it current, and run() then opens the URL,
 * reads the response code and steps the gauge through 2, 4 and 6 with two-second pauses between
 * stages. A 200 response whose header rc equals "S" recreates the app's record store, saves a
 * limit of 1000 and removes the activate command from the main menu. Every other outcome ends on
 * an error text, and in every end state the listener's activateCommand is added to the form.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

final class ActivationThread extends Thread {
    private MenuController listener;
    private network app;
    private Form form;
    private boolean finished = false;
    private Gauge gauge;
    private StringItem statusItem;
    private String url;
    /**
     * Gauge maximum; run() always finishes at 6, so the last stage fills the gauge.
     */
    private int gaugeMax = 6;

    /**
     * The form's commands are routed to listener, and the form is shown as soon as this object is
     * built, before run() starts the request.
     */
    public ActivationThread(MenuController menu, network app, String url, MenuController listener) {
        this.statusItem = new StringItem("Khởi tạo ..", "", Item.PLAIN);
        this.app = app;
        this.url = url;
        this.listener = listener;
        this.form = new Form("Kích hoạt");
        this.gauge = new Gauge("", false, this.gaugeMax, 0);
        this.form.append(this.gauge);
        this.form.append(this.statusItem);
        this.form.setCommandListener(this.listener);
        app.display.setCurrent(this.form);
    }

    public final void run() {
        String message2;
        String interruptionMessage = "The operation breaks up with an unexpected interruption: ";
        String connectionError = "Không có được kết nối với máy chủ.";
        HttpConnection httpConn = null;
        // Stays -1 when Connector.open or getResponseCode throws, so the catch message then
        // reports code -1.
        int httpResponseCode = -1;

        try {
            httpConn = (HttpConnection) Connector.open(this.url);
            httpResponseCode = httpConn.getResponseCode();
            httpConn.getHeaderField("rc");
            httpConn.getHeaderField("re");
            httpConn.getHeaderField(5);
            httpConn.getHeaderField(6);
            // Each stage waits two seconds; an InterruptedException from any sleep ends in the
            // catch block as an error.
            Thread.sleep(2000L);
            // updateStatus always returns false, so every negated test here passes and each stage
            // runs.
            if (!this.updateStatus("Đang kết nối máy chủ..", 2)) {
                if (httpResponseCode == 200) {
                    // The server answers a successful activation with header rc = "S"
                    if ((message2 = httpConn.getHeaderField("rc")) == null || !message2.equals("S")) {
                        // A 200 without rc "S" (header missing or any other value) ends as failure
                        // with the app's activationFailedMessage.
                        Thread.sleep(2000L);
                        if (!this.updateStatus("Đang hoạt động . . .", 4)) {
                            Thread.sleep(2000L);
                            this.updateStatus("Lỗi.", 6);
                            this.statusItem.setText(this.app.activationFailedMessage);
                            this.form.addCommand(this.listener.activateCommand);
                        }
                    } else {
                        Thread.sleep(2000L);
                        if (!this.updateStatus("Đang hoạt động . . .", 4)) {
                            // Deletes the whole store named app.storeName and recreates it empty
                            // before saving the limit, so earlier records in it are dropped;
                            // deleteStore ignores a missing store and openStore yields null if
                            // recreation fails.
                            deleteStore(this.app.storeName);
                            this.app.store = openStore(this.app.storeName);
                            // The limit is saved as the text "1000".
                            String dailyLimit = Integer.toString(1000);
                            this.app.saveLimit(dailyLimit);
                            this.app.mainMenu.removeCommand(this.app.mainMenu.activateCommand);
                            Thread.sleep(2000L);
                            ActivationThread.this.updateStatus("Xong!", 6);
                            ActivationThread.this.statusItem.setText(ActivationThread.this.app.activationDoneMessage);
                            ActivationThread.this.form.addCommand(ActivationThread.this.listener.activateCommand);
                            // Passes state 1 to MenuController.setState for this listener once
                            // success has been shown.
                            MenuController.setState(ActivationThread.this.listener, 1);
                        }
                    }
                } else {
                    Thread.sleep(2000L);
                    if (!this.updateStatus("Cố gắng thử lại..", 4)) {
                        // Maps a non-200 code to a message: 404 gets the not-found text, the
                        // listed redirect and server codes get the server-status text with the
                        // code, and anything else, e.g. 403 or 503, gets the generic connection
                        // error.
                        switch (httpResponseCode) {
                            case 404:
                                message2 = "Chú ý: Không tìm thấy URL:" + Integer.toString(httpResponseCode) + "] ";
                                break;
                            case 301:
                            case 302:
                            case 303:
                            case 500:
                            case 501:
                            case 502:
                            case 504:
                            case 505:
                                message2 = "Chú ý: Máy chủ lỗi tình trạng [" + Integer.toString(httpResponseCode) + "] ";
                                break;
                            default:
                                message2 = connectionError;
                        }
                        Thread.sleep(2000L);
                        this.updateStatus("Lỗi.", 6);
                        this.statusItem.setText(message2);
                        this.form.addCommand(this.listener.activateCommand);
                    }
                }
            }
        } catch (Exception e) {
            // Builds the message from the fixed text, the exception's toString and the response
            // code, which is -1 if the failure came before a response.
            message2 = interruptionMessage + e.toString() + "Error Code: " + Integer.toString(httpResponseCode);
            this.updateStatus("Lỗi.", 6);
            this.statusItem.setText(message2);
            this.form.addCommand(this.listener.activateCommand);
        } finally {
            // Runs on every path; a failing close overwrites whatever result was shown with the
            // connection error.
            try {
                if (httpConn != null) {
                    httpConn.close();
                }
            } catch (Exception e) {
                message2 = connectionError;
                this.updateStatus("Lỗi.", 6);
                this.statusItem.setText(message2);
                this.form.addCommand(this.listener.activateCommand);
            }
        }
    }

    /**
     * Moves the gauge and replaces the label, leaving statusItem's text unchanged; it always
     * returns false.
     */
    private boolean updateStatus(String message, int value) {
        this.gauge.setValue(value);
        this.statusItem.setLabel(message);
        return false;
    }

    /**
     * Opens the named store, creating it if absent; any failure returns null.
     */
    private static RecordStore openStore(String storeName) {
        try {
            return RecordStore.openRecordStore(storeName, true);
        } catch (Exception e) {
            return null;
        }
    }

    private static void deleteStore(String storeName) {
        try {
            RecordStore.deleteRecordStore(storeName);
        } catch (Exception e) {
        }
    }
}
