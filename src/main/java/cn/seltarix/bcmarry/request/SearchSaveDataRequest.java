/*
 * Fetches a page of saved records from the searchSaveData endpoint, filtered by type and
 * searchText, starting at minID and asking for getCount items. Each query also sends the device
 * MAC address, read through a MacAddressHelper that is created lazily. When no MAC is available,
 * no request is made and the same error JSON used for network failures is delivered instead.
 */
package cn.seltarix.bcmarry.request;

import android.content.Context;

import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.HttpUtils;
import cn.seltarix.bcmarry.util.MacAddressHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchSaveDataRequest {
    private final String url;

    ResultCallback callback;
    private Context context;

    /**
     * Created on the first searchSaveData call from the Context given to the constructor, then
     * reused.
     */
    private MacAddressHelper macAddressHelper;

    public SearchSaveDataRequest(ResultCallback callback, Context context) {
        this.url = "http://" + HttpUtils.HOST + ":11011/BCMarry/searchSaveData";
        this.callback = callback;
        this.context = context;
    }

    /**
     * Shared by the null-MAC path below and by SearchSaveDataCallback on an IOException; it echoes
     * minID, type and searchText so the caller can match or retry the page.
     */
    final void sendSearchError(int minID, int type, String searchText) {
        JSONObject json = new JSONObject();
        try {
            json.put("errNO", -1).put("errMsg", "请求失败").put("type", type).put("action", "searchSaveData").put("minID", minID).put("searchText", searchText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.callback.onResult(json.toString());
    }

    public void searchSaveData(int minID, int getCount, int type, String searchText) {
        if (this.macAddressHelper == null) {
            this.macAddressHelper = new MacAddressHelper(this.context);
        }
        String mac = this.macAddressHelper.getMacAddress();
        // Returns early, so in this case callback runs synchronously inside searchSaveData rather
        // than after a network round trip.
        if (mac == null) {
            sendSearchError(minID, type, searchText);
            return;
        }
        List params = new ArrayList();
        Map map = new HashMap();
        map.put("key", "minID");
        map.put("value", minID + "");
        params.add(map);
        map = new HashMap();
        map.put("key", "getCount");
        map.put("value", getCount + "");
        params.add(map);
        map = new HashMap();
        map.put("key", "mac");
        map.put("value", mac);
        params.add(map);
        map = new HashMap();
        map.put("key", "type");
        map.put("value", type + "");
        params.add(map);
        map = new HashMap();
        map.put("key", "searchText");
        map.put("value", searchText);
        params.add(map);
        HttpUtils.postForm(this.url, params, new SearchSaveDataCallback(this, minID, type, searchText));
    }
}
