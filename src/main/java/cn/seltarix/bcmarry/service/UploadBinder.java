/*
 * Local binder returned by UploadTopicPhotoService.onBind; getService hands in-process clients the
 * service itself so they can call startUpload directly.
 */
package cn.seltarix.bcmarry.service;

import android.os.Binder;

public class UploadBinder extends Binder {

    final UploadTopicPhotoService outerService;
    private UploadTopicPhotoService binderService;


    public UploadBinder(UploadTopicPhotoService uploadTopicPhotoService, UploadTopicPhotoService service){
        super();
        outerService = uploadTopicPhotoService;
        binderService = service;
    }

    public UploadTopicPhotoService getService(){
        return binderService;
    }
}
