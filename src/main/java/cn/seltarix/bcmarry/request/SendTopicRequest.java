/*
 * Publishes a topic post to the sendTopic endpoint. sendTopic always sends five base fields. Only
 * when isHavePhoto is 1 does it append up to nine photo paths in order, posting as soon as it
 * meets the first null path. Every exit path makes exactly one HttpUtils.postForm call with a new
 * SendTopicCallback, and the reply reaches the callback field.
 */
package cn.seltarix.bcmarry.request;

import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendTopicRequest {
    private final String url;

    /**
     * Read directly by SendTopicCallback when the post completes or fails.
     */
    ResultCallback callback;

    public SendTopicRequest(ResultCallback callback) {
        this.url = "http://" + HttpUtils.HOST + ":11011/BCMarry/sendTopic";
        this.callback = callback;
    }

    public void sendTopic(int userID, String userToken, String topicText, int isHavePhoto, int commentPower, String firstPhotoLocalPath, String secondPhotoLocalPath, String thirdPhotoLocalPath, String fourthPhotoLocalPath, String fifthPhotoLocalPath, String sixthPhotoLocalPath, String seventhPhotoLocalPath, String eighthPhotoLocalPath, String ninthPhotoLocalPath) {
        // Ordered list of maps with the keys key and value; ints such as commentPower are sent as
        // decimal strings.
        List params = new ArrayList();
        Map map = new HashMap();
        map.put("key", "userID");
        map.put("value", userID + "");
        params.add(map);
        map = new HashMap();
        map.put("key", "userToken");
        map.put("value", userToken);
        params.add(map);
        map = new HashMap();
        map.put("key", "topicText");
        map.put("value", topicText);
        params.add(map);
        map = new HashMap();
        map.put("key", "isHavePhoto");
        map.put("value", isHavePhoto + "");
        params.add(map);
        map = new HashMap();
        map.put("key", "commentPower");
        map.put("value", commentPower + "");
        params.add(map);
        // With isHavePhoto 0, or with 1 but no first path, the form holds only the five base
        // fields and no photo key at all.
        if (isHavePhoto != 1 || firstPhotoLocalPath == null) {
            HttpUtils.postForm(this.url, params, new SendTopicCallback(this));
            return;
        }
        // From here on isHavePhoto is 1 and firstPhotoLocalPath is non-null, so at least one photo
        // key is always sent.
        map = new HashMap();
        map.put("key", "firstPhotoLocalPath");
        map.put("value", firstPhotoLocalPath);
        params.add(map);
        // Paths are taken as a prefix: the first null ends the list and later non-null paths are
        // ignored. With first and second set, third null and fourth set, the form has 7 fields and
        // fourth is not sent.
        if (secondPhotoLocalPath != null) {
            map = new HashMap();
            map.put("key", "secondPhotoLocalPath");
            map.put("value", secondPhotoLocalPath);
            params.add(map);
        } else {
            HttpUtils.postForm(this.url, params, new SendTopicCallback(this));
            return;
        }
        // Each later slot is checked only if every earlier slot was non-null.
        if (thirdPhotoLocalPath != null) {
            map = new HashMap();
            map.put("key", "thirdPhotoLocalPath");
            map.put("value", thirdPhotoLocalPath);
            params.add(map);
        } else {
            HttpUtils.postForm(this.url, params, new SendTopicCallback(this));
            return;
        }
        if (fourthPhotoLocalPath != null) {
            map = new HashMap();
            map.put("key", "fourthPhotoLocalPath");
            map.put("value", fourthPhotoLocalPath);
            params.add(map);
        } else {
            HttpUtils.postForm(this.url, params, new SendTopicCallback(this));
            return;
        }
        if (fifthPhotoLocalPath != null) {
            map = new HashMap();
            map.put("key", "fifthPhotoLocalPath");
            map.put("value", fifthPhotoLocalPath);
            params.add(map);
        } else {
            HttpUtils.postForm(this.url, params, new SendTopicCallback(this));
            return;
        }
        if (sixthPhotoLocalPath != null) {
            map = new HashMap();
            map.put("key", "sixthPhotoLocalPath");
            map.put("value", sixthPhotoLocalPath);
            params.add(map);
        } else {
            HttpUtils.postForm(this.url, params, new SendTopicCallback(this));
            return;
        }
        if (seventhPhotoLocalPath != null) {
            map = new HashMap();
            map.put("key", "seventhPhotoLocalPath");
            map.put("value", seventhPhotoLocalPath);
            params.add(map);
        } else {
            HttpUtils.postForm(this.url, params, new SendTopicCallback(this));
            return;
        }
        if (eighthPhotoLocalPath != null) {
            map = new HashMap();
            map.put("key", "eighthPhotoLocalPath");
            map.put("value", eighthPhotoLocalPath);
            params.add(map);
        } else {
            HttpUtils.postForm(this.url, params, new SendTopicCallback(this));
            return;
        }
        // With all nine present the form has 14 fields. This branch and the final call below post
        // the same way, differing only in whether ninthPhotoLocalPath was appended.
        if (ninthPhotoLocalPath != null) {
            map = new HashMap();
            map.put("key", "ninthPhotoLocalPath");
            map.put("value", ninthPhotoLocalPath);
            params.add(map);
            HttpUtils.postForm(this.url, params, new SendTopicCallback(this));
            return;
        }
        HttpUtils.postForm(this.url, params, new SendTopicCallback(this));
    }
}
