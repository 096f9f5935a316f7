/*
 * Shows a pull-to-refresh list of topics filled through a TopicListPresenter, and lets the user
 * switch between new, hot and followed topics, write a topic, or open a user's space. onCreate
 * builds the presenter and two bitmap LruCaches. onCreateView then inflates the layout, wires the
 * list and listeners, and asks the presenter for cached topics. The presenter receives this
 * fragment, and the public toast, completion and refresh-mode methods let outside code report
 * results back. Results from the topic detail screen patch or drop the matching row, and two
 * default bitmaps are decoded on demand and recycled on teardown.
 */
package cn.seltarix.bcmarry.ui.save;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.Topic;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.binding.FragmentCircleBinding;
import cn.seltarix.bcmarry.presenter.TopicListPresenter;
import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.ToastUtils;
import cn.seltarix.bcmarry.v.save.base.SavedStateFragment;
import cn.seltarix.bcmarry.v.view.adapter.CommentAdapter;
import cn.seltarix.bcmarry.view.activity.MainActivity;
import cn.seltarix.bcmarry.view.activity.SendTopicActivity;
import cn.seltarix.bcmarry.view.activity.SpaceActivity;
import cn.seltarix.bcmarry.view.activity.TopicDetailActivity;

/**
 * The extra constructor takes the MainActivity, but the system recreates fragments through the
 * no-arg one, so activity can be null afterwards; onCreateView and onRestoreState fall back to
 * MyApp's main activity for that case.
 */
