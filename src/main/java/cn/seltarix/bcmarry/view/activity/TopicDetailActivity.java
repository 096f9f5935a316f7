/*
 * Shows one topic in detail. The topic, list position, show type and source page arrive as intent
 * extras. The header shows author, time, text and up to three photos above a pull-to-refresh
 * comment list. TopicDetailPresenter gets the comment, like, list and photo actions, and the
 * public setters update counts, like state, hints and input text. Every finish() returns topic,
 * position and isExist under resultCode, which SpaceActivity uses to update or drop its row.
 * Default portrait bitmaps are decoded lazily and recycled in onDestroy.
 */
package cn.seltarix.bcmarry.view.activity;

import android.content.ComponentName;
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
import cn.seltarix.bcmarry.bean.Topic;
import cn.seltarix.bcmarry.bean.TopicComment;
import cn.seltarix.bcmarry.binding.ActivityTopicDetailBinding;
import cn.seltarix.bcmarry.binding.HeaderTopicdetailBinding;
import cn.seltarix.bcmarry.presenter.TopicDetailPresenter;
import cn.seltarix.bcmarry.util.DateUtil;
import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.StringUtil;
import cn.seltarix.bcmarry.util.ToastUtils;
import cn.seltarix.bcmarry.v.view.adapter.CommentAdapter;

import java.util.Calendar;
import java.util.Date;

/**
 * 话题详情显示的界面
 * 显示话题、发布者信息和评论列表，可发表评论和喜欢话题
 */
