/*
 * Drives the save-detail screen. It holds the Save being shown, two lists of SaveComment entries
 * (replies and likes) and the visible tab, and keeps these in step with the local database and the
 * activity's single adapter. Network helpers report through onResult, which posts each raw
 * response as a what=0 message to a SaveResultHandler; ImageLoadThread posts images to the same
 * handler as what=1. The package-private handle...Result methods apply parsed results to the
 * lists, the counts and the like state. Pending maps keyed by list size block a second send of a
 * comment or like until the first one's result is handled.
 */
package cn.seltarix.bcmarry.presenter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.Save;
import cn.seltarix.bcmarry.bean.SaveComment;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.timeout.MarryDbHelper;
import cn.seltarix.bcmarry.request.AudioPlayer;
import cn.seltarix.bcmarry.request.CommentDeleteRequester;
import cn.seltarix.bcmarry.request.ImageLoader;
import cn.seltarix.bcmarry.request.SaveCommentApi;
import cn.seltarix.bcmarry.request.SaveCommentRequest;
import cn.seltarix.bcmarry.request.WishToSaveApi;
import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.FileUtils;
import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.NetworkUtil;
import cn.seltarix.bcmarry.util.StringUtil;
import cn.seltarix.bcmarry.util.ToastUtils;
import cn.seltarix.bcmarry.view.activity.SaveDetailActivity;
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

public class SaveDetailPresenter2 implements ResultCallback {
	/**
	 * Page size for a first page; loadMore asks for half of it, 10, per request.
	 */
	private final int pageSize = 20;
	
	SaveDetailActivity activity;
	ImageLoader imageDownloader;
	/**
	 * Static, so these bitmaps and the flags below are shared by every instance and outlive one
	 * screen; recycleBitmaps clears the two bitmaps.
	 */
	static Bitmap groupPhotoBitmap;
	static Bitmap fingerPhotoBitmap;
	static boolean groupPhotoLoaded;
	static boolean fingerPhotoLoaded;
	static boolean videoPhotoLoaded;
	private SaveCommentApi commentLoader;
	private WishToSaveApi wishSender;
	private SaveCommentRequest commentPoster;
	private CommentDeleteRequester praiseSender;
	private AudioPlayer audioPlayer;
	/**
	 * refreshing and loadingMore record which list request is in flight, so the list handler knows
	 * whether to end a pull-to-refresh or a load-more.
	 */
	private boolean refreshing;
	private boolean loadingMore;
	boolean audioPlaying;
	/**
	 * Modes 0 and 2 fetch replies at once, while mode 1 first tries the comments already carried
	 * by the Save.
	 */
	private int openMode;
	private List<SaveComment> likeList = new ArrayList<SaveComment>();
	private List<SaveComment> commentList = new ArrayList<SaveComment>();
	Save save;
	/**
	 * Reply drafts are keyed by the nickname being replied to; a plain comment's draft goes into
	 * the app-wide string params keyed by save id instead.
	 */
	private Map<String, String> replyDrafts = new HashMap<String, String>();
	MarryDbHelper database;
	SaveResultHandler handler;
	/**
	 * -1 until a tab is chosen, then 0 when the adapter shows replies and 1 when it shows likes;
	 * adapter changes are made only for the list whose tab matches.
	 */
	private int currentTab = -1;
	/**
	 * 0 for a plain comment and 1 for a reply to replyComment; set by startComment and replyTo.
	 */
	private int inputMode;
	private SaveComment replyComment;
	/**
	 * With actionType 1, targetCommentId is the user's like and sendAction deletes it; with
	 * actionType 0, sendAction posts a new like.
	 */
	private int targetCommentId;
	private int actionType;
	
	/**
	 * Keys are a list size as a string. An entry is added when a post is sent and removed when its
	 * result is handled, so a second send with the same size is refused meanwhile.
	 */
	private Map<String,Integer> pendingCommentRequests = new HashMap<String, Integer>();
	private Map<String,Integer> pendingLikeRequests = new HashMap<String, Integer>();

