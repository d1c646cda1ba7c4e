/*
 * Checks, on a running empty MIDlet, the rules of the app.turtle pieces the screens rest on: how
 * numeric fields drop characters, how the console joins, trims and scrolls its lines, how the
 * record store appends and overwrites, how screens map ranges onto pixels, how tiles wrap, how
 * splitString splits and how waitFor ends. Several checks read Console state through its static
 * accessors.
 */
package app.turtle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

import app.Phone;

/**
 * The rules that the screens rest on, on a running MIDlet.
 */
public class RulesTest {

    @BeforeClass
    public static void start() {
        // The screens need a display, which the started Host MIDlet provides.
        Phone.start(() -> {});
    }

    @Test
    public void fieldsDropACharacterThatBreaksTheirType() {
        FormScreen form = new FormScreen();
        TextField integer = form.addField("int", "", 1);
        TextField longer = form.addField("long", "", 2);
        TextField decimal = form.addField("decimal", "", 3);
        TextField text = form.addTextField("text", "");
        assertEquals("12", typed(form, integer, "12x"));
        assertEquals("1.", typed(form, integer, "1.5"));
        // 3000000000 is above the int limit 2147483647, so the last digit is dropped and 300000000
        // fits; the long field of type 2 keeps all ten digits.
        assertEquals("300000000", typed(form, integer, "3000000000"));
        assertEquals("3000000000", typed(form, longer, "3000000000"));
        assertEquals("1.5", typed(form, decimal, "1.5"));
        // A lone sign is kept, since a number can start with it.
        assertEquals("-", typed(form, integer, "-"));
        assertEquals("+", typed(form, decimal, "+"));
        assertEquals("12x", typed(form, text, "12x"));
    }

    /** The field's content after the text is typed, on a keypad that lets any character through. */
    private static String typed(FormScreen form, TextField field, String text) {
        // ANY lets setString accept every character, so the validator alone decides what stays.
        field.setConstraints(TextField.ANY);
        field.setString(text);
        new NumericFieldValidator(form).itemStateChanged(field);
        return field.getString();
    }

    @Test
    public void consoleJoinsContinuedLinesAndKeepsMaxLines() {
        Console console = new Console(3, 0, 0xFFFFFF, 1, false);
        console.initialize();
        console.printContinued("a");
        console.printContinued("b\nc");
        console.print("d");
        console.print("e");
        // printContinued leaves its last line open, so "b" joins "a" and "d" joins "c"; print then
        // ends the line, so "e" starts a new one.
        assertEquals("[ab, cd, e]", Console.getLines(console).toString());
        console.print("f\ng");
        // Five lines ab, cd, e, f, g are two more than the three allowed, so the two oldest are
        // dropped.
        assertEquals("[e, f, g]", Console.getLines(console).toString());
    }

    @Test
    public void consolePaintsWhileAnotherThreadPrintsPastItsMaxLines() throws Exception {
        Console console = new Console(2, 0, 0xFFFFFF, 1, false);
        console.initialize();
        Thread printer = new Thread(() -> {
            for (int i = 0; i < 20000; i++)
                console.print("line " + i);
        });
        printer.start();
        javax.microedition.lcdui.Graphics g = javax.microedition.lcdui.Image.createImage(100, 100).getGraphics();
        // Passes if no paint throws while the printer keeps dropping old lines; 20000 prints give
        // the two threads many chances to overlap.
        while (printer.isAlive())
            console.paint(g);
    }

    @Test
    public void consoleScrollsWithinItsLines() {
        Console console = new Console(0, 0, 0xFFFFFF, 1, false);
        console.initialize();
        int rows = Console.getVisibleRows(console);
        for (int i = 0; i < rows + 2; i++)
            console.print("line " + i);
        // Two more lines than fit on the screen put the view two lines down, at the newest lines.
        assertEquals(2, Console.getScrollOffset(console));
        int up = console.getKeyCode(Canvas.UP), down = console.getKeyCode(Canvas.DOWN);
        int left = console.getKeyCode(Canvas.LEFT), right = console.getKeyCode(Canvas.RIGHT);
        press(console, down);
        // At the last line, down does not scroll further.
        assertEquals(2, Console.getScrollOffset(console));
        press(console, up);
        press(console, up);
        press(console, up);
        // Three presses up from 2 stop at 0 and go no lower.
        assertEquals(0, Console.getScrollOffset(console));
        press(console, down);
        assertEquals(1, Console.getScrollOffset(console));
        press(console, left);
        assertEquals(0, Console.getXOffset(console));
        press(console, right);
        // One press right shifts the x offset by -7; left brings it back to 0, and from 0 it does
        // not go above.
        assertEquals(-7, Console.getXOffset(console));
        press(console, left);
        assertEquals(0, Console.getXOffset(console));
    }

