/* Stand-in for com.utils.CommonUtil of the zxing scanner module (not served by any registry): tells
   whether the camera can be opened now (it exists and no one else holds it). */
package com.utils;

import android.hardware.Camera;

public class CommonUtil {

    @SuppressWarnings("deprecation")
    public static boolean isCameraCanUse() {
        Camera camera = null;
        try {
            camera = Camera.open();
            if (camera == null) {
                return false;
            }
            camera.getParameters();
            return true;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
