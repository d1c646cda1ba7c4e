package app.link;

/**
 * Type-safe integer constants passed to a SensorPort; the integer value is
 * used as the input port number when talking to the brick.
 */

public class SensorMode
 {

    /**
     * Used by SensorPort as the input port number, so each mode maps to a fixed port 0 to 3.
     */
    private int value;

    /**
     * Only these four instances exist because the constructor is private.
     */
    public static final SensorMode RAW = new SensorMode(0);

    public static final SensorMode BOOLEAN = new SensorMode(1);

    public static final SensorMode TRANSITION_COUNT = new SensorMode(2);

    public static final SensorMode PERIOD_COUNT = new SensorMode(3);

    private SensorMode(int value)
     {
        this.value = value;
    }

    //Returns the integer value of this object.
	protected int getValue()
    {
        return value;
    }
}
