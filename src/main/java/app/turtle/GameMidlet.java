package app.turtle;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

/**
 * Base class for MIDlets.
 */
public abstract class GameMidlet extends MIDlet implements ScreenCallback,
        Runnable {
    /** Where Screens register initialization tasks. */
    protected Vector tasks = new Vector();
    /**
     * Each element must be a Turtle; run() casts and paints every one after the init tasks.
     */
    protected Vector updatables = new Vector();
    private Displayable pausedScreen;
    /**
     * Set by startApp; pauseForDisplay throws only in this thread when it is woken during exit.
     */
    private static Thread mainThread;
    private boolean started = false;
    private static boolean exiting;
    private static Timer timer = new Timer();
    private static boolean watchdogStarted = false;
    private static boolean waiting;
    /**
     * Monitor shared by waitFor and wakeWaiter; notify wakes a single waiting thread.
     */
    private static Object lock = new Object();
    private static Thread sleeper = null;
    private static boolean debug = false;
    public static Display display;
    public static GameMidlet instance;
    
    /**
     * The most recently constructed MIDlet becomes the instance that screens fetch through
     * getInstance.
     */
    public GameMidlet() {
        instance = this;
    }

    /**
     * A call after pauseApp only restores the saved screen; the main thread is started once per
     * instance.
     */
    protected void startApp() {
        if (started) {
        	display.setCurrent(pausedScreen);
        } else {
	        if (!watchdogStarted) {
	            new ScreenSaverThread(this, null).start();
	        }
	        exiting = false;
	        waiting = false;
	        started = true;
	        display = Display.getDisplay(this);
	        // Console, GameScreen and PlotCanvas init at once on a thread whose name ends with this
	        // one (a host may prefix it, as MicroEmulator does) and queue in tasks on any other.
	        mainThread = new Thread(this, "Gidlet-Thread");
	        mainThread.start();
        }
    }
    
    /** Called from main loop after initialization. */
    public abstract void runGame();
    
    /**
     * Saved so that startApp can bring the same screen back on resume.
     */
    protected void pauseApp() {
        pausedScreen = GameMidlet.display.getCurrent();
    	onPause();
    }

    protected void destroyApp(boolean b) {
        exitApp();
    }

    /**
     * Does nothing by default.
     */
    public void onStart(int keyCode) {
    }

    /**
     * Does nothing by default.
     */
    public void onStop(int keyCode) {
    }

    public void onUpdate(int keyCode) {
    }
    
    /**
     * Main loop executed in main thread
     */
    public void run() {
        // Execute initialization tasks and update objects
        for (int i = 0; i < tasks.size(); i++) {
            // An object matching several types is initialized once per match, in this order.
            Object obj = tasks.elementAt(i);
            if (obj instanceof GameScreen) {
                ((GameScreen) obj).init();
            }           
            if (obj instanceof Console) {
                ((Console) obj).initialize();
            }
            if (obj instanceof PlotCanvas) {
                ((PlotCanvas) obj).init();
            }
        }
        // Runs after every queued screen is initialized and before runGame.
        for (int i = 0; i < updatables.size(); i++) {
            Turtle t = (Turtle) updatables.elementAt(i);
            t.paint();
        }
        // pauseForDisplay throws a RuntimeException here during exit; any RuntimeException from
        // runGame ends the thread without a trace.
        try {
            runGame();
        } catch (RuntimeException ipe) {
            // ignore -- just means exit
        }
        if (debug)
            log("Debug:::main thread terminated");
    }

    /**
     * Sets the exit flag, releases any waiting thread and destroys the MIDlet.
     */
    protected void exitApp() {
        if (debug)
            log("Debug:::doExit() entered");
        // Must be set before wakeWaiter so the woken main thread sees it and unwinds out of
        // runGame.
        exiting = true;
        wakeWaiter();
        notifyDestroyed();
    }

    /** Needs to be overridden if something needs to be done onpause() **/
    protected void onPause() {
    }

    /**
     * Callback invoked when a screen's action command is chosen while no
     * thread is waiting.
     * 
     * @param displayable Displayable whose command was invoked
     */
    void onDisplayableChanged(Displayable displayable) {
    }

    /**
     * Hook invoked before onDisplayableChanged when an action command is
     * chosen while no thread is waiting.
     */
    protected void onInit() {
    }

    /**
     * Optionally adds an OK command to the current screen, waits until the
     * waiting thread is woken and then removes the command again. Throws a
     * RuntimeException in the main thread if the application is exiting.
     * 
     * @param addOk
     *            add OK command to the current screen if true
     */
    protected static void pauseForDisplay(boolean addOk) {
        // Once exiting, no command is added and the caller is not blocked.
        if (exiting)
            return;
        FormScreen f = null;
        Console c = null;
        ListScreen l = null;
        GameScreen g = null;
        TextInputScreen t = null;
        PlotCanvas p = null;
        Displayable obj = null;
        // Only the current screen gets an OK command, and only for these types; other screens
        // still block but get no command.
        if (addOk) {
            obj = display.getCurrent();
            if (obj instanceof FormScreen) {
                f = (FormScreen) obj;
                f.addOkCommand();
            }
            if (obj instanceof Console) {
                c = (Console) obj;
                c.addOkCommand();
            }
            if (obj instanceof ListScreen) {
                l = (ListScreen) obj;
                l.addOkCommand();
            }
            if (obj instanceof GameScreen) {
                g = (GameScreen) obj;
                g.addOkCommand();
            }            
            if (obj instanceof TextInputScreen) {
                t = (TextInputScreen) obj;
                t.addOkCommand();
            }            
            if (obj instanceof PlotCanvas) {
                p = (PlotCanvas) obj;
                p.addOkCommand();
            }            
        }
        // Set before blocking so command listeners route the action command to wakeWaiter rather
        // than onInit.
        waiting = true;
        waitIndefinitely();
        // Other threads just return; the main thread is unwound so runGame stops.
        if (exiting && (Thread.currentThread() == mainThread)) {
            throw new RuntimeException();
        }
        if (addOk) {
        	if (f != null)
        		f.removeActionCommand();
        	if (c != null)
        		c.removeActionCommand();
        	if (l != null)
        		l.removeActionCommand();
        	if (g != null)
        		g.removeActionCommand();
        	if (t != null)
        		t.removeActionCommand();
        	if (p != null)
        		p.removeActionCommand();
        }
    }

    /**
     * Shows a report form with an action command.
     * 
     * @param message
     *            report message
     * @param ok
     *            if true, allows the user to continue, otherwise, it requires
     *            the exit command to terminate
     */
    public static void showMessage(String message, boolean ok) {
        // Remembered so the previous screen can be shown again after OK.
        Displayable p = display.getCurrent();
        String title = ok ? "OK to continue" : "Exit to terminate";
        FormScreen f = new FormScreen(title);
        if (ok)
            f.addOkCommand();
        StringItem text = f.addStatusItem();
        f.setItemText(text, message);
        // The OK command is already on the form, so pauseForDisplay is not asked to add one.
        f.displayAndWait(true);
        pauseForDisplay(false);
        // Without OK the message form stays current and the previous screen is not restored.
        if (!ok)
            return;
        f.setItemText(text, "");
        if (p != null) {
            display.setCurrent(p);
            // Yields until the restored screen is visible, so later drawing lands on it.
            while (!p.isShown())
                Thread.yield();
        }
        return;
    }

    /**
     * Empty hook for subclasses.
     */
    protected void onReset() {
    }

    /**
     * Reads a MIDlet resource completely
     * 
     * @param name
     *            resource path
     * @return resource data, or null if it could not be read
     */
    public static byte[] readResource(String name) {
        // Any failure, including a missing resource, returns null; errors on close are ignored.
        InputStream stream = null;
        byte[] b = null;
        try {
            // each class can have its own getResourceAsStream
            // which is context-specific
            stream = GameMidlet.class.getResourceAsStream(name);
            // Read to the end, as available() and a single read may give less than the whole.
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] chunk = new byte[512];
            for (int n = stream.read(chunk); n >= 0; n = stream.read(chunk))
                data.write(chunk, 0, n);
            b = data.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                stream.close();
            } catch (Exception e) {
            }
        }
        return b;
    }

    /**
     * Bell utility
     * 
     * @param id id of sound, 1 to 4, anything else plays the info sound
     */
    public static void playAlertSound(int id) {
        // 1 confirmation, 2 warning, 3 alarm, 4 error; any other id plays info.
        switch (id) {
            case 1:
                AlertType.CONFIRMATION.playSound(display);
                break;
            case 2:
                AlertType.WARNING.playSound(display);
                break;
            case 3:
                AlertType.ALARM.playSound(display);
                break;
            case 4:
                AlertType.ERROR.playSound(display);
                break;
            default:
                AlertType.INFO.playSound(display);
        }
    }

    public static GameMidlet getInstance() {
        return instance;
    }

    /**
     * Sleep routine
     * 
     * @param ms Number of milliseconds to sleep
     */
    public static void sleepMs(int ms) {
        // Zero or negative durations return at once; interruptions are swallowed.
        if (ms <= 0)
            return;
        try {
            Thread.sleep(ms);
        } catch (Exception e) {
        }
    }

    /**
     * Waits specified number of milliseconds
     * 
     * @param ms milliseconds of inactivity
     * @return false if interrupted
     */
    public static boolean waitFor(int ms) {
        // With ms above zero an InterruptThread for this thread is kept in sleeper; with 0 only
        // wakeWaiter ends the wait.
        Thread ct = Thread.currentThread();
        if (ms > 0) {
            sleeper = new InterruptThread(ms, ct);
            sleeper.start();
        }
        // Set before taking the lock so isWaiting reports true while this thread blocks.
        waiting = true;
        synchronized (lock) {
            try {
                // A wakeWaiter or exit that came before the lock was taken is not waited for.
                if (waiting && !exiting)
                    lock.wait();
                // True when woken by notify, false when interrupted.
                return true;
            } catch (InterruptedException e) {
                // The wait is over, so commands go to onInit again.
                waiting = false;
                return false;
            }
        }
    }

    /**
     * Waits indefinitely
     * 
     * @return false if interrupted
     */
    public static boolean waitIndefinitely() {
        return waitFor(0);
    }

    /**
     * Stops current wait
     */
    public static void wakeWaiter() {
        // Interrupts the sleeper of the last timed wait, if any, then notifies one waiter.
        if (sleeper != null)
            sleeper.interrupt();
        // Cleared under the lock, so a woken thread that waits again is not reported as not waiting.
        synchronized (lock) {
            waiting = false;
            lock.notify();
        }
    }

    /**
     * Sleeps for specified number of milliseconds
     * 
     * @param ms milliseconds of inactivity
     * @return false if interrupted
     */
    private static boolean sleepInterruptible(int ms) {
        try {
            Thread.sleep(ms);
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }

    /**
     * Returns true if waiting
     */
    public static boolean isWaiting() {
        return waiting;
    }

    /**
     * Returns an array of strings corresponding to the tokens separated by supplied delimiters
     * @param str string to be tokenized    
     * @param sep separator string
     * @return string array 
     */
    public static String[] splitString(String str, String sep) {
        // null or "" gives an empty array.
        if ((str == null) || (str.equals("")))
            return new String[0];
        int i;
        Vector v = new Vector();
        // Each separator cuts off one token, so adjacent or trailing separators give empty
        // strings: "a,,b" with "," gives {"a","","b"}, and "a," gives {"a",""}.
        for (i = str.indexOf(sep); i >= 0; i = str.indexOf(sep)) {
            v.addElement(str.substring(0, i));
            str = str.substring(i + sep.length());
        }
        v.addElement(str);
        String[] a = new String[v.size()];
        if (v.size() > 0) {
            for (i = 0; i < v.size(); i++) {
                a[i] = (String) v.elementAt(i);
            }
        }
        return a;
    }
    
    /**
     * Log method to be overridden
     * 
     * @param s Message
     */
    protected void log(String s) {
        // Subclasses may redirect; by default output goes to standard output.
        System.out.println(s);
    }

    /**
     * Returns state of debugging flag
     */
    static boolean isDebug() {
        return debug;
    }

    /**
     *  Package-level access to sleepInterruptible
     */
    static boolean sleepChecked(int ms) {
        return sleepInterruptible(ms);
    }
}
