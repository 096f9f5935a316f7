/*
 * Drives a fans-or-followers list screen. Requests go out through FansOrFollowersApi and FollowApi
 * with the logged-in user's ID and token. Replies come back through onResult, which queues them as
 * what=0 messages on a FeedHandler, and onListResult and onFollowResult apply the decoded outcomes
 * to the activity's adapter. Paging uses a followID cursor: -1 asks for the first page and
 * replaces the list, while any other value appends after that user. The activity passed in is kept
 * as a field and supplies the adapter, toasts and refresh state.
 */
package cn.seltarix.bcmarry.presenter;

import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.timeout.MarryDbHelper;
import cn.seltarix.bcmarry.request.FansOrFollowersApi;
import cn.seltarix.bcmarry.request.FollowApi;
import cn.seltarix.bcmarry.request.ImageLoader;
import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.ToastUtils;
import cn.seltarix.bcmarry.view.activity.FansOrFollowersActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FansListPresenter implements ResultCallback {


    private FansOrFollowersApi followModel;
    ImageLoader loadModel;
    private FollowApi actionModel;
    FeedHandler handler;
    private MarryDbHelper dbHelper;
    Map<String, String> extras = new HashMap<>();

    /**
     * Used both as the requested page size and as the threshold that decides whether more pages
     * exist.
     */
    private final int pageSize = 10;
    FansOrFollowersActivity activity;

    private int listType;


    public FansListPresenter(FansOrFollowersActivity activity, int listType) {
        this.activity = activity;
        this.listType = listType;

        initModels();


    }


    /**
     * type 1 is a follow and type 2 an unfollow, matching what toggleFollow sends. Only the first
     * user with a matching ID is updated, and other types leave the list alone. On error the code
     * is appended to the failure text.
     */
    final void onFollowResult(int errNO, String errMsg, int type, int userIDTo) {


        if (errNO == 0) {
            if (type == 1 || type == 2) {
                List<User> userList = activity.getAdapter().getItems();
                for (User user : userList) {
                    if (user.getUserID() == userIDTo) {
                        user.setIsFollow(type == 1 ? 1 : 0);
                        activity.getAdapter().notifyDataSetChanged();
                        break;
                    }
                }


            }

        } else {
            ToastUtils.showToast(activity.getString(R.string.requestErrorMaohao) + errNO, Toast.LENGTH_SHORT);

        }


    }


    final void onListResult(int errNO, String errMsg, int type, int followId, JsonArray dataArray) {

        if (errNO == 0) {


            Gson gson = new GsonBuilder().create();

            if (dataArray != null) {
                // A -1 cursor means the first page, so existing items are cleared before the new
                // ones are added.
                if (followId == -1) {
                    activity.getAdapter().getItems().clear();
                }
                if (dataArray.size() > 0) {

                    for (int i = 0; i < dataArray.size(); i++) {
                        User user = gson.fromJson(dataArray.get(i), User.class);
                        activity.getAdapter().addItem(user);
                    }


                }
                // A short page means the end. With 10 per page, 7 items turn loading more off,
                // while exactly 10 leave it on even if the next page turns out empty.
                if (dataArray.size() < pageSize) {
                    activity.setLoadMoreEnabled(false);
                } else {
                    activity.setLoadMoreEnabled(true);
                }
            }

            activity.getAdapter().notifyDataSetChanged();
        } else {

            // 1044 is handled as no more data. On the first page the list is emptied, and in every
            // case loading more stops.
            if (errNO == 1044) {
                ToastUtils.showToast(activity.getString(R.string.noMoreData), Toast.LENGTH_SHORT);
                if (followId == -1) {
                    activity.getAdapter().getItems().clear();
                    activity.getAdapter().notifyDataSetChanged();
                }
                activity.setLoadMoreEnabled(false);
            } else {
                ToastUtils.showToast(activity.getString(R.string.requestErrorMaohao) + errNO, Toast.LENGTH_SHORT);
            }
        }

        // Reached on every path, so the activity's refresh indicator always ends.
        activity.finishRefresh();

    }


    private void initModels() {
        followModel = new FansOrFollowersApi(this);
        dbHelper = new MarryDbHelper(activity);
        handler = new FeedHandler(this);
        loadModel = new ImageLoader(this);
        actionModel = new FollowApi(this);
    }


    /**
     * Without a logged-in user the screen is closed instead of showing a prompt, unlike reload and
     * loadNextPage.
     */
    public void loadInitial() {
        User user = MyApp.getInstance().getLoginUser();
        if (user != null) {
            followModel.fetchFansOrFollowers(user.getUserID(), user.getUserToken(), listType, -1, pageSize);
        } else {
            activity.finish();
        }
    }

    public void toggleFollow(int userIDTo, int isFollow) {
        User user = MyApp.getInstance().getLoginUser();
        if (user == null) {
            activity.showLoginFirstToast();
        } else {
            // isFollow 0 means not yet followed, so request type 1 (follow) is sent. Any other
            // value sends 2 (unfollow).
            if (isFollow == 0) {
                actionModel.follow(user.getUserID(), user.getUserToken(), userIDTo, 1);
            } else {
                actionModel.follow(user.getUserID(), user.getUserToken(), userIDTo, 2);
            }

        }

    }


    public void loadImage(int imageType, String imageUrl, ImageView imageView) {
        ImageLoadTask2 task = new ImageLoadTask2(this, imageUrl, imageType, imageView);
        task.start();
    }

    /**
     * Only wraps the raw reply in a what=0 message under "result", leaving parsing to the
     * handler's thread.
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

    public void reload() {
        User user = MyApp.getInstance().getLoginUser();
        if (user == null) {
            activity.showLoginFirstToast();
        } else {
            followModel.fetchFansOrFollowers(user.getUserID(), user.getUserToken(), listType, -1, pageSize);
        }
    }

    public void loadNextPage() {

        User user = MyApp.getInstance().getLoginUser();
        if (user == null) {
            activity.showLoginFirstToast();
        } else {
            // The cursor is the followID of the last user in the adapter; an empty list asks for the first page (-1).
            int followID = activity.getAdapter().getItems().isEmpty() ? -1 : ((User) activity.getAdapter().getItems().get(activity.getAdapter().getItems().size() - 1)).getFollowID();
            followModel.fetchFansOrFollowers(user.getUserID(), user.getUserToken(), listType, followID, pageSize);
        }


    }

    public FansOrFollowersActivity getActivity() {
        return activity;
    }
}