	/**
	 * 处理删除「回复」或「点赞」的结果。
	 */
	void handleDeleteResult(int result,String description,int commentId,int commentType){
		// 0 is success; any other code is shown to the user appended to the failure text.
		switch(result){
		case 0:
			if(commentType == 0){	// 界面删掉评论
				ToastUtils.showToast(activity.getString(R.string.deleteSuccess), Toast.LENGTH_SHORT);
				activity.dismissDeleteDialog();
				// 刷新回复数和点赞数，内存和界面都处理
				int wishCount = save.getWishCount();
				// Deleting a reply lowers the count kept in commentCount, which is shown through
				// setCommentCount. It stops at zero rather than going negative.
				int commentCount = save.getCommentCount();
				if(commentCount < 1){
					commentCount = 0;
				} else{
					commentCount --;
				}
				// updateCounts writes only the counts that changed, so the unchanged wish count is
				// passed through as read.
				updateCounts(wishCount, commentCount);
				// 从数据库删除该评论
				new MarryDbHelper(getActivity()).deleteSaveComment(commentId,commentType);
				// 更新回复列表内存和界面
				CommentAdapter<SaveComment> commentAdapter = activity.getCommentAdapter();
				if(commentAdapter != null){
					List<SaveComment> mainComments = commentAdapter.getItems();
					if(mainComments != null && mainComments.size() > 0){
						// The index found in the adapter is also removed from commentList, so the
						// two must hold the same replies in the same order.
						for(int mainCount = 0;mainCount < mainComments.size();mainCount++){
							// This local save shadows the field for the rest of the loop.
							SaveComment save = mainComments.get(mainCount);
							if(save.getCommentID() == commentId){
								mainComments.remove(mainCount);
								commentList.remove(mainCount);
								break;
							}
						}
						commentAdapter.notifyDataSetChanged();
					}
				}
			} else if(commentType == 1){		// 删除点赞成功
				// 刷新界面
				setActionTarget(0, 0);
				activity.dismissDeleteDialog();
				// The reply count is passed through unchanged, so updateCounts only changes the
				// wish count.
				int wishCount = save.getWishCount();
				// Deleting a like lowers the count kept in wishCount, which is shown through
				// setWishCount. It stops at zero.
				int commentCount = save.getCommentCount();
				if(wishCount < 1){
					wishCount = 0;
				} else{
					wishCount --;
				}
				updateCounts(wishCount, commentCount);
				// 更新内存
				if(likeList.size() > 0 ){
					// The like is removed from likeList by id, and the adapter is changed at the
					// same index only while the like tab is showing, since otherwise it holds
					// replies.
					for(int likeCount2 = 0;likeCount2 < likeList.size();likeCount2++){
						SaveComment save = likeList.get(likeCount2);
						if(save.getCommentID() == commentId){
							likeList.remove(likeCount2);
							// 更新界面
							if(currentTab == 1){
								activity.getCommentAdapter().getItems().remove(likeCount2);
								activity.getCommentAdapter().notifyDataSetChanged();
							}
							break;
						}
					}
				}
			}
			break;
		default:				// 删除失败
			activity.dismissDeleteDialog();		// 删除消息框。
			ToastUtils.showToast(activity.getString(R.string.deleteFailMaohao)+result, Toast.LENGTH_SHORT);
			break;
		}
	}
	
