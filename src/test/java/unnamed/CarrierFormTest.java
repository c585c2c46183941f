/*
 * Drives the new-profile form through the main menu: it fills the choice groups and the name
 * field, presses create, and checks the record written to "CarrierProfiles" and the profile list
 * shown afterwards. Item 0 is the name field, and items 1 to 5 are the choice groups whose
 * selected indexes become the first five record fields. Records persist across tests in the shared
 * app, so the checks look for one record or compare counts rather than expect an empty store.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class CarrierFormTest {
    private network app = App.start();

    private CarrierForm open() throws Exception {
        App.select(this.app, 0);
        return (CarrierForm) App.current(this.app);
    }

    private void choose(CarrierForm form, int item, int index) {
        ChoiceGroup group = (ChoiceGroup) form.get(item);
        group.setSelectedIndex(index, true);
        // MIDP does not call itemStateChanged for changes made by the application, so the test
        // calls it as a user change would.
        form.itemStateChanged(group);
    }

    private void create(CarrierForm form, String name) throws Exception {
        ((TextField) form.get(0)).setString(name);
        App.press(form, this.app.createLabel);
    }

    private boolean listed(String name) throws Exception {
        List list = (List) App.current(this.app);
        assertEquals(this.app.profilesLabel, list.getTitle());
        for (int i = 0; i < list.size(); ++i) {
            if (list.getString(i).equals(name)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void createStoresTheProfileAndListsIt() throws Exception {
        CarrierForm form = this.open();
        this.choose(form, 1, 3);
        // The country (item 2) is chosen before the carrier, since a country change refills item 3
        // and the carrier index must come from the new list.
        this.choose(form, 2, 7);
        this.choose(form, 3, 1);
        this.choose(form, 4, 6);
        this.choose(form, 5, 4);
        this.create(form, "Nhà");
        // Indexes 3, 7, 1, 6 and 4 of items 1 to 5 are stored as they are, followed by the name
        // and the flag "no".
        assertTrue(App.records("CarrierProfiles").contains("3|7|1|6|4|Nhà|no"));
        // Create ends on the profile list, which must already hold the new name.
        assertTrue(this.listed("Nhà"));
    }

    @Test
    public void emptyOrStoredNameStoresNothing() throws Exception {
        CarrierForm form = this.open();
        this.create(form, "Cơ quan");
        // Counted after the first create, so the test holds whether or not an earlier run already
        // stored "Cơ quan".
        int stored = App.records("CarrierProfiles").size();

        form = this.open();
        this.create(form, "");
        // An empty name neither stores anything nor changes the screen.
        assertSame(form, App.current(this.app));
        this.create(form, "Cơ quan");
        Alert alert = (Alert) App.current(this.app);
        assertEquals(this.app.duplicateTitle, alert.getTitle());
        assertEquals(this.app.duplicateMessage, alert.getString());
        assertEquals(stored, App.records("CarrierProfiles").size());
    }

    @Test
    public void countryFillsItsCarriers() throws Exception {
        CarrierForm form = this.open();
        ChoiceGroup carriers = (ChoiceGroup) form.get(3);
        assertEquals("Verizon", carriers.getString(0));
        this.choose(form, 2, 8);
        // Country index 8 swaps the list for five carriers, starting with Telcel.
        assertEquals(5, carriers.size());
        assertEquals("Telcel", carriers.getString(0));
    }

    @Test
    public void profileListReadsStoredProfilesAndGoesBack() throws Exception {
        this.create(this.open(), "Du lịch");
        App.select(this.app, 1);
        assertTrue(this.listed("Du lịch"));
        App.press(App.current(this.app), this.app.backLabel);
        assertSame(this.app.mainMenu, App.current(this.app));

        CarrierForm form = this.open();
        App.press(form, this.app.backLabel);
        assertSame(this.app.mainMenu, App.current(this.app));
    }
}
