/*
 * Wraps a small layout that holds a single load-more button and exposes that button as a typed
 * field. The constructor has the base class map btn_loadMoreSaveNews to slot 1, casts it and the
 * root at slot 0, tags the root and schedules a rebind. Nothing is bound, so the flag methods only
 * track whether that rebind is pending.
 */
package cn.seltarix.bcmarry.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.seltarix.bcmarry.R;

public class FootSavenewsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_loadMoreSaveNews, 1);
    }
    /**
     * All bits are set initially, so hasPendingBindings() stays true until executeBindings() first runs.
     */
    private long mDirtyFlags = -1;

    public final Button loadMoreSaveNewsButton;
    private final LinearLayout rootLayout;

    public FootSavenewsBinding(DataBindingComponent bindingComponent, View root) {
        // No observable fields, which is why onFieldChange() returns false.
        super(bindingComponent, root, 0);
        // Two slots: the root at 0 and the button at 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.loadMoreSaveNewsButton = (Button) bindings[1];
        // The root is kept only privately. Callers reach it through the base class's getRoot().
        this.rootLayout = (LinearLayout) bindings[0];
        setRootTag(root);
        // Moves the flags from -1 to 0x1 and requests a rebind.
        scheduleRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound; only the dirty flags are cleared.
        synchronized (this) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void scheduleRebind() {
        synchronized (this) {
            // A nonzero value marks the binding as pending again. requestRebind() is called only after the
            // lock is dropped.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    public static FootSavenewsBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or foreign tag throws, with the tag it found in the message.
        if (!"layout/foot_savenews_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FootSavenewsBinding(bindingComponent, view);
    }

}
