/*
 * Checks and submits a new topic. sendTopic rejects posts with no text and no photos, and users
 * who are not logged in. It spreads up to nine photo paths into the positional arguments of
 * SendTopicRequest. The response comes back through onResult, SendTopicHandler and
 * handleSendResponse. On success, a text-only topic shows a toast and closes the screen. A topic
 * with photos is stored in the local database with every upload flag set to 0, and MyApp's
 * startUpload is called before the screen closes.
 */
package cn.seltarix.bcmarry.presenter;

import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.PhotoItem;
import cn.seltarix.bcmarry.bean.Topic;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.timeout.MarryDbHelper;
import cn.seltarix.bcmarry.request.SendTopicRequest;
import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.StringUtil;
import cn.seltarix.bcmarry.util.ToastUtils;
import cn.seltarix.bcmarry.view.activity.SendTopicActivity;

import java.util.ArrayList;

public class SendTopicPresenter implements ResultCallback {

	private SendTopicActivity activity;
	/**
	 * Created on the first send that passes the checks, then reused.
	 */
	private SendTopicRequest topicApi;
	/**
	 * Created in the constructor, so onResult can post as soon as the presenter exists.
	 */
	private SendTopicHandler handler;

	public SendTopicPresenter(SendTopicActivity activity) {
		this.activity = activity;
		handler = new SendTopicHandler(this);
	}
	
	final void handleSendResponse(int errNO, String errMsg, int topicID,
			int userID, int isHavePhoto, String firstPhotoLocalPath,
			String secondPhotoLocalPath, String thirdPhotoLocalPath,
			String fourthPhotoLocalPath, String fifthPhotoLocalPath,
			String sixthPhotoLocalPath, String seventhPhotoLocalPath,
			String eighhPhotoLocalPath, String ninthPhotoLocalPath) {
		if (errNO == 0) {
			// isHavePhoto comes from the server response, not from the local topic.
			if (isHavePhoto == 0) {
				ToastUtils.showToast(
						activity.getString(R.string.sendSuccess),
						Toast.LENGTH_SHORT);
				activity.setSendSuccess(true);
				activity.finish();
			} else if (MyApp.getInstance().getLoginUser() != null) {// 如果已登录
				MarryDbHelper dbHelper = new MarryDbHelper(activity);
				Topic topic = new Topic();
				topic.setTopicID(topicID);
				topic.setUserID(userID);
				topic.setFirstPhotoLocalPath(firstPhotoLocalPath);
				topic.setSecondPhotoLocalPath(secondPhotoLocalPath);
				topic.setThirdPhotoLocalPath(thirdPhotoLocalPath);
				topic.setFourthPhotoLocalPath(fourthPhotoLocalPath);
				topic.setFifthPhotoLocalPath(fifthPhotoLocalPath);
				topic.setSixthPhotoLocalPath(sixthPhotoLocalPath);
				topic.setSeventhPhotoLocalPath(seventhPhotoLocalPath);
				topic.setEighthPhotoLocalPath(eighhPhotoLocalPath);
				topic.setNinthPhotoLocalPath(ninthPhotoLocalPath);
				// All nine flags start at 0, including those of slots whose path is empty.
				topic.setFirstPhotoIsUploadComplet(0);
				topic.setSecondPhotoIsUploadComplet(0);
				topic.setThirdPhotoIsUploadComplet(0);
				topic.setFourthPhotoIsUploadComplet(0);
				topic.setFifthPhotoIsUploadComplet(0);
				topic.setSixthPhotoIsUploadComplet(0);
				topic.setSeventhPhotoIsUploadComplet(0);
				topic.setEighthPhotoIsUploadComplet(0);
				topic.setNinthPhotoIsUploadComplet(0);
				topic.setIsUploadCompleted(0);
				long r = dbHelper
						.insertTopic(topic);
				// insertTopic returning -1 leaves the screen open with no message and no upload
				// started.
				if (r != -1) {
					MyApp.getInstance().startUpload();
					activity.setSendSuccess(true);
					activity.finish();
				}
			}
		} else {
			// The failure toast appends the numeric error code to the message.
			ToastUtils.showToast(
					activity.getString(R.string.sendFailMaohao) + errNO,
					Toast.LENGTH_SHORT);
		}
	}

