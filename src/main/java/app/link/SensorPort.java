package app.link;

public abstract class SensorPort  extends Module
 {

    private SensorMode type;

    /**
     * The integer value of the SensorMode, used as the input port.
     */
    private int port;

    /**
     * The mode fixes the port once; it cannot be changed later.
     */
    protected SensorPort(SensorMode type)
     {

        this.type = type;
        this.port = type.getValue();
    }

    protected void setMode(int sensorType, int sensorMode)
     {
        // Needs a connection set by BrickConnection.addModule before use, else connection is null.
        connection.setInputMode(port, sensorType, sensorMode);
    }

    protected int getValue()
     {
    	// Returns only the unsigned raw reading, 0 to 65535.
    	return connection.getInputValues(port).rawValue;
    }

}
