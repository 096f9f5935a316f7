/*
 * Lists either a user's fans or the users they follow, selected by the type extra (1 or 2), with
 * pull-down refresh and pull-up load more. onCreate reads the type and builds the presenter, a
 * default grey portrait and an LRU image cache. It then configures the list and title, attaches
 * the back button and refresh listener, and asks the presenter for the first page. The presenter
 * reaches the adapter and cache through getAdapter and getBitmapCache, toggles bottom loading with
 * setLoadMoreEnabled and ends the spinner with finishRefresh. onUserItemClick opens the chosen
 * user's space.
 */
package cn.seltarix.bcmarry.view.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.LruCache;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.presenter.FansListPresenter;
import cn.seltarix.bcmarry.util.BitmapUtils;
import cn.seltarix.bcmarry.util.ToastUtils;
import cn.seltarix.bcmarry.v.view.adapter.CommentAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhy.autolayout.AutoLayoutActivity;

/**
 * 粉丝/关注列表界面
 */
public class FansOrFollowersActivity extends AutoLayoutActivity implements View.OnClickListener {

    int type;
    FansListPresenter presenter;
    private FansUserAdapter adapter;
    private View actionBar;
    private PullToRefreshListView listView;
    Bitmap defaultPortrait;
    LruCache<String, Bitmap> imageCache;

    /**
     * Opens SpaceActivity with the chosen user's id under "userID".
     */
    void onUserItemClick(int userID) {
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        extras.putInt("userID", userID);
        intent.putExtras(extras);
        intent.setComponent(new ComponentName(this, SpaceActivity.class));
        startActivity(intent);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                type = bundle.getInt("type");
            }
        }
        // Only 1 (fans) and 2 (following) are accepted, matching the titles in initView. A missing
        // extra reads as 0 and also calls finish.
        if (type != 1 && type != 2) {
            finish();
        }
        presenter = new FansListPresenter(this, type);
        defaultPortrait = BitmapFactory.decodeResource(getResources(), R.mipmap.head_gray);
        // Cache size is in kilobytes of the heap limit: a 64 MB limit gives 65536 / 12 = 5461.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 12;
        imageCache = new FansBitmapCache(this, cacheSize);
    }

    private void initView() {
        actionBar = findViewById(R.id.action_bar);
        listView = (PullToRefreshListView)findViewById(R.id.listView);
        //设置上拉加载，不显示指示器
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setShowIndicator(false);
        TextView tvTitle = (TextView)actionBar.findViewById(R.id.tv_actionbar_title);
        if (type == 1) {
            tvTitle.setText(getString(R.string.fansList));
        } else if (type == 2) {
            tvTitle.setText(getString(R.string.followList));
        }
        adapter = new FansUserAdapter(this,  this, R.layout.item_fansorfollowers, 0);
        listView.setAdapter(adapter);
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);
    }

    private void bindListeners() {
        actionBar.findViewById(R.id.btn_actionbar_back).setOnClickListener(this);
        listView.setOnRefreshListener(new FansRefreshListener(this));
    }

    /**
     * Disabling load more keeps PULL_FROM_START, so pull-down refresh still works.
     */
    public void setLoadMoreEnabled(boolean enableLoadMore) {
        if (enableLoadMore) {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    public void finishRefresh() {
        listView.onRefreshComplete();
    }

    public void showLoginFirstToast() {
        ToastUtils.showToast(getString(R.string.loginFirst), Toast.LENGTH_SHORT);
    }

    public LruCache<String, Bitmap> getBitmapCache() {
        return imageCache;
    }

    public CommentAdapter<User> getAdapter() {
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
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fansorfollowers);
        initData();
        initView();
        bindListeners();
        presenter.loadInitial();
    }

    @Override
    protected void onDestroy() {
        // Frees the default portrait decoded in initData before the superclass tears down the
        // activity.
        BitmapUtils.recycleBitmap(defaultPortrait);
        super.onDestroy();
    }
}
