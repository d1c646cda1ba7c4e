/*
 * Keeps a turtle's position, heading, pen and fill settings and move counters, and paints it onto
 * a PlotCanvas buffer. The constructor starts it at the origin with heading 0 and pen width and
 * alpha 255. It makes the turtle its own parent and creates its canvas from the name, 200.0 and
 * the pen and background settings.
 */
package app.turtle;

public class Turtle {

    private double x, y;
    private double lastX = 0.0, lastY = 0.0;
    private double heading;

    private int penColor;
    private int penWidth;
    private int penAlpha;
    private int bgColor;
    private boolean visible;
    private boolean penDown;
    private boolean filled;

    private int moveCount;
    private int turnCount;

    private double pathLength = 0.0;
    private double traveled = 0.0;
    private double turned = 0.0;

    private String name;
    private Turtle parent;
    private PlotCanvas canvas;
    protected TiledTriangleRenderer renderer;

    protected void paint() {
        // With parent set to this, the image copied at the origin is this turtle's own canvas
        // buffer.
        canvas.getBufferGraphics().drawImage(parent.canvas.getBufferImage(), 0, 0, 0);
        renderer.drawTiles(x, y, heading, penColor, visible, filled);
    }

    public Turtle(String name, int bg, int penColor,
            boolean visible, boolean penDown) {
        x = 0.0;
        y = 0.0;
        heading = 0.0;
        this.penColor = penColor;
        penWidth = 255;
        penAlpha = 255;
        bgColor = bg;
        this.visible = visible;
        this.penDown = true;
        filled = false;
        moveCount = 0;
        turnCount = 0;
        this.name = name;
        parent = this;
        canvas = new PlotCanvas(this, name, 200.0, bg, penColor,
                penWidth, 0, visible, penDown);
    }

    public Turtle() {
        // Defaults: white background, cyan pen, visible turtle.
        this("Turtle Playground", 0xffffff, 0x00ffff, true, true);
    }
}
