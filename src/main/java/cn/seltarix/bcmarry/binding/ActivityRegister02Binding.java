/*
 * Holds the phone-and-code registration screen's views: the logo, the phone and code inputs, the
 * code trigger and the register button. The binding is built with one observable local slot.
 * onFieldChange routes a change at that slot to onChangeUser, which raises bit 1 under the lock
 * for field id 0. The constructor's markDirtyAndRebind sets bit 2, and each pass resets the flags,
 * so hasPendingBindings() goes false after it.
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
import android.widget.TextView;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.bean.User;

/**
 * Binding for layout/activity_register02_0. It observes a User at local field 0, but executeBindings() only
 * clears the flags and writes to no view.
 */
public class ActivityRegister02Binding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids fill slots 1 to 8 and the root takes slot 0, which gives the array size of 9 used below.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView btnCode;
    public final Button btnRegister;
    public final EditText edtCode;
    public final EditText edtPhone;
    public final ImageView imvLogo;
    public final LinearLayout linearRegisterContent;
    private final RelativeLayout mRootLayout;
    /**
     * Every bit is set until the constructor's markDirtyAndRebind replaces the value with 2.
     */
    private long mDirtyFlags = -1;
    public final View rootView;
    public final TextView tvCode;
    public final TextView tvPhone;

    static {
        sViewsWithIds.put(R.id.imv_logo, 1);
        sViewsWithIds.put(R.id.linear_registerContent, 2);
        sViewsWithIds.put(R.id.tv_phone, 3);
        sViewsWithIds.put(R.id.edt_phone, 4);
        sViewsWithIds.put(R.id.tv_code, 5);
        sViewsWithIds.put(R.id.edt_code, 6);
        sViewsWithIds.put(R.id.btn_code, 7);
        sViewsWithIds.put(R.id.btn_register, 8);
    }

    public ActivityRegister02Binding(DataBindingComponent bindingComponent, View root) {
        // The 1 declares one observable local field, the one onFieldChange knows as slot 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.btnCode = (TextView) bindings[7];
        this.btnRegister = (Button) bindings[8];
        this.edtCode = (EditText) bindings[6];
        this.edtPhone = (EditText) bindings[4];
        this.imvLogo = (ImageView) bindings[1];
        this.linearRegisterContent = (LinearLayout) bindings[2];
        // mRootLayout and rootView both come from slot 0, so they are the same root view under two
        // types.
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.rootView = (View) bindings[0];
        this.tvCode = (TextView) bindings[5];
        this.tvPhone = (TextView) bindings[3];
        setRootTag(root);
        markDirtyAndRebind();
    }

    public static ActivityRegister02Binding bind(View view, DataBindingComponent bindingComponent) {
        // Any root not tagged for activity_register02, a null tag included, throws instead of
        // being bound.
        if (!"layout/activity_register02_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRegister02Binding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is known. Any other slot returns false, which reports that the change does
        // not affect this binding.
        switch (localFieldId) {
            case 0:
                // The object at slot 0 must be a User, or the cast throws a ClassCastException.
                return onChangeUser((User) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeUser(User user, int fieldId) {
        switch (fieldId) {
            // Field id 0 is the data-binding id for a change to the whole object. Notifications
            // for single properties fall to the default branch and are ignored.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                    // Returning true reports to the base class that this change concerns the
                    // binding.
                    return true;
                }
            default:
                return false;
        }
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
            return this.mDirtyFlags != 0;
        }
    }

    public void markDirtyAndRebind() {
        synchronized (this) {
            // Replaces the initial -1 with 2 so exactly one pass is pending. A later User change
            // ORs in 1, which gives 3.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }
}
