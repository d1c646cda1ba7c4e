/*
 * Pairs a found Bluetooth device with its device class; only the device is read back, through
 * getDevice.
 */
package app.bluetooth;

import javax.bluetooth.DeviceClass;
import javax.bluetooth.RemoteDevice;

public class DeviceEntry {
	 
  private RemoteDevice device;
  private DeviceClass deviceClass;

  public DeviceEntry(RemoteDevice device, DeviceClass deviceClass) {
    this.device = device;
    this.deviceClass = deviceClass;
  }

  public RemoteDevice getDevice() {
	return device;
  }

}
