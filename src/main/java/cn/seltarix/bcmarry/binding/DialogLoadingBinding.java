/*
 * Wraps the loading dialog layout, exposing its root and the loading label as typed fields. The
 * constructor has the base class map tv_loading to slot 1 and casts slots 0 and 1, then tags the
 * root and schedules a rebind. With nothing bound, the flag methods only track whether that rebind
 * is still pending.
 */
package cn.seltarix.bcmarry.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seltarix.bcmarry.R;

public class DialogLoadingBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_loading, 1);
    }
    /**
     * All bits are set at the start, so the binding is pending until executeBindings() runs.
     */
    private long mDirtyFlags = -1;

    public final LinearLayout rootLayout;
    public final TextView loadingText;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public DialogLoadingBinding(DataBindingComponent bindingComponent, View root) {
        // No observable fields, so onFieldChange() has nothing to handle.
        super(bindingComponent, root, 0);
        // Two slots: 0 for the root and 1 for tv_loading.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.loadingText = (TextView) bindings[1];
        setRootTag(root);
        // Moves the flags from -1 to 0x1, which is still pending, and asks the base class to
        // rebind.
        scheduleRebind();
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
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    public static DialogLoadingBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or wrong tag fails equals and throws a RuntimeException that shows that tag.
        if (!"layout/dialog_loading_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogLoadingBinding(bindingComponent, view);
    }
}
