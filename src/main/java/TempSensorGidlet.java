/*
 * Connects to a brick, shows a console, and reads a temperature sensor every two seconds, printing
 * each reading with the elapsed seconds and sounding an alert when it is above the limit. runGame
 * holds the loop. exitApp clears the shared volatile running flag, which ends the loop, and then
 * closes the link and ends the app.
 */
import app.link.BrickConnection;
import app.link.Delay;
import app.link.SensorMode;
import app.turtle.Console;
import app.turtle.GameMidlet;

public class TempSensorGidlet extends GameMidlet {
    private final int temperatureLimit = 25;
    private final int sampleIntervalMs = 2000;
    private BrickConnection connection;
    private volatile boolean running = true;

    public void runGame() {
        connection = new BrickConnection(null, false);
        // If the connection fails, runGame returns before any console or sensor is created.
        if (!connection.connect())
            return;
        Console console = new Console(0, 0x00FFFFFF, 0, 2);
        console.print("Remote Temperature");
        TemperatureSensor temperatureSensor = new TemperatureSensor(SensorMode.RAW);
        connection.addModule(temperatureSensor);
        int elapsedMs = 0;
        while (running) {
            double temperature = temperatureSensor.readTemperature();
            // elapsedMs counts only the sleep intervals, so after three passes it holds 6000 and
            // prints "At 6 s"; time spent reading and printing is not counted.
            console.print("At " + (elapsedMs / 1000) + " s: " + temperature + " deg.");
            // The double reading is compared with the int limit 25, so 25.25 alerts and 25.0 does
            // not.
            if (temperature > temperatureLimit) {
                console.print("  Temperature too high");
                playAlertSound(2);
            }
            Delay.sleep(sampleIntervalMs);
            elapsedMs += sampleIntervalMs;
        }
    }

    public void exitApp() {
        // The loop is stopped before the link closes, so it reads no more from it.
        running = false;
        connection.disconnect();
        notifyDestroyed();
    }
}
