/*
 * A scrolling text canvas. print and printContinued split text at newlines and append each piece,
 * with the foreground color, to the parallel lines and colors vectors. When maxLines is positive
 * the oldest lines are dropped, and the view scrolls so the newest rows show. paint draws the
 * visible window from scrollOffset. Key presses store the game action in lastKey and notify the
 * RenderThread worker, which moves the view; the static accessors give that thread and the command
 * listener access to the private state.
 */
package app.turtle;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Console extends Canvas {
  private GameMidlet gidlet;
  private Command exitCommand = new Command("Exit", Command.EXIT, 1);
  private Command actionCommand = null;
  /**
   * When true, the next appended piece is joined onto the last stored line instead of starting a
   * new one.
   */
  private boolean continued = false;
  private boolean waiting;
  /**
   * Index of the first line drawn.
   */
  private int scrollOffset;
  /**
   * Game action of the key being held, or -1 after it is released.
   */
  private int lastKey;
  private int maxLines;
  private int xOffset;
  private int backgroundColor;
  private int foregroundColor;
  private int fontMode;
  private int fontStyle;
  private Vector lines;
  private Vector colors;
  private Font font;
  private int visibleRows;
  private Thread worker;
  private boolean autoShow;

  public Console(int maxLines, int backgroundColor, int foregroundColor, int fontMode, boolean autoShow) {
    gidlet = GameMidlet.instance;
    // A negative maxLines is clamped to 0, which means the number of stored lines has no limit.
    if (maxLines < 0) maxLines = 0;
    this.maxLines = maxLines;
    this.backgroundColor = backgroundColor;
    this.foregroundColor = foregroundColor;
    this.fontMode = fontMode;
    this.autoShow = autoShow;
    // On the thread named ...Gidlet-Thread the console is set up at once. On any other thread it is
    // queued in gidlet.tasks, and lines and colors stay null until initialize runs, so print must
    // not be called before then.
    if (Thread.currentThread().getName().endsWith("Gidlet-Thread")) {
      initialize();
    } else {
      gidlet.tasks.addElement(this);
    }
  }

  public Console(int maxLines, int backgroundColor, int foregroundColor, int fontMode) {
    this(maxLines, backgroundColor, foregroundColor, fontMode, true);
  }

  public Console(boolean autoShow) {
    // Defaults are a black background, white text and font mode 3, the large font.
    this(0, 0x000000, 0xFFFFFF, 3, autoShow);
  }

  public Console() {
    this(true);
  }

  public void show() {
    showAndWait(true);
  }

  public void showAndWait(boolean wait) {
    GameMidlet.display.setCurrent(this);
    if (wait) {
      // wait until the console is shown or the timeout task clears the flag
      waiting = true;
      java.util.Timer timer = new java.util.Timer();
      timer.schedule(new AlertTimeoutTask(this), 5000);
      // Polls every 100 ms and stops as soon as the canvas is shown or waiting has been cleared.
      while (waiting) {
        if (isShown()) {
          break;
        }
        GameMidlet.sleepMs(100);
      }
      // Cancelling the timer drops the pending timeout task when the console was shown first.
      timer.cancel();
    }
  }

  public synchronized void print(String s) {
    // split returns one more piece than there are newlines, so "a\nb" appends two lines and a
    // trailing newline appends an empty one.
    String[] lines = split(s, '\n');
    for (int i = 0; i < lines.length; i++) {
      appendLine(lines[i], foregroundColor);
      // If an earlier printContinued left continued set, only the first piece is joined to the
      // previous line; every later piece starts a new line.
      continued = false;
    }
  }

  public synchronized void printContinued(String s) {
    String[] lines = split(s, '\n');
    for (int i = 0; i < lines.length; i++) {
      appendLine(lines[i], foregroundColor);
      // Only the last piece leaves continued set. For example, printContinued("a\nb") followed by
      // print("c") stores "a" and "bc".
      if (i != lines.length - 1) {
        continued = false;
      } else {
        continued = true;
      }
    }
  }

  private void appendLine(String s, int color) {
    if (continued) {
      // A joined piece keeps the color of the line it is added to, and colors is not changed.
      String lastString = (String) lines.lastElement();
      lastString = lastString + s;
      lines.setElementAt(lastString, lines.size() - 1);
    } else {
      lines.addElement(s);
      colors.addElement(new Integer(color));
    }
    // Removing a single line is enough because each call adds at most one.
    if (maxLines > 0 && lines.size() > maxLines) {
      lines.removeElementAt(0);
      colors.removeElementAt(0);
    }
    scrollOffset = Math.max(0, lines.size() - visibleRows);
    repaint();
  }

  public void addOkCommand() {
    addActionCommand("OK");
  }

  public void addActionCommand(String label) {
    actionCommand = new Command(label, Command.OK, 1);
    this.addCommand(actionCommand);
  }

  public void removeExitCommand() {
    this.removeCommand(exitCommand);
  }

  public void removeActionCommand() {
    this.removeCommand(actionCommand);
  }

  protected void initialize() {
    this.addCommand(exitCommand);
    this.setCommandListener(new ConsoleCommandListener(this));
    setFontSize(fontMode);
    font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, fontStyle);
    // Counts only whole rows: a 320-pixel canvas with a 14-pixel font gives 22.
    visibleRows = this.getHeight() / font.getHeight();
    scrollOffset = 0;
    xOffset = 0;
    lastKey = -1;
    lines = new Vector();
    colors = new Vector();
    // worker must exist before any key arrives, because keyPressed synchronizes on it.
    worker = new RenderThread(this);
    worker.start();
    if (autoShow) {
      showAndWait(true);
    }
  }

  protected void keyPressed(int keyCode) {
    // Stores a game action such as UP or DOWN, which RenderThread compares against.
    lastKey = getGameAction(keyCode);
    synchronized (worker) {
      worker.notify();
    }
  }

  protected void keyRepeated(int keyCode) {
    keyPressed(keyCode);
  }

  protected void keyReleased(int keyCode) {
    lastKey = -1;
  }

  /**
   * Synchronized like print, so no line is dropped while the lines are drawn.
   */
  protected synchronized void paint(Graphics g) {
    g.setFont(font);
    g.setColor(backgroundColor);
    g.fillRect(0, 0, this.getWidth(), this.getHeight());
    // Draws at most visibleRows lines, one font height apart, starting at scrollOffset.
    int stop = Math.min(lines.size(), visibleRows);
    for (int i = 0, y = 0; i < stop; i++) {
      String line = (String) lines.elementAt(i + scrollOffset);
      g.setColor(((Integer) colors.elementAt(i + scrollOffset)).intValue());
      // xOffset becomes negative after RIGHT presses, which shifts every line left to reveal long
      // text.
      g.drawString(line, xOffset, y, Graphics.LEFT | Graphics.TOP);
      y += font.getHeight();
    }
  }

  private void setFontSize(int fontMode) {
    // Any mode other than 1 to 3 leaves fontStyle at 0, which in MIDP is Font.SIZE_MEDIUM.
    switch (fontMode) {
      case 1:
        fontStyle = Font.SIZE_SMALL;
        break;
      case 2:
        fontStyle = Font.SIZE_MEDIUM;
        break;
      case 3:
        fontStyle = Font.SIZE_LARGE;
    }
  }

  /**
   * Each pass searches from ptr for the next delimiter. Once no delimiter is left, the remainder
   * is added and token is -1, which ends the loop. "a\n\nb" gives "a", "", "b".
   */
  private String[] split(String delimitedString, char delimiter) {
    Vector v = new Vector();
    int token;
    int ptr = 0;
    do {
      token = delimitedString.indexOf(delimiter, ptr);
      if (token >= 0) {
        v.addElement(delimitedString.substring(ptr, token));
      } else {
        v.addElement(delimitedString.substring(ptr));
      }
      ptr = token + 1;
    } while (token >= 0);
    String[] result = new String[v.size()];
    for (int i = 0; i < v.size(); i++) {
      result[i] = (String) v.elementAt(i);
    }
    return result;
  }

  /**
   * These static accessors let package classes such as ConsoleCommandListener and RenderThread
   * read and change the private state.
   */
  static Command getExitCommand(Console console) {
    return console.exitCommand;
  }

  static Thread getWorker(Console console) {
    return console.worker;
  }

  static GameMidlet getGidlet(Console console) {
    return console.gidlet;
  }

  static Command getActionCommand(Console console) {
    return console.actionCommand;
  }

  static boolean setWaiting(Console console, boolean waiting) {
    return console.waiting = waiting;
  }

  static int getLastKey(Console console) {
    return console.lastKey;
  }

  static int getScrollOffset(Console console) {
    return console.scrollOffset;
  }

  /**
   * Returns the offset from before the decrement, as postfix -- does.
   */
  static int decrementScroll(Console console) {
    return console.scrollOffset--;
  }

  static Vector getLines(Console console) {
    return console.lines;
  }

  static int getVisibleRows(Console console) {
    return console.visibleRows;
  }

  static int incrementScroll(Console console) {
    return console.scrollOffset++;
  }

  static int getXOffset(Console console) {
    return console.xOffset;
  }

  static int addXOffset(Console console, int delta) {
    return console.xOffset += delta;
  }

  static int subtractXOffset(Console console, int delta) {
    return console.xOffset -= delta;
  }
}
