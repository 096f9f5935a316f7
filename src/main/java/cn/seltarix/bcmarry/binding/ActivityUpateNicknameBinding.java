/*
 * Holds typed references to the nickname-edit screen's views: the content layout, nickname input,
 * length label and confirm button. The constructor has the base class map the ids in sViewsWithIds
 * to array slots and then casts each slot. No data is bound, so executeBindings() only clears the
 * dirty flags that scheduleRebind() sets. bind() checks the view tag before building an instance.
 */
package cn.seltarix.bcmarry.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seltarix.bcmarry.R;

public class ActivityUpateNicknameBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Four ids fill slots 1 to 4 and the root takes slot 0, which is why mapBindings is asked for
     * 5 slots.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.linear_updatePsw_content, 1);
        sViewsWithIds.put(R.id.edt_nickName, 2);
        sViewsWithIds.put(R.id.tv_nickNameLength, 3);
        sViewsWithIds.put(R.id.btn_confirm, 4);
    }
    /**
     * At -1 every bit is set, so hasPendingBindings() returns true from construction until the first executeBindings().
     */
    private long mDirtyFlags = -1L;

    public final Button confirmButton;
    public final EditText nickNameInput;
    public final LinearLayout contentLayout;
    public final TextView nickNameLengthText;
    public final View root;
    private final RelativeLayout rootLayout;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public ActivityUpateNicknameBinding(DataBindingComponent bindingComponent, View root) {
        // Zero local observable fields, matching onFieldChange() returning false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.confirmButton = (Button) bindings[4];
        this.nickNameInput = (EditText) bindings[2];
        this.contentLayout = (LinearLayout) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.nickNameLengthText = (TextView) bindings[3];
        // The public root field is the same object as rootLayout from slot 0.
        this.root = this.rootLayout;
        setRootTag(root);
        // Leaves the flags at 0x1 and asks the base class for a rebind, so a fresh instance
        // reports pending work until executeBindings() runs.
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
            // The write is made under the lock because a plain long field may be seen half-written
            // by another thread. requestRebind() runs outside the lock.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    public static ActivityUpateNicknameBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag must name this exact layout. A null tag also fails the check and throws.
        if (!"layout/activity_upate_nickname_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityUpateNicknameBinding(bindingComponent, view);
    }
}
