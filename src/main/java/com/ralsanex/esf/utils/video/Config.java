/*
 * Holds screen-orientation constants for video screens and recording.
 */
package com.ralsanex.esf.utils.video;

public class Config {

    /**屏幕方向 */
    public static final int SCREEN_ORIENTATION = 0;
    /**录制时的屏幕方向 */
    public static final int SCREEN_ORIENTATION_RECORDER = 0;

}
