/*
 * Drives the topic detail screen. It holds the topic, a comment list and a like list, and builds
 * request objects that each get this presenter as their callback. JSON results come in through
 * onResult and are posted to the handler, while image bitmaps arrive from ImageLoadTask as a
 * separate message. The package-private on* methods then update the topic's counts, the two
 * in-memory lists and the activity's single shared comment adapter. listType decides which list
 * the adapter mirrors (0 comments, 1 likes, -1 none yet), and most list updates touch the adapter
 * only when that list is the one shown.
 */
package cn.seltarix.bcmarry.presenter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.Topic;
import cn.seltarix.bcmarry.bean.TopicComment;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.request.FollowApi;
import cn.seltarix.bcmarry.request.ImageLoader;
import cn.seltarix.bcmarry.request.TopicCommentRequest2;
import cn.seltarix.bcmarry.request.TopicCommentDeleter;
import cn.seltarix.bcmarry.request.TopicCommentRequest;
import cn.seltarix.bcmarry.request.TopicReadApi;
import cn.seltarix.bcmarry.request.WishToTopicApi;
import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.BitmapUtils;
import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.NetworkUtil;
import cn.seltarix.bcmarry.util.StringUtil;
import cn.seltarix.bcmarry.util.ToastUtils;
import cn.seltarix.bcmarry.view.activity.TopicDetailActivity;
import cn.seltarix.bcmarry.v.view.adapter.CommentAdapter;
import cn.seltarix.bcmarry.v.view.adapter.ViewHolder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：话题详情页的表示层
 */

public class TopicDetailPresenter implements ResultCallback {
    /**
     * Package-private so that ImageLoadTask can read the display size, resources and cache
     * directories through it.
     */
    TopicDetailActivity activity;
    //话题
    private Topic topic;
    //当前登录用户
    private User currentUser;
    //点赞列表
    private List<TopicComment> authorComments = new ArrayList<TopicComment>();
    //所有的评论列表
    private List<TopicComment> allComments = new ArrayList<TopicComment>();
    //已经下载并加载的位图
    List<Bitmap> loadedBitmaps = new ArrayList<Bitmap>();
    //输入的回复内容草稿
    private Map<String, String> replyDrafts = new HashMap<String, String>();
    //发送的评论请求Map
    private Map<String, Integer> pendingCommentKeys = new HashMap<String, Integer>();
    //发送的点赞请求Map
    private Map<String, Integer> pendingReplyKeys = new HashMap<String, Integer>();
    // 正在下载的图片URL列表
    Map<String, String> pendingImageUrls = new HashMap<String, String>();
    //评论列表类型
    private int listType = -1;
    // 每次获取的评论数目
    private final int pageSize = 20;
    // 类型 标识 0:评论 1:回复
    private int replyMode;
    //开启类型
    private int entryType;
    //待执行的操作类型
    private int actionType;
    //待执行操作关联的评论ID
    private int actionCommentId;

    //回复目标
    private TopicComment replyTarget;
    //下载话题图片请求
    ImageLoader topicRequest;
    //话题评论列表请求
    private TopicCommentRequest commentListRequest;
    //提交评论请求
    private TopicCommentRequest2 commentPostRequest;
    //查询是否已点赞
    private WishToTopicApi favoriteRequest;
    //关注用户
    private FollowApi followUserRequest;
    /**
     * Used only by deleteTopic, which calls addReadCount on it with the topic ID.
     */
    private TopicReadApi deleteTopicRequest;
    //删除评论请求
    private TopicCommentDeleter commentActionRequest;
    //结果处理器
    TopicCommentHandler handler;
    //是否正在刷新
    private boolean refreshing;
    //是否正在加载更多
    private boolean loadingMore;

    /**
     * 构造方法
     *
     * @param activity  话题详情页视图
     * @param topic     要加载的话题对象
     * @param entryType 开启类型
     */
    public TopicDetailPresenter(TopicDetailActivity activity, Topic topic,
                                int entryType) {
        this.activity = activity;
        this.topic = topic;
        this.entryType = entryType;
        // Runs after activity is assigned, because the comment list request is built with the
        // activity.
        initRequests();
    }

    /**
     * 功能：显示阅读数
     *
     * @param readCount  阅读数
     */
    private void updateReadCount(int readCount) {
        // The read count is shown through the activity's setWishCount; updateCounts uses the same
        // view setter for it.
        activity.setWishCount(readCount);
        topic.setReadCount(readCount);
    }

