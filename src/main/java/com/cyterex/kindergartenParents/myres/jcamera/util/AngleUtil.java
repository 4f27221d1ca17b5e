/*
 * Turns accelerometer x and y readings into a rotation of 0, 90, 180 or 270 degrees.
 */
package com.cyterex.kindergartenParents.myres.jcamera.util;

/**
 * 根据传感器的x、y值获取手机角度的工具类
 */

public class AngleUtil {

    public static int getSensorAngle(float x,float y){
        // The axis with the larger magnitude decides, and it must pass 7 either way, so (8, 2)
        // gives 270 while (3, 1) falls through to 0.
        if (Math.abs(x) > Math.abs(y)) {
            if (x > 7) {
                return 270;
            } else if (x < -7) {
                return 90;
            }
        } else {
            if (y > 7) {
                return 0;
            } else if (y < -7) {
                return 180;
            }
        }
        return 0;
    }
}
