/*
 * Manages the agreement draft ("Save") for SaveActivity's logged-in user. It loads or creates one
 * draft per user and save type, persists edits, gates the oath step, and hands file uploads to an
 * UploadManager. Drafts are looked up in dataStore by user name and save type, and saving replaces
 * the stored row by deleting and reinserting it. dataStore is created on first use by loadSave or
 * saveDraft, and uploader on the first uploadRegistration. Until then, the upload query methods
 * return defaults.
 */
package cn.seltarix.bcmarry.presenter;

import android.graphics.Bitmap;

import cn.seltarix.bcmarry.timeout.MarryDbHelper;
import cn.seltarix.bcmarry.bean.Save;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.request.UploadListener;
import cn.seltarix.bcmarry.request.UploadManager;
import cn.seltarix.bcmarry.util.StringUtil;
import cn.seltarix.bcmarry.view.activity.SaveActivity;

import java.io.File;

public class SavePresenter {
    private SaveActivity activity;
    private MarryDbHelper dataStore;
    private UploadManager uploader;

    public SavePresenter(SaveActivity activity) {
        this.activity = activity;
    }

    /**
     * 获取协议
     *
     * @param saveType 协议类型
     */
    public void loadSave(int saveType) {
        // Created lazily here and in saveDraft, since the constructor only keeps the activity.
        if (dataStore == null) {
            dataStore = new MarryDbHelper(activity);
        }
        //获取当前登录用户
        User user = dataStore.getLoginUser();
        // Without a logged-in user the screen shows a tip and closes itself.
        if (user == null) {
            activity.showLoginFirstTip();
            activity.finish();
        } else {
            Save save = dataStore.getSaving(user.getUserName(), saveType);//判断是否已存在草稿协议
            if (save != null) {
                activity.setSave(save);
            } else {//没有草稿，创建一个
                // A new draft takes an id built from the user id. It is inserted with every
                // content field null or 0, so the next getSaving for this user and type finds it.
                String saveID = StringUtil.buildUniqueId(user.getUserID());
                activity.getSave().setSaveID(saveID);
                activity.getSave().setSaveType(saveType);
                dataStore.insertSaving(saveID, user.getUserName(), saveType, null, null, null, null, 0, 0,
                        null, null, null, null, null);
            }
        }
    }

    /**
     * 保存草稿
     *
     * @param save 要保存的协议
     */
    public void saveDraft(Save save) {
        if (dataStore == null) {
            dataStore = new MarryDbHelper(activity);
        }
        // The draft is stored under the current login user's name; nothing is saved when nobody is
        // logged in.
        User user = dataStore.getLoginUser();
        if (user != null) {
            String saveID = save.getSaveID();
            int saveType = save.getSaveType();
            String userName = user.getUserName();
            String firstUserName = save.getFirstUserName();
            String secondUserName = save.getSecondUserName();
            String firstFullName = save.getFirstFullName();
            String secondFullName = save.getSecondFullName();
            String groupPhotoPath = save.getGroupPhotoLocalPath();
            String handprintPhotoPath = save.getFingerPhotoLocalPath();
            String oath = save.getOath();
            String audioPath = save.getAudioLocalPath();
            String videoPath = save.getVideoLocalPath();
            int audioTime = save.getAudioTime();
            int videoTime = save.getVideoTime();
            // Deleting before inserting replaces the existing row for this user and type instead
            // of updating it in place.
            dataStore.deleteSaving(user.getUserName(), saveType);
            dataStore.insertSaving(saveID, userName, saveType, firstUserName, secondUserName, firstFullName,
                    secondFullName, audioTime, videoTime, groupPhotoPath, handprintPhotoPath, oath, audioPath, videoPath);
        }
    }

    /**
     * 提交誓言
     *
     * @param oath 誓言
     */
    public void submitOath(String oath) {
        Save save = activity.getSave();
        // At least one of audio, video or an oath is required. Only spaces are stripped, so an
        // oath of "   " counts as empty.
        if (StringUtil.isEmpty(save.getAudioLocalPath()) && StringUtil.isEmpty(save.getVideoLocalPath())
                && StringUtil.isEmpty(oath.replaceAll(" ", ""))) {
            activity.showMustChooseOneTip();
        } else {
            save.setOath(oath);
            activity.showPreviewFragment();
        }
    }

    /**
     * 提交注册请求
     *
     * @param callback 上传回调
     */
    public void uploadRegistration(String fileTag, Bitmap thumbnail, File file, String saveID, String fileType,
                                   int saveType, int audioTime, int videoTime, UploadListener callback) {
        // Every upload from this presenter uses the same fixed action name.
        String action = "registerMarry";
        if (uploader == null) {
            uploader = new UploadManager(activity);
        }
        uploader.upload(action, fileTag, thumbnail, file, saveID, fileType, saveType, audioTime, videoTime, callback);
    }

    /**
     * 返回是否已有上传任务正在执行
     */
    public boolean isUploading() {
        // Reports false until the first uploadRegistration has created the uploader.
        return uploader == null ? false : uploader.isUploading();
    }

    /**
     * 取消上传
     */
    public void cancelUpload() {
        if (uploader != null) {
            uploader.cancelAll();
        }
    }

    /**
     * 获取上传进度，没有上传任务时返回 -1
     */
    public int getUploadProgress() {
        // Returns the uploader's count, or -1 when uploadRegistration has never been called.
        return uploader != null ? uploader.getUploadCount() : -1;
    }
}