    private static void press(Console console, int keyCode) {
        console.keyPressed(keyCode);
        // The pause separates press from release as a user's key press would.
        Phone.pause(150);
        console.keyReleased(keyCode);
    }

    @Test
    public void recordsReadBackInStoredOrder() {
        RecordStorage storage = new RecordStorage("rules");
        // Deleting first empties the store whatever earlier runs left; readAll then gives null,
        // not an empty string.
        storage.deleteStore();
        assertNull(storage.readAll());
        assertTrue(storage.appendRecord("a"));
        storage.appendRecord("b");
        storage.appendRecord("c");
        assertEquals("abc", storage.readAll());
        // Over 65535 encoded bytes a text cannot be stored.
        assertFalse(storage.appendRecord(new String(new char[70000]).replace('\0', 'd')));
        // A failed append leaves the stored records as they were.
        assertEquals("abc", storage.readAll());
        // overwrite replaces every record with the one text, so only "y" follows it.
        assertTrue(storage.overwrite("x"));
        storage.appendRecord("y");
        assertEquals("xy", storage.readAll());
        assertTrue(storage.deleteStore());
        // A second delete finds no store and returns false.
        assertFalse(storage.deleteStore());
        assertNull(storage.readAll());
    }

    @Test
    public void screensMapTheirRangeOntoThePixels() {
        GameScreen game = new GameScreen("", -1, 1, 0, 2, false);
        game.init();
        int width = game.getWidth(), height = game.getHeight();
        // The x range -1 to 1 spans pixels 0 to width-1 and y 0 is the bottom row; with a 240 by
        // 320 screen the top row is y = 2 * 320 / 240, about 2.67.
        assertEquals(0, game.toPixelX(-1));
        assertEquals(width - 1, game.toPixelX(1));
        assertEquals(height - 1, game.toPixelY(0));
        // The y range is stretched to the screen's aspect ratio.
        assertEquals(0, game.toPixelY(2.0 * height / width));

        PlotCanvas plot = new PlotCanvas(new Turtle(), "", 10, 0, 0, 0, 0, false, false);
        plot.init();
        // The range 10 gives x from -10 to 10 and y from -10 at the bottom; with a 240 by 320
        // screen the top is -10 + 20 * 320 / 240, about 16.67.
        assertEquals(0, plot.toPixelX(-10));
        assertEquals(width - 1, plot.toPixelX(10));
        assertEquals(height - 1, plot.toPixelY(-10));
        assertEquals(0, plot.toPixelY(-10 + 20.0 * height / width));
    }

    @Test
    public void tilesWrapIntoTheField() {
        TiledTriangleRenderer renderer = new TiledTriangleRenderer(null, 20, 30);
        renderer.setPeriod(10);
        // With period 10, coordinates wrap into -10 up to but not including 10 by steps of 20:
        // 12.5 gives -7.5, -12.5 gives 7.5, 10 gives -10 and 20 gives 0.
        assertEquals(-7.5, renderer.wrapCoordinate(12.5), 0);
        assertEquals(7.5, renderer.wrapCoordinate(-12.5), 0);
        assertEquals(-10, renderer.wrapCoordinate(10), 0);
        assertEquals(-10, renderer.wrapCoordinate(-10), 0);
        assertEquals(9.99, renderer.wrapCoordinate(9.99), 0);
        assertEquals(0, renderer.wrapCoordinate(20), 0);
    }

    @Test
    public void splitStringKeepsEmptyAndTrailingPieces() {
        // Empty pieces between separators, after a trailing one and before a leading one are kept,
        // while an empty or null string gives no pieces at all.
        assertArrayEquals(new String[] {"a", "", "b"}, GameMidlet.splitString("a,,b", ","));
        assertArrayEquals(new String[] {"a", ""}, GameMidlet.splitString("a,", ","));
        assertArrayEquals(new String[] {"", "a"}, GameMidlet.splitString("::a", "::"));
        assertArrayEquals(new String[0], GameMidlet.splitString("", ","));
        assertArrayEquals(new String[0], GameMidlet.splitString(null, ","));
    }

    @Test
    public void waitForEndsAtItsTimeoutOrWhenWoken() {
        long start = System.currentTimeMillis();
        // With no waker, waitFor returns false after its timeout; 250 leaves slack below 300.
        assertFalse(GameMidlet.waitFor(300));
        assertTrue(System.currentTimeMillis() - start >= 250);
        new Thread(() -> {
            // Waiting for isWaiting keeps wakeWaiter from coming before the test is inside
            // waitFor.
            Phone.waitUntil("the test waits", GameMidlet::isWaiting);
            Phone.pause(200);
            GameMidlet.wakeWaiter();
        }).start();
        start = System.currentTimeMillis();
        assertTrue(GameMidlet.waitFor(5000));
        // True and well under the 5000 ms limit shows the wake ended the wait, not the timeout.
        assertTrue(System.currentTimeMillis() - start < 4000);
    }
}
