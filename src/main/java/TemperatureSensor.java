/*
 * Turns the raw port value into degrees with a linear map: each raw step above 613 lowers the
 * result by 0.25, so raw 573 gives 10.0.
 */
import app.link.SensorMode;
import app.link.SensorPort;

public class TemperatureSensor extends SensorPort {
    private final int referenceValue = 613;
    private final double slope = -0.25;

    public TemperatureSensor(SensorMode mode) {
        super(mode);
    }

    protected void activate() {
        setMode(2, 0);
    }

    protected void deactivate() {
    }

    public double readTemperature() {
        return slope * (getValue() - referenceValue);
    }
}
