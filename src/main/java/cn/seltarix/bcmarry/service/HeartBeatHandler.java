/*
 * Turns heartbeat actions posted by HeartBeatThread into work on this handler's thread. Only
 * messages with what 0 are handled. The "action" string picks a call on the service or on the
 * static HeartBeatService.dataSync. The "userID" carried with the message is the user the
 * heartbeat was sent for.
 */
package cn.seltarix.bcmarry.service;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class HeartBeatHandler extends Handler {
    /**
     * Held weakly so queued messages don't keep a destroyed service reachable; once the service is
     * collected, messages are dropped.
     */
    private final WeakReference<HeartBeatService> serviceRef;
    public HeartBeatHandler(HeartBeatService heartBeatService) {
        serviceRef = new WeakReference<HeartBeatService>(heartBeatService);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        HeartBeatService service = serviceRef.get();
        if (service == null) {
            return;
        }
        switch (msg.what){
            case 0:
                String action = msg.getData().getString("action");
                int userID = msg.getData().getInt("userID");
                // Unrecognised actions fall through every check and do nothing.
                if(action != null){
                    if(action.equals("userTokenErr")){
                        service.logout();
                    }
                    if(action.equals("lastUpdateHomePagePictureTime")){

                    }
                    if(action.equals("lastUpdateAllMarryTime")){
                        HeartBeatService.dataSync.requestSaveCount();
                    }
                    if(action.equals("lastGetSaveTime")){
                        HeartBeatService.dataSync.requestSaveList();
                    }
                    if ("lastUpdateUserTime".equals(action)){

                        HeartBeatService.dataSync.requestSaveData(userID);
                    }
                }
                break;
        }
    }
}
