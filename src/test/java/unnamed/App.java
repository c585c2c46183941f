/*
 * Every test class calls start, so they all drive one MIDlet and one set of record stores, and
 * results from one class carry into the next. The other helpers act as the phone would. They read
 * the shown screen after the event queue drains and press commands through reflection on the
 * Displayable. They read records back as the readUTF strings that network.addRecord writes.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the app once per test JVM as MicroEmulator does, and reads what it shows and stores. */
final class App {
    private static network midlet;

    static network start() {
        if (midlet == null) {
            // The MIDlet is loaded by the system class loader, and network.jad supplies app
            // properties such as Activation-URL.
            Headless.main(new String[] {"--appclassloader", "system", "unnamed.network", "--propertiesjad", "network.jad"});
            midlet = (network) MIDletBridge.getCurrentMIDlet();
        }
        return midlet;
    }

    /** What the display shows once the events queued before have run. */
    static Displayable current(network app) throws Exception {
        final Object done = new Object();
        // The test thread holds done until wait releases it, so the runnable can't notify before
        // the wait starts and the signal is never lost.
        synchronized (done) {
            app.display.callSerially(new Runnable() {
                public void run() {
                    synchronized (done) {
                        done.notify();
                    }
                }
            });
            // After 5 s without the signal, it returns whatever is current.
            done.wait(5000);
        }
        return app.display.getCurrent();
    }

    static void select(network app, int entry) {
        // Shows the menu first so that its selection is the one read. commandAction then runs on
        // the test thread with SELECT_COMMAND, as an implicit list would send it.
        app.display.setCurrent(app.mainMenu);
        app.mainMenu.setSelectedIndex(entry, true);
        app.mainMenu.commandAction(List.SELECT_COMMAND, app.mainMenu);
    }

    private static Object call(Displayable displayable, String method) throws Exception {
        // MIDP offers no public getter for a screen's commands or listener, so a no-argument
        // method declared on Displayable is looked up by name and opened.
        Method getter = Displayable.class.getDeclaredMethod(method);
        getter.setAccessible(true);
        return getter.invoke(displayable);
    }

    static Vector commands(Displayable displayable) throws Exception {
        return (Vector) call(displayable, "getCommands");
    }

    /** Presses the command with this label, as the phone hands it to the screen's listener. */
    static void press(Displayable displayable, String label) throws Exception {
        ((CommandListener) call(displayable, "getCommandListener")).commandAction(command(displayable, label), displayable);
    }

    static Command command(Displayable displayable, String label) throws Exception {
        Vector commands = commands(displayable);
        for (int i = 0; i < commands.size(); ++i) {
            Command command = (Command) commands.elementAt(i);
            if (command.getLabel().equals(label)) {
                return command;
            }
        }
        // Thrown as a test failure, so a bare call is enough to check that a command exists.
        throw new AssertionError("no command " + label);
    }

    static Vector records(String storeName) throws Exception {
        RecordStore store = RecordStore.openRecordStore(storeName, true);
        Vector records = new Vector();
        // IDs run from 1 to getNextRecordID - 1, and a deleted ID would make getRecord throw.
        // Opening with create set to true makes a missing store read as empty.
        for (int id = 1; id < store.getNextRecordID(); ++id) {
            records.addElement(new DataInputStream(new ByteArrayInputStream(store.getRecord(id))).readUTF());
        }
        store.closeRecordStore();
        return records;
    }
}
