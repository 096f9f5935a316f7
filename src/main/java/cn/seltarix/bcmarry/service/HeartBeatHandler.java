package cn.seltarix.bcmarry.service;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class HeartBeatHandler extends Handler {
    private HeartBeatService service;
    public HeartBeatHandler(HeartBeatService heartBeatService) {
        service = new WeakReference<HeartBeatService>(heartBeatService).get();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what){
            case 0:
                String action = msg.getData().getString("action");
                int userID = msg.getData().getInt("userID");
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
