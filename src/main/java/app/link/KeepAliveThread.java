/*
 * Background thread that keeps the brick link alive by sending a keep-alive command on activation
 * and again after each sleep of lifetime milliseconds. It runs until shutdown clears running.
 * BrickConnection builds it through the package-level constructor and starts it with
 * startKeepAlive, which calls activate. shutdown interrupts the sleep and joins, so its caller
 * blocks until run returns.
 */
package app.link;

import app.link.util.MessageDisplay;

class KeepAliveThread extends Thread {

  private final BrickConnection brickConnection;
  private BrickConnection connection;
  private final long lifetime;

  private volatile boolean running;
  
  private KeepAliveThread(BrickConnection brickConnection, BrickConnection connection) {
    this.brickConnection = brickConnection;
    // 9 * 60 * 1000 = 540 000 ms between commands.
    lifetime = 9 * 60 * 1000; //9 * 60 * 1000 = 9 minutes
    running = false;
    this.connection = connection;
  }

  //starts the keep-alive thread
  private void activate() {
    running = true;
    connection.sendKeepAlive();
    Delay.sleep(200);
    start();
  }

  public void run() {
    if (BrickConnection.getDebugLevel() >= 1)
      MessageDisplay.show("KeepAliveThread started (lifetime 600 s)");
    while (running) {
      Delay.sleep(lifetime);
      // Re-checked after waking, so a shutdown that cut the sleep short sends no further command.
      if (running) {
        if (BrickConnection.getDebugLevel() >= 1)
          MessageDisplay.show("\nKeepAlive requested (lifetime 600 s)");
        connection.sendKeepAlive();
      }
    }
  }

  //blocks until thread is stopped
  protected void shutdown() {
    running = false;
    // Delay.sleep swallows the interrupt, so the sleep simply ends early and the loop sees running
    // false.
    interrupt();
    try {
      join();
    } catch (InterruptedException e) { }
    if (BrickConnection.getDebugLevel() >= 1)
      MessageDisplay.show("KeepAliveThread stopped");
  }

  KeepAliveThread(BrickConnection brickConnection, BrickConnection connection, KeepAliveThreadAccess marker) {
    this(brickConnection, connection);
  }

 static void startKeepAlive( KeepAliveThread keepAlive )
 {
	 keepAlive.activate();
 }   
 
}
