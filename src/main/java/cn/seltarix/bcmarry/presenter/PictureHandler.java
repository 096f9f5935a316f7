/*
 * Runs on the looper of the thread that built the PictureLoader and turns the loader's numbered
 * messages into UI work. Message 1 sets a bitmap on an ImageView, 2 shows the app-wide loading
 * dialog, 4 dismisses it, and 3 hides it and shows a load error. The loader is held weakly, so
 * messages arriving after it is collected are dropped.
 */
package cn.seltarix.bcmarry.presenter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;

import java.lang.ref.WeakReference;
import java.util.Map;

class PictureHandler extends Handler {
    private WeakReference<PictureLoader> ownerRef;

    public PictureHandler(PictureLoader owner) {
        ownerRef = new WeakReference<PictureLoader>(owner);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        PictureLoader owner = ownerRef.get();
        if (owner == null) {
            return;
        }
        switch (msg.what) {
            case 1:
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                Bitmap bitmap = (Bitmap) map.get("bitmap");
                ImageView imv = (ImageView) map.get("imageView");
                imv.setImageBitmap(bitmap);
                // hideLoading posts message 4 rather than dismissing directly, so the dialog
                // closes on a later turn of the loop, after the image is set.
                owner.hideLoading();
                break;
            case 2:
                MyApp.getInstance().showLoading(owner.getActivity(),
                        owner.getActivity().getString(R.string.str_loading), true);
                break;
            case 4:
                MyApp.getInstance().dismissLoading();
                break;
            case 3:
                owner.hideLoading();
                owner.getActivity().showLoadError();
                break;
        }
    }
}