	/**
	 * 处理请求回来的列表。
	 */
	final void handleCommentListResult(int result,String description,int mode, int commentId, int wishCount, int commentCount, JsonArray data) {
    	// This local helper shadows the database field.
    	MarryDbHelper database = new MarryDbHelper(getActivity());
    	switch (result) {
		case 0:	// 刷新成功，更新回复和点赞数据
			// Counts sent with the list are applied even when the page is empty.
			updateCounts(wishCount, commentCount);
			if(data.size() > 0){
				Gson commentGson = new GsonBuilder().create();
				if(mode == 0){		// 如果请求的是「回复」，刷新时把前几条缓存到本地数据库
					if(commentId == -1){	// 刷新评论列表
						commentList.clear();
						// commentId -1 means a first page, so the cached replies for this Save are
						// dropped and replaced; any other id is a load-more page appended to the
						// end.
						database.deleteSaveCommentsBySave(save.getSaveID());
						if(currentTab == 0){
							activity.getCommentAdapter().getItems().clear();
						}
					}
					for(int count = 0;count < data.size();count++){
						SaveComment comment = commentGson.fromJson(data.get(count), SaveComment.class);
						commentList.add(comment);
						if(currentTab == 0) {
                            activity.getCommentAdapter().addItem(comment);
                        }
						// Only the first five replies of a first page reach the database; a
						// 20-item refresh caches items 0 to 4.
						if(count < 5 && commentId == -1) {
                            database.insertSaveComment(comment);
                        }
					}
					if(currentTab == 0) {
                        activity.getCommentAdapter().notifyDataSetChanged();
                    }
				}else if(mode == 1){	// 如果请求的是「点赞」
					if(commentId == -1){	// 刷新点赞列表
						likeList.clear();
						if(currentTab == 1){
							activity.getCommentAdapter().getItems().clear();
						}
					}
					// Likes are kept in memory only; nothing is written to the database for mode
					// 1.
					for(int count = 0;count < data.size();count++){
						SaveComment like = commentGson.fromJson(data.get(count), SaveComment.class);
						likeList.add(like);
						if(currentTab == 1) {
                            activity.getCommentAdapter().addItem(like);
                        }
					}
					if(currentTab == 1) {
                        activity.getCommentAdapter().notifyDataSetChanged();
                    }
				}
			}
			// A finished refresh turns load-more back on through setRefreshMode(true); the 1057
			// branch turns it off after a load-more.
			if(refreshing){
				activity.refreshComments(true);
				activity.setRefreshMode(true);
				refreshing = false;
			}
			if(loadingMore){
				activity.stopRefresh();
				loadingMore = false;
			}
			break;
		// After a load-more the lists stay as they are and a toast says there is no more; after a
		// refresh the matching list is emptied.
		case 1057:	// 没有更多的记录可以显示了
			LogUtils.logDebug("没有更多记录");
			updateCounts(wishCount, commentCount);
			if(commentId !=-1){		// 点击「加载更多」
				ToastUtils.showToast(activity.getString(R.string.noMoreData), Toast.LENGTH_SHORT);
			} else{		// 下拉刷新
				if(mode == 0){
					commentList.clear();
					if(currentTab == 0){
						activity.getCommentAdapter().getItems().clear();
						activity.getCommentAdapter().notifyDataSetChanged();
					}
				}
				if(mode == 1){
					likeList.clear();
					if(currentTab == 1){
						activity.getCommentAdapter().getItems().clear();
						activity.getCommentAdapter().notifyDataSetChanged();
					}
				}
			}
			if(refreshing){
				activity.refreshComments(true);
				refreshing = false;
			}
			if(loadingMore){
				activity.stopRefresh();
				activity.setRefreshMode(false);
				loadingMore = false;
			}
			break;
		// The Save no longer exists on the server, so the activity is marked as gone and closed.
		case 1040:
			ToastUtils.showToast(activity.getString(R.string.saveIsDeleted), Toast.LENGTH_SHORT);
			activity.setExist(false);
			activity.finish();
			break;
		default:		// 请求「回复」值发生未知错误
			ToastUtils.showToast(activity.getString(R.string.requestErrorMaohao)+result, Toast.LENGTH_SHORT);
			if(refreshing){
				activity.refreshComments(false);
				refreshing = false;
			}
			if(loadingMore){
				activity.stopRefresh();
				loadingMore = false;
			}
			break;
		}
	}

