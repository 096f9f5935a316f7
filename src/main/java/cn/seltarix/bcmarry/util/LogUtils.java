/*
 * Writes debug messages to the Android log, skipping null ones.
 */
package cn.seltarix.bcmarry.util;

import android.util.Log;

public class LogUtils {
	
	public static void logDebug(String msg) {
		
		if (msg != null)
			Log.d("TAGTAG", msg);
		
	}

}
