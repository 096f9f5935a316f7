/*
 * Fetches one saved-data record by posting the user's name and token, the saveID and a type, plus
 * an optional minCommentID. The reply, or SaveDataCallback2's failure object, goes to the
 * ResultCallback given at construction.
 */
package cn.seltarix.bcmarry.request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.HttpUtils;

public class SaveDataApi {

    private final String url = "http://" + HttpUtils.HOST + ":11011/BCMarry/getAppointedSaveData";
    ResultCallback callback;

    public SaveDataApi(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * @param minCommentID  为0时不发送该参数
     */
    public void fetchAppointedSaveData(String userName, String userToken, String saveID, int type, int minCommentID) {
        List<HashMap<String, String>> params = new ArrayList<>();
        HashMap<String, String> param1 = new HashMap<>();
        param1.put("key", "userName");
        param1.put("value", userName);
        params.add(param1);
        HashMap<String, String> param2 = new HashMap<>();
        param2.put("key", "userToken");
        param2.put("value", userToken);
        params.add(param2);
        HashMap<String, String> param3 = new HashMap<>();
        param3.put("key", "saveID");
        param3.put("value", saveID);
        params.add(param3);
        HashMap<String, String> param4 = new HashMap<>();
        param4.put("key", "type");
        param4.put("value", type + "");
        params.add(param4);
        // A value of 0 means "not set", and the minCommentID field is then left out entirely. For
        // example, 0 sends four fields, while 35 sends five with the last value "35". A real ID of
        // 0 therefore cannot be sent.
        if(minCommentID!=0){
            HashMap<String, String> param5 = new HashMap<>();
            param5.put("key", "minCommentID");
            param5.put("value", minCommentID + "");
            params.add(param5);
        }
        // The order of fields is userName, userToken, saveID, type, then minCommentID when
        // present.
        HttpUtils.postForm(url, params, new SaveDataCallback2(this));
    }
}
