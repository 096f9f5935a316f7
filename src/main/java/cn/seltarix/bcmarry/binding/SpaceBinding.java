/*
 * Wraps the space screen's view tree, made of an action bar with a back button, a title and a top
 * image, a pull-to-refresh list and a news text view, into typed fields. The constructor fills a
 * 7-slot array through mapBindings, with the root at slot 0 and six id-mapped views after it.
 * Nothing is data-bound, so the dirty flag only records whether a rebind is still owed.
 */
package cn.seltarix.bcmarry.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seltarix.bcmarry.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SpaceBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Resource id to slot index for the six non-root views; mapBindings reserves slot 0 for the
     * root.
     */
    private static final SparseIntArray sViewsWithIds;
    public final ImageView btnActionbarBack;
    public final ImageView imvMassageTop;
    /**
     * Pending-rebind bits, changed only inside synchronized(this).
     */
    private long mDirtyFlags;
    public final RelativeLayout rltActionBar;
    public final LinearLayout rootLayout;
    public final PullToRefreshListView swipeTarget;
    public final TextView tvActionbarTitle;
    public final TextView tvCircleNews;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.action_bar, 1);
        sViewsWithIds.put(R.id.btn_actionbar_back, 2);
        sViewsWithIds.put(R.id.tv_actionbar_title, 3);
        sViewsWithIds.put(R.id.imv_massage_top, 4);
        sViewsWithIds.put(R.id.swipe_target, 5);
        sViewsWithIds.put(R.id.tv_circleNews, 6);
    }

    public SpaceBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // All bits are set until invalidateAll, at the end of the constructor, sets the value to
        // 1.
        this.mDirtyFlags = -1;
        // 7 slots holds the root plus the six ids mapped to slots 1 to 6.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.rltActionBar = (RelativeLayout) bindings[1];
        this.btnActionbarBack = (ImageView) bindings[2];
        this.imvMassageTop = (ImageView) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        // The pull-to-refresh list comes from slot 5; the cast fails if the layout puts a
        // different view type under swipe_target.
        this.swipeTarget = (PullToRefreshListView) bindings[5];
        this.tvActionbarTitle = (TextView) bindings[3];
        this.tvCircleNews = (TextView) bindings[6];
        setRootTag(root);
        // Requests the first pass, which clears the flag set here.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        boolean z = true;
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                z = false;
            }
        }
        return z;
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    /**
     * Requires the root's tag to match this layout's key; any mismatch, null included, throws.
     */
    public static SpaceBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/activity_space_0".equals(view.getTag())) {
            return new SpaceBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
