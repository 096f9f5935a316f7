/*
 * Marks a topic as complete on the server, uploads its photos, and mirrors the outcome in the
 * local database. changeTopic sends the completion request, onResult queues the raw reply for
 * ChangeTopicHandler, and onChangeComplete reacts to the decoded code. Uploads go through
 * SingleFileUploader with an UploadCallback.
 */
package cn.seltarix.bcmarry.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.timeout.MarryDbHelper;
import cn.seltarix.bcmarry.request.SingleFileUploader;
import cn.seltarix.bcmarry.request.TopicCompleteRequester;
import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.ToastUtils;

import java.io.File;

public class TopicChangePresenter implements ResultCallback {


    /**
     * Created lazily on the first changeTopic call and reused after that.
     */
    private TopicCompleteRequester topicModel;


    private Context context;
    private ChangeTopicHandler handler;
    private SingleFileUploader uploadModel;

    /**
     * The handler is built here, so it runs on the Looper of the thread that constructs the
     * presenter.
     */
    public TopicChangePresenter(Context context) {
        this.context = context;
        this.handler = new ChangeTopicHandler(this);
        this.uploadModel = new SingleFileUploader(context);
    }


    /**
     * On success the topic's upload-completed flag is set to 1 locally. 1072 means the topic is
     * gone on the server, so its local row is deleted and the deleted count is logged. Other codes
     * show a toast with the code.
     */
    final void onChangeComplete(int errNO, String errMsg, int topicID) {
        if (errNO == 0) {
            MarryDbHelper dbHelper = new MarryDbHelper(context);
            dbHelper.updateTopicUploadCompleted(topicID, 1);
            ToastUtils.showToast(context.getString(R.string.sendSuccess), Toast.LENGTH_SHORT);
        } else if (errNO == 1072) {
            ToastUtils.showToast(context.getString(R.string.topicIsDeleted), Toast.LENGTH_SHORT);
            MarryDbHelper dbHelper = new MarryDbHelper(context);
            int i = dbHelper.deleteTopic(topicID);
            LogUtils.logDebug("here01 i=" + i + "  topicID=" + topicID);
        } else {
            ToastUtils.showToast(context.getString(R.string.sendFailMaohao) + errNO, Toast.LENGTH_SHORT);
        }

    }


    public void changeTopic(int userID, String userToken, int topicID) {
        if (topicModel == null) {
            topicModel = new TopicCompleteRequester(this);
        }
        topicModel.submitTopicComplete(userID, userToken, topicID, 1);
    }

    public void uploadFile(int userID, String userToken, int topicID, String photoPath, String photoType) {
        File file = new File(photoPath);
        // A missing file is skipped without any message. The path is also the upload's tag.
        if (file.exists())
            uploadModel.upload(photoPath, userID, userToken, topicID, photoType, file, new UploadCallback(this));
    }

    /**
     * Only queues the reply. Decoding and database work happen when ChangeTopicHandler runs it on
     * its Looper.
     */
    @Override
    public void onResult(String content) {
        LogUtils.logDebug(content);
        Message message = new Message();
        message.what = 0;
        Bundle bundle = new Bundle();
        bundle.putString("result", content);
        message.setData(bundle);
        handler.sendMessage(message);
    }
}
