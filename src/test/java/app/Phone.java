package app;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import app.turtle.GameMidlet;

/**
 * The phone for the tests: MicroEmulator headless in the test JVM, driven as its user drives it.
 */
public class Phone {

    /** A MIDlet whose runGame runs the job that the test hands to start(Runnable). */
    public static class Host extends GameMidlet {
        /**
         * Static and read by runGame, so it must be set before the MIDlet starts.
         */
        static Runnable job;

        public void runGame() {
            job.run();
        }
    }

    /** Starts the MIDlet of the class given and returns it once it is constructed. */
    public static GameMidlet start(String midlet) {
        GameMidlet before = GameMidlet.getInstance();
        // The emulator loads the MIDlet with the system class loader, so it shares static state
        // such as Host.job with the test.
        Headless.main(new String[] {"--usesystemclassloader", midlet});
        // A different instance tells the new MIDlet apart from the one of an earlier start.
        waitUntil("the MIDlet starts", () -> GameMidlet.getInstance() != before);
        return GameMidlet.getInstance();
    }

    /** Starts a Host that runs the job on its main thread, in place of runGame. */
    public static GameMidlet start(Runnable job) {
        Host.job = job;
        return start(Host.class.getName());
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(GameMidlet.getInstance()).getDisplayAccess();
    }

    /** True once the MIDlet has called notifyDestroyed. */
    public static boolean ended(GameMidlet midlet) {
        return MIDletBridge.getMIDletContext(midlet) == null;
    }

    /** Waits until a screen of the type given is current, and returns it. */
    public static Displayable screen(Class type) {
        waitUntil("a " + type.getSimpleName() + " is shown", () -> type.isInstance(display().getCurrent()));
        return display().getCurrent();
    }

    /** Waits until a screen of the title given is current. */
    public static void waitForTitle(String title) {
        waitUntil(title + " is shown", () -> display().getCurrent() != null && title.equals(display().getCurrent().getTitle()));
    }

    /** Fires the command of the label given on the current screen, as the user does. */
    public static void press(String label) {
        Displayable current = display().getCurrent();
        // The emulator's view of the commands on the current screen.
        Vector commands = display().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            Command command = ((CommandUI) commands.elementAt(i)).getCommand();
            if (command.getLabel().equals(label)) {
                // Runs the screen's command listener, as a key press on the command would.
                display().commandAction(command, current);
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + current);
    }

    /** Waits until a thread blocks in GameMidlet.waitFor, then presses the command. */
    public static void answer(String label) {
        // The pause gives the MIDlet time to finish setting up the screen after it starts waiting.
        waitUntil("the MIDlet waits", GameMidlet::isWaiting);
        pause(300);
        press(label);
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    public static void waitUntil(String what, Condition condition) {
        // Every wait gives up after 30 s.
        long end = System.currentTimeMillis() + 30000;
        try {
            // Assertion errors raised by the condition pass through unchanged. Checked exceptions
            // become an AssertionError.
            while (!condition.holds()) {
                if (System.currentTimeMillis() > end)
                    throw new AssertionError("timed out waiting until " + what);
                pause(50);
            }
        } catch (RuntimeException | Error e) {
            // Polled every 50 ms.
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
