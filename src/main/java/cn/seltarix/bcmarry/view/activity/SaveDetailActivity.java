/*
 * Detail screen for one Save passed in the intent, showing its photos, oath, audio and video in a
 * header above a pull-to-refresh comment list. The header uses its own binding and is added to the
 * list as a header view, and the comment adapter fills the rows below it. SaveDetailPresenter2
 * drives likes, comments, media loading and playback, and calls back into the public view methods
 * here. Default placeholder bitmaps are decoded on demand and recycled in onDestroy. On finish the
 * screen returns the Save, its list position and whether it still exists to the caller.
 */
package cn.seltarix.bcmarry.view.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.LruCache;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zhy.autolayout.AutoLayoutActivity;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.Save;
import cn.seltarix.bcmarry.bean.SaveComment;
import cn.seltarix.bcmarry.binding.ActivitySaveDetailBinding;
import cn.seltarix.bcmarry.binding.HeaderSavedetailBinding;
import cn.seltarix.bcmarry.presenter.SaveDetailPresenter2;
import cn.seltarix.bcmarry.util.DateUtil;
import cn.seltarix.bcmarry.util.StringUtil;
import cn.seltarix.bcmarry.util.ToastUtils;
import cn.seltarix.bcmarry.ui.save.ConfirmListener;
import cn.seltarix.bcmarry.ui.save.NetworkTipDialog;

import java.util.Date;

/**
 * 永恒详情页面
 */
