/*
 * Main-thread handler for SaveDetailPresenter. what 0 parses a JSON reply and passes changeVisible
 * results to onCommitResult. what 1 shows a loaded bitmap in its ImageView and stores it in the
 * presenter's static bitmap fields, where release can recycle it. The presenter is held weakly,
 * and messages that arrive after it has been collected are dropped.
 */
package cn.seltarix.bcmarry.presenter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.StringUtil;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.ref.WeakReference;
import java.util.Map;

class SaveDetailHandler extends Handler {
    private WeakReference<SaveDetailPresenter> presenterRef;

    public SaveDetailHandler(SaveDetailPresenter presenter) {
        this.presenterRef=new WeakReference<SaveDetailPresenter>(presenter);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        SaveDetailPresenter presenter=presenterRef.get();
        if(presenter==null){
            return;
        }
        switch (msg.what) {
            case 0:
                Bundle bundle=msg.getData();
                String result=bundle.getString("result");
                if(!StringUtil.isEmpty(result)){
                    JsonParser parser=new JsonParser();
                    JsonObject json=parser.parse(result).getAsJsonObject();
                    LogUtils.logDebug(json.toString());
                    String action=json.get("action").getAsString();
                    int errNo=json.get("errNO").getAsInt();
                    String errMsg=json.get("errMsg").getAsString();
                    // Replies with any other action are logged and then ignored.
                    if(action.equals("changeVisible")){//设置可见性接口
                        presenter.onCommitResult(errNo, errMsg);
                    }
                }
                break;
            case 1:
                // msg.obj must be a Map with the keys imageView, bitmap and imageType, as built by
                // PhotoLoaderThread and PhotoLoadCallback.
                Map obj=(Map)msg.obj;
                Bitmap bitmap=(Bitmap)obj.get("bitmap");
                ImageView imageView=(ImageView)obj.get("imageView");
                imageView.setImageBitmap(bitmap);//更换显示
                //更新bitmap的引用
                switch((Integer)obj.get("imageType")){
                    case 0:
                        presenter.groupBitmap = bitmap;
                        break;
                    case 2:
                        presenter.fingerBitmap = bitmap;
                        break;
                }
                break;
        }
    }
}
