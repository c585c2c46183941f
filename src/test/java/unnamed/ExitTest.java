/*
 * Exit must end the MIDlet so that the emulator's current MIDlet changes; the instance it ends is
 * the one App caches and the other test classes share.
 */
package unnamed;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void exitEndsTheApp() throws Exception {
        network app = App.start();
        assertSame(app, MIDletBridge.getCurrentMIDlet());
        App.press(app.mainMenu, app.exitLabel);
        assertNotSame(app, MIDletBridge.getCurrentMIDlet());
    }
}
