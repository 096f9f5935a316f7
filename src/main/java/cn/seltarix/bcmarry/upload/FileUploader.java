/*
 * Starts each upload as an UploadTask on its own thread. It also holds the running flag that the
 * task's read loop checks, so cancel() stops the streaming and the next upload() clears it again.
 */
package cn.seltarix.bcmarry.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.io.File;

public class FileUploader {
    Context context;
    boolean running = true;

    public FileUploader(Context context){
        this.context =context ;
    }

    public void cancel(){
        running =false;
    }

    public void upload(Bitmap decodeSampledFile, File file ,String saveID, String fileType, int topicID, long audioTime, long videoTime, String  userName, int userID, String userToken, String tag ,String action ,Handler handler ){
        // This flag is shared by every task of this uploader, so resetting it here also lets an
        // earlier task that is still looping carry on after a past cancel.
        running =true;
        new Thread(new UploadTask(this,fileType,decodeSampledFile,file,tag,handler, userName, topicID, userID , action, userToken ,saveID ,audioTime ,videoTime)).start();
    }

    public boolean isCancelled(){
        return !running;
    }

}
