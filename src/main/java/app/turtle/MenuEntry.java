package app.turtle;

/*
 * Class to hold the information about a MenuEntry, or a command.
 */
class MenuEntry {
  /**
   * Fields are public and unchecked; any values can be stored.
   */
  public String label;
  public int level;
  public int columnIndex;
  public int rowIndex;
}
