package app.turtle;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

class CommandHandler implements CommandListener
{
    private final GameScreen owner;
    
    private CommandHandler(GameScreen owner) {
        this.owner = owner;
    }
    
    /**
     * Both checks run for every command; exit and action are told apart only by reference to the
     * commands held by the owner.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (command == GameScreen.getExitCommand(owner)) {
          GameScreen.getMidlet(owner).exitApp();
        }
        if (command == GameScreen.getActionCommand(owner)) {
          // A waiting thread is only woken; otherwise the gidlet is reinitialized.
          if (GameMidlet.isWaiting()) {
            GameMidlet.wakeWaiter();
          } 
          else {
            GameScreen.getMidlet(owner).onInit();
            GameScreen.getMidlet(owner).onDisplayableChanged(displayable);
          }
        }
    }
    
    CommandHandler(GameScreen owner, ConstructorTag marker) {
        this(owner);
    }
}
