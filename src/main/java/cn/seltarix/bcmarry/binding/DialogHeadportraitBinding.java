/*
 * Wraps the head-portrait dialog layout, exposing its root and its show and update buttons. The
 * constructor maps the two ids to slots 1 and 2 through the base class and casts them. The
 * dirty-flag methods only record whether a rebind is pending.
 */
package cn.seltarix.bcmarry.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.seltarix.bcmarry.R;

public class DialogHeadportraitBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_show_headPortrait, 1);
        sViewsWithIds.put(R.id.btn_update_headPortrait, 2);
    }
    /**
     * At -1 every bit is set, so the binding counts as pending until executeBindings() sets it to
     * zero.
     */
    private long mDirtyFlags = -1;

    public final Button showHeadPortraitButton;
    public final Button updateHeadPortraitButton;
    public final LinearLayout rootLayout;

    public DialogHeadportraitBinding(DataBindingComponent bindingComponent, View root) {
        // 0 observable fields, which fits onFieldChange() always returning false.
        super(bindingComponent, root, 0);
        // Three slots: the root in 0 and the two buttons in 1 and 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.showHeadPortraitButton = (Button) bindings[1];
        this.updateHeadPortraitButton = (Button) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        setRootTag(root);
        // Starts the instance in the pending state and requests a rebind from the base class.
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

    /**
     * Sets a nonzero flag so hasPendingBindings() reports pending work. requestRebind() is invoked only after leaving the
     * monitor.
     */
    public void scheduleRebind() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    public static DialogHeadportraitBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged for this layout is accepted. Anything else, null included, throws
        // before construction.
        if (!"layout/dialog_headportrait_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogHeadportraitBinding(bindingComponent, view);
    }
}
