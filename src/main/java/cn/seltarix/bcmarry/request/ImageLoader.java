/*
 * Downloads an image by posting its storage path and a compress flag as a form. ImageCallback
 * decodes the reply and reports to the caller's ImageListener. downloadImage checks the path and
 * builds the parameters, then sendRequest turns them into an okhttp POST and enqueues it, so
 * results arrive asynchronously.
 */
package cn.seltarix.bcmarry.request;

import cn.seltarix.bcmarry.util.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.StringUtil;

public class ImageLoader {

    private final String url = "http://" + HttpUtils.HOST + ":11011/BCMarry/downLoad";
    private ResultCallback callback;
    /**
     * The client is static, so every ImageLoader shares one client along with its connection pool
     * and dispatcher threads.
     */
    private static final okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();

    public ImageLoader(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * 发送网络请求
     *
     * @param width     用户请求的图片宽度
     * @param height    用户请求的图片高度
     */
    private void sendRequest(String url, int width, int height, List<HashMap<String, String>> params, ImageListener listener) {
        okhttp3.FormBody.Builder formBodyBuilder = new okhttp3.FormBody.Builder();
        // A null or empty list yields a POST with an empty form body.
        if (params != null && params.size() > 0) {
            for (HashMap<String, String> map : params) {
                // Each map is expected to hold a "key" and a "value" entry, and the form keeps the
                // order of the list.
                formBodyBuilder.add(map.get("key"), map.get("value"));
            }
        }
        okhttp3.FormBody formBody = formBodyBuilder.build();
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).post(formBody).build();
        okhttp3.Call call = client.newCall(request);
        call.enqueue(new ImageCallback(this, listener, width, height));
    }

    /**
     * 下载图片
     *
     * @param hdfsURL    路径
     * @param width      用户请求的图片宽度
     * @param height     用户请求的图片高度
     */
    public void downloadImage(String hdfsURL, int isCompress, int width, int height, ImageListener listener) {
        // A path that StringUtil.isEmpty rejects is reported to the listener at once, on the
        // caller's thread, and no request is sent.
        if (StringUtil.isEmpty(hdfsURL)) {
            listener.onError("url为null");
        } else {
            List<HashMap<String, String>> params = new ArrayList<>();
            HashMap<String, String> params1 = new HashMap<>();
            params1.put("key", "hdfsURL");
            params1.put("value", hdfsURL);
            params.add(params1);
            HashMap<String, String> params2 = new HashMap<>();
            params2.put("key", "isCompress");
            // isCompress is sent as decimal text, so 1 becomes "1".
            params2.put("value", isCompress + "");
            params.add(params2);
            sendRequest(url, width, height, params, listener);
        }
    }
}
