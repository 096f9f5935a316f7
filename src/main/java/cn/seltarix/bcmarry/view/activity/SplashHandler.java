/*
 * Handles the splash screen's delayed messages: message 0 picks the next screen from the app's
 * login state, and message 1 shows the splash image.
 */
package cn.seltarix.bcmarry.view.activity;

import android.os.Handler;
import android.os.Message;

import cn.seltarix.bcmarry.app.MyApp;

import java.lang.ref.WeakReference;

class SplashHandler extends Handler{
    /**
     * Held weakly so queued messages do not keep a closed activity in memory.
     */
    private WeakReference<SplashActivity> activityRef;
    public SplashHandler(SplashActivity refer){
        this.activityRef = new WeakReference<SplashActivity>(refer);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        SplashActivity activity = activityRef.get();
        // Messages that arrive after the activity is collected or finishing are dropped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 0: {
                // When isLoggedIn is true the first-use layout shows and auto-login is saved as
                // false; otherwise a stored login user opens main, and no user opens login.
                if (MyApp.getInstance().isLoggedIn()) {
                    activity.showFirstUseLayout();
                    MyApp.getInstance().saveAutoLogin(false);
                } else {
                    if (MyApp.getInstance().getLoginUser() != null) {
                        activity.openMain();
                    } else {
                        activity.openLogin();
                    }
                }
            } break;
            case 1:
                activity.showSplashImage();
                break;
            default:
                break;
        }
    }
}
