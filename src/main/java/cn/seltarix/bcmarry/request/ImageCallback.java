/*
 * Handles the okhttp reply for an image download. A transport failure or a non-success status goes
 * to the listener's onError. Otherwise the body stream is decoded into a Bitmap against the
 * requested width and height and passed to onImageLoaded, on okhttp's callback thread.
 */
package cn.seltarix.bcmarry.request;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;

import cn.seltarix.bcmarry.util.BitmapUtils;

class ImageCallback implements okhttp3.Callback {
    final ImageLoader owner;
    final ImageListener listener;
    final int width;
    final int height;

    ImageCallback(ImageLoader owner, ImageListener listener, int width, int height) {
        this.owner = owner;
        this.listener = listener;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
        try {
            // Non-success status codes are reported with the same message as a transport failure.
            if (!response.isSuccessful()) {
                listener.onError("请求后台失败");
                return;
            }
            InputStream is = response.body().byteStream();
            if (is == null) {
                listener.onError("连接成功，但bitmap为null");
            } else {
                // width and height are handed to BitmapUtils as the decode target size.
                Bitmap bitmap = BitmapUtils.decodeSampledStream(is, width, height);
                listener.onImageLoaded(bitmap);
                is.close();
            }
        } finally {
            // The finally block closes the response body on every path, including the early return
            // and a decode that throws.
            response.body().close();
        }
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        listener.onError("请求后台失败");
    }
}
