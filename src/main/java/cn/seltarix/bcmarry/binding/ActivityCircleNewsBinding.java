/*
 * Binds the circle news layout without any data variable: the constructor locates the root
 * RelativeLayout and the pull-to-refresh list, and executeBindings has no view to write, only
 * clearing the dirty flag that invalidateAll sets.
 */
package cn.seltarix.bcmarry.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import cn.seltarix.bcmarry.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ActivityCircleNewsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the array that mapBindings fills; R.id.swipe_target goes to slot
     * 1, and slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.swipe_target, 1);
    }

    public final View rootView;
    public final PullToRefreshListView swipeTarget;
    private final RelativeLayout rootLayout;
    private long mDirtyFlags = -1L;

    public ActivityCircleNewsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Asks for 2 slots, the root plus one id entry; each slot is then cast, so a different
        // widget type at one of them throws ClassCastException here.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        // Slot 0 is stored twice, once as a plain View and once as the RelativeLayout.
        this.rootView = (View) bindings[0];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.swipeTarget = (PullToRefreshListView) bindings[1];
        this.setRootTag(root);
        invalidateAll();
    }

    public static ActivityCircleNewsBinding bind(View view,
                                                 DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's tag is accepted, so a view from another layout is
        // rejected before any cast.
        if (!"layout/activity_circlenews_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:"
                    + view.getTag());
        }
        return new ActivityCircleNewsBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Returns true while any binding is still dirty.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Marks all bindings dirty and requests a rebind.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

}
