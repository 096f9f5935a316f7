/*
 * Shows one user's space. initData reads the target user id from the launching intent, and the
 * screen is a pull-to-refresh topic list whose profile header is inflated separately and added as
 * a list header. SpaceDataLoader is built with that id, and the public show and set methods update
 * the views. onCreate runs initData, initView and bindListeners in that order, then shows cached
 * topics and loads the user. From onStart to onDestroy the activity is registered with MyApp.
 * Results from TopicDetailActivity update or remove the matching row.
 */
package cn.seltarix.bcmarry.view.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zhy.autolayout.AutoLayoutActivity;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.Topic;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.binding.HeaderSpaceBinding;
import cn.seltarix.bcmarry.binding.SpaceBinding;
import cn.seltarix.bcmarry.presenter.SpaceDataLoader;
import cn.seltarix.bcmarry.util.StringUtil;
import cn.seltarix.bcmarry.util.ToastUtils;
import cn.seltarix.bcmarry.v.view.adapter.CommentAdapter;

/**
 * 用户空间界面
 * 根据传入的用户id加载相应用户信息，并显示加载到的内容
 */
public class SpaceActivity extends AutoLayoutActivity implements View.OnClickListener {
	/**
	 * Main layout binding; the profile header has its own binding because it is inflated on its
	 * own and added to the list as a header view.
	 */
	private SpaceBinding binding;
	private HeaderSpaceBinding headerBinding;
	SpaceDataLoader spacePresenter;
	private SpaceTopicAdapter topicAdapter;
	/**
	 * Id of the user whose space is shown, read from the "userID" extra in initData.
	 */
	private int spaceUserId;
	private User currentUser;
	/**
	 * Image cache handed out through getImageCache and sized in initImageCache.
	 */
	LruCache<String, Bitmap> imageCache;
	/**
	 * Default topic photo, decoded on demand by loadDefaultPhoto and recycled in onDestroy.
	 */
	Bitmap topicPhoto;
	LinearLayout.LayoutParams photoLayoutParams;
	SpannableString spannedText;
	String replyToSpaceHint;
	private String youHaveText;
	private String circleNewsText;
	String colon = "\uff1a";
	String ellipsis = "...";
	int previewLength = 20;
	int dotChar = 46;

	/**
	 * 初始化成员变量
	 */
	private void initData() {
		// A missing intent, missing extras or a userID below 1 closes the activity; Bundle.getInt
		// returns 0 for an absent key, so a missing id counts as below 1.
		Intent intent = getIntent();
		if (intent == null) {
			finish();
		} else {
			Bundle bundle = intent.getExtras();
			if (bundle == null) {
				finish();
			} else {
				spaceUserId = bundle.getInt("userID");
				if (spaceUserId < 1) {
					finish();
				}
			}
		}
		replyToSpaceHint = getString(R.string.spaceReplyToSpace);
		youHaveText = getString(R.string.youHave);
		circleNewsText = getString(R.string.xCircleNewsCount);
		// The loader is built from the id read above, so initData has to run before anything uses
		// spacePresenter.
		spacePresenter = new SpaceDataLoader(this, spaceUserId);
		photoLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		initImageCache();
	}

	/**
	 * 初始化部件视图
	 */
	private void initView() {
		binding.swipeTarget.setMode(PullToRefreshBase.Mode.BOTH);
		binding.swipeTarget.setShowIndicator(false);
		TextView titleView = (TextView) binding.rltActionBar
				.findViewById(R.id.tv_actionbar_title);
		currentUser = MyApp.getInstance().getLoginUser();
		// The title and message icon appear only on the viewer's own space. For example, logged-in
		// id 7 viewing space 7 shows both, while viewing space 8 or being logged out hides them.
		if (currentUser != null && currentUser.getUserID() == spaceUserId) {
			titleView.setText(getString(R.string.space_title));
			binding.imvMassageTop.setVisibility(View.VISIBLE);
		} else {
			titleView.setText("");
			binding.imvMassageTop.setVisibility(View.GONE);
		}
		binding.swipeTarget.setVerticalScrollBarEnabled(false);
		binding.swipeTarget.setHorizontalScrollBarEnabled(false);
		ListView listView = binding.swipeTarget.getRefreshableView();
		// The header is added before setAdapter, the order that older ListView versions require
		// for header views.
		listView.addHeaderView(headerBinding.rootLayout);
		topicAdapter = new SpaceTopicAdapter(this, this,
				R.layout.item_topic_space, 0);
		binding.swipeTarget.setAdapter(topicAdapter);
	}

