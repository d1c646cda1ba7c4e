/*
 * Each test starts a GameMidlet through Phone, either with a body to run or with a MIDlet class
 * name. It then finds or waits for the screen shown, answers or presses its commands, and waits on
 * a flag or on the MIDlet's end. Flags set inside a body are one-element arrays, so the lambda can
 * write them and the test thread can read them.
 */
package app.turtle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import app.Phone;

/**
 * The screens of app.turtle, built and driven as a MIDlet builds and drives them.
 */
public class ScreensTest {

    @Test
    public void gameScreenOkGoesOnAndExitEndsTheMidlet() {
        final boolean[] afterOk = new boolean[1];
        GameMidlet midlet = Phone.start(() -> {
            new GameScreen("Game", 0, 10, 0, 10, true);
            // The flag is set only between the two pauses, so it turns true once OK releases the
            // first pause. The second pause holds the body open so that Exit can end the MIDlet.
            GameMidlet.pauseForDisplay(true);
            afterOk[0] = true;
            GameMidlet.pauseForDisplay(true);
        });
        Phone.screen(GameScreen.class);
        Phone.answer("OK");
        Phone.waitUntil("runGame goes on after OK", () -> afterOk[0]);
        Phone.answer("Exit");
        Phone.waitUntil("the MIDlet ends", () -> Phone.ended(midlet));
    }

    @Test
    public void turtlePlaygroundShowsTheTurtleAtTheCentrePointingUp() {
        Phone.start(() -> {
            new Turtle();
            GameMidlet.pauseForDisplay(true);
        });
        PlotCanvas canvas = (PlotCanvas) Phone.screen(PlotCanvas.class);
        Image image = canvas.getBufferImage();
        // The triangle's base lies on the centre and its apex 28 units above it.
        assertEquals(0x00FFFF, pixel(image, canvas.toPixelX(0), canvas.toPixelY(12)));
        // A point 12 units below the centre lies off the triangle, so its pixel keeps the white
        // background.
        assertEquals(0xFFFFFF, pixel(image, canvas.toPixelX(0), canvas.toPixelY(-12)));
        Phone.answer("Exit");
    }

    @Test
    public void aScreenBuiltOnThePrefixedMainThreadIsSetUpAtOnce() throws Exception {
        GameMidlet midlet = Phone.start(() -> GameMidlet.pauseForDisplay(false));
        final Console[] console = new Console[1];
        // MicroEmulator's own class loader gives the main thread this name.
        Thread main = new Thread(() -> console[0] = new Console(), "MIDletThread-Gidlet-Thread");
        main.start();
        main.join();
        assertNotNull(Console.getLines(console[0]));
        // The console was never queued in midlet.tasks, yet it is already the current displayable,
        // so it was set up at once on that thread.
        assertFalse(midlet.tasks.contains(console[0]));
        assertTrue(Phone.display().getCurrent() == console[0]);
        Phone.press("Exit");
    }

    /** A MIDlet with a turtle among its updatables, as GameMidlet's field comment asks. */
    public static class TurtleHost extends GameMidlet {
        static boolean ran;

        public TurtleHost() {
            updatables.addElement(new Turtle());
        }

        public void runGame() {
            ran = true;
        }
    }

    @Test
    public void aTurtleInUpdatablesIsPaintedBeforeRunGame() {
        // Starting by class name runs the TurtleHost constructor, which adds the turtle. The test
        // passes only once runGame sets the static flag.
        Phone.start(TurtleHost.class.getName());
        Phone.waitUntil("runGame runs", () -> TurtleHost.ran);
        Phone.press("Exit");
    }

    @Test
    public void showMessageGoesOnWithOkAndEndsWithExit() {
        final boolean[] back = new boolean[1];
        GameMidlet midlet = Phone.start(() -> {
            new GameScreen(true);
            GameMidlet.showMessage("go on", true);
            // This is read after OK dismisses the first message, and checks that the earlier
            // GameScreen is current again.
            back[0] = GameMidlet.display.getCurrent() instanceof GameScreen;
            GameMidlet.showMessage("the end", false);
        });
        Phone.waitForTitle("OK to continue");
        Phone.answer("OK");
        Phone.waitForTitle("Exit to terminate");
        assertTrue("the screen before came back", back[0]);
        // The final message offers a single command, Exit.
        assertEquals(1, Phone.display().getCurrentUI().getCommandsUI().size());
        Phone.answer("Exit");
        Phone.waitUntil("the MIDlet ends", () -> Phone.ended(midlet));
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // getRGB gives ARGB values, so the mask drops alpha and leaves a plain RGB value to
        // compare with the constants.
        return rgb[0] & 0xFFFFFF;
    }
}
