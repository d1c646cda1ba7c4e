/*
 * Checks Settings against the settings.properties that ships with the program, and WaitLock's rule
 * that a release given before block is kept for one block only.
 */
package app.link.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilTest {

    @Test
    public void settingsComeFromTheShippedResource() {
        Settings settings = new Settings();
        assertEquals(0, settings.getInt("DebugLevel"));
        assertEquals(1, settings.getInt("KeepAlive"));
        assertEquals(0, settings.getInt("NoSuchKey"));
        assertEquals("DebugLevel: 0\nKeepAlive: 1", settings.getSummary());
    }

    @Test(timeout = 5000)
    public void waitLockKeepsAReleaseThatComesFirst() throws Exception {
        WaitLock.release();
        WaitLock.block();
        // The kept release is used up: the next block waits for a release of its own.
        Thread releaser = new Thread(() -> {
            app.Phone.pause(300);
            WaitLock.release();
        });
        long start = System.currentTimeMillis();
        releaser.start();
        WaitLock.block();
        // The release comes after 300 ms; 250 leaves slack for a coarse clock.
        assertTrue(System.currentTimeMillis() - start >= 250);
    }
}
