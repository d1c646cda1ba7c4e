package app.turtle;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Auxiliary class to draw triangles, optionally tiled: the field is centered at
 * (0,0) with width and height <tt>2*period</tt>, and a triangle sticking out of
 * one edge is drawn again at the opposite edge.
 */

class TiledTriangleRenderer {
  private PlotCanvas canvas; // target of rendering operations
  private double penWidth; // width of the triangle's base
  private double radius;
  private double halfHeight;
  private double period; // half the side length of the tiled field
  private boolean repaintEnabled = true;
  protected Vector elements; // Vector of all triangles on the canvas

  protected TiledTriangleRenderer(PlotCanvas canvas, double penWidth, double radius) {
    elements = new Vector();
    this.canvas = canvas;
    this.penWidth = penWidth;
    this.radius = radius;
    // This is the base-to-apex height of an isosceles triangle with legs radius and base penWidth;
    // e.g. radius 5 and penWidth 6 give 4. radius must be at least penWidth/2, or the result is
    // NaN.
    halfHeight = Math.sqrt(radius * radius - penWidth * penWidth / 4.0);
  }

  /**
   * Set half the side length of the field over which triangles are tiled.
   *
   * @param period - half the side length of the field
   */

  protected void setPeriod(double period) {
    this.period = period;
  }

  /**
   * Redraw the overlay image and all stored triangles, optionally adding one
   * more at (x, y), then repaint if enabled.
   *
   * @param x       x coordinate of central element
   * @param y       y coordinate of central element
   * @param heading turtle direction in degrees. Heading(0) = north
   */

  protected void drawTiles(double x, double y, double heading, int color, boolean center, boolean tiled) {
    // All drawing goes to the canvas buffer and becomes visible only at repaint.
    Graphics g = canvas.getBufferGraphics();
    // Redrawing the overlay first erases the previous frame's triangles before the stored ones are
    // drawn again.
    g.drawImage(canvas.getOverlayImage(), 0, 0, 0);
    for (int i = 0; i < elements.size(); i++) {
      Point3D pt = (Point3D) elements.elementAt(i);
      if (tiled) drawTiledTriangle(pt.posX, pt.posY, pt.heading, pt.color);
      else drawTriangle(pt.posX, pt.posY, pt.heading, pt.color);
    }
    // The center triangle is drawn for this frame only and is not added to elements.
    if (center) {
      if (tiled) drawTiledTriangle(x, y, heading, color);
      else drawTriangle(x, y, heading, color);
    }
    canvas.drawLabels();
    if (repaintEnabled) canvas.repaint();
  }

  /**
   * Draw a single triangle centered at (x,y), pointing in the given direction.
   *
   * @param posX    x coordinate of triangle
   * @param posY    y coordinate of triangle
   * @param heading turtle direction in degrees. Heading(0) = north
   */

  private void drawTriangle(double posX, double posY, double heading, int color) {
    Graphics g = canvas.getBufferGraphics();
    heading = (heading / 180) * Math.PI;  // turn to radians
    // corners
    double posX1 = posX - (penWidth / 2.) * Math.cos(heading);
    double posY1 = posY + (penWidth / 2.) * Math.sin(heading);
    double posX2 = posX + (penWidth / 2.) * Math.cos(heading);
    double posY2 = posY - (penWidth / 2.) * Math.sin(heading);
    double posX3 = posX + halfHeight * Math.sin(heading);
    double posY3 = posY + halfHeight * Math.cos(heading);
    // turn into pixel coordinates
    int pixelX1 = canvas.toPixelX(posX1);
    int pixelY1 = canvas.toPixelY(posY1);
    int pixelX2 = canvas.toPixelX(posX2);
    int pixelY2 = canvas.toPixelY(posY2);
    int pixelX3 = canvas.toPixelX(posX3);
    int pixelY3 = canvas.toPixelY(posY3);
    g.setColor(color);
    g.fillTriangle(pixelX1, pixelY1, pixelX2, pixelY2, pixelX3, pixelY3);
  }

  // maps a coordinate into the field [-period, period), computed in hundredths
  protected double wrapCoordinate(double coord) {
    // Works in hundredths as int, so coordinates are cut to 0.01, must stay within int range after
    // scaling, and period must be at least 0.01 to avoid division by zero.
    int fixedCoord = (int) (coord * 100.);
    int fixedPeriod = (int) (period * 100.);
    // The result lies in [-period, period). With period 10, 12.5 maps to -7.5, -12.5 to 7.5, and
    // both 10 and -10 to -10.
    if (fixedCoord >= 0) {
      fixedCoord = fixedCoord + fixedPeriod;
      fixedCoord = fixedCoord % (2 * fixedPeriod) - fixedPeriod;
    } else {
      fixedCoord = -fixedCoord + fixedPeriod;
      int temp = fixedCoord % (2 * fixedPeriod);
      if (temp == 0) fixedCoord = -fixedPeriod;
      else fixedCoord = -temp + fixedPeriod;
    }
    return fixedCoord / 100.;
  }

  /**
   * Draw a single triangle centered at (x,y), pointing in the given direction. If
   * it is sticking off the edge of the field, then draw another copy to one side
   * to make it reappear on the other. Global variable <code>period</code> must be
   * set properly when this is used.
   *
   * @param x       x value of the triangle to be drawn
   * @param y       y value of the triangle to be drawn
   * @param heading turtle direction in degrees. Heading(0) = north
   */
  private void drawTiledTriangle(double x, double y, double heading, int color) {
    // find desired triangle's representative inside the frame centered at the origin
    x = wrapCoordinate(x);
    y = wrapCoordinate(y);

    // draw triangle
    drawTriangle(x, y, heading, color);

    // decide in which directions copies are needed
    boolean left = false; // draw a copy to the left
    boolean right = false; // draw a copy to the right
    boolean top = false; // draw a copy above
    boolean bottom = false; // draw a copy below
    boolean topLeft = false; // draw a copy to the top left
    boolean topRight = false; // draw a copy to the top right
    boolean bottomLeft = false; // draw a copy to the bottom left
    boolean bottomRight = false; // draw a copy to the bottom right

    // check which edges the triangle comes too close to
    if (period - x < halfHeight) {
      left = true;
      bottomLeft = true;
      topLeft = true;
    }

    if (period + x < halfHeight) {
      right = true;
      bottomRight = true;
      topRight = true;
    }
    if (period - y < halfHeight) {
      bottom = true;
      bottomLeft = true;
      bottomRight = true;
    }
    if (period + y < halfHeight) {
      top = true;
      topLeft = true;
      topRight = true;
    }

    // Each diagonal flag is set by either of its two edges, so nearness to one edge also draws
    // both adjacent corner copies.
    if (topLeft)
      drawTriangle(x - 2 * period, y + 2 * period, heading, color);
    if (top)
      drawTriangle(x, y + 2 * period, heading, color);
    if (topRight)
      drawTriangle(x + 2 * period, y + 2 * period, heading, color);
    if (left)
      drawTriangle(x - 2 * period, y, heading, color);
    if (right)
      drawTriangle(x + 2 * period, y, heading, color);
    if (bottomLeft)
      drawTriangle(x - 2 * period, y - 2 * period, heading, color);
    if (bottom)
      drawTriangle(x, y - 2 * period, heading, color);
    if (bottomRight)
      drawTriangle(x + 2 * period, y - 2 * period, heading, color);
  }
}
