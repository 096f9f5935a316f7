/*
 * Handler for SendTopicPresenter's what=0 messages. It parses the response with org.json and, for
 * the sendTopic action, reads topicID, userID, isHavePhoto and, when the topic succeeded with
 * photos, nine local photo paths, then passes them all to handleSendResponse. The presenter is
 * held weakly, so messages that arrive after it is collected are dropped.
 */
package cn.seltarix.bcmarry.presenter;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import cn.seltarix.bcmarry.util.StringUtil;

class SendTopicHandler extends Handler {
	private WeakReference<SendTopicPresenter> presenterRef;

	public SendTopicHandler(SendTopicPresenter presenter) {
		// 使用弱引用
		presenterRef = new WeakReference<SendTopicPresenter>(presenter);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		SendTopicPresenter presenter = presenterRef.get();
		if (presenter == null) {
			return;
		}
		switch (msg.what) {
		case 0:
			try {
				String result = msg.getData().getString("result");
				if (!StringUtil.isEmpty(result)) {
					// 将string转换成json对象
					JSONObject jsonObject = new JSONObject(result);
					// 解析json对象
					String action = jsonObject.getString("action");
					// These three keys are read for every response, so a missing one throws before
					// the action is checked.
					int errNO = jsonObject.getInt("errNO");
					String errMsg = jsonObject.getString("errMsg");

					// Responses for any other action are ignored.
					if (action.equals("sendTopic")) {
						// These defaults are passed when errNO is not 0 or the topic has no
						// photos, so the presenter always receives non-null path strings.
						int topicID = 0;
						int userID = 0;
						int isHavePhoto = 0;
						String firstPhotoLocalPath = "";
						String secondPhotoLocalPath = "";
						String thirdPhotoLocalPath = "";
						String fourthPhotoLocalPath = "";
						String fifthPhotoLocalPath = "";
						String sixthPhotoLocalPath = "";
						String seventhPhotoLocalPath = "";
						String eighthPhotoLocalPath = "";
						String ninthPhotoLocalPath = "";
						if (errNO == 0) {// 如果发表话题成功
							topicID = jsonObject.getInt("topicID");
							isHavePhoto = jsonObject.getInt("isHavePhoto");
							userID = jsonObject.getInt("userID");
							// All nine path keys must be present when isHavePhoto is 1, even for
							// unused slots. A missing key throws JSONException, and the presenter
							// is not called.
							if (isHavePhoto == 1) {// 如果话题有图
								firstPhotoLocalPath = jsonObject
										.getString("firstPhotoLocalPath");
								secondPhotoLocalPath = jsonObject
										.getString("secondPhotoLocalPath");
								thirdPhotoLocalPath = jsonObject
										.getString("thirdPhotoLocalPath");
								fourthPhotoLocalPath = jsonObject
										.getString("fourthPhotoLocalPath");
								fifthPhotoLocalPath = jsonObject
										.getString("fifthPhotoLocalPath");
								sixthPhotoLocalPath = jsonObject
										.getString("sixthPhotoLocalPath");
								seventhPhotoLocalPath = jsonObject
										.getString("seventhPhotoLocalPath");
								eighthPhotoLocalPath = jsonObject
										.getString("eighthPhotoLocalPath");
								ninthPhotoLocalPath = jsonObject
										.getString("ninthPhotoLocalPath");
							}
						}
						presenter.handleSendResponse(errNO, errMsg, topicID,
								userID, isHavePhoto, firstPhotoLocalPath,
								secondPhotoLocalPath, thirdPhotoLocalPath,
								fourthPhotoLocalPath, fifthPhotoLocalPath,
								sixthPhotoLocalPath, seventhPhotoLocalPath,
								eighthPhotoLocalPath, ninthPhotoLocalPath);
					}
				}
			} catch (JSONException e) {
				// A parse failure is only printed; the activity is not told and stays open.
				e.printStackTrace();
			}
			break;
		}

	}
}
