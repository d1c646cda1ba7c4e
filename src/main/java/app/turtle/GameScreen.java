package app.turtle;

import java.util.Hashtable;
import java.util.Timer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Implements Canvas screen.
 * Command events are handled by CommandHandler.
 */
public class GameScreen extends GameCanvas {
    private GameMidlet midlet;
    private Command exitCommand;
    private Command actionCommand;
    private String title;
    private int maxX, maxY;
    private double xMin, xMax, yMin, yMax;
    private boolean waitOnStart;
    
    private int zeroX, zeroY;
    private double scaleX, offsetX, scaleY, offsetY; 
    private int width, height;
    private int backgroundColor, textColor;
    private boolean autoFlush = true;
    private boolean waiting;
    private Graphics graphics;
    private ScreenCallback keyListener = null;
    private Hashtable labels = new Hashtable();

    /**
     * Creates blank game screen session
     * @param title screen title
     * @param xmin minimum x value
     * @param xmax maximum x value
     * @param ymin minimum y value
     * @param ymax maximum y value
     * @param waitOnStart display the screen once initialized
     */
    public GameScreen(String title, double xmin, double xmax, double ymin, 
    		double ymax, boolean waitOnStart) {
    	// false keeps key events flowing to keyPressed, keyReleased and keyRepeated.
    	super(false);
    	exitCommand = new Command("Exit", Command.EXIT, 1);
    	actionCommand = null;
    	this.midlet = GameMidlet.getInstance();
    	keyListener = midlet;
    	this.title = title;
    	this.xMin = xmin;
    	this.xMax = xmax;
    	this.yMin = ymin;
    	this.yMax = ymax;
    	this.waitOnStart = waitOnStart;
    	// On the main thread init runs now; otherwise GameMidlet.run initializes the screen before
    	// runGame.
    	if (Thread.currentThread().getName().endsWith("Gidlet-Thread")) {
    		init();
    	} else {
    		midlet.tasks.addElement(this);
    	}
    }

    public GameScreen(boolean waitOnStart) {
        // Default range is 0 to 1 on both axes before the aspect stretch.
        this("", 0.0, 1.0, 0.0, 1.0, waitOnStart);
    }

    public GameScreen() {
        this(true);
    }

    protected void init() {
        addCommand(exitCommand);
        setCommandListener(new CommandHandler(this, null));
        // setRange needs width and height, and setBackgroundColor draws, so graphics and size come
        // first.
        graphics = this.getGraphics();
        height = getHeight();
        width = getWidth();
        setRange(this.xMin, this.xMax, this.yMin, this.yMax);
        // The title is drawn with textColor, still 0 here, because setTextColor runs afterwards.
        setBackgroundColor(0xFFFFFF);
        setTextColor(0x000000);
        zeroX = toPixelX(0);
        zeroY = toPixelY(0);
        if (waitOnStart) {
            displayAndWait(true);
        }
    }

    /**
     * Makes canvas current screen and optionally displays it until display timeout
     * @param waitForDisplay display until timeout occurs
     */
    public void displayAndWait(boolean waitForDisplay) {
        // Waits about 5 s at most: GameTimeoutTask clears waiting, and the loop also stops once
        // the screen is shown.
        GameMidlet.display.setCurrent(this);
        if (waitForDisplay) {
            waiting = true;
            Timer t = new Timer();
            t.schedule(new GameTimeoutTask(this), 5000L);
            while (waiting && !isShown())
                GameMidlet.sleepMs(100);
            t.cancel();
        }
        // Pushes the off-screen buffer to the display even when not waiting.
        flushGraphics();
    }

    /**
     * Fills the background with the specified color and returns old color
     * @param color the background color to set
     * @return color being replaced
     */
    public int setBackgroundColor(int color) {
        // Wipes everything drawn so far and redraws the title in the current text color; returns 0
        // on the first call.
        int oc = backgroundColor;
        backgroundColor = color;
        graphics.setColor(backgroundColor);
        graphics.fillRect(0, 0, width, height);
        graphics.setColor(textColor);
        // draw title
        graphics.drawString(title, getWidth()/2, 5, Graphics.HCENTER | 
        		Graphics.TOP);
        // With autoFlush the cleared screen appears at once.
        if (autoFlush)
            flushGraphics();
        return oc;
    }
    
    /**
     * Sets the pen color
     * @param color the text color to set
     * @return color being replaced
     */
    public int setTextColor(int color) {
        int oc = textColor;
        textColor = color;
        // Affects only later drawing; nothing already drawn is recolored.
        graphics.setColor(color);
        return oc;
    }

    /**
     * Sets coordinate limits, which could be negative
     */
    public void setRange(double x1, double x2, double y1, double y2) {
        // force vertical range to match aspect ratio
        y2 = y1 + (y2 - y1) * aspectRatio();
        // y2 is stretched by height/width and pixel y grows downward; equal limits on an axis give
        // infinite scales.
        xMin = x1;
        xMax = x2;
        yMin = y1;
        yMax = y2;
        maxX = width - 1;
        maxY = height - 1;
        // Example on 240x320 with (0,1,0,1): y2 becomes 4/3, scaleX 239, offsetX 0, scaleY
        // -239.25, offsetY 319, so (0,0) maps to pixel (0,319).
        scaleX = maxX / (xMax - xMin);
        offsetX = (maxX * xMin) / (xMin - xMax); 
        scaleY = maxY / (yMin - yMax); 
        offsetY = (maxY * yMax) / (yMax - yMin);
        zeroX = toPixelX(0);
        zeroY = toPixelY(0);
    }
    
    /**
     * Converts from real x-coordinate to pixel coordinate 
     */
    public int toPixelX(double x) {
        return roundToInt(scaleX * x + offsetX);
    }

    /**
     * Converts from real y-coordinate to pixel coordinate
     */
    public int toPixelY(double y) {
        return roundToInt(scaleY * y + offsetY);
    }

    /**
     * Returns device-specific drawing aspect ratio
     */
    public double aspectRatio() {
        return ((double) height)/width;
    }
    
    /**
     * Rounds specified number to nearest integer
     */
    private int roundToInt(double d) {
        // Halves round away from zero.
        return (d > 0) ? (int) (d + 0.5) : (int) (d - 0.5);
    }
    
    /**
     * Key events are forwarded only when keyListener is set.
     */
    protected void keyPressed(int keyCode) {
        if (keyListener != null)
            keyListener.onStart(keyCode);
    }
    
    protected void keyReleased(int keyCode) {
        if (keyListener != null)
            keyListener.onStop(keyCode);
    }
    
    protected void keyRepeated(int keyCode) {
        if (keyListener != null)
            keyListener.onUpdate(keyCode);
    }
    
    public void addOkCommand() {
        addActionCommand("OK");
    }

    public void addActionCommand(String label) {
        actionCommand = new Command(label, Command.OK, 1);
        addCommand(actionCommand);
    }

    public void removeActionCommand() {
        removeCommand(actionCommand);
    }

    static Command getExitCommand(GameScreen screen) {
        return screen.exitCommand;
    }

    static GameMidlet getMidlet(GameScreen screen) {
        return screen.midlet;
    }

    static Command getActionCommand(GameScreen screen) {
        return screen.actionCommand;
    }

    /**
     * Returns the value it was given.
     */
    static boolean setWaiting(GameScreen screen, boolean waiting) {
        screen.waiting = waiting;
        return waiting;
    }
}
