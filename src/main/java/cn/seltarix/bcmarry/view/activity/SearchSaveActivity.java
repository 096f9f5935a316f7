/*
 * Search screen for saves: the user types a keyword and starts a search from the button or the
 * keyboard action, and pulls up to load more results, with SearchSavePresenter doing the work.
 * setContentView runs before initViews, so the findViewById lookups succeed, and initPresenter
 * also builds two Integer-keyed bitmap caches sized from the heap. Nothing is loaded in onCreate;
 * the list stays empty until the first search. When the detail screen returns, onActivityResult
 * updates or removes the matching row, but only after checking that the row still holds the same
 * save.
 */
package cn.seltarix.bcmarry.view.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.LruCache;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.bean.Save;
import cn.seltarix.bcmarry.presenter.SearchSavePresenter;
import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.ToastUtils;
import cn.seltarix.bcmarry.v.view.adapter.CommentAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhy.autolayout.AutoLayoutActivity;

public class SearchSaveActivity extends AutoLayoutActivity implements View.OnClickListener{

    private PullToRefreshListView listView;
    EditText searchEdit;
    private ImageView searchButton, backButton;
    private TextView titleView;

    SearchSavePresenter presenter;
    private SaveAdapter adapter;

    /**
     * imageCache is a VideoBitmapCache and thumbnailCache a GroupPhotoBitmapCache; the screen uses
     * them only through the two getters.
     */
    LruCache<Integer, Bitmap> imageCache, thumbnailCache;

    private void initPresenter() {
        presenter = new SearchSavePresenter(this);
        initCaches();
    }

    private void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        searchEdit = (EditText) findViewById(R.id.edt_search);
        searchButton = (ImageView) findViewById(R.id.imv_search);
        backButton = (ImageView) findViewById(R.id.btn_actionbar_back);
        titleView = (TextView) findViewById(R.id.tv_actionbar_title);

        titleView.setText(getString(R.string.search));
        ((ListView) listView.getRefreshableView()).setHeaderDividersEnabled(false);

        adapter = new SaveAdapter(this, this, R.layout.item_mainlv, 0);
        listView.setAdapter(adapter);

        // Unlike the comment list, pull-up loading is on from the start here; the presenter can
        // turn it off with setLoadMoreEnabled(false).
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setShowIndicator(false);
    }

    private void bindListeners() {
        searchButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // The text watcher and the editor-action listener both get this activity, so they can
        // reach the presenter and the fields.
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchEdit.setOnEditorActionListener(new SearchSaveEditorActionListener(this));
        listView.setOnRefreshListener(new SearchSaveRefreshListener(this));
    }

    /**
     * android.util.LruCache first appeared in API level 12, hence the target annotation.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private void initCaches() {
        // Cache sizes are fractions of the maximum heap, in KB
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // With a 262144 KB heap, this gives 26214 KB for imageCache and 21845 KB for
        // thumbnailCache, about 18% of the heap between them.
        int videoCacheSize = maxMemory / 10;
        int photoCacheSize = maxMemory / 12;

        imageCache = new VideoBitmapCache(this, videoCacheSize);
        thumbnailCache = new GroupPhotoBitmapCache(this, photoCacheSize);
    }

    public void setItemHighlight(ImageView imageView) {
        imageView.setBackgroundColor(getResources().getColor(R.color.bgColor_homeItem_imv));
    }

    /**
     * Passing null removes the highlight that setItemHighlight painted.
     */
    public void clearBackground(ImageView imageView) {
        imageView.setBackgroundDrawable(null);
    }

    public void setLoadMoreEnabled(boolean enable) {
        if (enable) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        } else {
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    public void showNoMoreData() {
        ToastUtils.showToast(getString(R.string.noMoreData), Toast.LENGTH_SHORT);
    }

    public void showNetworkError() {
        ToastUtils.showToast(getString(R.string.netWorkErr), Toast.LENGTH_SHORT);
    }

    public void onRefreshComplete() {
        listView.onRefreshComplete();
    }

    public CommentAdapter<Save> getAdapter() {
        return adapter;
    }

    public LruCache<Integer, Bitmap> getImageCache() {
        return imageCache;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_actionbar_back:
                this.finish();
                break;
            case R.id.imv_search:
                // The text goes to the presenter untrimmed; searchFromStart restarts paging for
                // this keyword.
                String keyword = searchEdit.getText().toString();
                presenter.searchFromStart(keyword);
                break;
            case R.id.btn_loadMore:
                // Uses whatever the field holds now, which may differ from the keyword of the last
                // search.
                presenter.loadMoreSaves(searchEdit.getText().toString());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logDebug("searchSaveActivity onCreate");
        setContentView(R.layout.activity_searchsave);
        initPresenter();
        initViews();
        bindListeners();
    }

    /**
     * The detail screen hands back the save at its row: its new counts, or isExist false when the
     * server no longer has it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; any result carrying SaveDetailActivity.resultCode is
        // handled.
        if (data != null && resultCode == SaveDetailActivity.resultCode) {
            int position = data.getExtras().getInt("position");
            Save save = (Save) data.getExtras().getSerializable("save");
            // The bounds and SaveID checks keep a stale position from touching the wrong row.
            // Example: if a new search left 5 rows and the result says position 7, nothing
            // changes.
            if (position < adapter.getItems().size() && save != null
                    && ((Save) adapter.getItems().get(position)).getSaveID().equals(save.getSaveID())) {
                // If the "isExist" key is missing, getBoolean returns false and the row is
                // removed.
                if (data.getExtras().getBoolean("isExist")) {
                    adapter.updateItem(position, save);
                } else {
                    adapter.removeItem(position);
                }
                // One notify covers both the update and the removal.
                adapter.notifyDataSetChanged();
            }
        }
    }

    public LruCache<Integer, Bitmap> getThumbnailCache() {
        return thumbnailCache;
    }

}
