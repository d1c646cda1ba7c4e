package app.link;

import app.bluetooth.DeviceDiscovery;
import app.bluetooth.DeviceEntry;
import app.bluetooth.DiscoveryListener;
import app.link.util.ErrorAlert;
import app.link.util.ErrorHandler;
import app.link.util.MessageDisplay;
import app.link.util.Settings;
import app.link.util.StatusScreen;
import app.link.util.WaitLock;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.bluetooth.RemoteDevice;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

public class BrickConnection implements DiscoveryListener {
 
    private DeviceEntry deviceEntry;
    private RemoteDevice remoteDevice;
    private String deviceName = null;
    private long addressValue = 0;
    private String bluetoothAddress = "";

    private boolean connected = false;
    private InputStream inputStream = null;
    private OutputStream outputStream = null;
    private StreamConnection streamConnection = null;

    private String status;
    private boolean keepAlive;
    private KeepAliveThread keepAliveThread;

    private Vector modules = new Vector();
    private static int debugLevel;
    private static Settings settings = new Settings();
    private boolean verbose;
    
    public BrickConnection(String deviceName, boolean connectNow) {
      if (deviceName == null)
        this.deviceName = StatusScreen.getDeviceName();
      else
        this.deviceName = deviceName;
      // Debug level and keep-alive are read from the shared settings; debugLevel is static, so the
      // last connection built sets it for all.
      debugLevel = settings.getInt("DebugLevel");
        if (debugLevel > 0)
          MessageDisplay.show("DebugLevel: " + debugLevel, 3000);
        if (settings.getInt("KeepAlive") == 1)
          keepAlive = true;
        else
          keepAlive = false;
        // If the first connect fails, the constructor blocks on WaitLock until another thread
        // releases it.
        if (connectNow && !connectVerbose(true)) {
          WaitLock.block(); 
        }
    }
  
public BrickConnection() {
	this(null, true);
}

/**
	* Returns the settings object of this BrickConnection.
	*/
public static Settings getSettings() {
  return settings;
}

/**
	* Returns the debug level of the program, which is retrieved from the settings.
	*/
protected static int getDebugLevel() {
  return debugLevel;
}

public void addModule(Module module) {
  module.setConnection(this); //gives the module the connection to which it was added
  modules.addElement(module);
  // Modules added later are activated at once; earlier ones are activated by connectVerbose.
  if (connected) module.activate(); //activates at once when already connected
}

public boolean connect() {
  return connectVerbose(true);
}

public boolean connectVerbose(boolean verbose) {
  // Repeated calls are no-ops once connected, so modules are not activated twice.
  if (connected) return true;
  this.verbose = verbose;
  if (deviceName != null) {

    status = "Connecting to " + deviceName + "...";
    if (verbose) StatusScreen.show(status);
    // Discovery answers through onInquiryCompleted, which calls openConnection; both paths end in
    // WaitLock.release, which this block waits on.
    new DeviceDiscovery(deviceName, null, null, this);
    WaitLock.block(); 
    if (!connected) {
      status = "Connection to " + deviceName +" failed.";
      if (verbose) StatusScreen.show(status); 
      return false;
    }
  } 
  else {
    status = "Connecting to " + bluetoothAddress + "...";
    if (verbose) StatusScreen.show(status);
    // With no name, the address field is used; it starts empty, so this path depends on it being
    // set elsewhere.
    openConnection();
    if (!connected) {
      status = "Connection to " + bluetoothAddress +" failed.";
      if (verbose) StatusScreen.show(status); 
      return false;
    }
  }
  if (keepAlive) {
    keepAliveThread = new KeepAliveThread(this, this, null);
    KeepAliveThread.startKeepAlive(keepAliveThread);
  }
  // Modules are activated only after the link is open and the keep-alive thread has started.
  for (int i=0; i<modules.size(); i++)
    ((Module) modules.elementAt(i)).activate();
  playConnectSound();
  return true;
}

public boolean disconnect() {
  // Returns false when not connected or when closing the streams fails.
  if (!connected) return false;
  if (keepAliveThread != null) keepAliveThread.shutdown();

  //deactivate all modules
  for (int i=0; i<modules.size(); i++)
    ((Module)modules.elementAt(i)).deactivate();

  //stop all motors
  this.setOutputState(-1, (byte) 0x00, 0, 0, 0, 0, 0);
  this.playDisconnectSound();
  // Cleared after the tones, which would otherwise connect again; a later connect() opens a new link.
  connected = false;
  
  try {
    inputStream.close();
    outputStream.close();
    streamConnection.close();
  } catch (Exception e) {
     return false;
     }
  return true;
}

protected synchronized void playConnectSound() {
  // The initial one-second pause comes before the first tone; each later sleep matches the length
  // of the tone just sent, so tones do not overlap.
  Delay.sleep(1000);
  this.playTone(600, 100); 
  Delay.sleep(100);
  this.playTone(900, 100);
  Delay.sleep(100);
  this.playTone(750, 200);
  Delay.sleep(200);
}

protected synchronized void playDisconnectSound() {
  Delay.sleep(1000);
  this.playTone(900, 100);
  Delay.sleep(100);
  this.playTone(750, 100);
  Delay.sleep(100);
  this.playTone(600, 200);
  Delay.sleep(200);
}

public void onInquiryCompleted(Vector devices) {
  if (devices.size() == 0) {
    status = "Device " + deviceName + " not found.";
    if (verbose) StatusScreen.show(status);
    WaitLock.release();
    return;
  }

  // Only the first device found is used.
  deviceEntry = (DeviceEntry) devices.elementAt(0);
  remoteDevice = deviceEntry.getDevice();
  bluetoothAddress = remoteDevice.getBluetoothAddress();
  // The Bluetooth address is a 12-digit hex string, e.g. "001653012345" gives 0x001653012345.
  addressValue = Long.parseLong(bluetoothAddress, 16);
  openConnection();
  
}

public void onServiceSearchCompleted(Vector devices) {
}

private void openConnection() {
  // Serial Port Profile URL on channel 1.
  String url = "btspp://" + bluetoothAddress  + ":1"; 
  try {
    streamConnection = (StreamConnection) Connector.open(url);
    inputStream = streamConnection.openInputStream();
    outputStream = streamConnection.openOutputStream();
    
  } 
  catch (IOException e) {
    if (deviceName != null)
      status = "Connection to " + deviceName +" failed.";
    else
      status = "Connection to " + bluetoothAddress +" failed.";
    if (verbose) StatusScreen.show(status);
    WaitLock.release();
    return;
  }
  if (deviceName == null)
    deviceName = readDeviceName();
  status = "Connection to " + deviceName + " established." + "\n" + settings.getSummary();
  if (verbose) {
	  StatusScreen.show(status);
  }  
  connected = true;
  // Holds the status screen for 3 s before closing it and waking the waiter.
  Delay.sleep(3000);
  if (verbose) StatusScreen.close();
  WaitLock.release();
}

protected String readDeviceName() {
  byte[] name = sendCommand(new byte[] {(byte) 0x01,(byte) 0x9B});
  StringBuffer stringBuffer = new StringBuffer(new String(name));
  // Order matters: the tail (indices 18 to 32) is cut first so the later deletion of the 3-byte
  // header does not shift it.
  stringBuffer.delete(18,33); //deletes the data behind the name field
  stringBuffer.delete(0,3);   //deletes the reply header before the device name
  int i=0;
  //cuts the name at the first NUL character
  while (i<stringBuffer.length() && stringBuffer.charAt(i) != '\000')  {
    i++;
	}
  stringBuffer.delete(i,stringBuffer.length());
  return stringBuffer.toString();
}

/**
 * Synchronized so one request's reply cannot be taken by another thread's read.
 */
protected synchronized byte[] sendCommand(byte[] command) {
  writePacket(command);
  return readPacket();
}

protected synchronized void writePacket(byte[] command) {
  if (debugLevel == 3) 
    MessageDisplay.show("DEBUG: sendData(byte[] command)\ncommand:");
  
  for (int i=0; i<command.length; i++)
    if (debugLevel == 3) 
      MessageDisplay.show("  " + command[i]);

  int length = command.length;
  // The length is a 2-byte little-endian prefix, e.g. 300 is sent as 0x2C then 0x01; lengths over
  // 65535 are truncated.
  int lengthHigh = length >> 8;
  try {
    outputStream.write((byte) length);
    outputStream.write((byte) lengthHigh);
    outputStream.write(command);
  } catch (IOException e) {
    // A write failure only shows an alert; the caller is not told.
    new ErrorAlert("Link to " + deviceName + " interrupted.\n(Brick turned off?)");
    }
}

protected synchronized byte[] readPacket() {

  byte[] buffer = null;
  try {
    int lengthLow = inputStream.read(); //waits until the first length byte arrives
    // -1 means the link has ended; no byte will come.
    if (lengthLow < 0) throw new EOFException("End of the link.");
    int lengthHigh = inputStream.read();
    // Little-endian length, e.g. bytes 0x21, 0x00 give 33.
    int packetSize = (lengthHigh & 0xFF) << 8 | lengthLow & 0xFF;
    buffer = new byte[packetSize];
    // Reads until the buffer is full, as a reply may arrive in several pieces.
    new DataInputStream(inputStream).readFully(buffer);
  } catch (IOException e) {
    new ErrorHandler(this).handle(e);
    buffer = null; //a reply cut short is no reply
    }

  // buffer is null here if the read failed, and then there is nothing to show.
  if (debugLevel == 3 && buffer != null) {
    MessageDisplay.show("DEBUG: readData() returned:");
    for (int i=0; i<buffer.length; i++)
      MessageDisplay.show("  " + buffer[i]);
  }
  return buffer;
}

//sets or changes a motor's state
//*motor* specifies the output port(s) to be changed (-1 is all motors)
//*power* specifies the power of the motor(s)
//*tachoLimit* can limit the motor rotation to max this angle (0 is forever)
protected void setOutputState(int motor, byte power, int mode, int regulation, int turnRatio, int runState, int tachoLimit) {
  if (debugLevel >= 2)
    MessageDisplay.show("DEBUG: setOutputState(" + motor + ", " + power + ", " + mode + ", " + regulation + ", " + turnRatio + ", " + runState + ", " + tachoLimit + ")");
  // tachoLimit is sent as four little-endian bytes.
  writePacket(new byte[] {(byte) 0x80, (byte) 0x04, (byte) motor, power, (byte) mode, (byte) regulation, (byte) turnRatio, (byte) runState, (byte) tachoLimit, (byte) (tachoLimit >>> 8), (byte) (tachoLimit >>> 16), (byte) (tachoLimit >>> 24)});
}

protected void setInputMode(int n, int sensorType, int sensorMode) {
  if (debugLevel >= 2)
    MessageDisplay.show("DEBUG: setInputMode(" + n + ", " + sensorType + ", " + sensorMode + ")");
  writePacket(new byte[] {(byte) 0x80, (byte) 0x05, (byte) n, (byte) sensorType, (byte) sensorMode});
}

//Returns the values read from the sensor on input port n: port, valid flag, calibrated flag, type, mode, raw, normalized, scaled and calibrated value.
protected InputValues getInputValues(int n) {
	// Reply bytes 0 to 2 are a header; the fields start at index 3.
	byte[] inByte = sendCommand(new byte[] {(byte) 0x00, (byte) 0x07, (byte) n});
	InputValues values = new InputValues();
  values.port = inByte[3]; //port
  values.valid = inByte[4] != 0; //valid
  values.calibrated = inByte[5] != 0; //calibrated
  values.type = inByte[6]; //type
  values.mode = inByte[7]; //mode
  // Raw and normalized are unsigned 16-bit; scaled and calibrated are cast to short so they keep
  // their sign.
  values.rawValue = (inByte[8] & 0xFF | (inByte[9] & 0xFF) << 8); //raw value
  values.normalizedValue = (inByte[10] & 0xFF | (inByte[11] & 0xFF) << 8);  //normalized value
  values.scaledValue = (short) (inByte[12] & 0xFF | inByte[13] << 8); //scaled value
  values.calibratedValue = (short) (inByte[14] & 0xFF | inByte[15] << 8); //calibrated value
  
  if (debugLevel >= 2) {
    MessageDisplay.show("DEBUG: getInputValues() returned:");
    values.print();
	}
  
  return values;
}

/**
* Plays a tone on the brick; connects first if not yet connected.
*
* @param frequency The frequency of the tone.
* @param duration The duration of the tone in milliseconds.
*/
  public void playTone(int frequency, int duration) {
    if (!connected) connect();
    // Frequency and duration are each sent as two little-endian bytes, so values above 65535 wrap.
    writePacket(new byte[] { (byte)0x80, (byte)0x03, (byte)frequency, (byte)(frequency >>> 8), (byte)duration, (byte)(duration >>> 8) });
}

/**
* Sends a keep-alive command to the brick.
*/
public void sendKeepAlive() {
  // A write-only request; no reply is read.
  writePacket(new byte[] {(byte)0x80, (byte)0x0D});
}

}
