/*
 * Keeps the user name field, the password field and the remember-password box of activity_login in
 * step with an observable User. setUser() registers the user as local field 0 and marks it wholly
 * dirty. Changes the user reports later come in through onFieldChange() to onChangeUser(), which
 * turns each known field id into one dirty bit. executeBindings() takes and clears those bits
 * under the lock, then reads and writes only the views whose mask the bits hit. The constructor's
 * markAllDirty() makes the first pass write all three views.
 */
package cn.seltarix.bcmarry.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.bean.User;

import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * Binding for activity_login with one observed variable, a User. executeBindings() writes the user name, the
 * password and the remember-password box from it; the other views are plain references.
 */
public class ActivityLoginBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds slots 4 to 13. Slots 1 to 3 are the three bound views, which mapBindings finds by
     * their binding tags rather than by id.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final View rootView;
    public final Button btnLogin;
    public final CheckBox cbRememberPassWord;
    public final CheckBox cbRememberUserName;
    public final EditText edtPassWord;
    public final EditText edtUserName;
    public final ImageView imvIconRegister;
    public final ImageView imvLogo;
    public final LinearLayout linearPsw;
    public final AutoLinearLayout linearUserName;
    private long mDirtyFlags = -1;
    /**
     * Null until setUser() is called; it can also be set back to null.
     */
    private User mUser;
    private final LinearLayout rootLayout;
    public final AutoRelativeLayout rltContent;
    public final RelativeLayout rltRegister;
    public final TextView tvFindPassWord;
    public final TextView tvRegister;

    static {
        sViewsWithIds.put(R.id.imv_logo, 4);
        sViewsWithIds.put(R.id.rlt_content, 5);
        sViewsWithIds.put(R.id.linear_userName, 6);
        sViewsWithIds.put(R.id.linear_psw, 7);
        sViewsWithIds.put(R.id.cb_rememberUserName, 8);
        sViewsWithIds.put(R.id.tv_findPassWord, 9);
        sViewsWithIds.put(R.id.rlt_register, 10);
        sViewsWithIds.put(R.id.imv_iconRegister, 11);
        sViewsWithIds.put(R.id.tv_register, 12);
        sViewsWithIds.put(R.id.btn_login, 13);
    }

    public ActivityLoginBinding(DataBindingComponent bindingComponent, View root) {
        // Passes 1 where the other bindings pass 0. Local field id 0 is the only one that onFieldChange(int,
        // Object, int) switches on.
        super(bindingComponent, root, 1);
        // 14 slots: the root, the three bound views and the ten id views.
        Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.rootView = (View) bindings[0];
        this.btnLogin = (Button) bindings[13];
        this.cbRememberPassWord = (CheckBox) bindings[3];
        // Resets the view's tag to null once mapping has used it. The same is done for the two
        // text fields below.
        this.cbRememberPassWord.setTag(null);
        this.cbRememberUserName = (CheckBox) bindings[8];
        this.edtPassWord = (EditText) bindings[2];
        this.edtPassWord.setTag(null);
        this.edtUserName = (EditText) bindings[1];
        this.edtUserName.setTag(null);
        this.imvIconRegister = (ImageView) bindings[11];
        this.imvLogo = (ImageView) bindings[4];
        this.linearPsw = (LinearLayout) bindings[7];
        this.linearUserName = (AutoLinearLayout) bindings[6];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rltContent = (AutoRelativeLayout) bindings[5];
        this.rltRegister = (RelativeLayout) bindings[10];
        this.tvFindPassWord = (TextView) bindings[9];
        this.tvRegister = (TextView) bindings[12];
        setRootTag(root);
        markAllDirty();
    }

    public static ActivityLoginBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/activity_login_0".equals(view.getTag())) {
            return new ActivityLoginBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Turns a field id reported by the registered user into one dirty bit and returns true, which
     * makes the base class schedule a rebind. Field id 19 sets bit 2, which only mask 19 in
     * executeBindings() picks up, so only the user name text is rewritten. Id 7 sets bit 4 for the
     * password, and id 9 sets bit 8 for the checkbox. Id 0 sets bit 1, which all three masks
     * cover. Any other id returns false and leaves the flags unchanged.
     */
    private boolean onChangeUser(User object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 19) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == 7) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        } else if (fieldId != 9) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
    }

    public void setUser(User User) {
        // Runs before mUser is stored. With a null user, executeBindings() writes null to both text fields and
        // false to the checkbox.
        updateRegistration(0, User);
        // Stored after the registration. The views are only updated later, when executeBindings()
        // reads this field.
        this.mUser = User;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Notifies listeners on this binding itself that its property with id 17 changed. This is
        // separate from updating the views.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field id 0 is the only slot setUser() registers, so the object here is
                // always the registered User.
                return onChangeUser((User) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The copy and reset happen together under the lock. A change reported while the
            // writes below run therefore sets new bits and triggers another pass instead of being
            // lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // These defaults are what reach the views when the user is null: the box unchecked and
        // both texts null.
        boolean rememberPassWord = false;
        String passwordStr = null;
        String useStr = null;
        User user = this.mUser;
        // bit 1: whole user, bits 2/4/8: user name, password, remember flag, bit 16: all
        if ((31 & dirtyFlags) != 0) {
            // Example: a password change leaves the flags at 4. 19 & 4 = 0, 21 & 4 = 4 and 25 & 4
            // = 0, so only getPassWord() is called.
            if ((19 & dirtyFlags) != 0 && user != null) {
                useStr = user.getUserName();
            }
            if ((21 & dirtyFlags) != 0 && user != null) {
                passwordStr = user.getPassWord();
            }
            if ((25 & dirtyFlags) != 0 && user != null) {
                rememberPassWord = user.isRememberPassWord();
            }
        }
        // Each write uses the same mask as its read above, so a view is only touched when its
        // value was just computed.
        if ((25 & dirtyFlags) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.cbRememberPassWord, rememberPassWord);
        }
        if ((21 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.edtPassWord, passwordStr);
        }
        if ((19 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.edtUserName, useStr);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit set by markAllDirty, setUser or a user field change has not yet
            // been cleared by executeBindings().
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void markAllDirty() {
        synchronized (this) {
            // 16 falls inside masks 19, 21 and 25, so executeBindings() writes all three views.
            this.mDirtyFlags = 16;
        }
        // Runs outside the lock and schedules the pass that writes all three views.
        requestRebind();
    }
}
