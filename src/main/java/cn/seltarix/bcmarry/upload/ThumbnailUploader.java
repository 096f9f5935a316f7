/*
 * Starts a ThumbnailUploadTask on a new thread for each photo; the stored context is what the task
 * uses to open its database helper.
 */
package cn.seltarix.bcmarry.upload;

import android.content.Context;
import android.os.Handler;

import java.io.File;

public class ThumbnailUploader {
    Context context;

    public ThumbnailUploader(Context ctx){
        context =ctx;
    }

    public void upload(File file ,String photoType ,  int userID, String userName,int topicID, String tag ,Handler handler) {
        new Thread(new ThumbnailUploadTask(this, photoType, file, userID, userName, topicID, tag, handler )).start();
    }
}
