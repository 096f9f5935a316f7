/*
 * Handles SplashLoader's message 0, which carries a raw JSON reply in its Bundle. The reply is
 * parsed on the handler's thread, and its action, errNO and errMsg are read and logged, with
 * nothing passed back to the loader. The loader is held weakly, so messages are dropped once it is
 * collected.
 */
package cn.seltarix.bcmarry.presenter;

import android.os.Handler;
import android.os.Message;

import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.StringUtil;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.ref.WeakReference;

class SplashHandler extends Handler {
    private WeakReference<SplashLoader> ownerRef;


    public SplashHandler(SplashLoader owner) {
        ownerRef = new WeakReference<SplashLoader>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        SplashLoader owner = ownerRef.get();
        if (owner == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                String result = msg.getData().getString("result");
                // The reply must be a JSON object holding those three keys; otherwise the parse or
                // one of the getAs calls throws.
                if (!StringUtil.isEmpty(result)) {
                    JsonElement element = new JsonParser().parse(result);
                    JsonObject object = element.getAsJsonObject();
                    LogUtils.logDebug(object.toString());
                    String action = object.get("action").getAsString();
                    int errNo = object.get("errNO").getAsInt();
                    String errMsg = object.get("errMsg").getAsString();
                }
                break;
        }
    }
}
