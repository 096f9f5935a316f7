/*
 * Wraps the quit dialog layout with typed references to its root and its logout and quit buttons.
 * The constructor maps btn_logout to slot 1 and btn_quitNirvana to slot 2 through the base class,
 * casts them, tags the root and schedules a rebind. No data is bound, so executeBindings() only
 * clears what scheduleRebind() sets.
 */
package cn.seltarix.bcmarry.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.seltarix.bcmarry.R;

public class DialogQuitBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_logout, 1);
        sViewsWithIds.put(R.id.btn_quitNirvana, 2);
    }
    /**
     * Starts with every bit set, so hasPendingBindings() is true until the first executeBindings().
     */
    private long mDirtyFlags = -1;


    public final Button logoutButton;
    public final Button quitNirvanaButton;
    public final LinearLayout rootLayout;

    public DialogQuitBinding(DataBindingComponent bindingComponent, View root) {
        // 0 local observable fields, which is why onFieldChange() returns false.
        super(bindingComponent, root, 0);
        // Three slots are needed: the root at 0 and the two buttons.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.logoutButton = (Button) bindings[1];
        this.quitNirvanaButton = (Button) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        setRootTag(root);
        // The instance starts pending, with flags at 0x1, until executeBindings() runs.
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
            // This lock is shared with executeBindings() and scheduleRebind(), so the 64-bit field is never read
            // in the middle of a write.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets a nonzero flag under the same lock the readers use, then requests the rebind outside
     * that lock.
     */
    public void scheduleRebind() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public static DialogQuitBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a view tagged for this layout. A null tag also throws.
        if (!"layout/dialog_quit_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogQuitBinding(bindingComponent, view);
    }

}
