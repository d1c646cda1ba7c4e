/*
 * Runs TempSensorGidlet against the brick process, which is started once for the class: a device
 * name is typed into the prompt, then the status form and the console are followed. One test
 * checks the readings on the console and the exact lines the brick printed for the whole session,
 * from opening the link to closing it. The other checks that a name no device has ends at a
 * failure status and shows no console.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.Test;

import app.BrickProcess;
import app.Phone;
import app.turtle.Console;
import app.turtle.GameMidlet;

/**
 * TempSensorGidlet as a user runs it, against the stand-in brick.
 */
public class TempSensorGidletTest {

    @BeforeClass
    public static void startBrick() throws Exception {
        BrickProcess.start();
    }

    @Test
    public void readsTheSensorUntilExit() throws Exception {
        // during keeps only the lines the brick prints while this block runs, so lines from
        // startup or the other test do not shift the positions checked below.
        List<String> brick = BrickProcess.during(() -> {
            GameMidlet midlet = enterName("Brick");
            // The status text is the connection line followed by the settings summary, one key per
            // line.
            Phone.waitUntil("the connection is reported", () -> "Connection to Brick established.\nDebugLevel: 0\nKeepAlive: 1".equals(status()));
            Phone.waitUntil("the console follows", () -> {
                // Fails at once, rather than by timing out, if the name prompt comes back while
                // the test waits for the console.
                assertFalse("the name prompt is back", Phone.display().getCurrent() instanceof TextBox);
                return Phone.display().getCurrent() instanceof Console;
            });
            Console console = (Console) Phone.display().getCurrent();
            // Four lines are the title, the two readings and the warning that follows the second
            // one.
            Phone.waitUntil("two readings are shown", () -> lines(console).size() >= 4);
            Phone.press("Exit");
            Phone.waitUntil("the MIDlet ends", () -> Phone.ended(midlet));
            assertEquals(Arrays.asList("Remote Temperature", "At 0 s: 20.0 deg.", "At 2 s: 30.0 deg.",
                    "  Temperature too high"), lines(console).subList(0, 4));
            // Waits until "link closed" is the latest line the brick printed, so that the
            // collected lines include the whole close.
            Phone.waitUntil("the link closes", () -> BrickProcess.received().get(BrickProcess.received().size() - 1).equals("link closed"));
        });
        // The readings 533 and 493 printed here are the ones shown above as 20.0 and 30.0 degrees.
        assertEquals(Arrays.asList("link opened", "keep-alive", "tone 600 Hz 100 ms", "tone 900 Hz 100 ms",
                "tone 750 Hz 200 ms", "input port 0 set to type 2, mode 0", "reading 533 from input port 0",
                "reading 493 from input port 0"), brick.subList(0, 8));
        assertEquals(Arrays.asList("all motors stopped", "tone 900 Hz 100 ms", "tone 750 Hz 100 ms",
                "tone 600 Hz 200 ms", "link closed"), brick.subList(brick.size() - 5, brick.size()));
    }

    @Test
    public void aNameThatNoDeviceHasGivesNoConsole() throws Exception {
        GameMidlet midlet = enterName("Nobody");
        Phone.waitUntil("the failure is reported", () -> "Connection to Nobody failed.".equals(status()));
        // Gives the MIDlet time to show a console if it were going to, before checking that it did
        // not.
        Phone.pause(500);
        assertFalse(Phone.display().getCurrent() instanceof Console);
        Phone.press("Exit");
        assertTrue(Phone.ended(midlet));
    }

    private static GameMidlet enterName(String name) {
        GameMidlet midlet = Phone.start("TempSensorGidlet");
        ((TextBox) Phone.screen(TextBox.class)).setString(name);
        Phone.answer("OK");
        return midlet;
    }

    /** The text of the status form, if it is shown. */
    private static String status() {
        Object current = Phone.display().getCurrent();
        // Null while anything but a form is current, such as the prompt or an alert, so the
        // conditions above keep waiting.
        return current instanceof Form ? ((StringItem) ((Form) current).get(0)).getText() : null;
    }

    private static List<?> lines(Console console) {
        try {
            // Console keeps its lines in a private field; the copy is taken so that later prints
            // do not change what the assertions see.
            java.lang.reflect.Field lines = Console.class.getDeclaredField("lines");
            lines.setAccessible(true);
            return new Vector<Object>((Vector<?>) lines.get(console));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