public class TopicDetailActivity extends AutoLayoutActivity implements
		View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener {
	private ActivityTopicDetailBinding binding;
	HeaderTopicdetailBinding headerBinding;
	Topic topic;
	private TopicCommentAdapter commentAdapter;
	private Bitmap grayHeadBitmap;
	Bitmap portraitBitmap0;
	Bitmap portraitBitmap1;
	Bitmap portraitBitmap2;
	/**
	 * Static result code used by setResult in finish() and checked by
	 * SpaceActivity.onActivityResult.
	 */
	public static int resultCode = 10;
	/**
	 * List position passed in by the caller and sent back unchanged, so the caller can find the
	 * row.
	 */
	private int position;
	private int showType;
	DeleteDialog deleteDialog;
	/**
	 * Starts true and is changed only through setExistFlag; finish() reports it as "isExist".
	 */
	private boolean isExist = true;
	private int fromPage;
	TopicDetailPresenter presenter;
	LruCache<String, Bitmap> imageCache;
	String replyHint;
	String colon = "\uff1a";
	String ellipsis = "...";
	/**
	 * Day of year of "now", taken in bindTopicData before the calendar is moved to the topic time.
	 */
	private int today;
	private Calendar calendar;

	/**
	 * 获得传入的话题参数，初始化加载器和图片缓存
	 */
	private void initTopic() {
		replyHint = getString(R.string.replyToSpace);
		Intent intent = getIntent();
		// Requires extras with a Serializable "topic"; position, showType and fromPage default to
		// 0 when absent.
		topic = (Topic) intent.getExtras().getSerializable("topic");
		position = intent.getExtras().getInt("position");
		showType = intent.getExtras().getInt("showType");
		fromPage = intent.getExtras().getInt("fromPage");
		presenter = new TopicDetailPresenter(this, topic, fromPage);
		// Same sizing as the space screen: a tenth of the maximum heap in kilobytes, e.g. 65536
		// gives 6553.
		int memoryClass = (int) (Runtime.getRuntime().maxMemory() / 1024);
		int cacheSize = memoryClass / 10;
		imageCache = new BitmapCache(this, cacheSize);
	}

	/**
	 * 绑定话题数据到页面上
	 */
	private void bindTopicData() {
		binding.swipeTarget.setMode(PullToRefreshBase.Mode.BOTH);
		binding.swipeTarget.setShowIndicator(false);
		binding.setTopic(topic);
		headerBinding.setTopic(topic);
		TextView titleView = (TextView) binding.root
				.findViewById(R.id.tv_actionbar_title);
		titleView.setText(getString(R.string.saveDetail));
		headerBinding.tvNickName.setText(topic.getNickName());

		// 时间处理
		calendar = Calendar.getInstance();
		today = calendar.get(Calendar.DAY_OF_YEAR);
		int thisYear = calendar.get(Calendar.YEAR);
		// The timestamp string must parse as epoch milliseconds; a non-numeric value throws
		// NumberFormatException here.
		long timeLong = Long.valueOf(topic.getTimeStamp());
		calendar.setTimeInMillis(timeLong);
		int day = calendar.get(Calendar.DAY_OF_YEAR);
		boolean sameYear = calendar.get(Calendar.YEAR) == thisYear;
		// Day-of-year is compared only within the same year. Example: today 100 and day 99 shows the
		// "yesterday" prefix plus the time, and 90 shows the date. Any other year or a negative
		// difference shows the date.
		if (sameYear && today - day == 0) {
			headerBinding.tvTimeStamp
					.setText(DateUtil.formatTime(new Date(timeLong)));
		} else if (sameYear && (today - day) == 1) {
			headerBinding.tvTimeStamp.setText(getString(R.string.yesterday)
					+ DateUtil.formatTime(new Date(
							timeLong)));
		} else {
			headerBinding.tvTimeStamp.setText(DateUtil.formatDate(new Date(timeLong)));
		}
		// The topic is already in hand, so the content is shown at once instead of the loading
		// view.
		showContentView();
		ListView listView = binding.swipeTarget.getRefreshableView();
		// The header goes in before setAdapter, the order older ListView versions require.
		listView.addHeaderView(headerBinding.getRoot());
		binding.swipeTarget.setVerticalScrollBarEnabled(false);
		binding.swipeTarget.setHorizontalScrollBarEnabled(false);
		commentAdapter = new TopicCommentAdapter(this, this,
				R.layout.item_topiccoment, 0);
		binding.swipeTarget.setAdapter(commentAdapter);
		// The gray placeholder is set first and replaced only if the cache has the portrait or the
		// presenter's type-1 load supplies it.
		loadGrayHead();
		headerBinding.imvHeadPortrait.setImageBitmap(grayHeadBitmap);
		String headImgUrl = topic.getHeadPortraitUrl();
		Bitmap bitmap = imageCache.get(headImgUrl);
		if (bitmap != null) {
			headerBinding.imvHeadPortrait.setImageBitmap(bitmap);
		} else {
			presenter.loadImage(1, headImgUrl, headerBinding.imvHeadPortrait);
		}
		headerBinding.tvTopicText.setText(topic.getTopicText());
		String firstPhotoUrl = topic.getFirstPhotoUrl();
		// Photo slots are filled in order: the second is checked only if the first exists, and the
		// third only if the second does. For example, a first and third URL with an empty second
		// show only the first photo.
		if (StringUtil.isEmpty(firstPhotoUrl)) {
			headerBinding.linearTopicPhoto.setVisibility(View.GONE);
		} else {
			headerBinding.linearTopicPhoto.setVisibility(View.VISIBLE);
			presenter.loadImage(0, firstPhotoUrl, headerBinding.imvFirstPhoto);
			String secondPhotoUrl = topic.getSecondPhotoUrl();
			if (StringUtil.isEmpty(secondPhotoUrl)) {
				headerBinding.imvSecondPhoto.setVisibility(View.GONE);
				headerBinding.imvThirdPhoto.setVisibility(View.GONE);
			} else {
				headerBinding.imvSecondPhoto.setVisibility(View.VISIBLE);
				presenter.loadImage(0, secondPhotoUrl,
						headerBinding.imvSecondPhoto);
				String thirdPhotoUrl = topic.getThirdPhotoUrl();
				if (StringUtil.isEmpty(thirdPhotoUrl)) {
					headerBinding.imvThirdPhoto.setVisibility(View.GONE);
				} else {
					headerBinding.imvThirdPhoto.setVisibility(View.VISIBLE);
					presenter.loadImage(0, thirdPhotoUrl,
							headerBinding.imvThirdPhoto);
				}
			}
		}
	}

	/**
	 * 页面按钮绑定监听器
	 */
	private void bindListeners() {
		binding.root.findViewById(R.id.btn_actionbar_back)
				.setOnClickListener(this);
		binding.commentButtonLayout.setOnClickListener(this);
		binding.wishButtonLayout.setOnClickListener(this);
		headerBinding.rootLayout.setOnClickListener(this);
		headerBinding.rootLayout.setOnTouchListener(this);
		headerBinding.rltComment.setOnClickListener(this);
		headerBinding.rltWish.setOnClickListener(this);
		headerBinding.imvHeadPortrait.setOnClickListener(this);
		headerBinding.imvFirstPhoto.setOnClickListener(this);
		headerBinding.imvSecondPhoto.setOnClickListener(this);
		headerBinding.imvThirdPhoto.setOnClickListener(this);
		binding.sendButton.setOnClickListener(this);

		binding.swipeTarget.setOnTouchListener(this);
		binding.commentInput.setOnFocusChangeListener(this);
		binding.swipeTarget
				.setOnRefreshListener(new TopicRefreshListener(this));
		headerBinding.linearTopicPhoto.getViewTreeObserver()
				.addOnGlobalLayoutListener(new LayoutRemoveListener(this));
	}

	/**
	 * 加载灰色默认头像
	 */
	private void loadGrayHead() {
		// Decodes only when no usable bitmap exists, so repeated calls reuse one instance.
		if (grayHeadBitmap == null || grayHeadBitmap.isRecycled()) {
			grayHeadBitmap = null;
			grayHeadBitmap = BitmapFactory.decodeResource(getResources(),
					R.mipmap.head_gray);
		}
	}

	/**
	 * 加载默认头像
	 */
	final void loadPortrait0() {
		// The three portrait loaders follow the same pattern, each with its own resource and
		// field.
		if (portraitBitmap0 == null || portraitBitmap0.isRecycled()) {
			portraitBitmap0 = null;
			portraitBitmap0 = BitmapFactory.decodeResource(getResources(),
					R.mipmap.headportrait0);
		}
	}

	/**
	 * 加载默认头像
	 */
	final void loadPortrait1() {
		if (portraitBitmap1 == null || portraitBitmap1.isRecycled()) {
			portraitBitmap1 = null;
			portraitBitmap1 = BitmapFactory.decodeResource(getResources(),
					R.mipmap.headportrait1);
		}
	}

	/**
	 * 加载默认头像
	 */
	final void loadPortrait2() {
		if (portraitBitmap2 == null || portraitBitmap2.isRecycled()) {
			portraitBitmap2 = null;
			portraitBitmap2 = BitmapFactory.decodeResource(getResources(),
					R.mipmap.headportrait2);
		}
	}

	/**
	 * 销毁图片，释放内存
	 */
	private void recycleBitmaps() {
		// Each bitmap is recycled only once, and its field is nulled so the matching loader
		// decodes a fresh copy if called again.
		if (grayHeadBitmap != null && !grayHeadBitmap.isRecycled()) {
			grayHeadBitmap.recycle();
			grayHeadBitmap = null;
			System.gc();
		}
		if (portraitBitmap0 != null && !portraitBitmap0.isRecycled()) {
			portraitBitmap0.recycle();
			portraitBitmap0 = null;
			System.gc();
		}
		if (portraitBitmap1 != null && !portraitBitmap1.isRecycled()) {
			portraitBitmap1.recycle();
			portraitBitmap1 = null;
			System.gc();
		}
		if (portraitBitmap2 != null && !portraitBitmap2.isRecycled()) {
			portraitBitmap2.recycle();
			portraitBitmap2 = null;
			System.gc();
		}
	}

	/**
	 * 创建删除弹窗
	 * 
	 * @param showType
	 *            页面类型
	 * @param position
	 *            操作的话题位置
	 */
	void initCommentPopWindow(int showType, int position) {
		// The dialog gets the page type and topic position, and it also handles the delete text's
		// click; touching outside closes it.
		deleteDialog = new DeleteDialog(TopicDetailActivity.this,
				TopicDetailActivity.this, R.style.Dialog_No_Border, showType,
				position);
		LayoutInflater inflater = LayoutInflater
				.from(TopicDetailActivity.this);
		View layout = inflater.inflate(R.layout.dialog_delete, null, true);
		deleteDialog.setContentView(layout);
		layout.findViewById(R.id.tv_delete).setOnClickListener(deleteDialog);
		deleteDialog.setCanceledOnTouchOutside(true);
	}

	public LruCache<String, Bitmap> getImageCache() {
		return imageCache;
	}

	/**
	 * 设置评论输入框提示文字
	 * 
	 * @param hint
	 */
	public void showCommentHint(String hint) {
		binding.commentInput.setHint(hint);
	}

	/**
	 * 显示大图，同时传入本地图片路径
	 * 
	 * @param photoUrl
	 * @param dbPhotoLocalPath
	 */
	public void showPhotoWithLocal(String photoUrl, String dbPhotoLocalPath) {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(this, ShowPictureActivity.class));
		Bundle bundle = new Bundle();
		bundle.putInt("photoType", 2);
		bundle.putString("photoUrl", photoUrl);
		bundle.putString("dbPhotoLocalPath", dbPhotoLocalPath);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 设置评论输入框文字
	 * 
	 * @param text
	 */
	public void setCommentText(String text) {
		binding.commentInput.setText(text);
	}

	/**
	 * 设置评论数
	 * 
	 * @param commentCount
	 */
	public void setCommentCount(int commentCount) {
		headerBinding.tvCommentCount.setText(String.valueOf(commentCount));
	}

	/**
	 * 设置是否喜欢
	 * 
	 * @param isLiked
	 */
	public void setLikedState(boolean isLiked) {
		// The liked state switches both the label and the icon.
		if (isLiked) {
			binding.wishText.setText(getString(R.string.liked));
			binding.wishImage.setImageResource(R.mipmap.wish);
		} else {
			binding.wishText.setText(getString(R.string.like));
			binding.wishImage.setImageResource(R.mipmap.wish_white);
		}
	}

	/**
	 * 设置数量显示
	 * 
	 * @param wishCount
	 */
	public void setWishCount(int wishCount) {
		headerBinding.tvReadCount.setText(String.valueOf(wishCount));
	}

	/**
	 * 设置话题是否存在
	 * 
	 * @param isExist
	 */
	public void setExistFlag(boolean isExist) {
		this.isExist = isExist;
	}

	/**
	 * 设置数量显示
	 * 
	 * @param forwardCount
	 */
	public void setForwardCount(int forwardCount) {
		headerBinding.tvWishCount.setText(String.valueOf(forwardCount));
	}

	/**
	 * 设置刷新控件模式
	 * 
	 * @param isEnabled
	 */
	public void setRefreshMode(boolean isEnabled) {
		if (isEnabled) {
			binding.swipeTarget.setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			binding.swipeTarget.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	/**
	 * 销毁页面，将结果设置回去
	 */
	@Override
	public void finish() {
		// Every route out, including the back button and back key, goes through here, so the
		// caller always gets the current topic, position and existence flag under resultCode.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("topic", topic);
		bundle.putInt("position", position);
		bundle.putBoolean("isExist", isExist);
		intent.putExtras(bundle);
		setResult(resultCode, intent);
		super.finish();
	}

	/**
	 * 停止刷新
	 */
	public void finishRefresh(boolean wantReload) {
		binding.swipeTarget.onRefreshComplete();
	}

	/**
	 * 显示内容视图，隐藏加载视图
	 */
	public void showContentView() {
		headerBinding.loadingTopView.setVisibility(View.GONE);
		headerBinding.contentTopView.setVisibility(View.VISIBLE);
		headerBinding.contentBottomView.setVisibility(View.VISIBLE);
		headerBinding.loadingBottomView.setVisibility(View.GONE);
	}

	/**
	 * 显示加载视图，隐藏内容视图
	 */
	public void showLoadingView() {
		headerBinding.loadingTopView.setVisibility(View.VISIBLE);
		headerBinding.contentTopView.setVisibility(View.GONE);
		headerBinding.contentBottomView.setVisibility(View.GONE);
		headerBinding.loadingBottomView.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示网络异常提示
	 */
	public void showNetworkErrorToast() {
		ToastUtils.showToast(getResources().getString(R.string.netWorkErr),
				Toast.LENGTH_SHORT);
	}

	/**
	 * 打开登录界面
	 */
	public void openLogin() {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(this, LoginActivity.class));
		startActivity(intent);
	}

	/**
	 * 显示评论输入框
	 */
	public void showCommentInput() {
		// The input is shown and focused before the soft keyboard is requested for it.
		binding.inputLayout.setVisibility(View.VISIBLE);
		binding.commentInput.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(binding.commentInput, 2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_actionbar_back:
			finish();
			break;
		case R.id.btn_send:
			String comment = binding.commentInput.getText().toString();
			// An empty input and a whitespace-only input get different toasts. For example, "  "
			// passes the first check but trims to "", so only text with a non-blank character is
			// posted.
			if (comment.equals("")) {
				ToastUtils.showToast(getString(R.string.inputContent),
						Toast.LENGTH_SHORT);
			} else if (comment.trim().equals("")) {
				ToastUtils.showToast(getString(R.string.cannotInputSpace),
						Toast.LENGTH_SHORT);
			} else {
				presenter.postComment(comment);
			}
			break;
		case R.id.btn_comment:
			presenter.openCommentInput();
			break;
		case R.id.btn_wish:
			presenter.submitPendingAction();
			break;
		case R.id.imv_headPortrait:
			LogUtils.logDebug("话题头像");
			break;
		case R.id.rlt_comment:
			presenter.showCommentList();
			break;
		case R.id.rlt_wish:
			presenter.showReplyList();
			break;
		case R.id.imv_firstPhoto:
			presenter.loadFirstPhoto();
			break;
		case R.id.imv_secondPhoto:
			presenter.loadSecondPhoto();
			break;
		case R.id.imv_thirdPhoto:
			presenter.loadThirdPhoto();
			break;
		default:
			break;

		}
	}

	/**
	 * 创建页面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initTopic sets topic, presenter and imageCache, which bindTopicData uses,
		// and bindListeners needs the header views already set up.
		super.onCreate(savedInstanceState);
		MyApp.getInstance().addActivity(this);
		binding = DataBindingUtil.setContentView(this,
				R.layout.activity_topic_detail);
		headerBinding = DataBindingUtil.inflate(
				LayoutInflater.from(this), R.layout.header_topicdetail, null,
				true);
		/** 获取话题 **/
		initTopic();
		/** 绑定数据到页面上 **/
		bindTopicData();
		/** 绑定监听器 **/
		bindListeners();
		// After the views are ready, the presenter loads comments, then favoriteTopic and
		// deleteTopic run in that order.
		presenter.loadInitialComments();
		presenter.favoriteTopic();
		presenter.deleteTopic();
	}

	/**
	 * 销毁页面，释放资源
	 */
	@Override
	protected void onDestroy() {
		// The presenter's bitmaps are released before this activity's own default portraits.
		presenter.recycleBitmaps();
		recycleBitmaps();
		super.onDestroy();
	}

	/**
	 * 监听焦点变化
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.edt_comment:
			// Losing focus hides the keyboard and hands the current text to the presenter as a
			// reply draft.
			if (!hasFocus) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						binding.commentInput.getWindowToken(), 0);
				presenter.saveReplyDraft(binding.commentInput.getText()
						.toString());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 返回键监听器
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the input bar is showing, back only hides it and returns true; the next back press
		// reaches finish() and sends the result.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& binding.inputLayout.getVisibility() == View.VISIBLE) {
			binding.inputLayout.setVisibility(View.GONE);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 触摸事件监听器
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int viewId = v.getId();
		// A press or drag on the list or its header hides the input bar; returning false leaves
		// scrolling and clicks working.
		if (viewId == R.id.swipe_target || viewId == R.id.linear_header) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// 按下时隐藏评论输入框
				hideCommentInput();
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// 滑动时隐藏评论输入框
				hideCommentInput();
			}
		}
		return false;
	}

	/**
	 * 显示登录提示
	 */
	public void showLoginFirstToast() {
		ToastUtils.showToast(getString(R.string.loginFirst),
				Toast.LENGTH_SHORT);
	}
	
	/**
	 * 显示评论正在发送提示
	 */
	public void showSendingCommentToast() {
		ToastUtils.showToast(getString(R.string.sendingComment),
				Toast.LENGTH_SHORT);
	}
	
	/**
	 * 显示喜欢正在发送提示
	 */
	public void showSendingLikeToast() {
		ToastUtils.showToast(getString(R.string.sendingLike),
				Toast.LENGTH_SHORT);
	}
	
	/**
	 * 结束刷新
	 */
	public void stopRefresh() {
		binding.swipeTarget.onRefreshComplete();
	}
	
	/**
	 * 隐藏评论输入框
	 */
	public void hideCommentInput(){
		if (binding.inputLayout.getVisibility() == View.VISIBLE) {
			binding.inputLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 关闭删除弹窗
	 */
	public void dismissDeleteDialog() {
		// Cancels only a dialog that exists and is showing, so calling this with no dialog does
		// nothing.
		if (deleteDialog != null && deleteDialog.isShowing()) {
			deleteDialog.cancel();
		}
	}


	public CommentAdapter<TopicComment> getCommentAdapter() {
		return commentAdapter;
	}

	public ListView getListView() {
		return binding.swipeTarget.getRefreshableView();
	}

	public ImageView getFirstPhotoView() {
		return headerBinding.imvFirstPhoto;
	}

	public ImageView getSecondPhotoView() {
		return headerBinding.imvSecondPhoto;
	}

	public ImageView getThirdPhotoView() {
		return headerBinding.imvThirdPhoto;
	}

}
