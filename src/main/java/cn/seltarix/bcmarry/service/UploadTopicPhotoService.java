/*
 * Owns the upload thread and the state it reads: photoUploader from onCreate, syncHelper created
 * on the first startUpload, and the uploading flag.
 */
package cn.seltarix.bcmarry.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.seltarix.bcmarry.presenter.TopicChangePresenter;
import cn.seltarix.bcmarry.timeout.MarryDbHelper;

public class UploadTopicPhotoService extends Service{
    TopicChangePresenter photoUploader;
    MarryDbHelper syncHelper;
    boolean uploading;
    private UploadThread uploadThread;

    public void startUpload(){
            if (syncHelper == null)
                syncHelper = new MarryDbHelper(this);
            // The flag prevents a second thread while one runs; UploadThread clears it when no
            // incomplete topics remain, after which this call starts a fresh thread.
            if (!uploading){
                uploading = true;
                uploadThread = new UploadThread(this);
                uploadThread.start();
            }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return new UploadBinder(this, this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        photoUploader = new TopicChangePresenter(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
