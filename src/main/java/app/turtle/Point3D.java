package app.turtle;

/*
 * Holds a triangle's screen position (x, y), its heading (posZ)
 * and its color (kind).
 */
class Point3D {
  /**
   * Positions are in field units and become pixels only when drawn; posZ is in degrees.
   */
  public double posX;
  public double posY;
  public double posZ;
  public int kind;
}