	/**
	 * 处理想结婚的响应结果。
	 */
	void handleLikeResult(int responseCode,String errorDescription,int operationType,JsonObject data){
		switch(responseCode){
		case 0:
			// Only success sets state: operationType becomes actionType and the returned commentID
			// becomes the target, so a result of 1 with an id lets sendAction delete that like.
			setActionTarget(operationType, data.get("commentID").getAsInt());
			break;
		default:
			break;
		}
	}

	/**
	 * 处理请求回来的值。
	 */
	final void handlePostCommentResult(int result,String description,int operationType,String hashCode,JsonObject data){
		// 1059 is handled as a like that already exists on the server: the returned comment
		// replaces any copy with the same id in both lists, and the like state is set as for a new
		// like.
		if(result == 0 || result == 1059){
			SaveComment returnComment = new GsonBuilder().create().fromJson(data, SaveComment.class);
			if(returnComment != null){
				if(result == 0){
					// Only result 0 stores the returned comment in the database.
					new MarryDbHelper(getActivity()).insertSaveComment(returnComment);
					// 发「回复」成功
					if(operationType == 0){
						incrementCommentCount();
						commentList.add(0, returnComment);
						if(currentTab == 0){
							activity.getCommentAdapter().addItem(0, returnComment);
							activity.getCommentAdapter().notifyDataSetChanged();
						}
						// 清空草稿
						if(returnComment.getUserIDTo() != 0) {
                            replyDrafts.remove(returnComment.getNickNameTo());
                        } else{
							MyApp.getInstance().getStringParams().remove(returnComment.getSaveID());
						}
					} else if(operationType == 1){	// 发「点赞」成功
						incrementWishCount();
						setActionTarget(1, returnComment.getCommentID());
						// A new like joins likeList only when the list has items or the like tab
						// is showing, so a never-fetched empty list stays empty and showLikeTab
						// fetches it later.
						if(likeList.size() > 0 || currentTab == 1) {
                            likeList.add(0, returnComment);
                        }
						if(currentTab == 1){
							activity.getCommentAdapter().addItem(0, returnComment);
							activity.getCommentAdapter().notifyDataSetChanged();
						}
					}
				} else if(result == 1059){
					// 处理在客户端要求点赞时，现在服务端已经是该Save的点赞人的情况。
					for(int count = 0;count<likeList.size();count++) {
                        if (likeList.get(count).getCommentID() == returnComment.getCommentID()) {
                            likeList.remove(count);
                        }
                    }
					incrementWishCount();
					setActionTarget(1, returnComment.getCommentID());
					if(likeList.size() > 0 || currentTab == 1) {
                        likeList.add(0, returnComment);
                    }
					if(currentTab == 1){
						for(int count = 0;count < activity.getCommentAdapter().getItems().size();count++){
							if(activity.getCommentAdapter().getItems().get(count).getCommentID() == returnComment.getCommentID()){
								activity.getCommentAdapter().removeItem(count);
							}
						}
						activity.getCommentAdapter().addItem(0, returnComment);
						activity.getCommentAdapter().notifyDataSetChanged();
					}
				}
			}
		} else{		// 发表「回复」或「点赞」失败。
			if(operationType == 0){		// 点击发送评论按钮
				ToastUtils.showToast(activity.getString(R.string.commentErrMaohao)+result, Toast.LENGTH_SHORT);
			} else{		// 点击发送「点赞」按钮
				ToastUtils.showToast(activity.getString(R.string.likeErrMaohao)+result, Toast.LENGTH_SHORT);
			}
		}
		// The pending entry is cleared after success and failure alike, so the same key can be
		// sent again.
		if(operationType == 0){	// 移除发表请求提示。
			pendingCommentRequests.remove(hashCode);
		} else if(operationType == 1){
			// 移除点赞请求提示。
			pendingLikeRequests.remove(hashCode);
		}
	}
	
