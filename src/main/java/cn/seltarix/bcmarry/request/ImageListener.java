/*
 * Receives the outcome of one image download: either a decoded Bitmap or an error message.
 */
package cn.seltarix.bcmarry.request;

import android.graphics.Bitmap;

public interface ImageListener {
    void onImageLoaded(Bitmap bitmap);

    void onError(String errMsg);
}
