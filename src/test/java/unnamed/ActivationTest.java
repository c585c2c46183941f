/*
 * Checks what the activation screen shows for a refusing server, for HTTP error codes and for an
 * unreachable server, against the one app instance that all test classes share. Each case starts a
 * local HTTP server on the port of the JAD's Activation-URL, presses activate, waits for the
 * ActivationThread to end and reads item 1 of the activation form. Because activation never
 * succeeds here, the "networkLimit" store must stay empty and the activate command must stay on
 * the main menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Iterator;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class ActivationTest {
    private network app = App.start();

    /** Answers every request with this code and, where given, this rc header; none answers "S". */
    private HttpServer answer(final int code, final String rc) throws Exception {
        URL url = new URL(this.app.getAppProperty("Activation-URL"));
        // Binding to the port of the URL lets the app reach this server without any change of
        // address; a backlog of 0 leaves the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", url.getPort()), 0);
        server.createContext("/", exchange -> {
            if (rc != null) {
                exchange.getResponseHeaders().set("rc", rc);
            }
            // A length of -1 sends headers only, with no body.
            exchange.sendResponseHeaders(code, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Presses activate on the main menu and returns the activation form once its thread has ended. */
    private Form activate() throws Exception {
        App.press(this.app.mainMenu, this.app.activateLabel);
        // Read before the join: App.current waits for the screen change queued by the press, so
        // the form is already shown.
        Form form = (Form) App.current(this.app);
        for (Iterator threads = Thread.getAllStackTraces().keySet().iterator(); threads.hasNext();) {
            Thread thread = (Thread) threads.next();
            if (thread instanceof ActivationThread) {
                // Every live ActivationThread is joined, for up to 30 s each, so the message is
                // final when it is read.
                thread.join(30000);
            }
        }
        return form;
    }

    private String message(Form form) {
        return ((StringItem) form.get(1)).getText();
    }

    @Test
    public void refusedActivationKeepsTheAppUnactivated() throws Exception {
        HttpServer server = this.answer(200, "F");
        try {
            Form form = this.activate();
            assertEquals(this.app.activationFailedMessage, this.message(form));
            assertTrue(App.commands(form).contains(this.app.mainMenu.activateCommand));
            assertTrue(App.commands(this.app.mainMenu).contains(this.app.mainMenu.activateCommand));
            assertEquals(0, App.records(this.app.storeName).size());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void httpErrorCodesAreShown() throws Exception {
        HttpServer server = this.answer(404, null);
        try {
            // The texts are matched exactly, trailing space included, as the thread builds them.
            assertEquals("Chú ý: Không tìm thấy URL:404] ", this.message(this.activate()));
        } finally {
            server.stop(0);
        }
        server = this.answer(502, "F");
        try {
            assertEquals("Chú ý: Máy chủ lỗi tình trạng [502] ", this.message(this.activate()));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void noServerShowsTheErrorAndTheFormReturnsToTheMenu() throws Exception {
        Form form = this.activate();
        String message = this.message(form);
        // With no server listening, the connection throws a java.net exception, whose text sits
        // between these two fixed parts.
        assertTrue(message, message.startsWith("The operation breaks up with an unexpected interruption: java.net."));
        assertTrue(message, message.endsWith("Error Code: -1"));
        // Activate on the form, not on the menu, takes MenuController's else branch back to the
        // menu.
        App.press(form, this.app.activateLabel);
        assertSame(this.app.mainMenu, App.current(this.app));
        assertEquals(0, App.records(this.app.storeName).size());
    }
}
