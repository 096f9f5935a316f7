/*
 * Local binder returned by HeartBeatService.onBind; getService yields the second constructor
 * argument, so in-process clients can call start and stop directly.
 */
package cn.seltarix.bcmarry.service;

import android.os.Binder;

public class HeartBeatBinder extends Binder {

    final HeartBeatService outerService;
    private HeartBeatService binderService;


    public HeartBeatBinder(HeartBeatService heartBeatService, HeartBeatService service){
        super();
        outerService = heartBeatService;
        binderService = service;
    }

    public HeartBeatService getService(){
        return binderService;
    }
}
