/*
 * Switches the camera torch on or off and updates a button icon, and an optional label, to match.
 * flashlight is the only public method and hands the camera to one of the two private helpers,
 * which rewrite the camera's flash mode.
 */
package com.search.kdy.util;

import android.hardware.Camera;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvidor.discern.R;

public class FlashlightUtils {

	public static void flashlight(ImageView flashlight,TextView flashlight_t,boolean isFlashlight, Camera myCamera) {
	
		// true turns the torch on and shows the enabled icon; the label is set only when
		// flashlight_t is non-null.
		if(isFlashlight){
			flashlight.setImageResource(R.drawable.enable_flashlight_1);
			if(flashlight_t != null)
			flashlight_t.setText("开灯");
			openFlashlight(myCamera);
		}else{
			flashlight.setImageResource(R.drawable.disable_flashlight_1);
			if(flashlight_t != null)
			flashlight_t.setText("关灯");
			closeFlashlight(myCamera);
		}
	

	}
	private static void openFlashlight(Camera myCamera) {
		// With a null camera only the icon and label change, and any exception from getParameters
		// or setParameters is swallowed, so the icon is not reverted.
		if (myCamera != null) {
			try {
				Camera.Parameters parameters = myCamera.getParameters();
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				myCamera.setParameters(parameters);
			} catch (Exception ex) {
			}
		}
	}
private static void closeFlashlight(Camera myCamera) {
		
		if (myCamera != null) {
			try {
				Camera.Parameters parameters = myCamera.getParameters();
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				myCamera.setParameters(parameters);
			} catch (Exception ex) {
			}
		}
	}

}
