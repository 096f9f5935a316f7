/*
 * Holds the save-news screen's root and its pull-to-refresh list, the only view mapped by id.
 * bind() accepts a root tagged "layout/activity_savenews_0". The constructor then maps two slots
 * and raises bit 1, and the queued pass clears the flags without writing to any view.
 */
package cn.seltarix.bcmarry.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import cn.seltarix.bcmarry.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ActivitySaveNewsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * One id at slot 1 plus the root at slot 0 gives the array size of 2.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final RelativeLayout mRootLayout;
    /**
     * -1 keeps the binding pending from creation until its first pass.
     */
    private long mDirtyFlags = -1;
    public final View rootView;
    public final PullToRefreshListView swipeTarget;

    static {
        sViewsWithIds.put(R.id.swipe_target, 1);
    }

    public ActivitySaveNewsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // swipe_target must be a PullToRefreshListView in the layout, or the cast below throws.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mRootLayout = (RelativeLayout) bindings[0];
        // rootView and mRootLayout are the same slot 0 view under two types.
        this.rootView = (View) bindings[0];
        this.swipeTarget = (PullToRefreshListView) bindings[1];
        setRootTag(root);
        markDirtyAndRebind();
    }

    public static ActivitySaveNewsBinding bind(View view, DataBindingComponent bindingComponent) {
        // The accepted tag is compared exactly, so a root from any other layout, or with no tag,
        // throws below.
        if ("layout/activity_savenews_0".equals(view.getTag())) {
            return new ActivitySaveNewsBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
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

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from construction until executeBindings() zeroes the flags.
            return this.mDirtyFlags != 0;
        }
    }

    public void markDirtyAndRebind() {
        synchronized (this) {
            // Sets bit 1 so hasPendingBindings() reports pending work until executeBindings() clears it.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }
}
