/*
 * Posts a comment to the saveComment endpoint as form fields. saveComment packs its ten arguments
 * into an ordered list of key/value maps, turning ints into decimal strings. It hands the list to
 * HttpUtils.postForm together with a SaveCommentCallback2. The answer arrives later through the
 * callback field, which that callback reads directly.
 */
package cn.seltarix.bcmarry.request;

import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaveCommentRequest {
    private final String url;

    /**
     * Package-private so SaveCommentCallback2 can reach it; it receives both server replies and
     * locally built failure JSON.
     */
    ResultCallback callback;

    public SaveCommentRequest(ResultCallback callback) {
        this.url = "http://" + HttpUtils.HOST + ":11011/BCMarry/saveComment";
        this.callback = callback;
    }

    public void saveComment(String tag, int userID, String userToken, int type, String commentText, String saveID, String firstUserName, String secondUserName, int userIDTo, int isHideName) {
        // Each entry is a map with exactly the keys key and value; the ArrayList keeps the fields
        // in argument order, tag first and isHideName last.
        List params = new ArrayList();
        Map map = new HashMap();
        map.put("key", "tag");
        map.put("value", tag);
        params.add(map);
        map = new HashMap();
        map.put("key", "userID");
        map.put("value", userID + "");
        params.add(map);
        map = new HashMap();
        map.put("key", "userToken");
        map.put("value", userToken);
        params.add(map);
        map = new HashMap();
        map.put("key", "type");
        map.put("value", type + "");
        params.add(map);
        map = new HashMap();
        map.put("key", "commentText");
        map.put("value", commentText);
        params.add(map);
        map = new HashMap();
        map.put("key", "saveID");
        map.put("value", saveID);
        params.add(map);
        map = new HashMap();
        map.put("key", "firstUserName");
        map.put("value", firstUserName);
        params.add(map);
        map = new HashMap();
        map.put("key", "secondUserName");
        map.put("value", secondUserName);
        params.add(map);
        map = new HashMap();
        map.put("key", "userIDTo");
        map.put("value", userIDTo + "");
        params.add(map);
        map = new HashMap();
        map.put("key", "isHideName");
        map.put("value", isHideName + "");
        params.add(map);
        // Returns without waiting for the reply; tag and type are captured so that a failure reply
        // can name this request.
        HttpUtils.postForm(this.url, params, new SaveCommentCallback2(this, tag, type));
    }
}
