/*
 * Keeps uploading the local photos of the logged-in user's incomplete topics every two seconds
 * while service.uploading is true. Each pass asks syncHelper for the incomplete topics and sends
 * every photo slot whose status is 0 through photoUploader. A topic whose filled slots all have a
 * status other than 0 or 1 is handed to photoUploader's changeTopic instead. The loop stops itself
 * once a pass finds no incomplete topics, which lets UploadTopicPhotoService start a new thread on
 * the next startUpload.
 */
package cn.seltarix.bcmarry.service;

import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.Topic;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.util.StringUtil;

import java.util.ArrayList;

class UploadThread extends Thread {
    final UploadTopicPhotoService service;

    UploadThread(UploadTopicPhotoService uploadTopicPhotoService) {
        service = uploadTopicPhotoService;
    }

    @Override
    public void run() {
        super.run();
        while (service.uploading){
            // With no logged-in user the pass does nothing but sleep, so the loop keeps waiting
            // until someone logs in or uploading is cleared.
            User user = MyApp.getInstance().getLoginUser();
            if(user != null){
                ArrayList<Topic> topics = service.syncHelper.getIncompleteTopics(user.getUserID());
                // Clearing the flag here ends the loop after this pass's sleep; the empty list
                // means the for loop below does no work.
                if (topics.size() == 0){
                    service.uploading = false;
                }
                for(Topic topic : topics){
                    // Starts true and is cleared by any filled slot still at status 0 or 1, so a
                    // topic with no photo paths at all goes straight to changeTopic.
                    boolean complet = true;

                    String firstPhotoPath = topic.getFirstPhotoLocalPath();
                    String secondPhotoPath = topic.getSecondPhotoLocalPath();
                    String thirdPhotoPath = topic.getThirdPhotoLocalPath();
                    String fourthPhotoPath = topic.getFourthPhotoLocalPath();
                    String fifthPhotoPath = topic.getFifthPhotoLocalPath();
                    String sixthPhotoPath = topic.getSixthPhotoLocalPath();
                    String seventhPhotoPath = topic.getSeventhPhotoLocalPath();
                    String eighthPhotoPath = topic.getEighthPhotoLocalPath();
                    String ninthPhotoPath = topic.getNinthPhotoLocalPath();

                    // Null or empty paths mark unused slots and never hold back completion.
                    if(!StringUtil.isEmpty(firstPhotoPath)){

                        int firstPhotoIsUploadComplet = topic.getFirstPhotoIsUploadComplet();
                        // Status 0 triggers an upload tagged with the slot name "firstPhoto"; this
                        // photo is sent again on each later pass for as long as its stored status
                        // stays 0.
                        if (firstPhotoIsUploadComplet == 0){//未上传
                            service.photoUploader.uploadFile(user.getUserID(), user.getUserName(),
                                    topic.getTopicID(), firstPhotoPath,
                                    "firstPhoto");
                            complet = false;
                        }else if(firstPhotoIsUploadComplet == 1){
                            complet = false;
                        }
                    }
                    // The remaining eight slots repeat the first slot's rule, each passing its own
                    // slot name, such as "secondPhoto", to uploadFile.
                    if(!StringUtil.isEmpty(secondPhotoPath)){
                        int secondPhotoIsUploadComplet = topic.getSecondPhotoIsUploadComplet();
                        if (secondPhotoIsUploadComplet == 0){//未上传
                            service.photoUploader.uploadFile(user.getUserID(), user.getUserName(),
                                    topic.getTopicID(), secondPhotoPath,
                                    "secondPhoto");
                            complet = false;
                        }else if(secondPhotoIsUploadComplet == 1){
                            complet = false;
                        }
                    }
                    if(!StringUtil.isEmpty(thirdPhotoPath)){
                        int thirdPhotoIsUploadComplet = topic.getThirdPhotoIsUploadComplet();
                        if (thirdPhotoIsUploadComplet == 0){//未上传
                            service.photoUploader.uploadFile(user.getUserID(), user.getUserName(),
                                    topic.getTopicID(), thirdPhotoPath,
                                    "thirdPhoto");
                            complet = false;
                        }else if(thirdPhotoIsUploadComplet == 1){
                            complet = false;
                        }
                    }
                    if(!StringUtil.isEmpty(fourthPhotoPath)){
                        int fourthPhotoIsUploadComplet = topic.getFourthPhotoIsUploadComplet();
                        if (fourthPhotoIsUploadComplet == 0){//未上传
                            service.photoUploader.uploadFile(user.getUserID(), user.getUserName(),
                                    topic.getTopicID(), fourthPhotoPath,
                                    "fourthPhoto");
                            complet = false;
                        }else if(fourthPhotoIsUploadComplet == 1){
                            complet = false;
                        }
                    }
                    if(!StringUtil.isEmpty(fifthPhotoPath)){
                        int fifthPhotoIsUploadComplet = topic.getFifthPhotoIsUploadComplet();
                        if (fifthPhotoIsUploadComplet == 0){//未上传
                            service.photoUploader.uploadFile(user.getUserID(), user.getUserName(),
                                    topic.getTopicID(), fifthPhotoPath,
                                    "fifthPhoto");
                            complet = false;
                        }else if(fifthPhotoIsUploadComplet == 1){
                            complet = false;
                        }
                    }
                    if(!StringUtil.isEmpty(sixthPhotoPath)){
                        int sixthPhotoIsUploadComplet = topic.getSixthPhotoIsUploadComplet();
                        if (sixthPhotoIsUploadComplet == 0){//未上传
                            service.photoUploader.uploadFile(user.getUserID(), user.getUserName(),
                                    topic.getTopicID(), sixthPhotoPath,
                                    "sixthPhoto");
                            complet = false;
                        }else if(sixthPhotoIsUploadComplet == 1){
                            complet = false;
                        }
                    }
                    if(!StringUtil.isEmpty(seventhPhotoPath)){
                        int seventhPhotoIsUploadComplet = topic.getSeventhPhotoIsUploadComplet();
                        if (seventhPhotoIsUploadComplet == 0){//未上传
                            service.photoUploader.uploadFile(user.getUserID(), user.getUserName(),
                                    topic.getTopicID(), seventhPhotoPath,
                                    "seventhPhoto");
                            complet = false;
                        }else if(seventhPhotoIsUploadComplet == 1){
                            complet = false;
                        }
                    }
                    if(!StringUtil.isEmpty(eighthPhotoPath)){
                        int eighthPhotoIsUploadComplet = topic.getEighthPhotoIsUploadComplet();
                        if (eighthPhotoIsUploadComplet == 0){//未上传
                            service.photoUploader.uploadFile(user.getUserID(), user.getUserName(),
                                    topic.getTopicID(), eighthPhotoPath,
                                    "eighthPhoto");
                            complet = false;
                        }else if(eighthPhotoIsUploadComplet == 1){
                            complet = false;
                        }
                    }
                    // Ninth and last slot; nine is the fixed number of photo positions checked for
                    // each topic.
                    if(!StringUtil.isEmpty(ninthPhotoPath)){
                        int ninthPhotoIsUploadComplet = topic.getNinthPhotoIsUploadComplet();
                        if (ninthPhotoIsUploadComplet == 0){//未上传
                            service.photoUploader.uploadFile(user.getUserID(), user.getUserName(),
                                    topic.getTopicID(), ninthPhotoPath,
                                    "ninthPhoto");
                            complet = false;
                        }else if(ninthPhotoIsUploadComplet == 1){
                            complet = false;
                        }
                    }
                    // Example: with the first slot at status 2, the second at status 0 and the
                    // rest empty, the second photo is uploaded and changeTopic is skipped this
                    // pass. Once both slots read 2, changeTopic is sent with the user's token.
                    if (complet){
                        //所有图片上传完，提交状态
                        service.photoUploader.changeTopic(user.getUserID(), user.getUserToken(),
                                topic.getTopicID());
                    }
                }
            }
            // The two-second pause runs after every pass, including the one that cleared
            // uploading.
            try {
                sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
