/*
 * On start the main menu is shown, with its three entries in order and the activate command
 * present, since no activation record is stored. App.command fails the test if exit is missing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class networkTest {
    @Test
    public void startShowsTheMainMenu() throws Exception {
        network app = App.start();
        assertSame(app.mainMenu, App.current(app));
        assertEquals(3, app.mainMenu.size());
        assertEquals(app.newProfileLabel, app.mainMenu.getString(0));
        assertEquals(app.profilesLabel, app.mainMenu.getString(1));
        assertEquals(app.settingsLabel, app.mainMenu.getString(2));
        assertTrue(App.commands(app.mainMenu).contains(app.mainMenu.activateCommand));
        App.command(app.mainMenu, app.exitLabel);
    }
}
