/*
 * Main menu of the MIDlet: an implicit list of three entries plus activate and exit commands, with
 * the menu as its own listener. Selecting an entry opens the new-profile form, the stored profile
 * list or the settings form. Activate starts an ActivationThread, and the same command object
 * later brings the activation form back here.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class MenuController extends List implements CommandListener {
    private network app;
    public Command activateCommand;
    private Command exitCommand;
    /**
     * Set to 1 by network.startApp when the limit store already holds a record.
     */
    private int state = 0;

    public MenuController(network app) {
        super(app.menuTitle, List.IMPLICIT);
        this.app = app;
        this.append(app.newProfileLabel, null);
        this.append(app.profilesLabel, null);
        this.append(app.settingsLabel, null);

        this.activateCommand = new Command(app.activateLabel, Command.SCREEN, 1);
        this.exitCommand = new Command(app.exitLabel, Command.EXIT, 2);
        this.addCommand(this.activateCommand);
        this.addCommand(this.exitCommand);
        this.setCommandListener(this);
    }

    static void setState(MenuController menu, int state) {
        menu.state = state;
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.activateCommand) {
            if (displayable == this) {
                // The request runs off the event thread; the URL is the MIDlet property
                // Activation-URL from the JAD.
                new ActivationThread(this, this.app, this.app.getAppProperty("Activation-URL"), this).start();
            } else {
                // The activation form gets this command once its thread has ended
                this.app.display.setCurrent(this);
            }
        } else if (command == this.exitCommand) {
            // MIDP does not call destroyApp after notifyDestroyed, so it is called here first.
            this.app.destroyApp(true);
            this.app.notifyDestroyed();
        } else if (command == List.SELECT_COMMAND) {
            // Indexes follow the append order in the constructor; with nothing selected, -1
            // matches no case.
            switch (this.getSelectedIndex()) {
                case 0:
                    this.app.display.setCurrent(new CarrierForm(this.app));
                    break;
                case 1:
                    ConfigStore configStore = new ConfigStore(this.app);
                    // open, loadNames and close must run in this order, since loadNames reads the
                    // open store while showProfiles reads only the in-memory names.
                    configStore.open();
                    configStore.loadNames();
                    configStore.close();
                    configStore.showProfiles();
                    this.app.display.setCurrent(configStore.profileList);
                    break;
                case 2:
                    this.app.display.setCurrent(new SettingsForm(this.app));
                    break;
            }
        }
    }
}
