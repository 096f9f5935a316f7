/*
 * Shows a pull-to-refresh list of topic comments with a "load more" footer button, and hands
 * loading and item clicks to CircleNewsPresenter. onCreate sets the data-binding layout, then
 * creates the presenter and two bitmap LRU caches, configures the list and footer, attaches
 * listeners, and only then asks the presenter for the first page. That order matters:
 * bindListeners uses the footer that initListView inflates, and loadFirstPage needs the presenter
 * built in initCaches. The presenter drives the screen back through setLoadMoreEnabled,
 * startRefreshing, showFooter, finishLoading and stopLoadMore. Three portrait bitmaps are decoded
 * on demand and freed in onDestroy.
 */
package cn.seltarix.bcmarry.view.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.binding.ActivitySaveNewsBinding;
import cn.seltarix.bcmarry.bean.Topic;
import cn.seltarix.bcmarry.bean.TopicComment;
import cn.seltarix.bcmarry.presenter.CircleNewsPresenter;
import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.ToastUtils;
import cn.seltarix.bcmarry.v.view.adapter.CommentAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zhy.autolayout.AutoLayoutActivity;

/**
 * 圈子 & 消息界面
 */
public class CircleNewsActivity extends AutoLayoutActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ActivitySaveNewsBinding binding;
    private View footerView;
    private CircleNewsCommentAdapter adapter;
    CircleNewsPresenter presenter;
    LruCache<String, Bitmap> circleBitmapCache;
    private LruCache<String, Bitmap> circleThumbCache;
    Bitmap portraitBitmap0;
    Bitmap portraitBitmap1;
    Bitmap portraitBitmap2;

    /**
     * Creates the presenter and sizes both caches from the VM heap limit expressed in kilobytes.
     * For example, a 64 MB limit gives maxMemory 65536, so the full-image cache gets 65536 / 12 =
     * 5461 and the thumbnail cache gets 65536 / 13 = 5041.
     */
    private void initCaches() {
        presenter = new CircleNewsPresenter(this);
        //分配图片缓存
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        //使用最大可用内存值的1/12和1/13作为缓存的大小
        int bitmapSize = maxMemory / 12;
        int thumbSize = maxMemory / 13;
        circleBitmapCache = new CircleBitmapCache(this, bitmapSize);
        circleThumbCache = new CircleThumbCache(this, thumbSize);
    }

    /**
     * Pull-from-end mode is set first and then replaced with DISABLED by setLoadMoreEnabled(false)
     * at the end, so pulling stays off until the presenter turns it on. The footer is added before
     * setAdapter, which older ListView versions require for footers to show.
     */
    private void initListView() {
        //设置上拉加载，不显示指示器
        binding.swipeTarget.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        binding.swipeTarget.setShowIndicator(false);
        //设置TopBar标题
        TextView tvTitle = (TextView) binding.rootView.findViewById(R.id.tv_actionbar_title);
        tvTitle.setText(getString(R.string.news));
        //加载并设置FooterView
        footerView = LayoutInflater.from(this).inflate(R.layout.foot_savenews, null, true);
        binding.swipeTarget.getRefreshableView().addFooterView(footerView);
        //设置适配器
        adapter = new CircleNewsCommentAdapter(this, this, R.layout.item_circlenews, 0);
        binding.swipeTarget.setAdapter(adapter);
        //去掉上拉加载功能
        setLoadMoreEnabled(false);
    }

    /**
     * Decodes the first portrait only when there is none or the current one is recycled. Repeated
     * calls therefore reuse one bitmap, and a recycled bitmap is never handed out for drawing.
     */
    final void loadPortrait0() {
        if (portraitBitmap0 == null || portraitBitmap0.isRecycled()) {
            portraitBitmap0 = null;
            portraitBitmap0 = BitmapFactory.decodeResource(getResources(), R.mipmap.headportrait0);
        }
    }

    /**
     * Same lazy decode as loadPortrait0, for the second portrait resource.
     */
    final void loadPortrait1() {
        if (portraitBitmap1 == null || portraitBitmap1.isRecycled()) {
            portraitBitmap1 = null;
            portraitBitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.headportrait1);
        }
    }

    /**
     * Same lazy decode as loadPortrait0, for the third portrait resource.
     */
    final void loadPortrait2() {
        if (portraitBitmap2 == null || portraitBitmap2.isRecycled()) {
            portraitBitmap2 = null;
            portraitBitmap2 = BitmapFactory.decodeResource(getResources(), R.mipmap.headportrait2);
        }
    }

    private void bindListeners() {
        binding.rootView.findViewById(R.id.btn_actionbar_back).setOnClickListener(this);
        footerView.findViewById(R.id.btn_loadMoreSaveNews).setOnClickListener(this);
        binding.swipeTarget.setOnItemClickListener(this);
        binding.swipeTarget.setOnRefreshListener(new CircleNewsRefreshListener(this));
    }

    /**
     * Recycles each live portrait and nulls its field, so a later loadPortrait call decodes a
     * fresh bitmap instead of returning a recycled one; System.gc is only a hint to the VM.
     */
    private void recycleBitmaps() {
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
     * Passes the topic as a Serializable under "topic", plus fromPage 1, to TopicDetailActivity;
     * Topic must implement Serializable for putSerializable to accept it.
     */
    public void openTopicDetail(Topic topic) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(this, TopicDetailActivity.class));
        Bundle extras = new Bundle();
        extras.putSerializable("topic", topic);
        extras.putInt("fromPage", 1);
        intent.putExtras(extras);
        startActivity(intent);
    }

    /**
     * Load more is either pull-from-end or fully disabled; this screen has no pull-down refresh
     * from the top.
     */
    public void setLoadMoreEnabled(boolean enableLoadMore) {
        if (enableLoadMore) {
            binding.swipeTarget.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        } else {
            binding.swipeTarget.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    public void startRefreshing() {
        binding.swipeTarget.setRefreshing();
    }

    public void goToLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    public void showLoginFirstToast() {
        ToastUtils.showToast(getString(R.string.loginFirst), Toast.LENGTH_SHORT);
    }

    public void showFooter() {
        footerView.setVisibility(View.VISIBLE);
    }

    public void finishLoading() {
        binding.swipeTarget.onRefreshComplete();
    }

    /**
     * Detaches the footer from the list; showFooter only changes visibility and does not add the
     * footer back.
     */
    public void stopLoadMore() {
        binding.swipeTarget.getRefreshableView().removeFooterView(footerView);
    }

    /**
     * Exposes the adapter under its CommentAdapter<TopicComment> base type for the presenter.
     */
    public CommentAdapter<TopicComment> getAdapter() {
        return adapter;
    }

    /************************************************************************************************
     * Override Methods
     ***********************************************************************************************/

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_actionbar_back:
                finish();
                break;
            case R.id.btn_loadMoreSaveNews:
                // The footer button asks the presenter for the next page.
                presenter.loadMore();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getInstance().addActivity(this);
        binding = (ActivitySaveNewsBinding) DataBindingUtil.setContentView(this, R.layout.activity_savenews);
        initCaches();
        initListView();
        bindListeners();
        presenter.loadFirstPage();
    }

    @Override
    protected void onDestroy() {
        // Portraits are recycled before the superclass tears down the activity.
        recycleBitmaps();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.logDebug("position=" + position);
        // The index passed on is one less than the list position, so list position 1 maps to
        // adapter item 0.
        presenter.onItemClick(parent, view, position - 1, id);
    }

    /**
     * Only the full-size cache is exposed; the thumbnail cache has no getter here.
     */
    public LruCache<String, Bitmap> getImageCache() {
        return circleBitmapCache;
    }
}
