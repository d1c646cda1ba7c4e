/*
 * Exercises BrickConnection on a running empty Host MIDlet against the brick process: keep-alive
 * turned off, a debug level that traces packets, disconnect without a link, a link that cannot
 * open, and a reply that arrives a byte at a time. Settings are changed by writing into the values
 * table of the object that getSettings returns, so each test that does so puts the shipped value
 * back in a finally block for the tests after it.
 */
package app.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.bluetooth.RemoteDevice;
import javax.microedition.lcdui.Alert;

import org.junit.BeforeClass;
import org.junit.Test;

import app.BrickProcess;
import app.Phone;
import app.bluetooth.DeviceEntry;
import app.link.util.WaitLock;

/**
 * The branches of the link that TempSensorGidlet's own run does not take, on a running MIDlet.
 */
public class BrickConnectionTest {

    @BeforeClass
    public static void start() throws Exception {
        BrickProcess.start();
        // An empty job leaves a MIDlet running, so the alerts and screens BrickConnection shows
        // have a display to go to.
        Phone.start(() -> {});
    }

    @Test
    public void keepAliveOffSendsNoneAndADisconnectedLinkOpensAgain() throws Exception {
        setting("KeepAlive", "0");
        try {
            List<String> brick = BrickProcess.during(() -> {
                BrickConnection connection = new BrickConnection("Brick", false);
                assertTrue(connection.connect());
                assertTrue(connection.disconnect());
                assertTrue(connection.connect());
                assertTrue(connection.disconnect());
                // Waits for the brick to print "link closed" as its latest line before the printed
                // lines are collected.
                Phone.waitUntil("the link closes", () -> BrickProcess.received().get(BrickProcess.received().size() - 1).equals("link closed"));
            });
            assertEquals("link opened", brick.get(0));
            // Two "link opened" lines show that the second connect opened a new link after the
            // first disconnect.
            assertEquals(2, Collections.frequency(brick, "link opened"));
            assertFalse(brick.contains("keep-alive"));
        } finally {
            setting("KeepAlive", "1");
        }
    }

    @Test
    public void debugLevelThreeShowsItselfAndTracesEveryPacket() throws Exception {
        setting("DebugLevel", "3");
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // MessageDisplay.show writes to System.out, so an autoflushing stream over a buffer
        // captures the trace lines.
        System.setOut(new PrintStream(log, true));
        try {
            final boolean[] shown = new boolean[1];
            // The alert can appear while the constructor runs, so a separate thread watches for it
            // and records what it saw in shown; the main thread joins it before checking.
            Thread watcher = new Thread(() -> Phone.waitUntil("the debug level is shown",
                    () -> shown[0] = Phone.display().getCurrent() instanceof Alert
                            && "DebugLevel: 3".equals(((Alert) Phone.display().getCurrent()).getString())));
            watcher.start();
            BrickConnection connection = new BrickConnection("Brick", false);
            watcher.join();
            assertTrue("DebugLevel: 3 is shown", shown[0]);
            connection.connect();
            connection.disconnect();
        } finally {
            System.setOut(out);
            setting("DebugLevel", "0");
        }
        String printed = log.toString();
        assertTrue(printed, printed.contains("KeepAliveThread started"));
        assertTrue(printed, printed.contains("DEBUG: setOutputState(-1, 0, 0, 0, 0, 0, 0)"));
        // At level 3 each command sent is printed with one signed byte per line, here -128 and
        // then 13.
        assertTrue(printed, printed.contains("DEBUG: sendData(byte[] command)\ncommand:\n  -128\n  13\n"));
        assertTrue(printed, printed.contains("KeepAliveThread stopped"));
    }

    @Test
    public void disconnectWhenNotConnectedFails() {
        // A connection that never connected reports false.
        assertFalse(new BrickConnection("Brick", false).disconnect());
    }

    @Test
    public void aLinkThatCannotOpenIsReportedAsFailed() throws Exception {
        BrickConnection connection = new BrickConnection("Brick", false);
        // A device found by the inquiry that offers no service.
        Vector<DeviceEntry> found = new Vector<DeviceEntry>();
        found.addElement(new DeviceEntry(new RemoteDevice("0016530A0B0D") {}, null));
        // Calls the listener method directly with a made-up device, so no real inquiry takes
        // place.
        connection.onInquiryCompleted(found);
        // The release meant for connect's block is taken here.
        WaitLock.block();
        // status is private and is read by reflection.
        assertEquals("Connection to Brick failed.", field("status").get(connection));
        assertFalse(connection.disconnect());
    }

    /**
     * The timeout turns a read that never ends into a failure instead of a hanging test.
     */
    @Test(timeout = 30000)
    public void aReplyInPiecesIsReadWholeAndTheEndOfTheLinkEndsTheRead() throws Exception {
        BrickConnection connection = new BrickConnection("Brick", false);
        // A GetInputValues reply for port 0, valid and calibrated, raw 537, handed on a byte at a
        // time as a serial link may do, and then the end of the link.
        byte[] reply = {16, 0, 2, 7, 0, 0, 1, 1, 2, 0, 0x19, 2, 0, 0, 0, 0, 0, 0};
        // Handing out at most one byte per call means getInputValues must keep reading until the
        // whole reply has arrived.
        field("inputStream").set(connection, new ByteArrayInputStream(reply) {
            public synchronized int read(byte[] b, int off, int len) {
                return super.read(b, off, Math.min(len, 1));
            }
        });
        field("outputStream").set(connection, new ByteArrayOutputStream());
        // debugLevel is static, so it is set on null and reset to 0 in finally, or it would stay
        // set for later tests.
        field("debugLevel").set(null, 3);
        try {
            InputValues values = connection.getInputValues(0);
            assertTrue(values.valid);
            assertTrue(values.calibrated);
            assertEquals(537, values.rawValue);
            // After the reply the stream is at its end, and readPacket is expected to return null
            // there.
            assertNull(connection.readPacket());
        } finally {
            field("debugLevel").set(null, 0);
        }
    }

    private static Field field(String name) throws Exception {
        Field field = BrickConnection.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Changes a setting of the shipped settings, as an edited settings.properties would. */
    private static void setting(String key, String value) throws Exception {
        // Writing into this table changes what later BrickConnection objects read, without editing
        // the resource.
        Field values = BrickConnection.getSettings().getClass().getDeclaredField("values");
        values.setAccessible(true);
        ((Hashtable) values.get(BrickConnection.getSettings())).put(key, value);
    }
}
