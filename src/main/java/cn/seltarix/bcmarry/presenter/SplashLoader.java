/*
 * Presenter for the splash screen. The constructor builds a SplashHandler, a DefaultListener
 * request and a MarryDbHelper, and reads the login state once. showSplash chooses the splash
 * drawable from that state, and onResult posts raw reply strings to the handler for parsing.
 */
package cn.seltarix.bcmarry.presenter;

import cn.seltarix.bcmarry.util.HttpUtils;

import android.content.Context;
import android.os.Message;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.request.marker.ApiMarker;
import cn.seltarix.bcmarry.request.DefaultListener;
import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.timeout.MarryDbHelper;
import cn.seltarix.bcmarry.view.activity.SplashActivity;

public class SplashLoader implements ResultCallback {
    private SplashActivity activity;
    private final SplashHandler handler;
    private MarryDbHelper loader;
    private ApiMarker request;
    private boolean loggedIn;
    private final int typeNone = 0;
    private final int typeLocal = 1;
    private final int typeRemote = 2;
    private final int typeRemoteAlt = 2;
    private final String splashUrl = "http://" + HttpUtils.HOST + ":8080/Test/servlet/SplashServlet";
    private Context context;

    public SplashLoader(SplashActivity activity, Context context) {
        handler = new SplashHandler(this);
        request = new DefaultListener();
        this.activity = activity;
        this.context = context;
        initLoader();
    }

    private void initLoader() {
        loader = new MarryDbHelper(activity);
        // The login state is read only here, so showSplash reflects the state at the time the
        // loader was built.
        loggedIn = MyApp.getInstance().isLoggedIn();
    }

    public void showSplash() {
        // Both branches show splash_normal, so the login state does not change the picture shown.
        if (loggedIn) {
            activity.showSplashDrawable(
                    context.getResources().getDrawable(R.mipmap.splash_normal));
        } else {
            activity.showSplashDrawable(
                    context.getResources().getDrawable(R.mipmap.splash_normal));

        }
    }

    @Override
    public void onResult(String result) {
        Message msg = new Message();
        msg.what = 0;
        // getData creates the message's Bundle when it has none, so the string can be put straight
        // into it.
        msg.getData().putString("result", result);
        handler.sendMessage(msg);
    }
}
