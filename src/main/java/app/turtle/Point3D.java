package app.turtle;

/*
 * Holds a triangle's screen position (x, y), its heading
 * and its color.
 */
class Point3D {
  /**
   * Positions are in field units and become pixels only when drawn; heading is in degrees.
   */
  public double posX;
  public double posY;
  public double heading;
  public int color;
}
