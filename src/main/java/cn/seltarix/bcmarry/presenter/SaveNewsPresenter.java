/*
 * Drives the save-news list screen. Pages are requested through SaveNewsRequest, the raw JSON
 * comes back in onResult, and NewsResultHandler parses it and applies it on the handler's thread
 * by calling handleNewsPage or handleSaveDetail. The comments list mirrors what was added to the
 * activity's adapter and supplies both the cursor for the next page and the item looked up on
 * click. Each avatar load starts its own thread, which reports back through the same handler. A
 * click shows a loading dialog that handleSaveDetail closes.
 */
package cn.seltarix.bcmarry.presenter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.Save;
import cn.seltarix.bcmarry.bean.SaveComment;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.request.ImageLoader;
import cn.seltarix.bcmarry.request.SaveDataApi;
import cn.seltarix.bcmarry.request.SaveNewsRequest;
import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.ToastUtils;
import cn.seltarix.bcmarry.view.activity.SaveNewsActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class SaveNewsPresenter implements ResultCallback {
    /**
     * Kept in the order received. The last element's commentID is sent as the next page's cursor
     * and compared with each reply's minCommentID.
     */
    private List<SaveComment> comments = new ArrayList<>();
    SaveNewsActivity activity;
    private SaveNewsRequest loader;
    private SaveDataApi deleteHelper;
    /**
     * Set when the logged-in user has a positive saveNewsCount and not cleared in this class; it
     * makes the first request type 1.
     */
    private boolean hasSavedNews;
    NewsResultHandler handler;
    ImageLoader avatarLoader;

    public SaveNewsPresenter(SaveNewsActivity activity) {
        this.activity = activity;
        loader = new SaveNewsRequest(this);
        avatarLoader = new ImageLoader(this);
        handler = new NewsResultHandler(this);
    }

    /**
     * 处理从服务器返回的存货消息列表
     *
     * @param errNO        错误代码
     * @param errMsg       错误消息
     * @param type         数据类型
     * @param minCommentID 返回列表中的最小消息ID
     * @param data         消息数据
     */
    void handleNewsPage(int errNO, String errMsg, int type, int minCommentID, JsonArray data) {
        //停止刷新
        activity.onRefreshComplete();

        if (errNO == 0) {
            // A page is appended only when the list is empty or its last ID equals the reply's
            // minCommentID, so a reply that does not continue the current list is ignored.
            // Example: a list ending at ID 40 accepts a reply with minCommentID 40 and skips one
            // with 25.
            if (data.size() > 0 && (comments.size() == 0 || comments.get(comments.size() - 1).getCommentID() == minCommentID)) {
                Gson gson = new GsonBuilder().create();
                for (int i = 0; i < data.size(); i++) {
                    SaveComment saveComment = gson.fromJson(data.get(i), SaveComment.class);
                    comments.add(saveComment);

                    activity.getAdapter().addItem(saveComment);
                }
                activity.getAdapter().notifyDataSetChanged();
            }
            // A type 1 reply with minCommentID -1 turns load-more off. A type 2 reply removes the
            // footer and keeps load-more on only for a full page, so 15 items keep it on and 9
            // turn it off.
            if (1 == type && -1 == minCommentID) {
                activity.setLoadMoreEnabled(false);
            } else if (2 == type) {
                activity.removeFooter();
                if (data.size() < 15) {
                    activity.setLoadMoreEnabled(false);
                } else {
                    activity.setLoadMoreEnabled(true);
                }
            }
        } else if (1063 == errNO) {
            if (2 == type) {
                activity.removeFooter();

                if (minCommentID != -1)
                    ToastUtils.showToast(activity.getString(R.string.noMoreData), Toast.LENGTH_SHORT);

                activity.setLoadMoreEnabled(false);
            }
        } else {
            ToastUtils.showToast(activity.getString(R.string.requestErrorMaohao) + errNO, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 处理存货详情返回结果
     */
    final void handleSaveDetail(int errNO, String errMsg, int type, int minCommentID, JsonObject save, JsonArray commentsData) {
        if (errNO == 0) {
            Gson gson = new GsonBuilder().create();
            Save s = save != null ? gson.fromJson(save, Save.class) : null;
            List<SaveComment> comments = new ArrayList<>();
            if (commentsData != null && commentsData.size() > 0) {
                for (int i = 0; i < commentsData.size(); i++) {
                    comments.add(gson.fromJson(commentsData.get(i), SaveComment.class));
                }
            }

            // The detail opens only when the last returned comment's ID equals minCommentID; an
            // empty list or a mismatch shows the deleted toast. This local list is separate from
            // the comments field.
            if (!(comments.size() > 0 && comments.get(comments.size() - 1).getCommentID() == minCommentID)) {
                ToastUtils.showToast(activity.getString(R.string.newsIsDeleted), Toast.LENGTH_SHORT);
            } else {
                // With a null Save nothing opens and no toast is shown.
                if (s != null) {
                    s.setSaveComments(comments);
                    activity.openDetail(s);
                }
            }
        } else if (errNO == 1064) {
            ToastUtils.showToast(activity.getString(R.string.isDivorced), Toast.LENGTH_SHORT);
        } else {
            ToastUtils.showToast(activity.getString(R.string.requestErrorMaohao) + errNO, Toast.LENGTH_SHORT);
        }

        // Reached on every path, closing the loading dialog opened in onItemClick.
        MyApp.getInstance().dismissLoading();
    }

    /**
     * 加载第一页存货信息
     */
    public void loadFirstPage() {
        User user = MyApp.getInstance().getLoginUser();
        if (user == null) {
            activity.finish();
        } else {
            int newsCount = user.getSaveNewsCount();
            LogUtils.logDebug("newsCount=" + newsCount);
            // With saved news the first request is type 1 with the footer shown and load-more off;
            // otherwise it is type 2 with no footer and load-more on.
            if (newsCount > 0) {
                hasSavedNews = true;
                activity.showFooter();
                activity.setLoadMoreEnabled(false);
            } else {
                activity.removeFooter();
                activity.setLoadMoreEnabled(true);
            }

            // -1 means no cursor yet, and 15 is the page size that handleNewsPage compares
            // against.
            requestPage(user.getUserID(), user.getUserToken(),
                    hasSavedNews ? 1 : 2, -1, 15);
        }
    }

    /**
     * 加载更多存货消息
     */
    public void loadNextPage() {
        User user = MyApp.getInstance().getLoginUser();
        if (user != null) {
            // An empty list keeps the cursor at -1, the same value a first request uses.
            int currentTimeStamp = -1;
            if (comments.size() > 0)
                currentTimeStamp = comments.get(comments.size() - 1).getCommentID();

            LogUtils.logDebug("sendGetSaveNews");

            requestPage(user.getUserID(), user.getUserToken(), 2, currentTimeStamp, 15);
        } else {
            // No request is sent, so the refresh indicator is stopped here; no reply will arrive
            // to stop it.
            activity.onRefreshComplete();
            activity.showLoginRequired();
        }
    }

    /**
     * 请求服务器存货信息
     *
     * @param userID       用户ID
     * @param userToken    用户令牌
     * @param type         数据类型
     * @param minCommentID 最小存货消息ID
     * @param count        返回存货消息条数
     */
    public void requestPage(int userID, String userToken,
                            int type, int minCommentID, int count) {
        loader.fetchSaveNews(userID, userToken, type, minCommentID, count);
    }

    /**
     * 加载用户头像
     *
     * @param imageType 图片类型
     * @param url       图片URL
     * @param imageView 加载到的目标视图
     */
    public void loadHeadPortrait(int imageType, String url, ImageView imageView) {
        // Each call starts a new thread, and nothing here limits or cancels them.
        new HeadPortraitLoader(this, url, imageType, imageView).start();
    }

    /**
     * 某一项存货消息点击触发
     *
     * @param parent   onItemClick的parent参数
     * @param view     onItemClick的view参数
     * @param position onItemClick的position参数
     * @param id       onItemClick的id参数
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A click past the end of comments is ignored, with no loading dialog shown.
        if (comments.size() > position) {
            MyApp.getInstance().showLoading(activity, activity.getString(R.string.str_loading), true);

            User user = MyApp.getInstance().getLoginUser();
            if (user != null) {
                // Created on the first click and reused for later clicks.
                if (deleteHelper == null) {
                    deleteHelper = new SaveDataApi(this);
                }

                SaveComment selectedSaveComment = comments.get(position);
                String saveID = selectedSaveComment.getSaveID();
                int saveType = selectedSaveComment.getType();
                int minCommentID = selectedSaveComment.getCommentID();

                // The clicked comment's ID is sent as minCommentID, and handleSaveDetail then
                // expects the last returned comment to carry that same ID.
                deleteHelper.fetchAppointedSaveData(user.getUserName(), user.getUserToken(),
                        saveID, saveType, minCommentID);
            } else {
                MyApp.getInstance().dismissLoading();
                activity.showLoginRequired();
            }
        }
    }

    /**
     * 网络请求返回结果监听器
     *
     * @param result 返回结果jsonStr字符串
     */
    @Override
    public void onResult(String result) {
        LogUtils.logDebug(result);
        // The result goes into a what=0 message so NewsResultHandler parses it and updates the UI
        // on the handler's thread.
        Message m = new Message();
        m.what = 0;
        Bundle b = new Bundle();
        b.putString("result", result);
        m.setData(b);
        handler.sendMessage(m);
    }
}
