package app;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in brick as a second process, one for all the tests of this JVM, which join its
 * emulated radio. Its readings: 533 (20.0 deg.) then 493 (30.0 deg.), repeated.
 */
public class BrickProcess {
    private static final List<String> lines = new ArrayList<String>();
    private static Process process;

    /** Starts the brick once and points this JVM's BlueCove at its radio. */
    public static synchronized void start() throws Exception {
        if (process != null)
            return;
        // Port 0 takes a free port from the system. It is closed at once so the brick's registry
        // can bind it.
        ServerSocket socket = new ServerSocket(0);
        String port = String.valueOf(socket.getLocalPort());
        socket.close();
        // This JVM's BlueCove joins the emulator through the same registry port that is passed to
        // the brick.
        System.setProperty("bluecove.stack", "emulator");
        System.setProperty("bluecove.emu.rmiRegistryHost", "localhost");
        System.setProperty("bluecove.emu.rmiRegistryPort", port);
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // The brick runs on this class path and gives the readings 533 and 493 in turn.
        process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                "-Dbluecove.emu.rmiRegistryPort=" + port, "brick.Brick", "533", "493")
                .redirectErrorStream(true).start();
        // The brick ends with the JVM, even when no test stops it.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        // A daemon thread, so it does not keep the JVM alive. It collects every line the brick
        // prints, errors included.
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line; (line = in.readLine()) != null; )
                    synchronized (lines) {
                        lines.add(line);
                    }
            } catch (Exception e) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        // The brick prints "ready" once the tests can use it.
        Phone.waitUntil("the brick is ready", () -> received().contains("ready"));
    }

    /** The lines the brick has printed so far. */
    public static List<String> received() {
        synchronized (lines) {
            // A copy, so callers can read it while the reader thread adds lines.
            return new ArrayList<String>(lines);
        }
    }

    /** The lines printed from now on, when the action is done. */
    public static List<String> during(Runnable action) {
        int from = received().size();
        action.run();
        List<String> all = received();
        // Lines printed after the action returns are not included, so the tests wait for the
        // brick's last line inside the action.
        return all.subList(from, all.size());
    }
}
