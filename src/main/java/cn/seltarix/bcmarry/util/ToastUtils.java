/*
 * Shows a toast through the application context, so no activity is needed.
 */
package cn.seltarix.bcmarry.util;

import android.widget.Toast;

import cn.seltarix.bcmarry.app.MyApp;

public class ToastUtils {

	public static void showToast(String message, int toastDuration) {
		Toast.makeText(MyApp.getInstance().getApplicationContext(), message, toastDuration).show();
	}
}
