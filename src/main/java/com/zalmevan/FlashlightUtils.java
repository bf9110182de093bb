/*
 * Switches a camera's torch on or off and updates the matching icon and optional label. The
 * ImageView is required, the TextView may be null, and a null camera means only the views change.
 */
package com.zalmevan;

import android.hardware.Camera;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvidor.discern.R;

public class FlashlightUtils {

    public static void flashlight(ImageView flashlight, TextView flashlight_t, boolean isFlashlight, Camera myCamera) {
        // true shows the enable icon with the label 开灯 and sets torch mode. false shows the
        // disable icon with 关灯 and sets flash mode off.
        if (isFlashlight) {
            flashlight.setImageResource(R.drawable.enable_flashlight_1);
            if (flashlight_t != null) {
                flashlight_t.setText("开灯");
            }
            openFlashlight(myCamera);
        } else {
            flashlight.setImageResource(R.drawable.disable_flashlight_1);
            if (flashlight_t != null) {
                flashlight_t.setText("关灯");
            }
            closeFlashlight(myCamera);
        }
    }

    private static void openFlashlight(Camera myCamera) {
        if (myCamera != null) {
            // Any exception from reading or applying the parameters is swallowed, so the icon may
            // change while the torch does not.
            try {
                Camera.Parameters parameters = myCamera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                myCamera.setParameters(parameters);
            } catch (Exception e) {
            }
        }
    }

    private static void closeFlashlight(Camera myCamera) {
        if (myCamera != null) {
            try {
                Camera.Parameters parameters = myCamera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                myCamera.setParameters(parameters);
            } catch (Exception e) {
            }
        }
    }
}