@SuppressLint("ValidFragment")
public class CircleFragment extends SavedStateFragment implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /** 获取Activity */
    private MainActivity activity;
    /** XML View 父类 */
    private FragmentCircleBinding binding;
    SpannableString titleSpan;
    LinearLayout.LayoutParams itemLayoutParams;
    /**
     * Default grey head image, decoded lazily by loadHeadBitmap and recycled by recycleHeadBitmap;
     * null whenever it is not loaded.
     */
    Bitmap headBitmap;
    /**
     * Default topic thumbnail, with the same lazy decode and recycle cycle as headBitmap.
     */
    Bitmap topicPhotoBitmap;
    /**
     * Built in onCreate, which runs before onCreateView, so it already exists when the view code
     * dereferences it.
     */
    TopicListPresenter presenter;
    /** 数据适配器 */
    private TopicAdapter adapter;

    /** 缓存 */
    LruCache<String, Bitmap> imageCache;
    /**
     * Handed out as the head portrait cache, while imageCache serves topic photos; each gets a
     * tenth of the heap in initCaches.
     */
    LruCache<String, Bitmap> bitmapCache;

    String replyPrefix;
    String colon = "：";
    String ellipsis = "...";
    int maxSummaryLength = 20;
    int maxTitleLength = 46;

    // 加载模式
    private final int mode = 0;

    /**
     * Used when the system recreates the fragment; activity stays null until onCreateView or
     * onRestoreState resolves it.
     */
    public CircleFragment() {

    }

    public CircleFragment(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * 按登录后的用户 重新加载主题列表
     * 
     */
    void reloadForCurrentUser() {
        // 如果已经登录，则使用当前用户UserID
        User user = MyApp.getInstance().getLoginUser();
        // -1 is passed when nobody is logged in.
        int userID = user != null ? user.getUserID() : -1;
        presenter.loadTopics(userID);

    }

    private void initData() {
        replyPrefix = getString(R.string.spaceReplyToSpace);

        // The activity passed here can be null after recreation; onCreateView and onRestoreState
        // later hand the resolved activity over through setActivity.
        presenter = new TopicListPresenter(this, activity);

        // 初始化 LinearLayout MarginParams
        itemLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // 初始化图片缓存
        initCaches();

    }

    /**
     * 初始化 ListView
     * 
     */
    private void setupListView() {

        // BOTH enables pull-down refresh and pull-up loading; setRefreshEnabled(false) narrows
        // this to pull-down only.
        binding.swipeTarget.setMode(PullToRefreshBase.Mode.BOTH);
        binding.swipeTarget.setShowIndicator(false);

        // The adapter gets this fragment as well as the activity, along with the item layout.
        adapter = new TopicAdapter(this, activity,
                R.layout.item_topic, 0);

        binding.swipeTarget.setAdapter(adapter);

        // 滚动条
        binding.swipeTarget.setVerticalScrollBarEnabled(false);
        binding.swipeTarget.setHorizontalScrollBarEnabled(false);

    }

    /**
     * 加载首页用户缺省头像
     */
    final void loadHeadBitmap() {
        // Also decodes again when the old bitmap was recycled, because a recycled bitmap can no
        // longer be drawn.
        if (headBitmap == null || headBitmap.isRecycled()) {
            headBitmap = null;
            headBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.head_gray);
        }

    }

    /**
     * 加载主题缩图
     * 
     */
    final void loadTopicPhotoBitmap() {
        if (topicPhotoBitmap == null || topicPhotoBitmap.isRecycled()) {
            topicPhotoBitmap = null;
            topicPhotoBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.topicphoto_normal);
        }
    }

    private void bindListeners() {
        binding.btnEditTopic.setOnClickListener(this);
        binding.swipeTarget.setOnRefreshListener(new PullRefreshListener(this));

        // 切换要显示的主题种类，绑定数据
        binding.rdbNew.setOnCheckedChangeListener(this);
        binding.rdbHot.setOnCheckedChangeListener(this);
        binding.rdbFollow.setOnCheckedChangeListener(this);

    }

    /**
     * Both caches are sized from the VM heap limit, which is converted to kilobytes so that it
     * fits the int size parameter.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private void initCaches() {
        // Get max available VM memory, exceeding this amount will throw an
        // OutOfMemory exception. Stored in kilobytes as LruCache takes an
        // int in its constructor.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Use 1/10th of the available memory for this memory cache.
        final int cacheSize = maxMemory / 10;

        // Use 1/10th of the available memory for this memory cache.
        final int helperSize = maxMemory / 10;

        // Together the two caches may hold up to a fifth of the heap limit.
        imageCache = new BitmapCache(this, cacheSize);

        bitmapCache = new BitmapCacheHelper(this, helperSize);
    }

    /**
     * 启动Activity
     */
    private void startSendTopic() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(activity, SendTopicActivity.class));
        // Request code 0 is checked again in onActivityResult, together with result code 20000, to
        // detect a sent topic.
        startActivityForResult(intent, 0);
    }

    /**
     * 回收img_Head Bitmap
     * 
     */
    private void recycleHeadBitmap() {
        // The guard makes a second call a no-op, which lets both onDestroyView and onDestroy call
        // this. Nulling the field lets loadHeadBitmap decode a fresh copy later, and System.gc is
        // only a hint to the VM.
        if (headBitmap != null && !headBitmap.isRecycled()) {
            headBitmap.recycle();
            headBitmap = null;
            System.gc();
        }

    }

    /**
     * 回收正文图片Bitmap
     * 
     */
    private void recycleTopicPhotoBitmap() {
        // Same guard and reset as recycleHeadBitmap, applied to the topic thumbnail.
        if (topicPhotoBitmap != null && !topicPhotoBitmap.isRecycled()) {
            topicPhotoBitmap.recycle();
            topicPhotoBitmap = null;
            System.gc();
        }

    }

    /**
     * 进入个人空间
     * 
     * @param userID
     */
    void openUserSpace(int userID) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The target user's id travels as the int extra "userID".
        bundle.putInt("userID", userID);
        intent.putExtras(bundle);
        intent.setComponent(new ComponentName(activity, SpaceActivity.class));
        startActivity(intent);

    }

    /**
     * Only ends the pull-to-refresh spinner, just like onLoadFinished.
     */
    public void buildSavedState() {
        binding.swipeTarget.onRefreshComplete();
    }

    public void showLoginFirst() {
        ToastUtils.showToast(getString(R.string.loginFirst),
                Toast.LENGTH_SHORT);
    }

    public void showNetworkError() {
        ToastUtils.showToast(getString(R.string.netWorkErr),
                Toast.LENGTH_SHORT);
    }

    public void showNoMoreData() {
        ToastUtils.showToast(getString(R.string.noMoreData),
                Toast.LENGTH_SHORT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {

        LogUtils.logDebug("fragmentCircle onCreateView");

        // Covers the case where the no-arg constructor was used.
        if (activity == null) {
            activity = MyApp.getInstance().getMainActivity();
        }
        presenter.setActivity(activity);

        binding = (FragmentCircleBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_circle,
                container, false);

        setupListView();

        bindListeners();

        // 加载缓存
        presenter.loadCachedTopics();

        return binding.getRoot();

    }

    /**
     * Returns the live adapter field itself, typed as CommentAdapter<Topic>.
     */
    public CommentAdapter<Topic> saveStateToBundle() {
        return adapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A detail result either reports the topic as still existing, so its row is refreshed, or
        // as gone, so its row is removed.
        if (data != null
                && resultCode == TopicDetailActivity.resultCode) {
            Bundle bundle = data.getExtras();

            boolean isExist = bundle.getBoolean("isExist");
            int position = bundle.getInt("position");
            Topic topic = (Topic) bundle.getSerializable("topic");

            // 更新之前已加载的主题列表
            if (isExist) {
                // Bounds check: with 5 rows, position 5 fails size() > position and the update is
                // skipped.
                if (adapter != null && adapter.getItems().size() > position
                        && adapter.getItem(position) != null) {

                    // Only comments, wish count, comment count and read count are copied; every
                    // other field of the row keeps its old value.
                    if (topic != null) {
                        ((Topic) adapter.getItem(position))
                                .setTopicComments(topic
                                        .getTopicComments());
                        // 刷新祝福和评论数数据，已点赞不再处理
                        ((Topic) adapter.getItem(position))
                                .setWishCount(topic.getWishCount());
                        ((Topic) adapter.getItem(position))
                                .setCommentCount(topic.getCommentCount());

                        // 更新阅读数
                        ((Topic) adapter.getItem(position))
                                .setReadCount(topic.getReadCount());
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                if (adapter != null) {
                    // The row is removed only when its topic id matches the returned topic, so a
                    // different topic now sitting at that position is left alone.
                    Topic savedTopic = (Topic) adapter.getItem(position);
                    if (savedTopic != null && topic != null
                            && savedTopic.getTopicID() == topic.getTopicID()) {
                        adapter.removeItem(savedTopic);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

        } else if (requestCode == 0 && resultCode == 20000 && data != null) {
            // Reached only for results that are not from the detail screen, namely request 0 from
            // startSendTopic with result code 20000.
            Bundle bundle = data.getExtras();
            // After a successful send, only feed type 0 is reloaded, for the current user; other
            // feeds keep their list.
            if (bundle != null && bundle.getBoolean("isSendTopicSuccess")) {

                // 发表主题成功，应刷新所有主题
                if (presenter.getFeedType() == 0) {
                    // 加载所有主题
                    reloadForCurrentUser();
                }
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets up the presenter and caches before any view exists.
        initData();

    }

    public void onLoadFinished(boolean loadResult) {
        // loadResult is ignored, so the spinner stops on success and failure alike.
        binding.swipeTarget.onRefreshComplete();

    }

    /**
     * imageCache is the one served as the topic photo cache.
     */
    public LruCache<String, Bitmap> getTopicPhotoCache() {

        return imageCache;
    }

    public LruCache<String, Bitmap> getHeadPortraitCache() {
        return bitmapCache;
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);

        // After recreation, the presenter is also pointed at the resolved activity, if it has been
        // built.
        if (activity == null) {
            activity = MyApp.getInstance().getMainActivity();
            if (presenter != null) {
                presenter.setActivity(activity);
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        if (presenter != null) {
            // Runs on every start, not only the first one.
            presenter.checkUserChanged();
        }

    }

    @Override
    public void onDestroyView() {
        // Bitmaps are recycled before the superclass call. Recycling is guarded, so this and
        // onDestroy can both run.
        recycleHeadBitmap();
        recycleTopicPhotoBitmap();
        super.onDestroyView();
    }

    /**
     * 启用或者禁止上拉加载
     * 
     * @param enable
     */
    public void setRefreshEnabled(boolean enable) {
        // Disabling keeps pull-down refresh; only pull-up loading is switched off.
        if (enable) {
            binding.swipeTarget.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            binding.swipeTarget.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Changing the selected radio button fires once for the button being unchecked and once
        // for the one being checked. The isChecked guards make only the newly selected button call
        // the presenter.
        switch (buttonView.getId()) {
        // 全部主题
        case R.id.rdb_new:
            if (isChecked) {
                LogUtils.logDebug("最新");
                presenter.showAllTopics();
            }
            break;
        // 热门主题
        case R.id.rdb_hot:
            if (isChecked) {
                LogUtils.logDebug("热门");
                presenter.showHotTopics();
            }
            break;

        // 关注主题
        case R.id.rdb_follow:
            if (isChecked) {
                LogUtils.logDebug("关注");
                presenter.showFollowingTopics();

            }

            break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        // 独写主题
        case R.id.btn_editTopic:

            // Writing a topic requires a logged-in user; otherwise only a toast is shown.
            if (MyApp.getInstance().getLoginUser() != null) {
                startSendTopic();
            } else {
                showLoginFirst();
            }

            break;

        default:
            break;
        }
    }

    @Override
    public void onDestroy() {
        // If onDestroyView already recycled both bitmaps, the guards make these calls no-ops.
        recycleHeadBitmap();
        recycleTopicPhotoBitmap();
        super.onDestroy();
    }

}
