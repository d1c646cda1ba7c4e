/*
 * Plot canvas that draws into two off-screen images: overlayImage is painted first and then copied
 * into bufferImage, and paint only copies bufferImage to the screen. The constructor stores range,
 * colours and scene, then runs init at once on the main MIDlet thread or queues this canvas in the
 * MIDlet's tasks for GameMidlet.run. init sizes both images, sets a -range to range coordinate
 * system, paints background, frame and title, clips both graphics below the title, and gives the
 * scene a TiledTriangleRenderer bound to this canvas. Key events are forwarded to the MIDlet's
 * onStart, onStop and onUpdate hooks.
 */
package app.turtle;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PlotCanvas extends Canvas {
    private GameMidlet midlet;

    private Graphics bufferGraphics;
    private Image bufferImage;
    
    private Graphics overlayGraphics;
    private Image overlayImage;
    
    private String title;
    private int maxX, maxY;
    /**
     * range is half the side of the square plotted area; x and y start at -range to range, and
     * setRange then stretches the y top to the screen's aspect.
     */
    private double xMin, xMax, yMin, yMax, range;
    /**
     * Pixel row of the plotted area's top edge; the title lies above it, and both graphics are
     * clipped to start here.
     */
    private int clipTop;
    private int zeroX, zeroY;
    private double scaleX, offsetX; 
    private double scaleY, offsetY;
    private int width, height;
    private int backgroundColor, labelColor, lineColor, titleColor;
    private boolean waiting;
    private Turtle scene;
    private int penColor;
    private boolean visible;
    private boolean waitOnStart;
    
    private Hashtable labels = new Hashtable();
    private ScreenCallback keyListener = null;
    private Command exitCommand = new Command("Exit", Command.EXIT, 1);
    private Command actionCommand = null;

    /** 
     * Creates plotting canvas session
     * @param scene scene that receives the renderer
     * @param title canvas title
     * @param range axis range
     * @param bc background color
     * @param penColor color of the turtle drawn by the renderer
     * @param lc line color
     * @param tc title color
     * @param visible whether the renderer draws the turtle
     * @param wait display the canvas once initialized
     */
    protected PlotCanvas(Turtle scene, String title, double range, int bc, int penColor, int lc, 
    		int tc, boolean visible, boolean wait) {
    	midlet = GameMidlet.getInstance();
    	keyListener = midlet;
    	this.scene = scene;
    	this.title = title;
        this.range = range;
        this.xMin = -range;
        this.xMax = range;
        this.yMin = -range;
        this.yMax = range;	
    	this.penColor = penColor;
    	lineColor = lc;
    	backgroundColor = bc;
    	titleColor = tc;
    	this.visible = visible;
    	waitOnStart = wait;
    	if (Thread.currentThread().getName().endsWith("Gidlet-Thread")) {
    		init();
    	} else {
    		midlet.tasks.addElement(this);
    	}
    }

    protected void init() {
        addCommand(exitCommand);
        setCommandListener(new QuitCommandListener(this, null));
        
        height = getHeight();
        width = getWidth();
        // Both images must exist before redraw uses them, and width and height must be set before
        // setRange derives its scales from them.
        bufferImage = Image.createImage(width, height);
        bufferGraphics = bufferImage.getGraphics();
        overlayImage = Image.createImage(width, height);
        overlayGraphics = overlayImage.getGraphics();
        setRange(xMin, xMax, yMin, yMax);
        redraw(true);

        // draw title
        overlayGraphics.setColor(titleColor);
        overlayGraphics.drawString(title, getWidth()/2, 5, Graphics.HCENTER | 
        		Graphics.TOP);
        // The overlay now holds background, frame and title, and copying it makes them visible
        // through paint.
        bufferGraphics.drawImage(overlayImage, 0, 0, 0);        
        
        // set line color
        overlayGraphics.setColor(lineColor);
        // The clip is set only after the title has been drawn, so the title survives while later
        // drawing through either graphics stays from row clipTop down.
        overlayGraphics.setClip(0, clipTop, width-1, height-1);
        bufferGraphics.setClip(0, clipTop, width-1, height-1);

        // label font
        Font labelFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        overlayGraphics.setFont(labelFont);
        
        // render the tiles
        scene.renderer = new TiledTriangleRenderer(this, 20.0, 30.0);
        scene.renderer.setPeriod(range);
        scene.renderer.drawTiles(0.0, 0.0, 0.0, penColor, visible, true);

        if (waitOnStart) {
            displayAndWait(true);
        }
    }

    /**
     * Makes canvas current screen and optionally displays it until display timeout
     * @param waitForDisplay display until timeout occurs
     */
    protected void displayAndWait(boolean waitForDisplay) {
        GameMidlet.display.setCurrent(this);
        if (waitForDisplay) {
            waiting = true;
            Timer t = new Timer();
            t.schedule(new ResetTimerTask(this, null), 5000L);
            // Polls every 100 ms while waiting is set and the canvas is not yet shown; only
            // setWaiting clears waiting, and cancelling the timer afterwards discards the task if
            // it has not fired.
            while (waiting && !isShown())
                GameMidlet.sleepMs(100);
            t.cancel();
        }
    }

    /**
     * Fills the canvas with the background color and draws the frame. Optionally
     * updates the origin.
     */
    protected void redraw(boolean updateImage) {
        overlayGraphics.setColor(backgroundColor);
        overlayGraphics.fillRect(0, 0, width, height);
        overlayGraphics.setColor(0xFFFFFF);
        // The frame is a square of side width-1 starting at row clipTop; on a 240x320 screen with
        // range 10 it spans rows 80 to 319.
        overlayGraphics.drawRect(0, clipTop, width-1, width-1);
        overlayGraphics.setColor(lineColor);
        // The whole overlay replaces the buffer, erasing anything drawn there earlier, and repaint
        // then requests paint.
        bufferGraphics.drawImage(overlayImage, 0, 0, 0);
        repaint();
        if (updateImage) {
            zeroX = toPixelX(0);
            zeroY = toPixelY(0);
        }
    }
    
    /**
     * Draws the stored labels
     */
    protected void drawLabels() {
        // draw labels
        for (Enumeration e = labels.keys(); e.hasMoreElements();) {
            // Hashtable order is unspecified, so labels are drawn in no fixed order, each with its
            // own colour and top-left position.
            Integer i = (Integer) e.nextElement();
            MenuEntry p = (MenuEntry) labels.get(i); 
            bufferGraphics.setColor(p.color);
            bufferGraphics.drawString(p.label, p.x, p.y, 
                    Graphics.TOP | Graphics.LEFT);
            bufferGraphics.setColor(labelColor);
        }
    }
    
    /**
     * Sets coordinate limits, which could be negative
     */
    protected void setRange(double x1, double x2, double y1, double y2) {
        // force vertical range to match aspect ratio
        double top = y1 + (y2 - y1) * aspectRatio();
        xMin = x1;
        xMax = x2;
        yMin = y1;
        yMax = top;
        maxX = width - 1;
        maxY = height - 1;
        scaleX = maxX / (xMax - xMin);
        offsetX = (maxX * xMin) / (xMin - xMax); 
        scaleY = maxY / (yMin - yMax); 
        offsetY = (maxY * yMax) / (yMax - yMin);
        zeroX = toPixelX(0);
        zeroY = toPixelY(0);
        // clipTop uses the requested y2 before stretching; in the example toPixelY(10) = 79.75
        // rounds to row 80.
        clipTop = toPixelY(y2);
    }
    
    /**
     * Converts from real x-coordinate to pixel coordinate 
     */
    protected int toPixelX(double x) {
        return roundToInt(scaleX * x + offsetX);
    }

    /**
     * Converts from real y-coordinate to pixel coordinate
     */
    protected int toPixelY(double y) {
        return roundToInt(scaleY * y + offsetY);
    }

    /**
     * Returns device-specific drawing aspect ratio
     */
    protected double aspectRatio() {
        return ((double) height)/width;
    }
    
    protected Graphics getBufferGraphics() {
    	return bufferGraphics;
    }
    
    protected Graphics getOverlayGraphics() {
    	return overlayGraphics;
    }
    
    protected Image getOverlayImage() {
    	return overlayImage;
    }
    
    protected Image getBufferImage() {
    	return bufferImage;
    }
    
    /**
     * Rounds specified number to nearest integer
     */
    private int roundToInt(double d) {
        // Rounds half away from zero: 2.5 gives 3 and -2.5 gives -3, while 0 takes the second
        // branch and still gives 0.
        return (d > 0) ? (int) (d + 0.5) : (int) (d - 0.5);
    }
    
    protected void paint(Graphics g) {
        // All drawing happens in the off-screen images, so painting only copies bufferImage.
        g.drawImage(bufferImage, 0, 0, 0);
    }

    protected void keyPressed(int keyCode) {
        // keyListener is the MIDlet set in the constructor, so key events reach its callback
        // hooks.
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

    static Command getExitCommand(PlotCanvas canvas) {
        return canvas.exitCommand;
    }

    static GameMidlet getMidlet(PlotCanvas canvas) {
        return canvas.midlet;
    }

    static Command getActionCommand(PlotCanvas canvas) {
        return canvas.actionCommand;
    }

    static boolean setWaiting(PlotCanvas canvas, boolean waiting) {
        // Returns its argument so a caller can use the value in the same expression.
        canvas.waiting = waiting;
        return waiting;
    }
}
