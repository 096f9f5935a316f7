/*
 * Binds the home fragment layout, exposing the root and the top LinearLayout, a TextView and a
 * pull-to-refresh list as fields; there is no data variable, so nothing is written to those views
 * here. The dirty flag in mDirtyFlags is the only state, set by invalidateAll, cleared by
 * executeBindings and read by hasPendingBindings, all under this object's lock.
 */
package cn.seltarix.bcmarry.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seltarix.bcmarry.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class FragmentHomeBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids map to slots 1–3 of the mapBindings array; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.linear_home_top, 1);
        sViewsWithIds.put(R.id.tv_allMarryedCount, 2);
        sViewsWithIds.put(R.id.swipe_target, 3);
    }

    public final LinearLayout linearHomeTop;
    public final LinearLayout root;
    public final PullToRefreshListView swipeTarget;
    public final TextView tvAllMarryedCount;
    private long mDirtyFlags = -1L;

    public FragmentHomeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Requests 4 slots, the root plus three id entries, which is the highest slot in the table
        // above plus one.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.linearHomeTop = (LinearLayout) bindings[1];
        this.root = (LinearLayout) bindings[0];
        this.swipeTarget = (PullToRefreshListView) bindings[3];
        this.tvAllMarryedCount = (TextView) bindings[2];
        this.setRootTag(root);
        invalidateAll();
    }

    public static FragmentHomeBinding bind(View view, DataBindingComponent bindingComponent) {
        // Compares the root's tag to this layout's fixed tag; a mismatch throws a RuntimeException
        // naming the tag that was found.
        if (!"layout/fragment_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:"
                    + view.getTag());
        }
        return new FragmentHomeBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: with no observed fields, only invalidateAll marks this binding dirty.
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
            // Sets the single dirty bit that hasPendingBindings() reports and executeBindings() clears.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

}
