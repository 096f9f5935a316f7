/*
 * Holds typed references to the activity_findpsw views, which make up a phone, verification code
 * and new password form. bind() checks the root's layout tag and calls the constructor. The
 * constructor walks the view tree once through mapBindings, keeps the results in final fields,
 * then marks itself dirty and asks for a pass. No variables are declared, so executeBindings()
 * writes nothing to the views, and the dirty flag only tells hasPendingBindings() whether a pass
 * is still due.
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
import android.widget.ScrollView;
import android.widget.TextView;

import cn.seltarix.bcmarry.R;

public class ActivityFindpswBinding extends ViewDataBinding {
    /**
     * Null because this layout has no included binding layouts for mapBindings to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view's resource id to its slot in the array that mapBindings returns. Slot 0 is the
     * root, so the numbering starts at 1.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView btnCode;
    public final Button btnConfirm;
    public final EditText edtConfirmNewPsw;
    public final EditText edtNewPsw;
    public final EditText edtPhone;
    public final EditText edtPhoneCode;
    public final ImageView imvLogo;
    public final LinearLayout linearUpdatePswContent;
    private long mDirtyFlags = -1;
    private final RelativeLayout rootLayout;
    public final ScrollView scrollView;
    public final View rootView;

    static {
        sViewsWithIds.put(R.id.scrollView, 1);
        sViewsWithIds.put(R.id.imv_logo, 2);
        sViewsWithIds.put(R.id.linear_updatePsw_content, 3);
        sViewsWithIds.put(R.id.edt_phone, 4);
        sViewsWithIds.put(R.id.edt_phoneCode, 5);
        sViewsWithIds.put(R.id.btn_code, 6);
        sViewsWithIds.put(R.id.edt_newPsw, 7);
        sViewsWithIds.put(R.id.edt_confirm_newPsw, 8);
        sViewsWithIds.put(R.id.btn_confirm, 9);
    }

    public ActivityFindpswBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 10 is the array size: the root plus the nine ids above. Each cast below must match the
        // view type in the layout, or a ClassCastException is thrown here.
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.rootView = (View) bindings[0];
        this.btnCode = (TextView) bindings[6];
        this.btnConfirm = (Button) bindings[9];
        this.edtConfirmNewPsw = (EditText) bindings[8];
        this.edtNewPsw = (EditText) bindings[7];
        this.edtPhone = (EditText) bindings[4];
        this.edtPhoneCode = (EditText) bindings[5];
        this.imvLogo = (ImageView) bindings[2];
        this.linearUpdatePswContent = (LinearLayout) bindings[3];
        // Same slot as rootView, typed as the layout's RelativeLayout root.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.scrollView = (ScrollView) bindings[1];
        // Attaches this binding to the root view so the binding can be looked up from that view
        // later.
        setRootTag(root);
        markAllDirty();
    }

    public static ActivityFindpswBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted. Any other tag, null included, throws,
        // and the message shows the tag that was found.
        if ("layout/activity_findpsw_0".equals(view.getTag())) {
            return new ActivityFindpswBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change can ever schedule a rebind.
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
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void markAllDirty() {
        synchronized (this) {
            // Any non-zero value is enough here, because executeBindings() reads no bits and only
            // resets the flag to 0.
            this.mDirtyFlags = 1;
        }
        // Called after the lock is released; asks the base class to schedule the next
        // executeBindings() pass.
        requestRebind();
    }
}