    /**
     * 功能：更新点赞数、评论数、阅读数
     *
     * @param wishCount    点赞数
     * @param commentCount 评论数
     * @param readCount    阅读数
     */
    private void updateCounts(int wishCount, int commentCount, int readCount) {
        // Each count is pushed to the view only when it differs from the topic's stored value, so
        // sending the same numbers again changes nothing. The wish count is shown through
        // setForwardCount and the read count through setWishCount.
        if (topic.getWishCount() != wishCount) {
            activity.setForwardCount(wishCount);
            topic.setWishCount(wishCount);
        }
        if (topic.getCommentCount() != commentCount) {
            activity.setCommentCount(commentCount);
            topic.setCommentCount(commentCount);
        }

        if (topic.getReadCount() != readCount) {
            activity.setWishCount(readCount);
            topic.setReadCount(readCount);
        }
    }

    /**
     * 功能：处理阅读数请求结果
     *
     * @param response  响应码
     * @param message   响应消息体
     * @param readCount 阅读数
     */
    void onReadCountAdded(int response, String message, int readCount) {
        // Only response 0 updates the count; every other code is ignored, with no message to the
        // user.
        switch (response) {
            case 0:
                updateReadCount(readCount);
                break;
            default:
                break;
        }
    }

    /**
     * 功能：处理关注结果
     *
     * @param response   响应码
     * @param message    响应消息体
     * @param followType 1:关注 2:取消关注
     * @param userId     用户ID
     */
    void onFollowResult(int response, String message, int followType, int userId) {
        switch (response) {
            case 0:
                // followType 1 maps to the follow flag 1 and 2 maps to 0; any other type with a
                // success code leaves 0, which marks the user as not followed.
                int followCode = 0;
                if (followType == 1) {
                    followCode = 1;
                } else if (followType == 2) {
                    followCode = 0;
                }
                // One user can write many comments, so the flag is set on every entry by that user
                // in both lists.
                for (TopicComment comment : authorComments) {
                    if (comment.getUserIDFrom() == userId) {
                        comment.setIsFollow(followCode);
                    }
                }
                for (TopicComment comment : allComments) {
                    if (comment.getUserIDFrom() == userId) {
                        comment.setIsFollow(followCode);
                    }
                }
                // Adapter items are patched and redrawn only when listType is 0 or 1; before any
                // list has been chosen the adapter is left alone.
                if(listType == 0 || listType == 1) {
                    for (TopicComment comment : activity.getCommentAdapter().getItems()) {
                        if (comment.getUserIDFrom() == userId) {
                            comment.setIsFollow(followCode);
                        }
                    }
                    activity.getCommentAdapter().notifyDataSetChanged();
                }
                break;
            default:
                // The failure toast text is chosen by followType, and the numeric response code is
                // appended to it.
                if (followType == 1) {
                    ToastUtils.showToast(activity.getString(R.string.followFailMaohao) + response, Toast.LENGTH_SHORT);
                } else if (followType == 2) {
                    ToastUtils.showToast(activity.getString(R.string.unfollowFailMaohao) + response, Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.showToast(activity.getString(R.string.requestErrorMaohao) + response, Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    /**
     * 功能：处理评论列表加载结果
     *
     * @param response     响应码
     * @param message      响应消息
     * @param requestType  请求类型
     * @param lastId       上次加载到的最后一条评论ID
     * @param wishCount    点赞次数
     * @param commentCount 评论次数
     * @param readCount    阅读次数
     * @param jsonArray    评论列表
     */
    final void onCommentsLoaded(int response, String message, final int requestType,
                                final int lastId, int wishCount, int commentCount, int readCount,
                                final JsonArray jsonArray) {
        // Code 0 carries a page, 1040 closes the screen because the topic is gone, 1057 means no
        // data, and any other code is reported with its number. The 0, 1057 and default branches
        // each stop whichever spinner is active.
        switch (response) {
            case 0:
                // Counts arrive with every page, so they are refreshed before the list is touched.
                updateCounts(wishCount, commentCount, readCount);
                if (jsonArray.size() > 0) {
                    final Gson gson = new GsonBuilder().create();
                    //评论列表
                    if (requestType == 0) {
                        // lastId -1 marks a first page or refresh, so the list, the topic's
                        // preview comments and, if shown, the adapter are cleared before
                        // appending; later pages only append.
                        if (lastId == -1) {
                            allComments.clear();
                            topic.getTopicComments().clear();
                            if (listType == 0) {
                                activity.getCommentAdapter().getItems().clear();
                            }
                        }
                        // 保存评论
                        // 更新到评论列表
                        for (int i = 0, topSize = 0; i < jsonArray.size(); i++, topSize++) {
                            TopicComment comment = gson.fromJson(jsonArray.get(i),
                                    TopicComment.class);
                            allComments.add(comment);
                            if (listType == 0) {
                                activity.getCommentAdapter().addItem(comment);
                            }
                            if (topSize < 5) { // 只保存最上面5条记录
                                if (lastId == -1) {
                                    topic.getTopicComments().add(comment);
                                }
                            }
                        }
                        if (listType == 0) {
                            activity.getCommentAdapter().notifyDataSetChanged();
                        }
                    }
                    //点赞列表
                    else if (requestType == 1) {
                        if (lastId == -1) {
                            authorComments.clear();
                            if (listType == 1) {
                                activity.getCommentAdapter().getItems().clear();
                            }
                        }
                        for (int i = 0; i < jsonArray.size(); i++) {
                            TopicComment comment = gson.fromJson(jsonArray.get(i),
                                    TopicComment.class);
                            authorComments.add(comment);
                            if (listType == 1) {
                                activity.getCommentAdapter().addItem(comment);
                            }
                        }
                        if (listType == 1) {
                            activity.getCommentAdapter().notifyDataSetChanged();
                        }
                    }
                } else {
                    // An empty page with code 0 turns refresh mode off; if a refresh was running,
                    // the block below turns it back on.
                    activity.setRefreshMode(false);
                }
                LogUtils.logDebug("here 02 isRefreshing=" + refreshing + ";isLoadingMore=" + loadingMore);
                // refreshComments and loadMoreComments set these flags, and each is cleared once
                // its spinner has been stopped.
                if (refreshing) {
                    activity.finishRefresh(true);
                    activity.setRefreshMode(true);
                    refreshing = false;
                }
                if (loadingMore) {
                    activity.stopRefresh();
                    loadingMore = false;
                }
                break;
            case 1040:
                ToastUtils.showToast(activity.getString(R.string.topicIsDeleted), Toast.LENGTH_SHORT);
                // The existence flag is cleared before finishing, so the activity can tell that
                // the topic no longer exists.
                activity.setExistFlag(false);
                activity.finish();
                break;
            //无数据
            case 1057:
                updateCounts(wishCount, commentCount, readCount);
                // On a later page, no data only shows a toast. On a first page it empties the
                // matching list and, if shown, the adapter, so a refresh after the last item has
                // gone shows an empty list.
                if (lastId != -1) {
                    ToastUtils.showToast(activity.getString(R.string.noMoreData), Toast.LENGTH_SHORT);
                } else {
                    if (requestType == 0) {
                        allComments.clear();
                        if (listType == 0) {
                            activity.getCommentAdapter().getItems().clear();
                            activity.getCommentAdapter().notifyDataSetChanged();
                        }
                    }
                    if (requestType == 1) {
                        authorComments.clear();
                        if (listType == 1) {
                            activity.getCommentAdapter().getItems().clear();
                            activity.getCommentAdapter().notifyDataSetChanged();
                        }
                    }
                }
                if (refreshing) {
                    activity.finishRefresh(true);
                    refreshing = false;
                }
                if (loadingMore) {
                    activity.stopRefresh();
                    activity.setRefreshMode(false);
                    loadingMore = false;
                }
                // Refresh mode ends up off after any no-data response, whichever flag was set.
                activity.setRefreshMode(false);
                break;
            default:
                ToastUtils.showToast(activity.getString(R.string.requestErrorMaohao) + response, Toast.LENGTH_SHORT);
                if (refreshing) {
                    activity.finishRefresh(false);
                    refreshing = false;
                }
                if (loadingMore) {
                    activity.stopRefresh();
                    loadingMore = false;
                }
                break;
        }
    }

    /**
     * 功能：处理待执行操作的请求结果
     *
     * @param response    响应码
     * @param message     响应消息体
     * @param requestType 请求类型
     * @param responseObj 响应对象
     */
    void onIsWishedResult(int response, String message, final int requestType, JsonObject responseObj) {
        switch (response) {
            case 0:
                // The server's commentID becomes the pending action with requestType as its type;
                // type 1 puts the view in the liked state, and submitPendingAction will then
                // delete that comment ID.
                int commentID = responseObj.get("commentID").getAsInt();
                setPendingAction(requestType, commentID);
                break;
            default:
                break;
        }
    }

    /**
     * 功能：处理评论提交结果
     *
     * @param response    响应码
     * @param message     响应消息体
     * @param requestType 请求类型
     * @param reqKey      请求对应缓存主键
     * @param commentObj  评论对象
     */
    final void onCommentPosted(int response, String message, final int requestType,
                               String reqKey, JsonObject commentObj) {
        // Codes 0 and 1059 both parse the returned comment. 0 adds a new entry, while 1059
        // replaces any existing record with that commentID instead of adding a second one.
        switch (response) {
            case 0:
            case 1059:
                final Gson gson = new GsonBuilder().create();
                TopicComment comment = gson.fromJson(commentObj, TopicComment.class);
                if (comment != null) {
                    if (response == 0) {
                        //评论
                        if (requestType == 0) {
                            // A new comment goes to the top of the full list, of the topic's
                            // preview list and, when comments are shown, of the adapter.
                            incrementCommentCount();
                            allComments.add(0, comment);
                            topic.getTopicComments().add(0, comment);
                            if (listType == 0) {
                                activity.getCommentAdapter().addItem(0, comment);
                                activity.getCommentAdapter().notifyDataSetChanged();
                            }
                            // A reply clears the draft kept under the nickname it was sent to; a
                            // plain comment clears the topic's draft in the app-wide map that
                            // openCommentInput reads.
                            if (comment.getUserIDTo() != 0) { //回复
                                replyDrafts.remove(comment.getNickNameTo());
                            } else { //评论
                                MyApp.getInstance().getIntStringMap().remove(Integer.valueOf(topic.getTopicID()));
                            }
                        }
                        //点赞
                        else if (requestType == 1) {
                            incrementWishCount();
                            // The new like becomes the pending action of type 1, so the next
                            // submitPendingAction deletes it.
                            setPendingAction(1, comment.getCommentID());
                            // The like is kept in memory only if the like list already has entries
                            // or is shown. An empty, unloaded list therefore stays empty, and
                            // showReplyList later fetches it in full.
                            if (authorComments.size() > 0 || listType == 1) {
                                authorComments.add(0, comment);
                            }
                            if (listType == 1) {
                                activity.getCommentAdapter().addItem(0, comment);
                                activity.getCommentAdapter().notifyDataSetChanged();
                            }
                        }
                    } else if (response == 1059) { //已经点赞
                        //把原来的记录删除
                        for (int i = 0; i < authorComments.size(); i++) {
                            if (authorComments.get(i).getCommentID() == comment.getCommentID()) {
                                authorComments.remove(i);
                            }
                        }
                        incrementWishCount();
                        setPendingAction(1, comment.getCommentID());
                        if (authorComments.size() > 0 || listType == 1) {
                            authorComments.add(0, comment);
                        }
                        if (listType == 1) {
                            // The adapter is handled the same way: each matching item is removed,
                            // and the returned one is inserted at position 0.
                            for (int i = 0; i < activity.getCommentAdapter().getItems().size(); i++) {
                                if (activity.getCommentAdapter().getItems().get(i).getCommentID() ==
                                        comment.getCommentID()) {
                                    activity.getCommentAdapter().removeItem(i);
                                }
                            }
                            activity.getCommentAdapter().addItem(0, comment);
                            activity.getCommentAdapter().notifyDataSetChanged();
                        }
                    }
                }
                break;
            case 1072:
                ToastUtils.showToast(activity.getString(R.string.topicIsDeleted) + response, Toast.LENGTH_LONG);
                activity.finish();
                break;
            case 1078:
                ToastUtils.showToast(activity.getString(R.string.noCommentPower) + response, Toast.LENGTH_SHORT);
                break;
            default:
                if (requestType == 0) {
                    ToastUtils.showToast(activity.getString(R.string.commentErrMaohao) + response, Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.showToast(activity.getString(R.string.likeErrMaohao) + response, Toast.LENGTH_SHORT);
                }
                break;
        }
        // The pending key is released for every response code, including errors, so the user can
        // send again with the same key.
        if (requestType == 0) {
            pendingCommentKeys.remove(reqKey);
        } else if (requestType == 1) {
            pendingReplyKeys.remove(reqKey);
        }
    }

    /**
     * 功能：显示合适大小的位图到指定ImageView中
     *
     * @param photoView 要显示的ImageView视图
     * @param bitmap    要显示的位图
     */
    void drawImageBmp(final ImageView photoView, final Bitmap bitmap) {
        // The target width is the screen width minus the topic content padding on both sides.
        int expWidth = (int) (MyApp.getInstance().getDisplayWidth(activity) -
                activity.getResources().getDimension(R.dimen.contentPadding_topicDetail) * 2);
        int width = bitmap.getWidth();
        // Bitmaps at least as wide as the target are set as they are, keeping the view's current
        // layout params.
        if (width >= expWidth) {
            photoView.setImageBitmap(bitmap);
        } else {
            int height = bitmap.getHeight();
            // Narrower bitmaps get a height scaled by the same ratio as the width so that they
            // fill the row; e.g. target 1000 and bitmap 500 by 300 give a ratio of 2.0 and a
            // height of 600.
            int expHeight = (int) ((1.0f * expWidth / width) * height);
            LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, expHeight);
            pp.setMargins(0, (int) activity.getResources().getDimension(R.dimen.imvMargin_topicDetail_topicPhoto), 0, 0);
            photoView.setLayoutParams(pp);
            photoView.setImageBitmap(bitmap);
        }
    }

    /**
     * 功能：设置待执行操作类型及关联评论主键
     *
     * @param actionType       操作类型
     * @param actionCommentId 关联评论主键
     */
    private void setPendingAction(final int actionType, final int actionCommentId) {
        // Type 1 means liked, and submitPendingAction will delete actionCommentId; type 0 means
        // not liked, and submitPendingAction will post a new like.
        this.actionType = actionType;
        this.actionCommentId = actionCommentId;
        activity.setLikedState(actionType == 1);
    }

    /**
     * 功能：处理删除评论的结果
     *
     * @param response    响应码
     * @param message     响应消息
     * @param commentID   评论ID
     * @param requestType 操作类型
     */
    final void onDeleteResult(int response, String message, int commentID, int requestType) {
        // requestType 0 removes a comment and 1 removes a like; on a failure code only the dialog
        // is dismissed and the code is shown.
        switch (response) {
            case 0:
                int readCount = topic.getReadCount();
                if (requestType == 0) {
                    ToastUtils.showToast(activity.getString(R.string.deleteSuccess), Toast.LENGTH_SHORT);
                    activity.dismissDeleteDialog();
                    int wishCount = topic.getWishCount();
                    int commentCount = topic.getCommentCount();
                    // The count never goes below 0; e.g. 0 stays 0 and 3 becomes 2.
                    if (commentCount < 1) {
                        commentCount = 0;
                    } else {
                        commentCount--;
                    }
                    updateCounts(wishCount, commentCount, readCount);
                    CommentAdapter<TopicComment> adapter = activity.getCommentAdapter();
                    if (adapter != null) {
                        List<TopicComment> items = adapter.getItems();
                        if (items != null && items.size() > 0) {
                            // The first adapter item with that ID is removed, along with the
                            // allComments entry at the same position, and the search stops there.
                            for (int i = 0; i < items.size(); i++) {
                                TopicComment comment = items.get(i);
                                if (comment.getCommentID() == commentID) {
                                    items.remove(i);
                                    allComments.remove(i);
                                    break;
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // The feed row takes its preview comments back from the topic when the detail closes.
                    for (int i = 0; i < topic.getTopicComments().size(); i++) {
                        if (topic.getTopicComments().get(i).getCommentID() == commentID) {
                            topic.getTopicComments().remove(i);
                            break;
                        }
                    }
                } else if (requestType == 1) {
                    // Clearing the pending action leaves the liked state, so the next
                    // submitPendingAction posts a new like.
                    setPendingAction(0, 0);
                    activity.dismissDeleteDialog();
                    int wishCount = topic.getWishCount();
                    int commentCount = topic.getCommentCount();
                    if (wishCount < 1) {
                        wishCount = 0;
                    } else {
                        wishCount--;
                    }
                    updateCounts(wishCount, commentCount, readCount);
                    // 删除此条评论
                    if (authorComments.size() > 0) {
                        for (int i = 0; i < authorComments.size(); i++) {
                            if (authorComments.get(i).getCommentID() == commentID) {
                                authorComments.remove(i);
                                if (listType == 1) {
                                    // The adapter mirrors authorComments while listType is 1, so
                                    // the same index is removed from it.
                                    activity.getCommentAdapter().getItems().remove(i);
                                    activity.getCommentAdapter().notifyDataSetChanged();
                                }
                                break;
                            }
                        }
                    }
                }
                break;
            default:
                activity.dismissDeleteDialog();
                ToastUtils.showToast(activity.getString(R.string.deleteFailMaohao) + response, Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * 功能：获取Activity引用
     *
     * @return 返回Activity引用
     */
    final TopicDetailActivity getActivity() {
        return this.activity;
    }

    //初始化请求对象
    private void initRequests() {
        // Every request object gets this presenter as its callback, and the handler that onResult
        // and ImageLoadTask post to is created here.
        topicRequest = new ImageLoader(this);
        commentListRequest = new TopicCommentRequest(this, activity);
        favoriteRequest = new WishToTopicApi(this);
        followUserRequest = new FollowApi(this);
        deleteTopicRequest = new TopicReadApi(this);
        handler = new TopicCommentHandler(this);
        // currentUser is read only here, so fetches and toggleFollow keep the user seen at
        // construction; postComment, requestCommentAction, submitPendingAction and favoriteTopic
        // read the login user again on each call.
        currentUser = MyApp.getInstance().getLoginUser();
    }

    //初始化评论列表
    public void loadInitialComments() {
        // Without a network only a toast is shown and no list is chosen, so listType stays -1.
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            activity.showNetworkErrorToast();
        } else {
            // entryType 0 always fetches the first comment page. entryType 1 first tries the
            // topic's preview list and fetches only when that list is empty; any other entryType
            // does nothing.
            if (entryType == 0) {
                listType = 0;
                commentListRequest.fetchTopicComment(topic.getTopicID(),
                        currentUser == null ? -1 : currentUser.getUserID(), -1, pageSize,
                        0);
            } else if (entryType == 1) {
                // 1.已有评论或点赞，直接显示
                // 2.都没有则从服务器获取最新的评论
                List<TopicComment> tempComments = topic.getTopicComments();
                if (tempComments != null && tempComments.size() > 0) { // 已有评论或点赞
                    // The type of the first preview item decides whether the preview holds
                    // comments (0) or likes.
                    if (tempComments.get(0).getType() == 0) {
                        // A copy is taken, so later inserts and removals in allComments do not
                        // change the topic's own preview list.
                        allComments = new ArrayList<TopicComment>(tempComments);
                        showCommentList();
                    } else {
                        authorComments = new ArrayList<TopicComment>(tempComments);
                        showReplyList();
                    }
                    // Scrolls just past the preview entries; e.g. five entries scroll to position
                    // 6.
                    activity.getListView().smoothScrollToPosition(tempComments.size() + 1);
                } else {
                    listType = 0;
                    commentListRequest.fetchTopicComment(topic.getTopicID(),
                            currentUser == null ? -1 : currentUser.getUserID(), -1, pageSize,
                            0);
                }
            }
        }
    }

    //请求评论操作
    public void requestCommentAction(final int commentID, final int requestType) {
        User user = MyApp.getInstance().getLoginUser();
        if (user == null) {
            activity.openLogin();
        } else {
            // A new deleter is built on each call and replaces the one that submitPendingAction
            // may reuse.
            commentActionRequest = new TopicCommentDeleter(this);
            commentActionRequest.deleteTopicComment(user.getUserID(), user.getUserToken(),
                    requestType, commentID, topic.getTopicID());
        }
    }

    //加载指定类型的图片
    public void loadImage(int type, String url, ImageView photoView) {
        // Each call starts a separate thread; the task itself skips empty urls and avoids
        // downloading the same url twice.
        ImageLoadTask task = new ImageLoadTask(this, url, type, photoView);
        task.start();
    }

    /**
     * 功能：关注用户
     *
     * @param comment 评论对象
     */
    public void toggleFollow(TopicComment comment) {
        if (currentUser == null) {
            activity.showLoginFirstToast();
        } else {
            // A follow flag of 0 sends type 1 (follow) and any other value sends type 2;
            // onFollowResult maps these types back to the flag.
            if (comment.getIsFollow() == 0) {
                followUserRequest.follow(currentUser.getUserID(), currentUser.getUserToken(),
                        comment.getUserIDFrom(), 1);
            } else {
                followUserRequest.follow(currentUser.getUserID(), currentUser.getUserToken(),
                        comment.getUserIDFrom(), 2);
            }
        }
    }

    //回复操作
    public void onReplyClick(ViewHolder holder, final TopicComment comment) {
        // Switches to reply mode and restores any draft kept under this commenter's nickname;
        // replyTarget is then used by postComment and saveReplyDraft.
        replyMode = 1;
        String replyName = comment.getNickNameFrom();
        activity.showCommentHint(activity.getString(R.string.replyToSpace) + replyName);
        String draft = replyDrafts.get(replyName);
        if (draft == null) {
            activity.setCommentText("");
        } else {
            activity.setCommentText(draft);
        }
        activity.showCommentInput();
        replyTarget = comment;
    }

    @Override
    public void onResult(String json) {
        // The JSON is not parsed here; it is posted to the handler as a what = 0 message under the
        // key "result".
        LogUtils.logDebug(json);
        Message msg = new Message();
        msg.what = 0;
        Bundle bundle = new Bundle();
        bundle.putString("result", json);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    //计算评论数
    public void incrementCommentCount() {
        // Unlike updateCounts, this updates the topic and the view with no check for a change.
        int commentCount = topic.getCommentCount();
        commentCount++;
        topic.setCommentCount(commentCount);
        activity.setCommentCount(commentCount);
    }

    public void saveReplyDraft(String reply) {
        // Comment drafts live in the app-wide map keyed by topic ID, and reply drafts live in this
        // presenter keyed by the target's nickname. Empty text deletes the draft instead of
        // storing it. Mode 1 needs onReplyClick to have set replyTarget first.
        if (replyMode == 0) { // 评论
            if (StringUtil.isEmpty(reply)) {
                MyApp.getInstance().getIntStringMap().remove(Integer.valueOf(topic.getTopicID()));
            } else {
                MyApp.getInstance().getIntStringMap().put(topic.getTopicID(), reply);
            }
        } else if (replyMode == 1) { // 回复
            if (StringUtil.isEmpty(reply)) {
                replyDrafts.remove(replyTarget.getNickNameFrom());
            } else {
                replyDrafts.put(replyTarget.getNickNameFrom(), reply);
            }
        }
    }

    //计算点赞数
    public void incrementWishCount() {
        // Like incrementCommentCount, this always writes both the topic and the view, showing the
        // wish count through setForwardCount.
        int wishCount = topic.getWishCount();
        wishCount++;
        topic.setWishCount(wishCount);
        activity.setForwardCount(wishCount);
    }

    public void postComment(String comment) {
        User user = MyApp.getInstance().getLoginUser();
        if (user == null) {
            activity.openLogin();
        } else {
            // The pending key is the adapter's current size as a string, e.g. "12" with 12 items
            // shown. While a post with that key is outstanding, a second post is refused, and
            // onCommentPosted releases the key.
            int listSize = activity.getCommentAdapter().getItems().size();
            if (pendingCommentKeys.containsKey("" + listSize)) {
                activity.showSendingCommentToast();
            } else {
                if (commentPostRequest == null) {
                    commentPostRequest = new TopicCommentRequest2(this);
                }
                // replyUserID is 0 for a plain comment and the target's user ID for a reply;
                // onCommentPosted uses a non-zero getUserIDTo to recognise a reply.
                int replyUserID = 0;
                if (replyMode == 0) { //评论
                    replyUserID = 0;
                } else if (replyMode == 1) { //回复
                    replyUserID = replyTarget.getUserIDFrom();
                }
                pendingCommentKeys.put("" + listSize, 1);
                commentPostRequest.topicComment("" + listSize, user.getUserID(),
                        user.getUserToken(), 0, comment, topic.getTopicID(), topic.getUserID(), replyUserID, 0);
                // The input is hidden as soon as the request is sent, before any result arrives.
                activity.hideCommentInput();
            }
        }
    }

    public void submitPendingAction() {
        User user = MyApp.getInstance().getLoginUser();
        if (user == null) {
            activity.openLogin();
        } else {
            // 点赞
            if (actionType == 0) {
                if (commentPostRequest == null) {
                    commentPostRequest = new TopicCommentRequest2(this);
                }
                int itemSize = authorComments.size();
                if (pendingReplyKeys.containsKey("" + itemSize)) {
                    activity.showSendingLikeToast();
                } else {
                    pendingReplyKeys.put("" + itemSize, 1);
                    commentPostRequest.topicComment("" + itemSize, user.getUserID(),
                            user.getUserToken(), 1, "", topic.getTopicID(), topic.getUserID(), 0, 0);
                }
            } else if (actionType == 1) {
                if (commentActionRequest == null) {
                    commentActionRequest = new TopicCommentDeleter(this);
                }
                commentActionRequest.deleteTopicComment(user.getUserID(), user.getUserToken(), 1,
                        actionCommentId, topic.getTopicID());
            }
        }
    }

    public void loadFirstPhoto() {
        // The url and the local path are passed to the activity only when the url is not empty;
        // the second and third photo loaders below do the same.
        String url = topic.getFirstPhotoUrl();
        if (!StringUtil.isEmpty(url)) {
            String path = topic.getFirstPhotoLocalPath();
            activity.showPhotoWithLocal(url, path);
        }
    }

    public void loadSecondPhoto() {
        String url = topic.getSecondPhotoUrl();
        if (!StringUtil.isEmpty(url)) {
            String path = topic.getSecondPhotoLocalPath();
            activity.showPhotoWithLocal(url, path);
        }
    }

    public void loadThirdPhoto() {
        String url = topic.getThirdPhotoUrl();
        if (!StringUtil.isEmpty(url)) {
            String path = topic.getThirdPhotoLocalPath();
            activity.showPhotoWithLocal(url, path);
        }
    }

    /**
     * 功能：打开评论框
     */
    public void openCommentInput() {
        // replyMode is reset before the login check, so the next post is sent as a plain comment
        // even when the login screen opens instead.
        replyMode = 0;
        if (MyApp.getInstance().getLoginUser() == null) {
            activity.openLogin();
        } else {
            activity.showCommentHint(activity.getString(R.string.inputContent));
            // The draft is read from the app-wide map by topic ID, where saveReplyDraft stores it.
            String draft = (String) MyApp.getInstance().getIntStringMap().get(topic.getTopicID());
            if (draft == null) {
                activity.setCommentText("");
            } else {
                activity.setCommentText(draft);
            }
            activity.showCommentInput();
        }
    }

    /**
     * 功能：显示评论列表
     */
    public void showCommentList() {
        // Choosing another list refills the shared adapter from the in-memory list; choosing the
        // list already shown only sets refresh mode. An empty list triggers a first-page fetch,
        // whose results reach the adapter because listType is already 0.
        activity.setRefreshMode(true);
        if (listType != 0) {
            listType = 0;
            activity.getCommentAdapter().getItems().clear();
            for (TopicComment tp : allComments) {
                activity.getCommentAdapter().addItem(tp);
            }
            activity.getCommentAdapter().notifyDataSetChanged();
            activity.showContentView();
            if (allComments.size() == 0) {
                commentListRequest.fetchTopicComment(topic.getTopicID(),
                        currentUser == null ? -1 : currentUser.getUserID(), -1, pageSize,
                        0);
            }
        }
    }

    public void showReplyList() {
        // Mirrors showCommentList for likes, except that it shows the loading view instead of the
        // content view and fetches with type 1 when the like list is empty.
        activity.setRefreshMode(true);
        if (listType != 1) {
            listType = 1;
            activity.getCommentAdapter().getItems().clear();
            for (TopicComment tp : authorComments) {
                activity.getCommentAdapter().addItem(tp);
            }
            activity.getCommentAdapter().notifyDataSetChanged();
            activity.showLoadingView();
            if (authorComments.size() == 0) {
                commentListRequest.fetchTopicComment(topic.getTopicID(),
                        currentUser == null ? -1 : currentUser.getUserID(), -1, pageSize,
                        1);
            }
        }
    }

    /**
     * 功能：刷新评论列表
     */
    public void refreshComments() {
        // Refetches the first page of whichever list is shown, and restarts the load of each topic
        // photo whose view has no tag yet.
        refreshing = true;
        commentListRequest.fetchTopicComment(topic.getTopicID(),
                currentUser == null ? -1 : currentUser.getUserID(), -1, pageSize, listType);
        String photoUrl = topic.getFirstPhotoUrl();
        if (!StringUtil.isEmpty(photoUrl) && activity.getFirstPhotoView().getTag() == null) {
            loadImage(0, topic.getFirstPhotoUrl(), activity.getFirstPhotoView());
        }
        photoUrl = topic.getSecondPhotoUrl();
        if (!StringUtil.isEmpty(photoUrl) && activity.getSecondPhotoView().getTag() == null) {
            loadImage(0, topic.getSecondPhotoUrl(), activity.getSecondPhotoView());
        }
        photoUrl = topic.getThirdPhotoUrl();
        if (!StringUtil.isEmpty(photoUrl) && activity.getThirdPhotoView().getTag() == null) {
            loadImage(0, topic.getThirdPhotoUrl(), activity.getThirdPhotoView());
        }
    }

    public void loadMoreComments() {
        // The last loaded commentID is the cursor, and an empty list sends -1, which
        // onCommentsLoaded treats as a first page. These pages hold 10 items, against pageSize 20
        // for first pages. With listType -1 no request is sent, but loadingMore stays set.
        LogUtils.logDebug("startLoadMore");
        loadingMore = true;
        if (listType == 0) {
            int lastID = -1;
            if (allComments.size() > 0) {
                lastID = allComments.get(allComments.size() - 1).getCommentID();
            }
            commentListRequest.fetchTopicComment(topic.getTopicID(), currentUser == null ? -1 : currentUser.getUserID(), lastID, 10, 0);
        } else if (listType == 1) {
            int lastID = -1;
            if (authorComments.size() > 0) {
                lastID = authorComments.get(authorComments.size() - 1).getCommentID();
            }
            commentListRequest.fetchTopicComment(topic.getTopicID(), currentUser == null ? -1 : currentUser.getUserID(), lastID, 10, 1);
        }
    }

    /**
     * 功能：查询当前用户是否已点赞
     */
    public void favoriteTopic() {
        User user = MyApp.getInstance().getLoginUser();
        // Without a login, the pending action is reset to type 0, which shows the not-liked state.
        if (user != null) {
            favoriteRequest.checkWishToTopic(user.getUserID(), topic.getTopicID());
        } else {
            setPendingAction(0, 0);
        }
    }

    public void deleteTopic() {
        deleteTopicRequest.addReadCount(topic.getTopicID());
    }

    public int getListType() {
        return listType;
    }

    public void recycleBitmaps() {
        // Frees every topic photo bitmap collected by ImageLoadTask. The list itself is not
        // cleared, and head portraits in the activity cache are not touched.
        for (Bitmap bitmap : loadedBitmaps)
            BitmapUtils.recycleBitmap(bitmap);
    }
}
