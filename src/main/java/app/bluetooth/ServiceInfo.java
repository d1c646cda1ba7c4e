/*
 * Holds a remote device together with one of its service records; the constructor is the only
 * place that sets either field.
 */
package app.bluetooth;

import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;

public class ServiceInfo {
	 
    private RemoteDevice device;
    private ServiceRecord record;

    public ServiceInfo(RemoteDevice device, ServiceRecord record) {
    	this.device = device;
    	this.record = record;
  }
    
}
