package app.bluetooth;

import java.io.IOException;
import java.util.Vector;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;

/**
 * Looks for the devices of a given friendly name and, when service UUIDs are given, for their
 * services. The results go to a DiscoveryListener.
 */
public class DeviceDiscovery implements javax.bluetooth.DiscoveryListener {
  private String deviceName;
  private UUID[] uuidSet;
  private int[] attrSet;
  private DiscoveryListener listener;
  private DiscoveryAgent agent;
  private Vector devices = new Vector();
  private Vector services = new Vector();
  /**
   * Index of the next device whose services are searched; the devices before it are done or were
   * left out.
   */
  private int searched = 0;

  /**
   * Starts the inquiry at once.
   *
   * @param deviceName friendly name of the devices to report
   * @param uuidSet services searched on the devices found, or null for no service search
   * @param attrSet attributes read with the services, or null for the default ones
   * @param listener receives the results
   */
  public DeviceDiscovery(String deviceName, UUID[] uuidSet, int[] attrSet, DiscoveryListener listener) {
    this.deviceName = deviceName;
    this.uuidSet = uuidSet;
    this.attrSet = attrSet;
    this.listener = listener;
    try {
      agent = LocalDevice.getLocalDevice().getDiscoveryAgent();
      // startInquiry returns at once; the results arrive later through deviceDiscovered and
      // inquiryCompleted.
      agent.startInquiry(DiscoveryAgent.GIAC, this);
    } catch (BluetoothStateException e) {
      // Without a stack nothing can be found; the listener is told so it does not wait.
      listener.onInquiryCompleted(new Vector());
    }
  }

  public void deviceDiscovered(RemoteDevice device, DeviceClass deviceClass) {
    try {
      // false lets a name already known be used instead of asking the device again.
      if (deviceName.equals(device.getFriendlyName(false)))
        devices.addElement(new DeviceEntry(device, deviceClass));
    } catch (IOException e) {
      // A device whose name cannot be read is not reported.
    }
  }

  public void inquiryCompleted(int discType) {
    listener.onInquiryCompleted(devices);
    if (uuidSet != null)
      searchNext();
  }

  /**
   * Searches the services of the devices one after another, then reports them all.
   */
  private void searchNext() {
    // Only one service search runs at a time: this returns once a search starts, and
    // serviceSearchCompleted calls back here for the next device. With no device left, even with
    // none found, the services are reported, possibly an empty Vector.
    while (searched < devices.size()) {
      RemoteDevice device = ((DeviceEntry) devices.elementAt(searched++)).getDevice();
      try {
        agent.searchServices(attrSet, uuidSet, device, this);
        return;
      } catch (BluetoothStateException e) {
        // This device is left out; the next one is searched.
      }
    }
    listener.onServiceSearchCompleted(services);
  }

  /**
   * The records of all the devices gather in the one Vector.
   */
  public void servicesDiscovered(int transID, ServiceRecord[] records) {
    for (int i = 0; i < records.length; i++)
      services.addElement(new ServiceInfo(records[i].getHostDevice(), records[i]));
  }

  /**
   * respCode is not checked, so a failed or empty search also moves on.
   */
  public void serviceSearchCompleted(int transID, int respCode) {
    searchNext();
  }
}
