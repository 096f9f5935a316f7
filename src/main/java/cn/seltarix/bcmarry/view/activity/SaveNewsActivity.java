/*
 * Shows a paged list of SaveComment items in a pull-to-refresh list, with a footer button and a
 * pull-up gesture for loading the next page, and leaves the loading itself to SaveNewsPresenter.
 * onCreate registers the screen with MyApp, inflates the layout through data binding, creates the
 * presenter and image cache, sets up views and listeners, and only then asks for the first page.
 * The presenter changes the screen through the public methods: the pull mode, the footer, the
 * refresh state, the adapter and the cache. Three head-portrait bitmaps are decoded lazily and
 * recycled in onDestroy.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.Save;
import cn.seltarix.bcmarry.bean.SaveComment;
import cn.seltarix.bcmarry.binding.ActivitySaveNewsBinding;
import cn.seltarix.bcmarry.presenter.SaveNewsPresenter;
import cn.seltarix.bcmarry.util.ToastUtils;
import cn.seltarix.bcmarry.v.view.adapter.CommentAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zhy.autolayout.AutoLayoutActivity;

public class SaveNewsActivity extends AutoLayoutActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

    private ActivitySaveNewsBinding binding;
    SaveNewsPresenter presenter;
    LruCache<String, Bitmap> imageCache;
    private View footerView;
    private SaveCommentAdapter adapter;

    Bitmap headPortrait0, headPortrait1, headPortrait2;

    private void initPresenterAndCache() {
        presenter = new SaveNewsPresenter(this);
        // Image cache sized to a twelfth of the maximum heap, in KB
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // With a 256 MB heap, maxMemory is 262144 KB, so the cache holds up to 21845 KB.
        int cacheSize = maxMemory / 12;
        imageCache = new SaveNewsImageCache(this, cacheSize);
    }

    private void initViews() {
        // This mode is overridden by setLoadMoreEnabled(false) at the end of initViews, so pull-up
        // loading stays off until the presenter turns it back on.
        binding.swipeTarget.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        binding.swipeTarget.setShowIndicator(false);
        TextView title = (TextView) binding.rootView.findViewById(R.id.tv_actionbar_title);
        title.setText(getString(R.string.news));

        // The root is null, so attachToRoot has no effect here; the footer is added before
        // setAdapter, which older Android versions require for ListView footers.
        footerView = LayoutInflater.from(this).inflate(R.layout.foot_savenews, null, true);
        ((ListView) binding.swipeTarget.getRefreshableView()).addFooterView(footerView);

        adapter = new SaveCommentAdapter(this, this, R.layout.item_savenews, 0);
        binding.swipeTarget.setAdapter(adapter);

        setLoadMoreEnabled(false);
    }

    /**
     * Decodes only when there is no bitmap or it has been recycled, so repeated calls reuse the
     * same bitmap until releaseBitmaps recycles it.
     */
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

    /**
     * The back button is looked up inside binding.rootView, and both clicks go to onClick, which
     * tells them apart by view id.
     */
    private void bindListeners() {
        binding.rootView.findViewById(R.id.btn_actionbar_back).setOnClickListener(this);
        footerView.findViewById(R.id.btn_loadMoreSaveNews).setOnClickListener(this);
        binding.swipeTarget.setOnItemClickListener(this);
        binding.swipeTarget.setOnRefreshListener(new SaveNewsRefreshListener(this));
    }

    /**
     * Each bitmap is recycled and set to null, so a later loadHeadPortrait call decodes it again;
     * System.gc() runs once for each bitmap actually released, so up to three times.
     */
    private void releaseBitmaps() {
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

    /**
     * Passes the save as a Serializable under "save", with fromPage 1; it uses startActivity, so
     * no result comes back to this screen.
     */
    public void openDetail(Save save) {
        Intent intent = new Intent();
        ComponentName component = new ComponentName(this, SaveDetailActivity.class);
        intent.setComponent(component);
        Bundle bundle = new Bundle();
        bundle.putSerializable("save", save);
        bundle.putInt("fromPage", 1);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void setLoadMoreEnabled(boolean enable) {
        if (enable) {
            binding.swipeTarget.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        } else {
            binding.swipeTarget.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    public void showLoginRequired() {
        ToastUtils.showToast(getString(R.string.loginFirst), Toast.LENGTH_SHORT);
    }

    public void showFooter() {
        footerView.setVisibility(View.VISIBLE);
    }

    public void onRefreshComplete() {
        binding.swipeTarget.onRefreshComplete();
    }

    /**
     * This removes the footer from the ListView entirely, while showFooter only changes its
     * visibility; nothing in this class adds it back.
     */
    public void removeFooter() {
        ((ListView) binding.swipeTarget.getRefreshableView()).removeFooterView(footerView);
    }

    public CommentAdapter<SaveComment> getAdapter() {
        return adapter;
    }

    @Override
    public void onClick(View v) {
        // Any other id is ignored.
        switch (v.getId()) {
            case R.id.btn_actionbar_back:
                this.finish();
                break;
            case R.id.btn_loadMoreSaveNews:
                presenter.loadNextPage();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getInstance().addActivity(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_savenews);
        initPresenterAndCache();
        initViews();
        bindListeners();
        // Runs after the listeners are bound, so the presenter's callbacks find every view and
        // listener in place.
        presenter.loadFirstPage();
    }

    @Override
    protected void onDestroy() {
        // Bitmaps are released before super.onDestroy while the fields are still reachable.
        releaseBitmaps();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Offset by one for the list's header row
        presenter.onItemClick(parent, view, position - 1, id);
    }

    public LruCache<String, Bitmap> getImageCache() {
        return imageCache;
    }

}
