/*
 * Binds the first save-form layout to a Save object, filling four EditTexts with the save's two
 * full names and two user names. setSave records the object and sets dirty bit 0x1; invalidateAll,
 * also run at the end of the constructor, sets bit 0x2. executeBindings takes and clears the bits
 * under this object's lock and, when either is set, copies the four strings into the fields. The
 * other views are exposed as fields for callers and are never written here.
 */
package cn.seltarix.bcmarry.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.bean.Save;

public class FragmentSaveFirstBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1–4 are the four name fields written by executeBindings() and have no id entry. Id entries start at
     * slot 5.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.imv_uploadGroup, 5);
        sViewsWithIds.put(R.id.tv_uploadGroup, 6);
        sViewsWithIds.put(R.id.rlt_finger, 7);
        sViewsWithIds.put(R.id.imv_finger, 8);
        sViewsWithIds.put(R.id.imv_uploadFinger, 9);
        sViewsWithIds.put(R.id.tv_uploadFinger, 10);
        sViewsWithIds.put(R.id.btn_next, 11);
    }

    public final Button btnNext;
    public final EditText etFirstFullName;
    public final EditText etFirstUserName;
    public final EditText etSecondFullName;
    public final EditText etSecondUserName;
    public final ImageView imvFinger;
    public final ImageView imvUploadFinger;
    public final ImageView imvUploadGroup;
    public final RelativeLayout rltFinger;
    public final TextView tvUploadFinger;
    public final TextView tvUploadGroup;
    private final ScrollView root;
    private long mDirtyFlags = -1L;
    /**
     * Latest object from setSave, null until the first call; read once per executeBindings pass.
     */
    private Save save;

    public FragmentSaveFirstBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 12 slots: the root at 0, the four bound EditTexts at 1–4 found without ids, and seven id
        // entries at 5–11.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.btnNext = (Button) bindings[11];
        // Slot mapping for the names: 1 first user name, 2 second user name, 3 first full name, 4
        // second full name.
        this.etFirstFullName = (EditText) bindings[3];
        // Tags are cleared only on the four EditTexts that executeBindings() writes to.
        this.etFirstFullName.setTag(null);
        this.etFirstUserName = (EditText) bindings[1];
        this.etFirstUserName.setTag(null);
        this.etSecondFullName = (EditText) bindings[4];
        this.etSecondFullName.setTag(null);
        this.etSecondUserName = (EditText) bindings[2];
        this.etSecondUserName.setTag(null);
        this.imvFinger = (ImageView) bindings[8];
        this.imvUploadFinger = (ImageView) bindings[9];
        this.imvUploadGroup = (ImageView) bindings[5];
        this.root = (ScrollView) bindings[0];
        this.rltFinger = (RelativeLayout) bindings[7];
        this.tvUploadFinger = (TextView) bindings[10];
        this.tvUploadGroup = (TextView) bindings[6];
        this.setRootTag(root);
        // Runs the first pass even without a Save, which passes null text to all four fields.
        invalidateAll();
    }

    public static FragmentSaveFirstBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's tag is accepted; anything else throws.
        if (!"layout/fragment_save_first_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:"
                    + view.getTag());
        }
        return new FragmentSaveFirstBinding(bindingComponent, view);
    }

    public void setSave(Save Save) {
        // Written before the locked flag update, so the next executeBindings() that sees bit 0x1 also reads this
        // save.
        this.save = Save;
        synchronized(this) {
            // OR keeps a pending 0x2 from invalidateAll.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // False: no observed fields, so setSave and invalidateAll are the only sources of dirty
        // bits.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String saveSecondFullName = null;
        java.lang.String saveFirstUserName = null;
        java.lang.String saveSecondUserName = null;
        java.lang.String saveFirstFullName = null;

        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Save save = this.save;

        // Either bit triggers the reads; with a null save all four strings remain null.
        if ((dirtyFlags & 0x3L) != 0) {


                if (save != null) {
                    // read save.secondFullName
                    saveSecondFullName = save.getSecondFullName();
                    // read save.firstUserName
                    saveFirstUserName = save.getFirstUserName();
                    // read save.secondUserName
                    saveSecondUserName = save.getSecondUserName();
                    // read save.firstFullName
                    saveFirstFullName = save.getFirstFullName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Each pass replaces any text the user typed that differs from the save's values, so
            // calling setSave or invalidateAll after the user edits resets these four fields.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.etFirstFullName, saveFirstFullName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.etFirstUserName, saveFirstUserName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.etSecondFullName, saveSecondFullName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.etSecondUserName, saveSecondUserName);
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
            // Assigns instead of ORing, so a pending 0x1 is dropped, but executeBindings treats
            // either bit alike.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

}
