/*
 * Collects a new profile: a name plus region, country, carrier, plan and slot choices, stored
 * through ConfigStore. Choosing a country rebuilds the carrier list from one of the static tables,
 * so the carrier index saved always refers to the table of the country saved with it. Save stores
 * each choice as its selected index in decimal text, after checking that the name is non-empty and
 * not already stored, then shows the profile list. Back reloads the stored names and returns to
 * the main menu. Region, plan and slot lists only supply indexes; nothing on the form reacts to
 * their changes.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

public final class CarrierForm extends Form implements CommandListener, ItemStateListener {
    private network owner;
    private Command saveCommand;
    private Command backCommand;
    private ChoiceGroup regionGroup;
    private ChoiceGroup carrierGroup;
    private ChoiceGroup planGroup;
    private ChoiceGroup countryGroup;
    private ChoiceGroup slotGroup;
    private TextField nameField;
    /**
     * Selected indexes as decimal strings, filled only when Save passes its checks; they hold the
     * last saved values, not the live selections.
     */
    private String regionIndex = null;
    private String countryIndex = null;
    private String carrierIndex = null;
    private String planIndex = null;
    private String slotIndex = null;
    /**
     * One carrier table per country, with a catch-all entry last. Tables differ in length (11, 10
     * or 5 entries) and in order, so a carrier index only has meaning together with the country
     * index saved beside it.
     */
    private static String[] usCarriers = {"Verizon", "AT&T", "Sprint", "T-Mobile", "TracFone Wireless", "Alltel", "MetroPCS", "U.S. Cellular", "Clearwire", "Cricket", "Khác"};
    private static String[] canadaCarriers = {"Rogers", "Bell", "Telus", "Sasktel", "MTS", "Wind Mobile", "Videotron", "Mobilicity", "Public Mobile", "Shaw Mobility", "Khác"};
    private static String[] ukCarriers = {"O2", "Vodafone", "Orange", "T-Mobile", "3", "UK01", "Virgin Mobile", "Giffgaff", "Tesco Mobile", "Asda Mobile", "Khác"};
    private static String[] indonesiaCarriers = {"Telkomsel", "Indosat", "XL Axiata", "Telkom", "Bakrie Telecom", "Hutchison", "Natrindo", "Mobile-8", "Smart Telecom", "Sampoerna Telekom", "Khác"};
    private static String[] indiaCarriers = {"Aircel", "Bharti Airtel", "Loop Mobile", "Vodafone Essar", "Idea Cellular", "Uninor", "Reliance Communications", "Tata Teleservices", "BSNL", "MTNL", "Khác"};
    private static String[] netherlandsCarriers = {"KPN", "T-Mobile", "Vodafone", "LycaMobile", "Ortel Mobile", "GT Mobile", "Lebara Mobile", "Simyo", "Debitel", "Chippie", "Khác"};
    private static String[] germanyCarriers = {"T-Mobile", "Vodafone", "E-Plus", "O2", "Ortel Mobile", "TELE2 Mobile", "Simyo", "Yukoono", "Aldi Talk", "Turkcell Europe", "Khác"};
    private static String[] othersCarriers = {"AT&T", "Alltel", "O2", "Orange", "Sprint", "T-Mobile", "Telefonica", "Verizon", "Vodafone", "Khác"};
    private static String[] franceCarriers = {"Orange", "SFR", "Bouygues Telecom", "Virgin Mobile", "NRJ Mobile", "Carrefour Mobile", "TELE2 Mobile", "Leclerc Mobile", "Simyo", "Khác"};
    private static String[] mexicoCarriers = {"Telcel", "Movistar", "Iusacell", "NEXTEL", "Khác"};

    public CarrierForm(network parent) {
        super(parent.carrierFormTitle);
        this.owner = parent;

        // Initialize region group
        this.regionGroup = new ChoiceGroup(parent.regionLabel, Choice.POPUP);
        // Entries come from the parent's strings; their order defines the region index that gets
        // saved.
        this.regionGroup.append(parent.firstRegion, null);
        this.regionGroup.append(parent.secondRegion, null);
        this.regionGroup.append(parent.thirdRegion, null);
        this.regionGroup.append(parent.fourthRegion, null);
        this.regionGroup.append(parent.fifthRegion, null);
        this.regionGroup.append(parent.sixthRegion, null);

        // Initialize carrier group
        this.carrierGroup = new ChoiceGroup(parent.carrierLabel, Choice.POPUP);

        // Initialize plan group
        this.planGroup = new ChoiceGroup(parent.planLabel, Choice.POPUP);
        // Plan entries in this order give plan indexes 0 to 6.
        this.planGroup.append(parent.firstPlan, null);
        this.planGroup.append(parent.secondPlan, null);
        this.planGroup.append(parent.thirdPlan, null);
        this.planGroup.append(parent.fourthPlan, null);
        this.planGroup.append(parent.fifthPlan, null);
        this.planGroup.append(parent.sixthPlan, null);
        this.planGroup.append(parent.seventhPlan, null);

        // Initialize country group
        this.countryGroup = new ChoiceGroup(parent.countryLabel, Choice.POPUP);
        // This order must match the switch in itemStateChanged: indexes 0 to 9 map to the keys US,
        // CA, UK, INDONESIA, INDIA, Netherlands, Germany, France, Mexico and OTHERS.
        this.countryGroup.append(parent.countryUs, null);
        this.countryGroup.append(parent.countryCanada, null);
        this.countryGroup.append(parent.countryUk, null);
        this.countryGroup.append(parent.countryIndonesia, null);
        this.countryGroup.append(parent.countryIndia, null);
        this.countryGroup.append(parent.countryNetherlands, null);
        this.countryGroup.append(parent.countryGermany, null);
        this.countryGroup.append(parent.countryFrance, null);
        this.countryGroup.append(parent.countryMexico, null);
        this.countryGroup.append(parent.countryOthers, null);

        // Initialize slot group
        this.slotGroup = new ChoiceGroup(parent.slotLabel, Choice.POPUP);
        // Each slot entry's text equals its own index, so a saved slotIndex of "3" is the entry
        // shown as "3".
        this.slotGroup.append("0", null);
        this.slotGroup.append("1", null);
        this.slotGroup.append("2", null);
        this.slotGroup.append("3", null);
        this.slotGroup.append("4", null);
        this.slotGroup.append("5", null);

        // Populate carriers for US by default
        this.populateCarriers("US");
        // Carriers are first filled for US to match country index 0, the first entry; slot starts
        // at index 2.
        this.slotGroup.setSelectedIndex(2, true);

        // Create commands
        this.backCommand = new Command(parent.backLabel, Command.BACK, 1);
        this.saveCommand = new Command(parent.createLabel, Command.SCREEN, 2);

        // Create name field
        this.nameField = new TextField(parent.nameLabel, null, 20, TextField.ANY);

        // Add commands and items
        this.addCommand(this.saveCommand);
        // Append order sets the screen order: name, region, country, carrier, plan, slot.
        this.addCommand(this.backCommand);
        this.append(this.nameField);
        this.append(this.regionGroup);
        this.append(this.countryGroup);
        this.append(this.carrierGroup);
        this.append(this.planGroup);
        this.append(this.slotGroup);

        // The form listens to its own item changes and commands.
        this.setItemStateListener(this);
        this.setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable item) {
        if (command == this.saveCommand) {
            ConfigStore configStore = new ConfigStore(this.owner);
            String name = this.nameField.getString();
            // An empty name returns silently, with no alert, leaving the form open and unchanged.
            if (name.length() <= 0) {
                return;
            } else {
                // Names must be loaded before the duplicate loop reads configStore.names.
                configStore.open();
                configStore.loadNames();

                // Refuse a name that is already stored
                for (int i = 0; i < configStore.names.size(); ++i) {
                    // The comparison is exact and case-sensitive, so "Home" and "home" can both be
                    // stored.
                    String existing = configStore.names.elementAt(i).toString();
                    if (name.equals(existing)) {
                        Alert alert = new Alert(this.owner.duplicateTitle, this.owner.duplicateMessage, null, AlertType.INFO);
                        // The alert shows for 1000 ms and then returns to this form with its
                        // entries intact; the store is closed before the early return.
                        alert.setTimeout(1000);
                        this.owner.display.setCurrent(alert, this);
                        configStore.close();
                        return;
                    }
                }

                // getSelectedIndex on an empty group would give "-1"; the carrier group is never
                // empty here because every switch case passes a known key.
                this.regionIndex = Integer.toString(this.regionGroup.getSelectedIndex());
                this.countryIndex = Integer.toString(this.countryGroup.getSelectedIndex());
                this.carrierIndex = Integer.toString(this.carrierGroup.getSelectedIndex());
                this.planIndex = Integer.toString(this.planGroup.getSelectedIndex());
                this.slotIndex = Integer.toString(this.slotGroup.getSelectedIndex());
                // Values go in the order region, country, carrier, plan, slot, then the name and
                // the fixed flag "no".
                configStore.addProfile(this.regionIndex, this.countryIndex, this.carrierIndex, this.planIndex, this.slotIndex, name, "no");
                configStore.close();
                // The store is closed first, then showProfiles builds the list that becomes
                // current.
                configStore.showProfiles();
                this.owner.display.setCurrent(configStore.profileList);
            }
        } else if (command == this.backCommand) {
            // Back reloads the stored names before showMainMenu, with the same open, load, close
            // order as Save.
            ConfigStore configStore = new ConfigStore(this.owner);
            configStore.open();
            configStore.loadNames();
            configStore.close();
            configStore.showMainMenu();
        }
    }

    /**
     * Clears the carrier group and appends the table whose key matches; keys are compared
     * case-sensitively, and an unknown key leaves the group empty. Any earlier carrier selection
     * is lost with the old entries.
     */
    private void populateCarriers(String country) {
        int length;
        int i;
        this.carrierGroup.deleteAll();
        if (country.equals("US")) {
            length = usCarriers.length;

            for (i = 0; i < length; ++i) {
                this.carrierGroup.append(usCarriers[i], null);
            }
        } else if (country.equals("CA")) {
            length = canadaCarriers.length;

            for (i = 0; i < length; ++i) {
                this.carrierGroup.append(canadaCarriers[i], null);
            }
        } else if (country.equals("UK")) {
            length = ukCarriers.length;

            for (i = 0; i < length; ++i) {
                this.carrierGroup.append(ukCarriers[i], null);
            }
        } else if (country.equals("INDONESIA")) {
            length = indonesiaCarriers.length;

            for (i = 0; i < length; ++i) {
                this.carrierGroup.append(indonesiaCarriers[i], null);
            }
        } else if (country.equals("INDIA")) {
            length = indiaCarriers.length;

            for (i = 0; i < length; ++i) {
                this.carrierGroup.append(indiaCarriers[i], null);
            }
        } else if (country.equals("Netherlands")) {
            length = netherlandsCarriers.length;

            for (i = 0; i < length; ++i) {
                this.carrierGroup.append(netherlandsCarriers[i], null);
            }
        } else if (country.equals("Germany")) {
            length = germanyCarriers.length;

            for (i = 0; i < length; ++i) {
                this.carrierGroup.append(germanyCarriers[i], null);
            }
        } else if (country.equals("OTHERS")) {
            length = othersCarriers.length;

            for (i = 0; i < length; ++i) {
                this.carrierGroup.append(othersCarriers[i], null);
            }
        } else if (country.equals("France")) {
            length = franceCarriers.length;

            for (i = 0; i < length; ++i) {
                this.carrierGroup.append(franceCarriers[i], null);
            }
        } else if (country.equals("Mexico")) {
            length = mexicoCarriers.length;

            for (i = 0; i < length; ++i) {
                this.carrierGroup.append(mexicoCarriers[i], null);
            }
        }
    }

    /**
     * Only country changes rebuild anything; the default case cannot be reached with ten country
     * entries but falls back to the US table.
     */
    public final void itemStateChanged(Item item) {
        if (item == this.countryGroup) {
            switch (this.countryGroup.getSelectedIndex()) {
                case 0:
                    this.populateCarriers("US");
                    break;
                case 1:
                    this.populateCarriers("CA");
                    break;
                case 2:
                    this.populateCarriers("UK");
                    break;
                case 3:
                    this.populateCarriers("INDONESIA");
                    break;
                case 4:
                    this.populateCarriers("INDIA");
                    break;
                case 5:
                    this.populateCarriers("Netherlands");
                    break;
                case 6:
                    this.populateCarriers("Germany");
                    break;
                case 7:
                    this.populateCarriers("France");
                    break;
                case 8:
                    this.populateCarriers("Mexico");
                    break;
                case 9:
                    this.populateCarriers("OTHERS");
                    break;
                default:
                    this.populateCarriers("US");
            }
        }

    }
}
