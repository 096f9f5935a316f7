/*
 * Home list screen. onCreate builds the presenter, two bitmap caches and the list header and
 * footer. onCreateView then inflates the layout, hangs the header and footer on the
 * pull-to-refresh list, sets a fresh SaveListAdapter, wires clicks and pull-down refresh, and asks
 * the presenter to resume and reload. SaveListAdapter and the listener classes read the
 * package-private presenter, activity and cache fields directly. onActivityResult folds wish and
 * comment counts, or a removal, reported by SaveDetailActivity back into the adapter, and on
 * removal also into the local database.
 */
package cn.seltarix.bcmarry.ui.save;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.databinding.DataBindingUtil;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.Save;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.binding.FragmentHomeBinding;
import cn.seltarix.bcmarry.binding.HeaderMainlvBinding;
import cn.seltarix.bcmarry.presenter.SaveListPresenter;
import cn.seltarix.bcmarry.timeout.MarryDbHelper;
import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.ToastUtils;
import cn.seltarix.bcmarry.view.activity.MainActivity;
import cn.seltarix.bcmarry.view.activity.SaveActivity;
import cn.seltarix.bcmarry.view.activity.SaveDetailActivity;
import cn.seltarix.bcmarry.view.activity.SaveNewsActivity;
import cn.seltarix.bcmarry.view.activity.SearchSaveActivity;
import cn.seltarix.bcmarry.v.save.base.SavedStateFragment;
import cn.seltarix.bcmarry.v.view.adapter.CommentAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Has a MainActivity constructor; when rebuilt through the no-arg one, activity stays null until
 * onCreateView or onRestoreState fetches it from MyApp.
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends SavedStateFragment implements View.OnClickListener {

    private FragmentHomeBinding binding;
    private HeaderMainlvBinding headerBinding;
    private SaveListAdapter adapter;

    /**
     * Package-private because PullRefreshListener2 and SaveListAdapter call it directly. It is
     * created once in onCreate and outlives each view.
     */
    SaveListPresenter presenter;

    private View footerView;

    /**
     * SaveListAdapter passes this to FileUtils.getAppDirectory when it builds cache file paths. It
     * can be null until onCreateView or onRestoreState fills it.
     */
    MainActivity activity;

    /**
     * Both caches are keyed by the save's id and read directly by SaveListAdapter. Their sizes are
     * in KB because GroupPhotoCache and VideoThumbCache weigh entries in kilobytes.
     */
    LruCache<Integer,Bitmap> groupPhotoCache;
    LruCache<Integer,Bitmap> videoCache;

    public HomeFragment(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public HomeFragment() {

    }

    /**
     * Called from onCreate, which must run before onCreateView: that method uses
     * presenter, and initListView uses headerBinding and footerView built here.
     */
    private void initData() {
        // With the no-arg constructor, activity is still null here. onCreateView and
        // onRestoreState hand the presenter the real one later.
        presenter = new SaveListPresenter(this,activity);
        initCaches();
        // Passing a null root makes the attach flag have no effect, so the header is parentless
        // here. It is built once per fragment and reused by every later view.
        headerBinding = (HeaderMainlvBinding) DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.header_mainlv, null, true);
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_lv,null,true);
    }

    @TargetApi(12)
    private void initListView() {
        // The header and footer outlive each view, so after onDestroyView they can still belong to
        // the old list. A view that already has a parent cannot be added to a new one, so each is
        // detached first.
        detachFromParent(headerBinding.headerContent);
        detachFromParent(footerView);
        binding.swipeTarget.getRefreshableView().addHeaderView(headerBinding.headerContent);
        binding.swipeTarget.getRefreshableView().addFooterView(footerView);
        configureRefresh();
        // Each new view gets a new, empty adapter. onCreateView fills it by calling
        // presenter.reloadPage after this.
        adapter = new SaveListAdapter(this,getActivity(),R.layout.item_mainlv,0);
        binding.swipeTarget.setAdapter(adapter);
        binding.swipeTarget.setVerticalScrollBarEnabled(false);
        binding.swipeTarget.setHorizontalScrollBarEnabled(false);
    }

    private void detachFromParent(View view) {
        ViewParent parent = view.getParent();
        // A null parent means the view is not attached, so nothing is removed. removeViewInLayout
        // drops the child without requesting a new layout pass.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeViewInLayout(view);
        }
    }

    private void configureRefresh() {
        // Only pull-down refresh is enabled. PullRefreshListener2.onPullUpToRefresh is empty, and
        // paging is done through the footer's load-more button instead.
        binding.swipeTarget.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        binding.swipeTarget.setShowIndicator(false);
    }

    private void bindEvents() {
        footerView.findViewById(R.id.btn_loadMore).setOnClickListener(this);
        headerBinding.mmRegisterButton.setOnClickListener(this);
        headerBinding.wwRegisterButton.setOnClickListener(this);
        headerBinding.tipLayout.setOnClickListener(this);
        headerBinding.searchLayout.setOnClickListener(this);
        binding.swipeTarget.setOnRefreshListener(new PullRefreshListener2(this));
    }

    @TargetApi(12)
    private void initCaches() {
        // maxMemory is in bytes, so dividing by 1024 gives KB to match sizeOf. For a 262144 KB
        // heap, the group-photo cache gets 26214 KB and the video-thumb cache 21845 KB.
        int maxMemory = (int)(Runtime.getRuntime().maxMemory()/1024L);
        int groupPhotoCacheSize = maxMemory/10;
        int videoCacheSize = maxMemory/12;
        groupPhotoCache = new GroupPhotoCache(this,groupPhotoCacheSize);
        videoCache = new VideoThumbCache(this,videoCacheSize);
    }

    public void buildSavedState() {
        // Shows the noMoreData toast; nothing is saved to any Bundle here.
        ToastUtils.showToast(getString(R.string.noMoreData),Toast.LENGTH_SHORT);
    }

    public void showNetErrorToast() {
        ToastUtils.showToast(getString(R.string.netWorkErr),Toast.LENGTH_SHORT);
    }

    public void showSexNotRightToast() {
        ToastUtils.showToast(getString(R.string.sexNotRight),Toast.LENGTH_SHORT);
    }

    public CommentAdapter<Save> getAdapter(){
        return adapter;
    }

    public LruCache<Integer,Bitmap> getGroupPhotoCache(){
        return groupPhotoCache;
    }

    public LruCache<Integer,Bitmap> getVideoCache(){
        return videoCache;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logDebug("fragmentHome onCreateView");
        if(activity == null) {
            activity = MyApp.getInstance().getMainActivity();
        }
        // Safe only because onCreate, which builds presenter, runs before onCreateView.
        presenter.setActivity(activity);
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        binding = (FragmentHomeBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false);
        initListView();
        bindEvents();
        presenter.onResume();
        // The list is filled only after the adapter is set in initListView and the listeners are
        // bound, so results land in the current view.
        presenter.reloadPage();
        return binding.getRoot();
    }

    /**
     * Opens SearchSaveActivity; no state is written to a Bundle.
     */
    public void saveStateToBundle() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(getActivity(), SearchSaveActivity.class));
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying data and SaveDetailActivity.resultCode are handled; the request
        // code is not checked.
        if (data != null) {
            if (resultCode == SaveDetailActivity.resultCode) {
                Bundle bundle = data.getExtras();
                boolean isExist = bundle.getBoolean("isExist");
                int position = bundle.getInt("position");
                Save save = (Save) bundle.getSerializable("save");

                // isExist true means the save still exists, so only its wish and comment counts
                // are copied into the matching row. Otherwise the save is treated as removed.
                if (isExist) {
                    // The size check keeps a position from an older list out of range.
                    if (adapter != null && adapter.getItems().size() > position
                            && adapter.getItem(position) != null && save != null) {
                        ((Save) adapter.getItem(position)).setWishCount(save.getWishCount());
                        ((Save) adapter.getItem(position)).setCommentCount(save.getCommentCount());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if(adapter != null) {
                        Save rm = (Save) adapter.getItem(position);
                        // The row is removed only if the item at that position has the same save
                        // ID. If the list has shifted since the click, a different save is left
                        // alone.
                        if (rm != null && save != null && rm.getSaveID().equals(save.getSaveID())) {
                            adapter.removeItem(rm);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    if(save != null) {
                        // The local rows for the save and its comments are deleted even when the
                        // adapter no longer holds the item.
                        MarryDbHelper marryDbHelper = new MarryDbHelper(getActivity());
                        marryDbHelper.deleteSave(save.getSaveID());
                        marryDbHelper.deleteSaveCommentsBySave(save.getSaveID());
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logDebug("fragmentHome onCreate");
        initData();
    }

    public void setDefaultBackground(ImageView imageView) {
        imageView.setBackgroundColor(getResources().getColor(R.color.bgColor_homeItem_imv));
    }

    public void finishRefresh(boolean isSuccess) {
        binding.swipeTarget.onRefreshComplete();
    }

    /**
     * Opens SaveNewsActivity; nothing is read from a Bundle.
     */
    public void restoreFromBundle() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(getActivity(), SaveNewsActivity.class));
        startActivity(intent);
    }

    public void clearBackground(ImageView imageView) {
        imageView.setBackgroundDrawable(null);
    }

    public void openSaveList(int saveType) {
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        extras.putInt("saveType",saveType);
        intent.putExtras(extras);
        intent.setComponent(new ComponentName(getActivity(), SaveActivity.class));
        startActivity(intent);
    }

    /**
     * Shows the loginFirst toast.
     */
    public void applyRestoredState() {
        ToastUtils.showToast(getActivity().getString(R.string.loginFirst), Toast.LENGTH_SHORT);
    }

    public void setMessageCount(int count) {
        // Appending "" turns the int into its text, for example 42 to "42".
        binding.tvAllMarryedCount.setText(count + "");
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        // After the system re-creates the fragment through the no-arg constructor, activity is
        // null here. presenter is checked because it may not exist yet when this runs.
        if(activity == null) {
            activity = MyApp.getInstance().getMainActivity();
            if(presenter != null) {
                presenter.setActivity(activity);
            }
        }
        LogUtils.logDebug("onRestoreState");
    }

    public void updateNewsBadge(int count) {
        // Negative counts leave the badge as it is. Counts above 99 show as 99, so 150 shows "99".
        if(count == 0) {
            headerBinding.saveNewsText.setVisibility(View.GONE);
        } else if(count > 0) {
            if(count > 99) {
                count = 99;
            }
            headerBinding.saveNewsText.setText(String.valueOf(count));
            headerBinding.saveNewsText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.logDebug("fragmentHome onStart");
        // Registers this fragment with MyApp. The registration is cleared again in both
        // onDestroyView and onDestroy.
        MyApp.getInstance().setMarriedCountListener(this);
        User user = MyApp.getInstance().getLoginUser();
        // This path shows the stored count as it is, without the 99 cap that updateNewsBadge
        // applies.
        if(user == null || user.getSaveNewsCount() == 0) {
            headerBinding.saveNewsText.setVisibility(View.GONE);
        } else {
            headerBinding.saveNewsText.setVisibility(View.VISIBLE);
            headerBinding.saveNewsText.setText("" + user.getSaveNewsCount());
        }
    }

    @Override
    public void onDestroyView() {
        LogUtils.logDebug("fragmentHome  onDestroyView");
        MyApp.getInstance().setMarriedCountListener(null);
        // Reset here because the list view goes with this view; the next onCreateView
        // builds a new one.
        presenter.setListLoaded(false);
        super.onDestroyView();
    }

    @Override
    protected void onSaveState(Bundle savedInstanceState) {
        super.onSaveState(savedInstanceState);
        LogUtils.logDebug("fragmengtHome onSaveState");
        // The current items are handed to the activity only when the list is non-empty and an
        // activity is known.
        if (adapter != null && adapter.getItems().size() > 0 && activity != null) {
            activity.setSaves(adapter.getItems());
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the footer and header views registered in bindEvents. The two register buttons
        // pass 0 and 1 to onSexChecked.
        switch (v.getId()) {
            case R.id.linear_search:
                saveStateToBundle();
                break;
            case R.id.btn_loadMore:
                presenter.loadMore();
                break;
            case R.id.btn_mmRegister:
                presenter.onSexChecked(0);
                break;
            case R.id.btn_wwRegister:
                presenter.onSexChecked(1);
                break;
            case R.id.rlt_tip:
                presenter.checkLogin();
                break;
        }
    }

    @Override
    public void onDestroy() {
        MyApp.getInstance().setMarriedCountListener(null);
        LogUtils.logDebug("fragmentHome  onDestroy");
        super.onDestroy();
    }
}