	/**
	 * 设置回复或点赞的执行操作。
	 */
	private void setActionTarget(int operationType,int commentId){
		this.actionType = operationType;
		this.targetCommentId = commentId;
		// The activity's like state is true only for operationType 1.
		activity.updateLikeState(operationType == 1);
	}
	
	/**
	 * 更新「回复」和「点赞」数值。
	 */
	private void updateCounts(int wishCount,int commentCount){
		// A count equal to the Save's is replaced by -1 before the database call. For a Save with
		// 3 likes and 5 replies, (3, 6) shows 6 replies and calls updateSaveCounts(id, -1, 6).
		if(save.getWishCount() != wishCount){
			activity.setWishCount(wishCount);
			save.setWishCount(wishCount);
		} else{
			wishCount = -1;
		}
		if(save.getCommentCount()  != commentCount){
			activity.setCommentCount(commentCount);
			save.setCommentCount(commentCount);
		} else{
			commentCount = -1;
		}
		// Nothing is written when both counts already match.
		if(wishCount != -1 || commentCount != -1){
			new MarryDbHelper(activity).updateSaveCounts(save.getSaveID(), wishCount, commentCount);
		}
	}

	final SaveDetailActivity getActivity() {
        return activity;
    }

	/**
	 * Run once from the constructor, so handler and database exist before any ImageLoadThread or
	 * callback reads them.
	 */
	private void initHelpers() {
        imageDownloader = new ImageLoader(this);
        commentLoader = new SaveCommentApi(this, activity);
        wishSender = new WishToSaveApi(this);
        handler = new SaveResultHandler(this);
        database = new MarryDbHelper(activity);
	}

	/**
	 * 回收图片内存。
	 */
	private void recycleBitmaps() {
		// Recycled bitmaps are set to null, so a repeat call does nothing; System.gc only requests
		// a collection.
		if (groupPhotoBitmap != null && groupPhotoBitmap.isRecycled() == false) {
			groupPhotoBitmap.recycle();
			groupPhotoBitmap = null;
			System.gc();
		}
		if (fingerPhotoBitmap != null && fingerPhotoBitmap.isRecycled() == false) {
			fingerPhotoBitmap.recycle();
			fingerPhotoBitmap = null;
			System.gc();
		}
	}

	public SaveDetailPresenter2(SaveDetailActivity activity, Save save, int mode) {
		this.activity = activity;
		this.save = save;
		this.openMode = mode;
        initHelpers();
    }

