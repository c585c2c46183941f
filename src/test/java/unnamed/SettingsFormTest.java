/*
 * Drives the settings form from main menu entry 2. It reads the six choice groups, saves a new
 * choice, reopens the form to see it reloaded, then resets to defaults. The store "NaccSettings25"
 * must hold exactly one record: the selected indexes joined by '|', in the order of CHOICES.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;

import org.junit.Test;

public class SettingsFormTest {
    private network app = App.start();

    // The form's choice groups: retry count, error retry, compression, time stamp, suspend, auto-boost
    private static final int[] CHOICES = {0, 2, 4, 6, 8, 10};

    private SettingsForm open() throws Exception {
        App.select(this.app, 2);
        return (SettingsForm) App.current(this.app);
    }

    private String selected(SettingsForm form) {
        StringBuffer indexes = new StringBuffer();
        for (int i = 0; i < CHOICES.length; ++i) {
            // The defaults give "1|0|1|0|1|2", with no leading separator.
            indexes.append(i == 0 ? "" : "|").append(((ChoiceGroup) form.get(CHOICES[i])).getSelectedIndex());
        }
        return indexes.toString();
    }

    private void pressAndReturn(SettingsForm form, String label) throws Exception {
        App.press(form, label);
        assertEquals(this.app.settingsAlertTitle, ((Alert) App.current(this.app)).getTitle());
        // Save and defaults show an alert first; the loop waits up to 50 × 100 ms = 5 s for it to
        // give way to the main menu.
        for (int i = 0; i < 50 && App.current(this.app) != this.app.mainMenu; ++i) {
            Thread.sleep(100);
        }
        assertSame(this.app.mainMenu, App.current(this.app));
    }

    @Test
    public void settingsAreSavedReloadedAndReset() throws Exception {
        SettingsForm form = this.open();
        assertEquals("1|0|1|0|1|2", this.selected(form));

        int[] chosen = {2, 1, 0, 1, 0, 4};
        for (int i = 0; i < CHOICES.length; ++i) {
            ((ChoiceGroup) form.get(CHOICES[i])).setSelectedIndex(chosen[i], true);
        }
        this.pressAndReturn(form, this.app.saveLabel);
        // Vector.toString brackets the records, so this also proves the store holds one record,
        // not a new one per save.
        assertEquals("[2|1|0|1|0|4]", App.records("NaccSettings25").toString());

        form = this.open();
        assertEquals("2|1|0|1|0|4", this.selected(form));
        this.pressAndReturn(form, this.app.defaultsLabel);
        assertEquals("[1|0|1|0|1|2]", App.records("NaccSettings25").toString());
        assertEquals("1|0|1|0|1|2", this.selected(this.open()));

        App.press(App.current(this.app), this.app.backLabel);
        assertSame(this.app.mainMenu, App.current(this.app));
    }
}
