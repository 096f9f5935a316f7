/*
 * Gives the password-change screen's logo, old, new and confirm password inputs and submit button
 * as typed fields. Construction maps layout ids to array slots through the base class, casts each
 * slot, tags the root and schedules a rebind. With nothing bound, the flag methods only track
 * whether a rebind is pending.
 */
package cn.seltarix.bcmarry.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.seltarix.bcmarry.R;

public class ActivityUpatepswBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Six ids map to slots 1 to 6 and the root sits in slot 0, giving the 7 passed to mapBindings.
     * For instance, edt_confirm_newPsw lands in slot 5 and becomes confirmNewPswInput.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imv_logo, 1);
        sViewsWithIds.put(R.id.linear_updatePsw_content, 2);
        sViewsWithIds.put(R.id.edt_oldPsw, 3);
        sViewsWithIds.put(R.id.edt_newPsw, 4);
        sViewsWithIds.put(R.id.edt_confirm_newPsw, 5);
        sViewsWithIds.put(R.id.btn_updatePsw, 6);
    }
    /**
     * Starts at -1, so all bits are set and hasPendingBindings() is true until the first
     * executeBindings() clears it to 0.
     */
    private long mDirtyFlags = -1;

    public final Button updatePswButton;
    public final EditText confirmNewPswInput;
    public final EditText newPswInput;
    public final EditText oldPswInput;
    public final ImageView logoImage;
    public final LinearLayout contentLayout;
    public final View root;
    private final RelativeLayout rootLayout;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public ActivityUpatepswBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.updatePswButton = (Button) bindings[6];
        this.confirmNewPswInput = (EditText) bindings[5];
        this.newPswInput = (EditText) bindings[4];
        this.oldPswInput = (EditText) bindings[3];
        this.logoImage = (ImageView) bindings[1];
        this.contentLayout = (LinearLayout) bindings[2];
        // Slot 0 is cast to RelativeLayout, so the layout's root must be one or the cast throws.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.root = this.rootLayout;
        setRootTag(root);
        // Moves the flags from -1 to 0x1, which is still nonzero, and requests a rebind from the
        // base class.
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
            // Reads under the same lock that scheduleRebind() and executeBindings() use for their writes.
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
    public static ActivityUpatepswBinding bind(View view, DataBindingComponent bindingComponent) {
        // A mismatched or null tag throws a RuntimeException that names the tag it found.
        if (!"layout/activity_upatepsw_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityUpatepswBinding(bindingComponent, view);
    }
}
