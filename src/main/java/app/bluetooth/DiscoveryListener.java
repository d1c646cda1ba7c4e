/*
 * Callbacks for finished discovery; inquiry results hold DeviceEntry elements.
 */
package app.bluetooth;

import java.util.Vector;

public interface DiscoveryListener {

  public void onInquiryCompleted(Vector devices);

  public void onServiceSearchCompleted(Vector devices);
	
}
