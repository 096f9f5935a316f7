/*
 * Presenter for a user's space screen: it fetches the user's profile, follow state and topics, and
 * loads head portrait and topic images. Replies arrive through onResult as raw strings and are
 * posted to a SpaceHandler. Once parsed, they come back into handleUserResult, handleTopicsResult
 * or handleFollowResult on the handler's thread. The topics list mirrors the activity's topic
 * adapter, so cached topics can be shown again and loadMore can find the last topic ID. Images go
 * through SpaceImageTask, which uses this class's imageDownloader, handler and cropSquare.
 */
package cn.seltarix.bcmarry.presenter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.Topic;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.request.FollowApi;
import cn.seltarix.bcmarry.request.ImageLoader;
import cn.seltarix.bcmarry.request.SpaceUserDataRequest;
import cn.seltarix.bcmarry.request.TopicDataRequest;
import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.BitmapUtils;
import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.NetworkUtil;
import cn.seltarix.bcmarry.util.StringUtil;
import cn.seltarix.bcmarry.util.ToastUtils;
import cn.seltarix.bcmarry.view.activity.SpaceActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class SpaceDataLoader implements ResultCallback {
    SpaceActivity activity;
    ImageLoader imageDownloader;
    /**
     * Static, so the last head portrait shown by any instance stays reachable until
     * saveHeadPortrait recycles it. SpaceHandler sets it for image type 1.
     */
    static Bitmap headPortraitBitmap;
    private User user;
    /**
     * 1 when the viewer follows this user and 0 otherwise; toggleFollow picks follow or unfollow
     * from it.
     */
    private int followState;
    private FollowApi likeRequest;
    private SpaceUserDataRequest followRequest;
    private int userId;
    /**
     * Set by loadMore and cleared once a topic reply is handled. In the error path, stopRefresh
     * runs only if a load-more was pending.
     */
    private boolean loading;
    private TopicDataRequest topicRequest;
    private List<Topic> topics = new ArrayList<>();
    /**
     * pageSize is the count requested on a refresh and refreshPageSize the count requested by
     * loadMore. A reply with at least that many items keeps loading more enabled.
     */
    private int pageSize = 10;
    private int refreshPageSize = 10;
    SpaceHandler handler;

    public SpaceDataLoader(SpaceActivity activity, int userId) {
        this.activity = activity;
        this.userId = userId;
        initHelpers();
    }

    /**
     * type 1 is follow and 2 is unfollow, as sent by toggleFollow. On success, followState becomes
     * 1 after a follow and 0 after an unfollow. errNo -1 shows the network error toast, and any
     * other code shows that type's failure string followed by the code.
     */
    void handleFollowResult(int errNo, String errMsg, int type, int userIDTo) {
        if (errNo == 0) {
            followState = type == 1 ? 1 : 0;
            activity.setFollowText(followState);
        } else {
            if (errNo == -1) {
                activity.showNetworkErrorToast();
            } else {
                if (type == 1) {
                    ToastUtils.showToast(
                            activity.getString(R.string.followFailMaohao)
                                    + errNo, Toast.LENGTH_SHORT);
                } else if (type == 2) {
                    ToastUtils.showToast(
                            activity.getString(R.string.unfollowFailMaohao)
                                    + errNo, Toast.LENGTH_SHORT);
                }
            }
        }
    }

    final void handleTopicsResult(int errNo, String errMsg, int topicId,
            JsonArray data, String timeStamp, int userId, int orderBy) {
        // topicId is the reply's minID. A value of -1 marks a full refresh, matching the -1 that
        // loadTopics sends as its first argument, while loadMore sends the last topic's ID.
        boolean isRefreshing = topicId == -1;
        if (errNo == 0) {
            Gson gson = new GsonBuilder().create();
            if (data != null && data.size() > 0) {
                if (topicId == -1) {
                    // For example, with a page size of 10, a reply of 10 topics keeps loading more
                    // enabled and a reply of 7 turns it off.
                    activity.setRefreshMode(data.size() >= pageSize);
                } else {
                    activity.setRefreshMode(data.size() >= refreshPageSize);
                }
                // A refresh replaces the whole list, so the adapter and the local copy are both
                // emptied before the new topics are added.
                if (isRefreshing) {
                    activity.getTopicAdapter().getItems().clear();
                    activity.getTopicAdapter().notifyDataSetChanged();
                    topics.clear();
                }
                for (int i = 0; i < data.size(); i++) {
                    JsonElement je = data.get(i);
                    Topic topic = gson.fromJson(je, Topic.class);
                    int id = topic.getTopicID();
                    if (isRefreshing) {
                        topics.add(topic);
                        activity.getTopicAdapter().addItem(topic);
                        activity.getTopicAdapter().notifyDataSetChanged();
                        continue;
                    }
                    // topics already shown are replaced, older ones are appended
                    if (id >= topicId) {
                        // For example, after loadMore sent 57, topic 60 overwrites the adapter row
                        // holding ID 60, and topic 50 is added at the end.
                        for (int j = 0; j < activity.getTopicAdapter().getItems()
                                .size(); j++) {
                            if (((Topic) activity.getTopicAdapter().getItems().get(j)).getTopicID() == id) {
                                activity.getTopicAdapter().updateItem(j, topic);
                            }
                        }
                    } else if (id < topicId) {
                        activity.getTopicAdapter().addItem(topic);
                    }
                    refreshAdapter();
                    if (id >= topicId) {
                        // The same replace-or-append rule is applied to topics, keeping it in step
                        // with the adapter for showCachedTopics and loadMore.
                        for (int index = 0; index < topics.size(); index++) {
                            Topic t = topics.get(index);
                            if (t.getTopicID() == id && topics.size() > index) {
                                topics.remove(index);
                                topics.add(index, topic);
                            }
                        }
                    } else if (id < topicId) {
                        LogUtils.logDebug("topicId=" + id);
                        topics.add(topic);
                    }
                }
            }
            if (isRefreshing) {
                activity.finishRefresh(true);
            } else {
                activity.stopRefresh();
                loading = false;
            }
        } else if (errNo == 1044) {
            if (topicId == -1) {
                activity.getTopicAdapter().getItems().clear();
                activity.getTopicAdapter().notifyDataSetChanged();
                activity.finishRefresh(true);
                loading = false;
                activity.stopRefresh();
                activity.setRefreshMode(false);
                topics.clear();
            } else {
                activity.showNoMoreDataToast();
                loading = false;
                activity.stopRefresh();
                activity.setRefreshMode(false);
            }
        } else {
            if (errNo == -1) {
                activity.showNetworkErrorToast();
            } else {
                ToastUtils.showToast(
                        activity.getString(R.string.requestErrorMaohao) + errNo,
                        Toast.LENGTH_SHORT);
            }

            // Only the refresh state is closed with false; a pending load-more is stopped through
            // the loading flag.
            if (isRefreshing) {
                activity.finishRefresh(false);
            }
            if (loading) {
                loading = false;
                activity.stopRefresh();
            }
        }
    }

    /**
     * followState comes from the reply's isFollow and is 0 when errNo is non-zero. Only a success
     * updates the follow text and the stored state.
     */
    void handleUserResult(int errNo, String errMsg, int followState,
            JsonObject data) {
        if (errNo == 0) {
            Gson gson = new GsonBuilder().create();
            user = gson.fromJson(data, User.class);
            if (user != null) {
                activity.showUserInfo(user);
            }
            activity.setFollowText(followState);
            this.followState = followState;
        } else {
            if (errNo == -1) {
                ToastUtils.showToast(
                        activity.getString(R.string.netWorkErr02),
                        Toast.LENGTH_SHORT);
            } else {
                ToastUtils.showToast(
                        activity.getString(R.string.getUserMsgFailMaohao)
                                + errNo, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Crops the centred square whose side is the shorter edge. For a 400x300 bitmap, w = h = 300,
     * x = (400 - 300) / 2 = 50 and y = 0. A square bitmap is returned as is, and null gives null.
     */
    Bitmap cropSquare(Bitmap srcBitmap) {
        if (srcBitmap == null) {
            return null;
        }
        int srcWidth = srcBitmap.getWidth();
        int srcHeight = srcBitmap.getHeight();
        if (srcWidth == srcHeight) {
            return srcBitmap;
        }
        Bitmap dstBitmap = null;
        int x = 0;
        int y = 0;
        int w = 0;
        int h = 0;
        if (srcWidth > srcHeight) {
            w = h = srcHeight;
            x = (srcWidth - srcHeight) / 2;
            y = 0;
        } else if (srcWidth < srcHeight) {
            w = h = srcWidth;
            y = (srcHeight - w) / 2;
            x = 0;
        }
        dstBitmap = Bitmap.createBitmap(srcBitmap, x, y, w, h);
        return dstBitmap;
    }

    private void initHelpers() {
        // The handler is built without a looper argument, so it uses the looper of the thread that
        // constructs this loader, and every parsed reply is handled there.
        handler = new SpaceHandler(this);
        imageDownloader = new ImageLoader(this);
        topicRequest = new TopicDataRequest(this);
    }

    private void refreshAdapter() {
        activity.getTopicAdapter().notifyDataSetChanged();
    }

    /**
     * 显示在本地缓存中已经存在的话题信息
     */
    public void showCachedTopics() {
        // With nothing cached, a refresh is started instead. Otherwise the stored topics are added
        // back to the adapter in order, with one notify at the end.
        if (topics == null || topics.size() == 0) {
            loadTopics(-1);
            return;
        }
        if (topics.size() > 0) {
            for (Topic topic : topics) {
                activity.getTopicAdapter().addItem(topic);
            }
            activity.getTopicAdapter().notifyDataSetChanged();
        }
    }

    /**
     * When the logged-in user views their own space, their stored User is shown, the follow button
     * is hidden and no request is sent. Otherwise myId stays -1 for a guest, and the request
     * object is created once and reused.
     */
    public void loadUser(int userId) {
        User me = MyApp.getInstance().getLoginUser();
        int myId = -1;
        if (me != null) {
            myId = me.getUserID();
            if (me.getUserID() == userId) {
                user = me;
                activity.showUserInfo(user);
                activity.hideFollowButton();
                return;
            }
        }
        if (followRequest == null) {
            followRequest = new SpaceUserDataRequest(this);
        }
        followRequest.fetchSpaceUserData(myId, userId);
    }

    public void loadImage(int imageType, String url, ImageView imv) {
        new SpaceImageTask(this, url, imageType, imv).start();
    }

    @Override
    public void onResult(String result) {
        // The raw string travels in a Bundle as message 0, so parsing and every handle method run
        // on the handler's looper thread.
        Message msg = new Message();
        msg.what = 0;
        Bundle data = new Bundle();
        data.putString("result", result);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    public void loadMore() {
        loading = true;
        // The last topic in the list supplies the ID for the next page. With no topics, -1 is
        // sent, the same value a refresh sends.
        int topicId = topics.size() > 0 ? topics.get(topics.size() - 1)
                .getTopicID() : -1;
        topicRequest.fetchTopicData(topicId, refreshPageSize, -1, userId, -1,
                0);
    }

    public void loadTopics(int topicId) {
        // Topics and the user are fetched together, so a refresh also updates the profile and
        // follow state. Without a network, only a toast is shown.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            topicRequest.fetchTopicData(-1, pageSize, -1, userId, topicId,
                    0);
            loadUser(userId);
        } else {
            ToastUtils.showToast(
                    activity.getString(R.string.netWorkErr),
                    Toast.LENGTH_SHORT);
        }
    }

    public void showHeadPortrait() {
        if (user != null) {
            String url = user.getHeadPortraitUrl();
            if (!StringUtil.isEmpty(url)) {
                activity.showPhoto(url);
            }
        }
    }

    /**
     * Needs a logged-in user, whose ID and token are sent with the request. The outcome comes back
     * through handleFollowResult, which updates followState.
     */
    public void toggleFollow() {
        User user = MyApp.getInstance().getLoginUser();
        if (user == null) {
            activity.showLoginFirstToast();
            return;
        }
        if (likeRequest == null) {
            likeRequest = new FollowApi(this);
        }
        // 1 follows, 2 unfollows
        int type = followState == 0 ? 1 : 2;
        likeRequest.follow(user.getUserID(), user.getUserToken(), userId, type);
    }

    public void saveHeadPortrait() {
        BitmapUtils.recycleBitmap(headPortraitBitmap);
    }
}
