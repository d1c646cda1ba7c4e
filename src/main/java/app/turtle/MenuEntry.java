package app.turtle;

/*
 * Holds a label that PlotCanvas draws: its text, color and position.
 */
class MenuEntry {
  /**
   * Fields are public and unchecked; any values can be stored.
   */
  public String label;
  public int color;
  public int y;
  public int x;
}
