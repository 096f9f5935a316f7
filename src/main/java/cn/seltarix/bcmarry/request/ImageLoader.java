package cn.seltarix.bcmarry.request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.StringUtil;

public class ImageLoader {

    private final String url = "http://203.0.113.10:11011/BCMarry/downLoad";
    private ResultCallback callback;
    private static final a.ao client = new a.ao();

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
        a.ac formBodyBuilder = new a.ac();
        if (params != null && params.size() > 0) {
            for (HashMap<String, String> map : params) {
                formBodyBuilder.a(map.get("key"), map.get("value"));
            }
        }
        a.aa formBody = formBodyBuilder.a();
        a.aw request = new a.ay().a(url).a(formBody).a();
        a.h call = client.a(request);
        call.a(new ImageCallback(this, listener, width, height));
    }

    /**
     * 下载图片
     *
     * @param hdfsURL    路径
     * @param width      用户请求的图片宽度
     * @param height     用户请求的图片高度
     */
    public void downloadImage(String hdfsURL, int isCompress, int width, int height, ImageListener listener) {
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
            params2.put("value", isCompress + "");
            params.add(params2);
            sendRequest(url, width, height, params, listener);
        }
    }
}
