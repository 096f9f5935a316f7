/*
 * Uploads one Save record to the save endpoint. save reads each field from the Save bean and
 * passes both passwords through StringUtil.encrypt. It builds an ordered list of key/value maps
 * together with the caller's userName and userToken, then posts it through HttpUtils.postForm. The
 * server's reply, or the error object SaveCallback builds when the request fails, reaches the
 * callback field.
 */
package cn.seltarix.bcmarry.request;

import cn.seltarix.bcmarry.bean.Save;
import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.HttpUtils;
import cn.seltarix.bcmarry.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaveRequest {
    private final String url;

    /**
     * Read by SaveCallback; the same callback object serves every save call made on this instance.
     */
    ResultCallback callback;

    public SaveRequest(ResultCallback callback) {
        this.url = "http://" + HttpUtils.HOST + ":11011/BCMarry/save";
        this.callback = callback;
    }

    public void save(Save s, String userName, String userToken) {
        String saveID = s.getSaveID();
        int saveType = s.getSaveType();
        String firstUserName = s.getFirstUserName();
        String secondUserName = s.getSecondUserName();
        String firstFullName = s.getFirstFullName();
        String secondFullName = s.getSecondFullName();
        // Only the two passwords are transformed before sending; every other value goes out as
        // read from the bean.
        String firstPassWord = StringUtil.encrypt(s.getFirstPassWord());
        String secondPassWord = StringUtil.encrypt(s.getSecondPassWord());
        String oath;
        oath = s.getOath();
        String groupPhotoLocalPath = s.getGroupPhotoLocalPath();
        String fingerPhotoLocalPath = s.getFingerPhotoLocalPath();
        String audioLocalPath;
        audioLocalPath = s.getAudioLocalPath();
        String videoLocalPath;
        videoLocalPath = s.getVideoLocalPath();
        List params = new ArrayList();
        Map map = new HashMap();
        map.put("key", "saveID");
        map.put("value", saveID);
        params.add(map);
        map = new HashMap();
        map.put("key", "saveType");
        // The int is converted with + "" so every value in the list is a String; saveType 2
        // becomes "2".
        map.put("value", saveType + "");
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
        map.put("key", "firstFullName");
        map.put("value", firstFullName);
        params.add(map);
        map = new HashMap();
        map.put("key", "secondFullName");
        map.put("value", secondFullName);
        params.add(map);
        map = new HashMap();
        map.put("key", "firstPassWord");
        map.put("value", firstPassWord);
        params.add(map);
        map = new HashMap();
        map.put("key", "secondPassWord");
        map.put("value", secondPassWord);
        params.add(map);
        map = new HashMap();
        map.put("key", "userName");
        map.put("value", userName);
        params.add(map);
        map = new HashMap();
        map.put("key", "userToken");
        map.put("value", userToken);
        params.add(map);
        // A null oath is sent as an empty string, so the oath field is still present in the form.
        String oath2 = oath == null ? "" : oath;
        map = new HashMap();
        map.put("key", "oath");
        map.put("value", oath2);
        params.add(map);
        map = new HashMap();
        map.put("key", "groupPhotoLocalPath");
        // The two photo paths are put into their maps exactly as the bean returns them; only oath,
        // audio and video get a default.
        map.put("value", groupPhotoLocalPath);
        params.add(map);
        map = new HashMap();
        map.put("key", "fingerPhotoLocalPath");
        map.put("value", fingerPhotoLocalPath);
        params.add(map);
        // Audio and video paths follow the oath rule: null becomes "" and the key is still sent.
        String audioPath = audioLocalPath == null ? "" : audioLocalPath;
        map = new HashMap();
        map.put("key", "audioLocalPath");
        map.put("value", audioPath);
        params.add(map);
        String videoPath = videoLocalPath == null ? "" : videoLocalPath;
        map = new HashMap();
        map.put("key", "videoLocalPath");
        map.put("value", videoPath);
        params.add(map);
        HttpUtils.postForm(this.url, params, new SaveCallback(this));
    }
}