public class SaveDetailActivity extends AutoLayoutActivity implements View.OnClickListener,
		View.OnFocusChangeListener, View.OnTouchListener {
	
	private ActivitySaveDetailBinding binding;
	private HeaderSavedetailBinding headerBinding;
	/**
	 * Created in initData after the visibility flags are adjusted, so it sees the final Save.
	 */
	SaveDetailPresenter2 presenter;

	LruCache<String, Bitmap> bitmapCache;
	Bitmap headPortrait0;
	Bitmap headPortrait1;
	Bitmap headPortrait2;
	private Bitmap maleGroupPhoto;
	private Bitmap femaleGroupPhoto;

	private Save save;
	private CommentAdapter commentAdapter;

	private int position;
	private int fromPage;
	private int showType;
	/**
	 * Static, so a value set from anywhere is shared by every instance and used by each later
	 * finish.
	 */
	public static int resultCode = 10;

	/**
	 * 永恒是否存在，默认是存在的
	 */
	private boolean isExist = true;

	String colon = "：";
	String replyPrefix;
	String ellipsis = "...";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.getInstance().addActivity(this);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_save_detail);
		headerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.header_savedetail, null, true);
		// initData must come first: initViews reads save and presenter, and the presenter calls
		// below need the views bound.
		initData();
		initViews();
		bindListeners();
		presenter.sendWish();
		presenter.loadComments();
	}

	private void initData() {
		replyPrefix = getString(R.string.replyToSpace);
		Intent data = this.getIntent();
		save = (Save) data.getExtras().getSerializable("save");
		position = data.getExtras().getInt("position");
		showType = data.getExtras().getInt("showType");
		fromPage = data.getExtras().getInt("fromPage");
		// From page 2, the group photo, finger photo, user name and full name are forced visible,
		// while oath, audio and video are made visible only when they have content.
		if (fromPage == 2) {
			save.setIsGroupPhotoVisible(1);
			save.setIsFingerPhotoVisible(1);
			save.setIsUserNameVisible(1);
			save.setIsFullNameVisible(1);
			
			if(!StringUtil.isEmpty(save.getOath())) {
				save.setIsOathVisible(1);
			}
			
			if(!StringUtil.isEmpty(save.getAudioUrl())) {
				save.setIsAudioVisible(1);
			}
			if(!StringUtil.isEmpty(save.getVideoUrl())) {
				save.setIsVideoVisible(1);
			}
			
		}
		presenter = new SaveDetailPresenter2(this, save, fromPage);

		// maxMemory is in bytes, so this is kilobytes: a 256 MB heap gives 262144, and the cache
		// gets 26214.
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// use 1/10 of the available memory for this memory cache
		int cacheSize = maxMemory / 10;
		bitmapCache = new SaveDetailImageCache(this, cacheSize);
	}

	private void loadMaleGroupPhoto() {
		// Decodes only when there is no usable bitmap, so repeated calls reuse one instance; a
		// recycled one is dropped and decoded again.
		if (maleGroupPhoto == null || maleGroupPhoto.isRecycled()) {
			maleGroupPhoto = null;
			maleGroupPhoto = BitmapFactory.decodeResource(getResources(), R.mipmap.group_photo_normal_mm);
		}
	}

	private void loadFemaleGroupPhoto() {
		if (femaleGroupPhoto == null || femaleGroupPhoto.isRecycled()) {
			femaleGroupPhoto = null;
			femaleGroupPhoto = BitmapFactory.decodeResource(getResources(), R.mipmap.group_photo_normal_ww);
		}
	}

	final void loadHeadPortrait0() {
		if (headPortrait0 == null || headPortrait0.isRecycled()) {
			headPortrait0 = null;
			headPortrait0 = BitmapFactory.decodeResource(getResources(), R.mipmap.headportrait0);
		}
	}

	final void loadHeadPortrait1() {
		if (headPortrait1 == null || headPortrait1.isRecycled()) {
			headPortrait1 = null;
			headPortrait1 = BitmapFactory.decodeResource(getResources(), R.mipmap.headportrait1);
		}
	}

	final void loadHeadPortrait2() {
		if (headPortrait2 == null || headPortrait2.isRecycled()) {
			headPortrait2 = null;
			headPortrait2 = BitmapFactory.decodeResource(getResources(), R.mipmap.headportrait2);
		}
	}

	private void bindListeners() {
		binding.actionBar.findViewById(R.id.btn_actionbar_back).setOnClickListener(this);
		binding.btnWish.setOnClickListener(this);
		binding.btnComment.setOnClickListener(this);
		headerBinding.rltComment.setOnClickListener(this);

		headerBinding.rltWish.setOnClickListener(this);
		headerBinding.rltVideo.setOnClickListener(this);
		headerBinding.linearAudio.setOnClickListener(this);
		headerBinding.linearHeader.setOnTouchListener(this);

		binding.btnSend.setOnClickListener(this);
		binding.swipeTarget.setOnTouchListener(this);

		binding.edtComment.setOnFocusChangeListener(this);
		binding.swipeTarget.setOnRefreshListener(new SaveDetailRefreshListener(this));
	}

	private void initViews() {
		// Both pull directions are enabled at first; setRefreshMode later narrows this to
		// pull-down only.
		binding.swipeTarget.setMode(PullToRefreshBase.Mode.BOTH);
		binding.swipeTarget.setShowIndicator(false);
		binding.setSave(save);
		headerBinding.setSave(save);

		TextView tvActionbarTitle = (TextView) binding.actionBar.findViewById(R.id.tv_actionbar_title);
		tvActionbarTitle.setText(getString(R.string.saveDetail));

		presenter.showFullName();

		long saveTime = save.getSaveTime();
		String saveTimeText = DateUtil.formatDate(new Date(saveTime));
		headerBinding.tvSaveTime.setText(saveTimeText);
		headerBinding.tvHash.setText(save.getHash());

		showContent();
		((ListView) binding.swipeTarget.getRefreshableView()).addHeaderView(headerBinding.getRoot());
		binding.swipeTarget.setVerticalScrollBarEnabled(false);
		binding.swipeTarget.setHorizontalScrollBarEnabled(false);

		initAdapter();
		binding.swipeTarget.setAdapter(commentAdapter);

		int isGroupPhotoVisible = save.getIsGroupPhotoVisible();
		int isFingerPhotoVisible = save.getIsFingerPhotoVisible();

		int isOathVisible = save.getIsOathVisible();
		int isAudioVisible = save.getIsAudioVisible();
		int isVideoVisible = save.getIsVideoVisible();

		// The whole media block is hidden only when oath, audio and video are all flagged hidden.
		if (isOathVisible == 0 && isAudioVisible == 0 && isVideoVisible == 0) {
			headerBinding.mediaLayout.setVisibility(View.GONE);
		}
		// The oath text view follows the content itself, not the visibility flag.
		if (StringUtil.isEmpty(save.getOath())) {
			headerBinding.tvOath.setVisibility(View.GONE);
		} else {
			headerBinding.tvOath.setVisibility(View.VISIBLE);
			headerBinding.tvOath.setText(save.getOath());
		}
		// Save type 0 gets the male placeholder and 1 the female one; any other type leaves the
		// view without a placeholder.
		if (save.getSaveType() == 0) {
			loadMaleGroupPhoto();
			headerBinding.imvGroupPhoto.setImageBitmap(maleGroupPhoto);
		} else if (save.getSaveType() == 1) {
			loadFemaleGroupPhoto();
			headerBinding.imvGroupPhoto.setImageBitmap(femaleGroupPhoto);
		}

		if (!StringUtil.isEmpty(save.getGroupPhotoUrl()) && isGroupPhotoVisible == 1) {
			// The first argument tells the presenter which slot this is: 0 group photo, 1 finger
			// photo, 2 video thumbnail.
			presenter.loadImage(0, save.getGroupPhotoUrl(), headerBinding.imvGroupPhoto);
		}
		if (!StringUtil.isEmpty(save.getFingerPhotoUrl()) && isFingerPhotoVisible == 1) {
			
			// The app-wide image cache is keyed by the save id; a hit is shown directly and only a
			// miss goes to the network.
			Bitmap fingerBitmap = MyApp.getInstance().getImageCache().get(save.getId());
			if(fingerBitmap == null) {
				presenter.loadImage(1, save.getFingerPhotoUrl(), headerBinding.imvFingerPhoto);
			} else {
				headerBinding.imvFingerPhoto.setImageBitmap(fingerBitmap);
			}
		}
		// The video thumbnail needs both a video and a thumbnail URL as well as the visibility
		// flag.
		if (!StringUtil.isEmpty(save.getVideoUrl()) && !StringUtil.isEmpty(save.getVideoBitmapUrl())
				&& isVideoVisible == 1) {
			presenter.loadImage(2, save.getVideoBitmapUrl(), headerBinding.imvVideoPhoto);
		}

	}

	public void initAdapter() {
		commentAdapter = new CommentAdapter(this, this, R.layout.item_savedetail_lv, 0);
	}

	public void setRefreshMode(boolean isRebound) {
		// True allows pulling from both ends; false allows only pulling from the top, which
		// disables pull-up loading.
		if (isRebound) {
			binding.swipeTarget.setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			binding.swipeTarget.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	@Override
	protected void onDestroy() {
		// The presenter is shut down before the placeholder bitmaps it may have drawn are
		// recycled.
		presenter.onDestroy();
		recycleHeadPortraits();
		recycleGroupPhotos();
		super.onDestroy();
	}

	@Override
	public void finish() {
		// Runs on every exit, back button included, so the caller always receives the possibly
		// updated Save.
		Intent data = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("save", save);
		bundle.putInt("position", position);
		bundle.putBoolean("isExist", isExist);
		data.putExtras(bundle);
		setResult(resultCode, data);
		super.finish();
	}

	private void recycleHeadPortraits() {
		// Each bitmap is recycled only if present and not already recycled, then cleared so the
		// loaders decode it again if needed.
		if (headPortrait0 != null && !headPortrait0.isRecycled()) {
			headPortrait0.recycle();
			headPortrait0 = null;
			System.gc();
		}
		if (headPortrait1 != null && !headPortrait1.isRecycled()) {
			headPortrait1.recycle();
			headPortrait1 = null;
			System.gc();
		}
		if (headPortrait2 != null && !headPortrait2.isRecycled()) {
			headPortrait2.recycle();
			headPortrait2 = null;
			System.gc();
		}
	}

	private void recycleGroupPhotos() {
		if (femaleGroupPhoto != null && !femaleGroupPhoto.isRecycled()) {
			femaleGroupPhoto.recycle();
			femaleGroupPhoto = null;
			System.gc();
		}
		if (maleGroupPhoto != null && !maleGroupPhoto.isRecycled()) {
			maleGroupPhoto.recycle();
			maleGroupPhoto = null;
			System.gc();
		}
	}

	public void refreshComments(boolean isAll) {
		// Only ends the refresh animation; isAll does not change what happens.
		binding.swipeTarget.onRefreshComplete();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_actionbar_back:
			finish();
			break;
		case R.id.btn_comment:
			presenter.startComment();
			break;
		case R.id.btn_send:
			// 发送评论
			String commentContent = binding.edtComment.getText().toString();
			// An empty field and a whitespace-only field get different tips; for example "   "
			// triggers the no-spaces tip, and valid text is sent untrimmed.
			if (commentContent.equals("")) {
				ToastUtils.showToast(getString(R.string.inputContent), Toast.LENGTH_SHORT);
			} else if (commentContent.trim().equals("")) {
				ToastUtils.showToast(getString(R.string.cannotInputSpace), Toast.LENGTH_SHORT);
			} else {
				presenter.sendComment(commentContent);
			}
			break;
		case R.id.btn_wish:
			// 赞
			presenter.sendAction();
			break;
		case R.id.rlt_wish:
			presenter.showLikeTab();
			break;
		case R.id.rlt_comment:
			presenter.showCommentTab();
			break;
		case R.id.linear_audio:
			presenter.playAudio();
			break;
		case R.id.rlt_video:
			presenter.playVideo();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.edt_comment:
			// On losing focus the keyboard is hidden and the typed text is passed to the presenter
			// so it can be restored later.
			if (!hasFocus) {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
						binding.edtComment.getWindowToken(), 0);
				String commentContent = binding.edtComment.getText().toString();
				presenter.saveInput(commentContent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		if (id == R.id.swipe_target || id == R.id.linear_header) {
			// A press or drag on the list or header closes the input panel; returning false lets
			// the list still scroll and take clicks.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				hideInput();
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				hideInput();
			}
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open input panel and consumes the key; only a second back reaches
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && binding.inputLayout.getVisibility() == View.VISIBLE) {
			binding.inputLayout.setVisibility(View.GONE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Audio stops whenever the screen is no longer visible, not only when it is destroyed.
		presenter.stopAudio();
	}

	public void hideInput() {
		if (binding.inputLayout.getVisibility() == View.VISIBLE) {
			binding.inputLayout.setVisibility(View.GONE);
		}
	}

	public void hideReplyViews() {
		headerBinding.headerTextLabel.setVisibility(View.GONE);
		headerBinding.tvHeaderText.setVisibility(View.GONE);
	}

	DeleteCommentDialog deleteDialog;

	/**
	 * A new dialog is built on each call, with the dialog itself as click listener for the delete
	 * button; it keeps the comment position and type.
	 */
	void showDeleteDialog(int position, int comtype) {
		deleteDialog = new DeleteCommentDialog(this, this, R.style.Dialog_No_Border, position, comtype);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_delete, null, true);
		deleteDialog.setContentView(view);
		view.findViewById(R.id.tv_delete).setOnClickListener(deleteDialog);
		deleteDialog.setCanceledOnTouchOutside(true);
	}

	public void dismissDeleteDialog() {
		// Cancels only a dialog that is currently showing, so calling this with none open does
		// nothing.
		if (deleteDialog != null && deleteDialog.isShowing()) {
			deleteDialog.cancel();
		}
	}

	public ImageView getGroupPhotoView() {
		return headerBinding.imvGroupPhoto;
	}

	public ImageView getFingerPhotoView() {
		return headerBinding.imvFingerPhoto;
	}

	public ImageView getVideoPhotoView() {
		return headerBinding.imvVideoPhoto;
	}

	public ListView getListView() {
		return (ListView) binding.swipeTarget.getRefreshableView();
	}

	public LruCache<String, Bitmap> getBitmapCache() {
		return bitmapCache;
	}

	/**
	 * 播放视频
	 * 
	 * @param type
	 *            视频播放类型：1：播放网络视频，2：播放本地视频
	 * @param hdfsPath
	 *            Hdfs路径
	 * @param localPath
	 *            本地路径
	 */
	public void playVideo(int type, String hdfsPath, String localPath) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		// Type 1 passes only the remote path and type 2 only the local path; any other type sends
		// just the type number.
		if(type == 1) {
			bundle.putString("hdfsPath", hdfsPath);
		}
		if(type == 2) {
			bundle.putString("localPath", localPath);
		}
		intent.putExtras(bundle);
		intent.setComponent(new ComponentName(this, PlayVideoActivity.class));
		this.startActivity(intent);
	}

	private NetworkTipDialog gprsDialog;

	public void showGprsDialog(ConfirmListener callback) {
		// One dialog instance is reused, but each call replaces its callback, so only the latest
		// listener is notified.
		if (gprsDialog == null) {
			gprsDialog = new NetworkTipDialog(true);
		}
		gprsDialog.setCallback(callback);
		gprsDialog.show(getSupportFragmentManager(), "fragmentDialogGPRS");
	}

	public void dismissGprsDialog() {
		if (gprsDialog != null) {
			gprsDialog.dismiss();
		}
	}

	public void showContent() {
		// showContent and showEmpty set the same four views to opposite states, so exactly one of
		// content or empty layout is visible.
		headerBinding.emptyTip.setVisibility(View.GONE);
		headerBinding.contentLayout.setVisibility(View.VISIBLE);
		headerBinding.contentTip.setVisibility(View.VISIBLE);
		headerBinding.emptyLayout.setVisibility(View.GONE);
	}

	public void showEmpty() {
		headerBinding.emptyTip.setVisibility(View.VISIBLE);
		headerBinding.contentLayout.setVisibility(View.GONE);
		headerBinding.contentTip.setVisibility(View.GONE);
		headerBinding.emptyLayout.setVisibility(View.VISIBLE);
	}

	public void showNetworkError() {
		ToastUtils.showToast(getResources().getString(R.string.netWorkErr), Toast.LENGTH_SHORT);
	}

	public void stopRefresh() {
		binding.swipeTarget.onRefreshComplete();
	}

	public void setHeaderText(String headerText) {
		headerBinding.tvHeaderText.setText(headerText);
	}

	public void setCommentHint(String commentHint) {
		binding.edtComment.setHint(commentHint);
	}

	public void setCommentCount(int commentCount) {
		headerBinding.tvCommentCount.setText(String.valueOf(commentCount));
	}

	public void setCommentText(String commentText) {
		binding.edtComment.setText(commentText);
	}

	public void setWishCount(int wishCount) {
		headerBinding.tvLikeCount.setText(String.valueOf(wishCount));
	}

	public void updateLikeState(boolean liked) {
		// Both the label and the icon switch together so the like button always reflects a single
		// state.
		if (liked) {
			binding.tvWish.setText(getString(R.string.liked));
			binding.imvWish.setImageResource(R.mipmap.wish);
		} else {
			binding.tvWish.setText(getString(R.string.like));
			binding.imvWish.setImageResource(R.mipmap.wish_white);
		}
	}

	public void openLogin() {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(SaveDetailActivity.this, LoginActivity.class));
		startActivity(intent);
	}

	public void setExist(boolean isExist) {
		this.isExist = isExist;
	}

	public void showInput() {
		binding.inputLayout.setVisibility(View.VISIBLE);
		binding.edtComment.requestFocus();
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(binding.edtComment, 2);
	}

	public void showStoppedState() {
		headerBinding.imvAudio.setImageResource(R.mipmap.audio_normal);
	}

	public void showPlayingState() {
		headerBinding.imvAudio.setImageResource(R.mipmap.audio_playing);
	}

	public void showSendingCommentTip() {
		ToastUtils.showToast(getString(R.string.sendingComment), Toast.LENGTH_SHORT);
	}

	public void showSendingLikeTip() {
		ToastUtils.showToast(getString(R.string.sendingLike), Toast.LENGTH_SHORT);
	}

	
	public cn.seltarix.bcmarry.v.view.adapter.CommentAdapter<SaveComment> getCommentAdapter() {
		return commentAdapter;
	}
}