	/**
	 * 绑定界面部件监听器
	 */
	private void bindListeners() {
		binding.rltActionBar.findViewById(R.id.btn_actionbar_back)
				.setOnClickListener(this);
		headerBinding.imvHeadPortrait.setOnClickListener(this);
		headerBinding.btnFollow.setOnClickListener(this);
		binding.tvCircleNews.setOnClickListener(this);
		binding.imvMassageTop.setOnClickListener(this);
		binding.swipeTarget
				.setOnRefreshListener(new SpaceRefreshListener(this));

	}

	/**
	 * 根据内存来设置图片LruCache大小
	 */
	private void initImageCache() {
		// maxMemory() is in bytes, so this is in kilobytes; a 64 MB heap gives 65536 and a cache
		// size of 6553.
		int memoryClass = (int) (Runtime.getRuntime().maxMemory() / 1024);
		int cacheSize = memoryClass / 10;
		imageCache = new SpaceBitmapCache(this, cacheSize);
	}

	/**
	 * 加载默认话题配图
	 */
	final void loadDefaultPhoto() {
		// Decodes only when no usable bitmap exists, so repeated calls share one instance until it
		// is recycled.
		if (topicPhoto == null || topicPhoto.isRecycled()) {
			topicPhoto = null;
			topicPhoto = BitmapFactory.decodeResource(getResources(),
					R.mipmap.topicphoto_normal);
		}
	}

	/**
	 * 回收图片，释放内存
	 */
	private void recyclePhoto() {
		// Nulling after recycle makes loadDefaultPhoto decode a fresh bitmap later instead of
		// returning a recycled one.
		if (topicPhoto != null && !topicPhoto.isRecycled()) {
			topicPhoto.recycle();
			topicPhoto = null;
			System.gc();
		}
	}

	/**
	 * 显示用户信息
	 * 
	 * @param user
	 *            要显示的用户信息
	 */
	public void showUserInfo(User user) {
		headerBinding.tvNickName.setText(user.getNickName());
		headerBinding.tvTopicCount.setText(String.valueOf(user.getTopicCount()));
		headerBinding.tvFollowCount.setText(String.valueOf(user
				.getFollowCount()));
		headerBinding.tvFansCount.setText(String.valueOf(user.getFansCount()));
		// No image request is made for an empty URL, so the header keeps whatever portrait it
		// already shows.
		if (!StringUtil.isEmpty(user.getHeadPortraitUrl())) {
			spacePresenter.loadImage(1, user.getHeadPortraitUrl(),
					headerBinding.imvHeadPortrait);
		}
	}

	/**
	 * 显示大图
	 * 
	 * @param photoUrl
	 *            要显示图片的url
	 */
	public void showPhoto(String photoUrl) {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(this, ShowPictureActivity.class));
		Bundle bundle = new Bundle();
		// Type 1 carries only the URL; showPhotoWithLocal sends type 2 together with a local path.
		bundle.putInt("photoType", 1);
		bundle.putString("photoUrl", photoUrl);
		intent.putExtras(bundle);
		startActivity(intent);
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
	 * 设置关注按钮文字
	 * 
	 * @param followState
	 */
	public void setFollowText(int followState) {
		// Only state 0 shows the follow text; any other value shows unfollow.
		headerBinding.btnFollow
				.setText((followState == 0) ? getString(R.string.follow)
						: getString(R.string.unfollow));
	}