	/**
	 * 载入评论，可能直接使用Save中已带的评论数据。
	 */
	public void loadComments() {
		// Without a network nothing loads, not even comments the Save already carries in mode 1.
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			activity.showNetworkError();
			return;
		}
		switch (openMode) {
		case 0:
		case 2:
			currentTab = 0;
			// Requests the first page (-1) of 20 replies (type 0).
			commentLoader.fetchSaveComments(save.getSaveID(), -1, 20, 0);
			break;
		case 1:
			List<SaveComment> comments = save.getSaveComments();
			if(comments != null && comments.size() > 0){
				// The first item's type decides whether the whole carried list becomes the replies
				// or the likes.
				if(comments.get(0).getType() == 0){
					commentList = save.getSaveComments();
					showCommentTab();
				} else{
					likeList = save.getSaveComments();
					showLikeTab();
				}
				activity.getListView().smoothScrollToPosition(comments.size()+1);
			} else{
				currentTab = 0;
				commentLoader.fetchSaveComments(save.getSaveID(), -1, 20, 0);
			}
			break;
		}
	}
	
	/**
	 * 删除「点赞」或者「回复」。
	 */
	public void sendPraise(int commentId ,int deleteType){
		User user = MyApp.getInstance().getLoginUser();
		if(user == null){
			// Without a logged-in user the login screen opens and no request is sent.
			activity.openLogin();
		} else{
			// A new requester is made on each call here, while sendAction reuses the stored one.
			praiseSender = new CommentDeleteRequester(this);
			praiseSender.deleteComment(user.getUserID(), user.getUserToken(), deleteType, commentId, save.getSaveID());
		}
	}

	/**
	 * 载入图片。
	 */
	public void loadImage(int imageType, String imageUrl, ImageView imv) {
		// Each call starts its own thread, with no queue or limit.
		new ImageLoadThread(this, imageUrl, imageType, imv).start();
	}

	/**
	 * 回复某个人的评论。
	 */
	public void replyTo(ViewHolder holder, SaveComment comment) {
		// 设置输入类型为回复。
		inputMode = 1;
		// The draft for this nickname is restored, and replyComment is kept so sendComment and
		// saveInput know the reply target.
		String nickName = comment.getNickNameFrom();
		activity.setCommentHint(activity.getString(R.string.replyToSpace) + nickName);
		String draft = replyDrafts.get(nickName);
		if (draft == null) {
			activity.setCommentText("");
		} else {
			activity.setCommentText(draft);
		}
		activity.showInput();
		replyComment = comment;
	}
	
	@Override
	public void onResult(String result) {
		// May run on the helper's callback thread; the raw string is posted to the handler as
		// what=0 under the key "result".
		LogUtils.logDebug(result);
		Message msg = new Message();
		msg.what = 0;
		Bundle b = new Bundle();
		b.putString("result", result);
		msg.setData(b);
		handler.sendMessage(msg);
	}

	/**
	 * 显示角色全名。。
	 */
	public void showFullName(){
		// The header shows the full name of whichever of the Save's two users is logged in; any
		// other user, or none, gets the reply views hidden.
		User user = MyApp.getInstance().getLoginUser();
		if(user == null){
			activity.hideReplyViews();
		} else{
			String name = user.getUserName();
			String localName = save.getFirstUserName();
			String remoteName = save.getSecondUserName();
			if(name.equals(localName)) {
                activity.setHeaderText(save.getFirstFullName());
            } else if(name.equals(remoteName)) {
                activity.setHeaderText(save.getSecondFullName());
            } else {
                activity.hideReplyViews();
            }
		}
	}

	/**
	 * 保存草稿。
	 * @param comment 要保存的草稿内容。
	 */
	public void saveInput(String comment) {
		// inputMode picks the store, and mode 1 needs replyComment set by replyTo. Empty text
		// removes the draft instead of storing it.
		if (inputMode == 0) {
			if (StringUtil.isEmpty(comment)) {
				MyApp.getInstance().getStringParams().remove(save.getSaveID());
			} else {
				MyApp.getInstance().getStringParams().put(save.getSaveID(), comment);
			}
		} else if (inputMode == 1) {
			if (StringUtil.isEmpty(comment)) {
				replyDrafts.remove(replyComment.getNickNameFrom());
			} else {
				replyDrafts.put(replyComment.getNickNameFrom(), comment);
			}
		}
	}

	/**
	 * 将本地评论数加1，并刷新界面。
	 */
	public void incrementCommentCount(){
		// Pre-increment stores and shows the new value, so 4 becomes 5 in both; the database is
		// not touched here.
		int commentCount = save.getCommentCount();
		save.setCommentCount(++commentCount);
		activity.setCommentCount(commentCount);
	}
	
	/**
	 * 发送回复。
	 */
	public void sendComment(String comment){
		User user = MyApp.getInstance().getLoginUser();
		if(user == null){
			activity.openLogin();
		}else{
			// 检验是否有重复的请求发出。
			int uniqueHashCode = activity.getCommentAdapter().getItems().size();
			if (pendingCommentRequests.containsKey("" + uniqueHashCode)) {
				activity.showSendingCommentTip();
			} else {
				if (commentPoster == null) {
					commentPoster = new SaveCommentRequest(this);
				}
				int toUserId = 0;
				if (inputMode == 1) {
					toUserId = replyComment.getUserIDFrom();
				}
				// 进行防重提交标记。
				pendingCommentRequests.put("" + uniqueHashCode, 1);
				// Type 0 posts a reply, and toUserId stays 0 for a plain comment.
				commentPoster.saveComment("" + uniqueHashCode, user.getUserID(), user.getUserToken(), 0, comment,
						save.getSaveID(), save.getFirstUserName(), save.getSecondUserName(),toUserId, 0);
				activity.hideInput();
			}
		}
	}
	
	/**
	 * 将本地「点赞数」加一，并刷新界面。
	 */
	public void incrementWishCount(){
		int wishCount = save.getWishCount();
		save.setWishCount(++wishCount);
		activity.setWishCount(wishCount);
	}
	
	/**
	 * 执行「点赞」或「取消点赞」的动作。
	 */
	public void sendAction(){
		User user = MyApp.getInstance().getLoginUser();
		if(user == null){
			activity.openLogin();
		}else{
			if(actionType == 0){	// 尚未点赞，发送点赞
				if (commentPoster == null) {
					commentPoster = new SaveCommentRequest(this);
				}
				// 检测是否有新鲜的重复请求。
				int uniqueHashCode = likeList.size();
				if(pendingLikeRequests.containsKey(""+uniqueHashCode)){
					activity.showSendingLikeTip();
				} else{
					// 进行防重提交标记。
					pendingLikeRequests.put(""+uniqueHashCode, 1);
					commentPoster.saveComment(""+uniqueHashCode, user.getUserID(), user.getUserToken(), 1, "", save.getSaveID(), save.getFirstUserName(), save.getSecondUserName(), 0, 0);
				}
			} else if(actionType == 1){	// 已点赞，取消点赞
				if(praiseSender == null) {
                    praiseSender = new CommentDeleteRequester(this);
                }
				// Deletion uses type 1 and the id stored by setActionTarget.
				praiseSender.deleteComment(user.getUserID(), user.getUserToken(), 1, targetCommentId, save.getSaveID());
			}
		}
	}
	
	/**
	 * 开始评论。
	 */
	public void startComment(){
		// inputMode is reset before the login check, so saveInput afterwards writes to the comment
		// draft even if the login screen opened.
		inputMode = 0;
		User user = MyApp.getInstance().getLoginUser();
		if(user == null){
			activity.openLogin();
		}else{
			activity.setCommentHint(activity.getString(R.string.inputContent));
			String draft = (String) MyApp.getInstance().getStringParams().get(save.getSaveID());
			if(draft == null) {
                activity.setCommentText("");
            } else {
                activity.setCommentText(draft);
            }
			activity.showInput();
		}
	}
	
	/**
	 * 播放音频。
	 */
	public void playAudio(){
		// A player is made when none exists; stopping discards it, so the next call builds a fresh
		// one.
		if(audioPlayer == null){
			audioPlayer = new AudioPlayer(null);
			audioPlayer.setListener(new PlayerStateForwarder(this));
		}
		if(audioPlaying){
			audioPlayer.stop();
			audioPlayer = null;
		} else{
			// A local audio file is preferred; otherwise the remote URL is played.
			if(FileUtils.fileExists(save.getAudioLocalPath())){
				audioPlayer.playLocal(activity, save.getAudioLocalPath());
			} else{
				audioPlayer.playRemote(save.getAudioUrl());
			}
		}
	}

	/**
	 * 播放视频。
	 */
	public void playVideo(){
		if(FileUtils.fileExists(save.getVideoLocalPath())){
			activity.playVideo(2, null, save.getVideoLocalPath());
		} else{
			// Network type 0 shows an error, 1 plays the URL at once, and any other type asks
			// through a dialog first.
			switch(NetworkUtil.getNetworkType(activity)){
			case 0:
				activity.showNetworkError();
				break;
			case 1:
				activity.playVideo(1, save.getVideoUrl(), null);
				break;
			default:
				activity.showGprsDialog(new VideoReadyForwarder(this));
				break;
			}
		}
	}
	public void showCommentTab()
	{
		activity.setRefreshMode(true);
		// Choosing the tab already shown only resets the refresh mode. A switch refills the
		// adapter from commentList and fetches a first page when that list is empty.
		if(currentTab == 0){
			return;
		}
		currentTab = 0;
		activity.getCommentAdapter().getItems().clear();
		for(SaveComment comment:commentList){
			activity.getCommentAdapter().addItem(comment);
		}
		activity.getCommentAdapter().notifyDataSetChanged();
		activity.showContent();
		if(commentList.size() == 0){
			commentLoader.fetchSaveComments(save.getSaveID(), -1, pageSize, 0);
		}
	}
	
	public void showLikeTab()
	{
		activity.setRefreshMode(true);
		// Same pattern as showCommentTab, filling the adapter from likeList and fetching likes
		// (type 1) when it is empty.
		if(currentTab == 1){
			return;
		}
		currentTab = 1;
		activity.getCommentAdapter().getItems().clear();
		for(SaveComment comment:likeList){
			activity.getCommentAdapter().addItem(comment);
		}
		activity.getCommentAdapter().notifyDataSetChanged();
		activity.showEmpty();
		if(likeList.size() == 0){
			LogUtils.logDebug("长度为0，向后台请求点赞数据");
			commentLoader.fetchSaveComments(save.getSaveID(), -1, pageSize, 1);
		}
	}
	
	public void loadPhotos(){
		// refreshing is set before the fetch so the list handler ends the pull-to-refresh;
		// currentTab is passed as the type, -1 if no tab has been chosen.
		refreshing = true;
		commentLoader.fetchSaveComments(save.getSaveID(), -1, pageSize, currentTab);
		// Each image loads only when its visibility flag is 1 and its loaded flag is false.
		if (!groupPhotoLoaded && save.getIsGroupPhotoVisible() == 1) {
			loadImage(0, save.getGroupPhotoUrl(), activity.getGroupPhotoView());
		}
		if (!fingerPhotoLoaded && save.getIsFingerPhotoVisible() == 1) {
			loadImage(1, save.getFingerPhotoUrl(), activity.getFingerPhotoView());
		}
		if (!videoPhotoLoaded && !StringUtil.isEmpty(save.getVideoUrl()) && save.getIsVideoVisible() == 1) {
			loadImage(2, save.getVideoBitmapUrl(), activity.getVideoPhotoView());
		}
	}
	
	public void loadMore(){
		loadingMore = true;
		if(currentTab == 0){
			// Each request asks for 10 items after the last known comment id, or starts from -1
			// when the list is empty.
			int index = -1;
			if(commentList.size() > 0){
				index = commentList.get(commentList.size()-1).getCommentID();
			}
			commentLoader.fetchSaveComments(save.getSaveID(), index, pageSize/2, 0);
		} else if(currentTab == 1){
			int index = -1;
			if(likeList.size() > 0){
				index = likeList.get(likeList.size()-1).getCommentID();
			}
			commentLoader.fetchSaveComments(save.getSaveID(), index, pageSize/2, 1);
		}
	}
	
	public void sendWish(){
		User user = MyApp.getInstance().getLoginUser();
		if(user != null) {
            wishSender.checkWishToSave(user.getUserID(), save.getSaveID());
        } else {
			// Without a user the like state is reset, so the next action would send a like.
			setActionTarget(0, 0);
		}
	}
	public int getCurrentTab() {
		return currentTab;
	}
	// 做个清算，免得系统一下删掉界面，语音还在放。
	public void onDestroy(){
		// Stops playback and recycles the static bitmaps, which are shared with any other
		// instance.
		if(audioPlayer != null){
			audioPlayer.stop();
		}
		recycleBitmaps();
	}
	
	public void stopAudio(){
		// The player is kept, unlike in playAudio, so it can be reused.
		if(audioPlayer != null){
			audioPlayer.stop();
		}
	}
}
