package com.nokia.mid.ui;

/**
 * Stand-in for the DeviceControl class of Nokia's UI API, which no registry serves. A phone uses
 * it to set its backlight; here there is no backlight, so the call does nothing.
 */
public class DeviceControl {

    /**
     * Sets a light of the device.
     *
     * @param num the light's number, 0 for the display's backlight
     * @param level brightness from 0 to 100
     */
    public static void setLights(int num, int level) {
    }
}