	/**
	 * 设置刷新控件刷新模式
	 * @param isEnabled 是否允许两端刷新，否则只允许下拉刷新
	 */
	public void setRefreshMode(boolean isEnabled) {
		if (isEnabled) {
			binding.swipeTarget.setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			binding.swipeTarget.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	/**
	 * 刷新结束后停止刷新
	 * @param isSuccess	是否成功
	 */
	public void finishRefresh(boolean isSuccess) {
		binding.swipeTarget.onRefreshComplete();
	}

	/**
	 * 以当前登录用户的id请求数据，未登录时为-1
	 */
	public void requestUserInfo() {
		User currentUser = MyApp.getInstance().getLoginUser();
		// -1 is passed to loadTopics when nobody is logged in.
		int userID = -1;
		if (currentUser != null) {
			userID = currentUser.getUserID();
		}
		spacePresenter.loadTopics(userID);
	}

	/**
	 * 隐藏关注按钮
	 */
	public void hideFollowButton() {
		headerBinding.btnFollow.setVisibility(View.GONE);
	}

	/**
	 * 打开圈子动态
	 */
	public void openCircleNews() {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(this, CircleNewsActivity.class));
		startActivity(intent);
	}

	/**
	 * 停止刷新
	 */
	public void stopRefresh() {
		binding.swipeTarget.onRefreshComplete();
	}

	/**
	 * 更新圈子动态文字标记
	 */
	public void updateCircleNewsBadge() {
		User user = MyApp.getInstance().getLoginUser();
		if (user == null) {
			binding.tvCircleNews.setVisibility(View.GONE);
			return;
		}
		// The badge needs a logged-in owner of this space and a positive count. For example, 3 new
		// items give youHaveText + "3" + circleNewsText, while 0 hides the badge.
		int newCount = user.getCircleNewsCount();
		if (user.getUserID() == spaceUserId && newCount > 0) {
			binding.tvCircleNews.setText(SpaceActivity.this.youHaveText
					+ newCount + SpaceActivity.this.circleNewsText);
			binding.tvCircleNews.setVisibility(View.VISIBLE);
		} else {
			binding.tvCircleNews.setVisibility(View.GONE);
		}
	}

	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View view) {
		// The circle-news text and the message icon both open CircleNewsActivity.
		switch (view.getId()) {
		case R.id.btn_actionbar_back:
			finish();
			break;
		case R.id.tv_circleNews:
			openCircleNews();
			break;
		case R.id.imv_headPortrait:
			spacePresenter.showHeadPortrait();
			break;
		case R.id.imv_massage_top:
			openCircleNews();
			break;
		case R.id.btn_follow:
			spacePresenter.toggleFollow();
			break;
		default:
			break;
		}
	}

	/**
	 * 创建活动
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.getInstance().addActivity(this);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_space);
		// Inflated with a null parent, so the attach flag has no effect; initView attaches the
		// root through addHeaderView.
		headerBinding = DataBindingUtil.inflate(LayoutInflater.from(this),
				R.layout.header_space, null, true);
		// Order matters: initData sets spaceUserId and spacePresenter, initView compares that id
		// and builds the adapter, and bindListeners needs both bindings.
		initData();
		initView();
		bindListeners();
		// Cached topics are shown first so the list has content while the user is being loaded.
		spacePresenter.showCachedTopics();
		spacePresenter.loadUser(spaceUserId);

	}

	/**
	 * 话题详情返回：更新该话题，话题已删除时移除
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results carrying TopicDetailActivity.resultCode are handled; that activity sets
		// this code in every finish().
		if (data != null && resultCode == TopicDetailActivity.resultCode) {
			Bundle bundle = data.getExtras();
			int position = bundle.getInt("position");
			Topic topic = (Topic) bundle.getSerializable("topic");
			// The topic id check ignores a position that no longer points at the same topic, for
			// example after the list changed; on a mismatch the list is left untouched.
			Topic shown = (Topic) topicAdapter.getItem(position);
			if (topic != null && shown != null && shown.getTopicID() == topic.getTopicID()) {
				// An isExist of false means the topic no longer exists, so its row is removed
				// rather than updated.
				if (bundle.getBoolean("isExist")) {
					topicAdapter.updateItem(position, topic);
				} else {
					topicAdapter.removeItem(position);
				}
				topicAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 销毁活动
	 */
	@Override
	protected void onDestroy() {
		// Clears the app-level reference registered in onStart and frees the default photo before
		// the activity goes away.
		spacePresenter.saveHeadPortrait();
		MyApp.getInstance().setSpaceActivity(null);
		recyclePhoto();
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		// Registration happens on every start so MyApp holds the visible instance, and the badge
		// is recomputed from the login user's current count.
		MyApp.getInstance().setSpaceActivity(this);
		updateCircleNewsBadge();
		super.onStart();
	}

	/**
	 * 显示没有更多数据提示
	 */
	public void showNoMoreDataToast() {
		ToastUtils.showToast(getString(R.string.noMoreData),
				Toast.LENGTH_SHORT);
	}

	/**
	 * 显示登录提示
	 */
	public void showLoginFirstToast() {
		ToastUtils.showToast(getString(R.string.loginFirst),
				Toast.LENGTH_SHORT);
	}
	
	/**
	 * 显示网络错误提示
	 */
	public void showNetworkErrorToast() {
		ToastUtils.showToast(getString(R.string.netWorkErr), Toast.LENGTH_SHORT);
	}

	public LruCache<String, Bitmap> getImageCache() {
		return imageCache;
	}

	public CommentAdapter<Topic> getTopicAdapter() {
		return topicAdapter;
	}
}
