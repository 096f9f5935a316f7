/*
 * Exposes the first registration form as typed view fields for the activity to read and fill: user
 * name, password and its repeat, a sex spinner, a birthday row and a next button. One observable
 * local slot is declared. A whole-object change to the User there raises bit 1 through
 * onChangeUser, while the constructor's markDirtyAndRebind sets bit 2. executeBindings() takes and
 * clears those flags under the lock without touching any view, so hasPendingBindings() reports
 * false after each pass.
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
import android.widget.Spinner;
import android.widget.TextView;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.bean.User;

/**
 * Binding for layout/activity_register_0, with the same User observation at local field 0. executeBindings()
 * binds nothing, so callers read and write the form through the public views.
 */
public class ActivityRegisterBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Thirteen ids fill slots 1 to 13 and the root takes slot 0, hence the array size of 14 passed
     * to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final Button btnNext;
    public final EditText edtPassWord;
    public final EditText edtTruePassWord;
    public final EditText edtUserName;
    public final ImageView imvLogo;
    public final LinearLayout linearBirthday;
    public final LinearLayout linearRegisterContent;
    public final LinearLayout linearUserName;
    private final RelativeLayout mRootLayout;
    /**
     * -1 marks every bit, so the binding counts as pending from construction until the first pass
     * clears it.
     */
    private long mDirtyFlags = -1;
    public final View rootView;
    public final Spinner sexSpinner;
    public final TextView tvBirthday;
    public final TextView tvPassWord;
    public final TextView tvTruePassWord;
    public final TextView tvUserName;

    static {
        sViewsWithIds.put(R.id.imv_logo, 1);
        sViewsWithIds.put(R.id.linear_registerContent, 2);
        sViewsWithIds.put(R.id.linear_userName, 3);
        sViewsWithIds.put(R.id.tv_userName, 4);
        sViewsWithIds.put(R.id.edt_userName, 5);
        sViewsWithIds.put(R.id.tv_passWord, 6);
        sViewsWithIds.put(R.id.edt_passWord, 7);
        sViewsWithIds.put(R.id.tv_truePassWord, 8);
        sViewsWithIds.put(R.id.edt_truePassWord, 9);
        sViewsWithIds.put(R.id.sexSpinner, 10);
        sViewsWithIds.put(R.id.linear_birthday, 11);
        sViewsWithIds.put(R.id.tv_birthday, 12);
        sViewsWithIds.put(R.id.btn_next, 13);
    }

    public ActivityRegisterBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observable local field. onFieldChange handles that field as slot 0.
        super(bindingComponent, root, 1);
        // Each cast below depends on the layout's view types. For example, sexSpinner must be a
        // Spinner in the layout, or the constructor throws a ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.btnNext = (Button) bindings[13];
        this.edtPassWord = (EditText) bindings[7];
        this.edtTruePassWord = (EditText) bindings[9];
        this.edtUserName = (EditText) bindings[5];
        this.imvLogo = (ImageView) bindings[1];
        this.linearBirthday = (LinearLayout) bindings[11];
        this.linearRegisterContent = (LinearLayout) bindings[2];
        this.linearUserName = (LinearLayout) bindings[3];
        // Both root fields read slot 0, so they refer to the same view, one typed as
        // RelativeLayout and one as a plain View.
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.rootView = (View) bindings[0];
        this.sexSpinner = (Spinner) bindings[10];
        this.tvBirthday = (TextView) bindings[12];
        this.tvPassWord = (TextView) bindings[6];
        this.tvTruePassWord = (TextView) bindings[8];
        this.tvUserName = (TextView) bindings[4];
        setRootTag(root);
        markDirtyAndRebind();
    }

    public static ActivityRegisterBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root with any other tag, or none, throws here, so the casts in the constructor only
        // ever run on this layout.
        if (!"layout/activity_register_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRegisterBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field. Every other slot id returns false and causes no
        // rebind.
        switch (localFieldId) {
            case 0:
                // The object reported at slot 0 is cast to User, so anything else observed there
                // would throw.
                return onChangeUser((User) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeUser(User user, int fieldId) {
        switch (fieldId) {
            // Only field id 0, the whole-object change, marks the binding dirty. Changes to single
            // properties return false.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                    // The return sits inside the locked block, so the flag update is complete
                    // before the caller learns that the change was accepted.
                    return true;
                }
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The snapshot is taken and the field zeroed under one lock, so hasPendingBindings()
            // cannot see a half-cleared state.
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
            // Overwrites rather than ORs, so any earlier bits are dropped and only bit 2 remains
            // pending.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }
}
