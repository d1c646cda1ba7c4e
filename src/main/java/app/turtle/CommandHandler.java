package app.turtle;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

class CommandHandler implements CommandListener
{
    private final MainMenu owner;
    
    private CommandHandler(MainMenu owner) {
        this.owner = owner;
    }
    
    /**
     * Both checks run for every command; exit and start are told apart only by reference to the
     * commands held by the owner.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (command == MainMenu.getExitCommand(owner)) {
          MainMenu.getApp(owner).exit();
        }
        if (command == MainMenu.getStartCommand(owner)) {
          // A second start while running resumes instead of starting a new run.
          if (TurtleApp.isRunning()) {
            TurtleApp.resume();
          } 
          else {
            MainMenu.getApp(owner).start();
            MainMenu.getApp(owner).setReturnScreen(displayable);
          }
        }
    }
    
    CommandHandler(MainMenu owner, MainMenuAccess marker) {
        this(owner);
    }
}
