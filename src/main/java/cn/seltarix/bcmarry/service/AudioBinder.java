/*
 * Local binder returned by AudioService.onBind; bound clients in the same process call getService
 * to reach the service object directly.
 */
package cn.seltarix.bcmarry.service;

import android.os.Binder;

public class AudioBinder extends Binder {

    final AudioService outerService;
    private AudioService binderService;


    public AudioBinder(AudioService audioService, AudioService service){
        super();
        outerService = audioService;
        binderService = service;
    }

    public AudioService getService(){
        return binderService;
    }
}
