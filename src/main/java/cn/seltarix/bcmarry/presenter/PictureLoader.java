/*
 * Presenter for the picture viewer. loadPicture starts a PictureLoadThread, and the
 * package-private helpers let that thread and PictureCallback post UI work to a PictureHandler as
 * numbered messages. The most recent bitmap is kept in a field so that release can recycle it when
 * the viewer is done.
 */
package cn.seltarix.bcmarry.presenter;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageView;

import cn.seltarix.bcmarry.request.ImageLoader;
import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.view.activity.ShowPictureActivity;

import java.util.HashMap;
import java.util.Map;

public class PictureLoader implements ResultCallback {
    Bitmap bitmap;
    ShowPictureActivity activity;
    PictureHandler handler;
    ImageLoader imageDownloader;
    private int index;

    public PictureLoader(ShowPictureActivity activity, int index) {
        this.activity = activity;
        this.index = index;
        handler = new PictureHandler(this);
    }

    /**
     * Packs the view and bitmap into a map under the keys that PictureHandler reads back for
     * message 1.
     */
    final void showBitmap(Bitmap bitmap, ImageView imv) {
        Message msg = new Message();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("imageView", imv);
        map.put("bitmap", bitmap);
        msg.obj = map;
        msg.what = 1;
        handler.sendMessage(msg);
    }

    final void onLoadFailed() {
        handler.sendEmptyMessage(3);
    }

    final void showLoading() {
        handler.sendEmptyMessage(2);
    }

    final void hideLoading() {
        handler.sendEmptyMessage(4);
    }

    final ShowPictureActivity getActivity() {
        return activity;
    }

    /**
     * 释放资源
     */
    public void release() {
        recycleBitmap();
    }

    public void loadPicture(int imageType, String compressedPath,
                            String originalPath, String url, ImageView imv) {
        // compressedPath becomes the thread's first local source, and originalPath becomes its
        // fallback cache path.
        new PictureLoadThread(this, url, compressedPath, imv, originalPath,
                imageType).start();
    }

    @Override
    public void onResult(String result) {
    }

    public void recycleBitmap() {
        // Recycling frees the pixel memory. The field is then cleared so that a later
        // recycleBitmap call or load does not reuse a recycled bitmap.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
            System.gc();
        }
    }
}
