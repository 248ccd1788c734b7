package com.nokia.mid.ui;

/**
 * Stand-in for the phone's backlight control: no lights, it keeps what it was last told.
 */
public class DeviceControl {

    public static int lastnum = -1;
    public static int lastlevel = -1;

    public static void setLights(int num, int level) {
        lastnum = num;
        lastlevel = level;
    }
}
