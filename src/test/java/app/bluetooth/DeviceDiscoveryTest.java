/*
 * Runs a real inquiry and service search for the device named Brick over the emulated radio,
 * collecting the vectors that DeviceDiscovery hands its listener. The listener is called once per
 * phase, so two results mean both phases have ended: the first holds the devices, the second the
 * services.
 */
package app.bluetooth;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import javax.bluetooth.UUID;

import org.junit.Test;

import app.BrickProcess;
import app.Phone;

public class DeviceDiscoveryTest {

    @Test
    public void findsTheBrickAndItsSerialPortService() throws Exception {
        BrickProcess.start();
        final Vector<Vector<?>> results = new Vector<Vector<?>>();
        // 0x1101 is the short UUID of the Bluetooth Serial Port service.
        new DeviceDiscovery("Brick", new UUID[] {new UUID(0x1101)}, null, new DiscoveryListener() {
            public void onInquiryCompleted(Vector devices) {
                results.addElement(devices);
            }

            public void onServiceSearchCompleted(Vector services) {
                results.addElement(services);
            }
        });
        Phone.waitUntil("the service search completes", () -> results.size() == 2);
        assertEquals(1, results.elementAt(0).size());
        DeviceEntry brick = (DeviceEntry) results.elementAt(0).elementAt(0);
        assertEquals("0016530A0B0C", brick.getDevice().getBluetoothAddress());
        assertEquals(1, results.elementAt(1).size());
        assertEquals(ServiceInfo.class, results.elementAt(1).elementAt(0).getClass());
    }
}
