/*
 * Parses heartbeat responses on the thread that created it and dispatches them by action to
 * HeartBeatResultHandler. Each what-0 message carries a JSON string under "result" with action,
 * errNO and errMsg. The "allMarryedCount", "getSaveData" and "getUserData" actions are handled;
 * any other action is ignored.
 */
package cn.seltarix.bcmarry.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.ref.WeakReference;

import cn.seltarix.bcmarry.util.StringUtil;

/**
 * 处理心跳服务网络请求的结果，按action分发给HeartBeatResultHandler
 */
class UserDataResultHandler extends Handler {
    /**
     * Weak so that queued messages do not keep the owner alive.
     */
    private WeakReference<HeartBeatResultHandler> ownerRef;

    public UserDataResultHandler(HeartBeatResultHandler owner) {
        super();
        ownerRef = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        HeartBeatResultHandler owner = ownerRef.get();
        // Once the owner has been collected, every message is dropped before any parsing.
        if (owner == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                Bundle result1 = msg.getData();
                String result = result1.getString("result");
                JsonParser parser;
                JsonObject jsonObject =null;
                // An empty or absent result produces no callback.
                if (!StringUtil.isEmpty(result)) {
                    parser = new JsonParser();
                    jsonObject = parser.parse(result).getAsJsonObject();

                    String action = jsonObject.get("action").getAsString();

                    int errNO = jsonObject.get("errNO").getAsInt();
                    String errMsg = jsonObject.get("errMsg").getAsString();
                    //获取结婚登记总数
                    if (action.equals("allMarryedCount")) {
                        // These defaults are passed on failure; applySaveCount uses the values
                        // only when errNO is 0.
                        int allMarryedCount = 0;
                        String lastUpdateAllMarryTime = "0";

                        if (errNO == 0) {
                            // jsonObject is reassigned to the nested data object, so the top-level
                            // fields must be read before this point.
                            jsonObject = jsonObject.get("data").getAsJsonObject();
                            allMarryedCount = jsonObject.get("allMarryedCount").getAsInt();
                            lastUpdateAllMarryTime = jsonObject.get("lastUpdateAllMarryTime").getAsString();

                        }
                        owner.applySaveCount(errNO, errMsg, allMarryedCount, lastUpdateAllMarryTime);

                        //这个action是获取登记数据
                    } else if (action.equals("getSaveData")) {
                        // On a non-zero errNO both values stay null, and saveSaveData writes
                        // nothing.
                        JsonArray dataJsonArray = null;
                        String timeStamp = null;
                        if (errNO == 0) {
                            dataJsonArray = jsonObject.getAsJsonArray("data");
                            timeStamp = jsonObject.get("timeStamp").getAsString() ;
                        }

                        owner.saveSaveData(errNO, errMsg, dataJsonArray, timeStamp);

                        //这个action是获取用户数据
                    } else if (action.equals("getUserData")) {
                        JsonObject data = null;
                        if (errNO == 0) {
                            data = jsonObject.get("data").getAsJsonObject();
                        }
                        owner.onUserInfo(errNO, errMsg, data);
                    }
                }
                break;
        }
    }
}