	public void sendTopic(Topic topic) {
		String topicText = topic.getTopicText();
		// Spaces are removed only for the emptiness check; the original text is sent. For example,
		// "   " counts as empty, but tabs and newlines are kept.
		topicText = topicText.replace(" ", "");
		ArrayList<PhotoItem> topicPhotos = topic.getTopicPhotos();
		// Rejected only when both the stripped text and the photo list are empty.
		if (StringUtil.isEmpty(topicText) && topicPhotos.size() == 0) {
			activity.showEmptyTopicError();
		} else {
			User user = MyApp.getInstance().getLoginUser();
			if (user == null) {
				activity.showLoginRequired();
			} else {
				if (topicApi == null) {
					topicApi = new SendTopicRequest(this);
				}
				// Without photos, the request sends flag 0 and nine nulls. With photos, it sends
				// flag 1 and nine strings.
				if (topicPhotos.size() == 0) {// 如果没有上传图片
					topicApi.sendTopic(user.getUserID(), user.getUserToken(),
							topic.getTopicText(), 0, topic.getCommentPower(),
							null, null, null, null, null, null, null, null,
							null);
				} else {
					// Slots with no photo stay empty strings. For example, 3 photos fill the first
					// three slots and leave six empty.
					String firstPhotoLocalPath = "", secondPhotoLocalPath = "", thirdPhotoLocalPath = "", fourthPhotoLocalPath = "", fifthPhotoLocalPath = "", sixthPhotoLocalPath = "", seventhPhotoLocalPath = "", eighthPhotoLocalPath = "", ninthPhotoLocalPath = "";
					// Indices 9 and up match no branch, so photos past the ninth are not sent.
					for (int i = 0; i < topicPhotos.size(); i++) {
						if (i == 0) {
							firstPhotoLocalPath = topicPhotos.get(i)
									.getImagePath();
						}
						if (i == 1) {
							secondPhotoLocalPath = topicPhotos.get(i)
									.getImagePath();
						}
						if (i == 2) {
							thirdPhotoLocalPath = topicPhotos.get(i)
									.getImagePath();
						}
						if (i == 3) {
							fourthPhotoLocalPath = topicPhotos.get(i)
									.getImagePath();
						}
						if (i == 4) {
							fifthPhotoLocalPath = topicPhotos.get(i)
									.getImagePath();
						}
						if (i == 5) {
							sixthPhotoLocalPath = topicPhotos.get(i)
									.getImagePath();
						}
						if (i == 6) {
							seventhPhotoLocalPath = topicPhotos.get(i)
									.getImagePath();
						}
						if (i == 7) {
							eighthPhotoLocalPath = topicPhotos.get(i)
									.getImagePath();
						}
						if (i == 8) {
							ninthPhotoLocalPath = topicPhotos.get(i)
									.getImagePath();
						}
					}
					topicApi.sendTopic(user.getUserID(), user.getUserToken(),
							topic.getTopicText(), 1, topic.getCommentPower(),
							firstPhotoLocalPath, secondPhotoLocalPath,
							thirdPhotoLocalPath, fourthPhotoLocalPath,
							fifthPhotoLocalPath, sixthPhotoLocalPath,
							seventhPhotoLocalPath, eighthPhotoLocalPath,
							ninthPhotoLocalPath);
				}
			}
		}
	}

	@Override
	public void onResult(String result) {
		// The raw result goes in the bundle under "result" with what 0, which is where
		// SendTopicHandler reads it.
		Message msg = new Message();
		msg.what = 0;
		Bundle b = new Bundle();
		b.putString("result", result);
		msg.setData(b);
		handler.sendMessage(msg);
	}

}
