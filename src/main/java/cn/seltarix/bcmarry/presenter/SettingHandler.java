/*
 * Runs SettingPresenter's background results on the handler's thread. Message 0 follows a cache
 * clear, message 1 puts a loaded bitmap into its ImageView, and message 2 carries the raw
 * version-check response placed there by onResult. The presenter is held weakly, so messages that
 * arrive after it has been collected are dropped.
 */
package cn.seltarix.bcmarry.presenter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.util.StringUtil;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * setting界面分发消息handler类
 *
 */

class SettingHandler extends Handler {
    private WeakReference<SettingPresenter> presenterRef;//弱引用

    /**
     * 有参构造方法
     *
     * @param presenter SettingPresenter对象
     */
    public SettingHandler(SettingPresenter presenter) {
        this.presenterRef = new WeakReference<SettingPresenter>(presenter);
    }

    /**
     * 分发handler消息的方法
     *
     * @param message Message message
     */
    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        SettingPresenter presenter = presenterRef.get();
        if (presenter == null) {
            return;
        }
        switch (message.what) {
            case 0://清除缓存成功 发送消息
                // The cache size is refreshed and the loading dialog dismissed only while the
                // presenter still has an activity.
                if (presenter.getActivity() != null) {
                    presenter.getActivity().refreshCacheSize();
                    MyApp.getInstance().dismissLoading();
                }
                break;
            case 1: {
                // obj is the map built by the loader threads and callbacks, keyed imageView and
                // bitmap.
                Map<String, Object> extra = (Map<String, Object>) message.obj;

                Bitmap bitmap = (Bitmap) extra.get("bitmap");
                ImageView imageView = (ImageView) extra.get("imageView");
                imageView.setImageBitmap(bitmap);
                break;
            }
            case 2://版本检测请求返回结果
                // The response arrives in the message Bundle under the key result, as written by
                // SettingPresenter.onResult.
                String result = message.getData().getString("result");
                if (!StringUtil.isEmpty(result)) {
                    JsonElement json = new JsonParser().parse(result);
                    // action, errNO and errMsg are read for every response, so each one must be
                    // present in it.
                    String action = json.getAsJsonObject().get("action").getAsString();
                    int errorNumber = json.getAsJsonObject().get("errNO").getAsInt();
                    String errorMessage = json.getAsJsonObject().get("errMsg").getAsString();
                    // Responses for any other action are dropped without calling the presenter.
                    if (action.equals("getNewVersion")) {
                        // data is read before errNO is checked; a missing or non-object data
                        // becomes an empty object.
                        JsonElement dataElement = json.getAsJsonObject().get("data");
                        JsonObject jsonObject = dataElement != null && dataElement.isJsonObject()
                                ? dataElement.getAsJsonObject() : new JsonObject();

                        // On success each of the six update fields is read, so all of them must be
                        // present with convertible values.
                        if (errorNumber == 0) {
                            String packageName = jsonObject.get("packageName").getAsString();
                            String appName = jsonObject.get("appName").getAsString();
                            String url = jsonObject.get("url").getAsString();
                            String versionName = jsonObject.get("versionName").getAsString();
                            String updateLog = jsonObject.get("updateLog").getAsString();
                            int versionCode = jsonObject.get("versionCode").getAsInt();
                        }
                        // Called for any errNO; onVersionResult decides how non-zero codes are
                        // handled.
                        presenter.onVersionResult(errorNumber, errorMessage, jsonObject);
                    }
                }
                break;
        }
    }
}
