/*
 * Sits between the heartbeat service's network requests and local storage. The requests report
 * back through onResult, which only posts the raw string as a what-0 message to
 * UserDataResultHandler. That handler parses the string on its own thread and calls
 * applySaveCount, saveSaveData or onUserInfo according to the action. Those methods write the
 * results through MarryDbHelper and push counts to the views through MyApp. The three request
 * methods are the entry points the service calls.
 */
package cn.seltarix.bcmarry.presenter;

import android.os.Bundle;
import android.os.Message;

import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.timeout.MarryDbHelper;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.request.MarryCountApi;
import cn.seltarix.bcmarry.request.SaveDataRequest;
import cn.seltarix.bcmarry.request.UserDataRequest;
import cn.seltarix.bcmarry.service.HeartBeatService;
import cn.seltarix.bcmarry.util.LogUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class HeartBeatResultHandler implements ResultCallback {
    private HeartBeatService service;
    private MarryCountApi saveCountRequest;
    private UserDataRequest saveDataRequest;
    private SaveDataRequest saveListRequest;
    private UserDataResultHandler resultHandler;

    /**
     * Used by applySaveCount only; onUserInfo opens its own helper, and the SaveListWriter thread
     * creates another.
     */
    MarryDbHelper database;

    public HeartBeatResultHandler(HeartBeatService service) {
        this.service = service;
        saveCountRequest = new MarryCountApi(this);
        saveListRequest = new SaveDataRequest(this, service);
        resultHandler = new UserDataResultHandler(this);
        database = new MarryDbHelper(service);
    }

    /**
     * 应用结婚登记总数
     */
    void applySaveCount(int errNO, String errMsg, int allMarryedCount, String lastUpdateAllMarryTime) {
        // Only errNO 0 stores the total and its update time and shows the total; any other code is
        // only logged, so the stored values stay as they were.
        switch (errNO) {
            case 0:
                database.setAllMarryedCount(allMarryedCount);
                database.setLastUpdateAllMarryTime(lastUpdateAllMarryTime);
                MyApp.getInstance().showAllMarriedCount(allMarryedCount);
                break;
            default:
                LogUtils.logDebug("获取总登记对数时出错，errNO:" + errNO);
                break;
        }
    }

    /**
     * 保存登记数据
     */
    void saveSaveData(int errNO, String errMsg, JsonArray dataJsonArray, String timeStamp) {
        if (errNO == 0) {
            Gson gson = new GsonBuilder().create();
            // A null or empty array writes nothing, so the last fetch time is not updated either.
            // Rows are written off the calling thread by SaveListWriter, which stores timeStamp
            // after all the rows.
            if (dataJsonArray != null && dataJsonArray.size() > 0) {
                //1.采用批量写的方式,产生这个类
                SaveListWriter writer = new SaveListWriter(this, dataJsonArray, gson, timeStamp);
                //2.开始写入
                writer.start();
            }
        }
    }

    /**
     * 保存并刷新用户信息
     */
    final void onUserInfo(int errNO, String errMsg, JsonObject data) {
        if (errNO == 0) {
            Gson gson = new GsonBuilder().create();
            User user = gson.fromJson(data, User.class);
            MyApp.getInstance().setUser(null);
            MarryDbHelper database = new MarryDbHelper(service);
            int userID = user.getUserID();
            String nickName = user.getNickName();
            String phone = user.getPhone();
            String saveID = user.getSaveID();
            String lastUpdateTime = user.getLastUpdateTime();
            int saveNewsCount = user.getSaveNewsCount();
            int topicCount = user.getTopicCount();
            int followCount = user.getFollowCount();
            int fansCount = user.getFansCount();
            int sex = user.getSex();
            String birthday = user.getBirthday();
            database.updateUserProfile(userID, nickName, phone, saveID,
                    lastUpdateTime, saveNewsCount,user.getCircleNewsCount(), topicCount, followCount, fansCount, user.getHeadPortraitUrl(), sex, birthday);

            User sharedUser = MyApp.getInstance().getLoginUser();
            // Views are refreshed only when the profile belongs to the logged-in user; for any
            // other user the profile is only written to the database.
            if (sharedUser != null && sharedUser.getUserID() == userID) {
                MyApp.getInstance().showMarriedCount(saveNewsCount);
                MyApp.getInstance().refreshViews();
                MyApp.getInstance().dispatchScreenSize(topicCount, followCount, fansCount);
            }
            MyApp.getInstance().setUser(null);
        } else {
            LogUtils.logDebug("获取用户信息失败：errNO=" + errNO + ";errMsg=" + errMsg);
        }

    }

    @Override
    public void onResult(String result) {
        LogUtils.logDebug(result);
        //发送结果
        Message msg = new Message();
        msg.what = 0;
        Bundle data = new Bundle();
        data.putString("result", result);
        msg.setData(data);
        resultHandler.sendMessage(msg);
    }

    /**
     * 更新登记信息总数
     */
    public void requestSaveCount() {
        saveCountRequest.fetchAllMarryedCount();
    }

    /**
     * 获取最新的登记数据（与首页列表同样的一页），结果经saveSaveData写入数据库
     */
    public void requestSaveList() {
        saveListRequest.fetchSaveData(-1, 12);
    }

    /**
     * 获取用户数据信息
     *
     * @param userID 用户的id，不为0且与当前用户一致时才发起请求
     */
    public void requestSaveData(int userID) {
        User user = MyApp.getInstance().getLoginUser();
        if (user != null) {
            //实例化
            if (saveDataRequest == null) {
                saveDataRequest = new UserDataRequest(this);
            }
            // A userID of 0, or one that differs from the logged-in user, sends no request.
            if (userID != 0 && user.getUserID() == userID) {
                saveDataRequest.fetchUserData(userID, user.getUserToken());
            }
        }
    }

}
