/*
 * Gives the save-detail screen typed access to its comment and wish tabs, a pull-to-refresh list,
 * an input row with a comment field and send button, and an action bar view. The constructor maps
 * twelve slots, attaches the binding to the root and raises bit 2. The pass that follows clears
 * the flags in executeBindings() without writing to any view, so the activity drives the content
 * through the public fields. No local observables are declared, and onFieldChange returns false.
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
import cn.seltarix.bcmarry.bean.Save;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * Binding for layout/activity_save_detail_0. No values are bound, and executeBindings() only clears the flags.
 */
public class ActivitySaveDetailBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Eleven ids map to slots 1 to 11. Slot 0 is reserved for the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final View actionBar;
    public final Button btnSend;
    public final EditText edtComment;
    public final ImageView imvWish;
    public final LinearLayout linearComment;
    /**
     * The view with id linear_input must be an AutoLinearLayout in the layout, or this cast throws
     * when the binding is built.
     */
    public final AutoLinearLayout inputLayout;
    private final LinearLayout mRootLayout;
    /**
     * Comes from id swipe_target and is typed as the pull-to-refresh list, so the layout must use
     * that widget there.
     */
    public final PullToRefreshListView swipeTarget;
    public final TextView tvComment;
    public final TextView tvWish;
    public final RelativeLayout btnComment;
    public final RelativeLayout btnWish;
    /**
     * Starts with every bit set, so hasPendingBindings() is true until the first pass.
     */
    private long mDirtyFlags = -1;
    public final View rootView;

    static {
        sViewsWithIds.put(R.id.linear_comment, 1);
        sViewsWithIds.put(R.id.btn_comment, 2);
        sViewsWithIds.put(R.id.tv_comment, 3);
        sViewsWithIds.put(R.id.btn_wish, 4);
        sViewsWithIds.put(R.id.tv_wish, 5);
        sViewsWithIds.put(R.id.imv_wish, 6);
        sViewsWithIds.put(R.id.swipe_target, 7);
        sViewsWithIds.put(R.id.linear_input, 8);
        sViewsWithIds.put(R.id.edt_comment, 9);
        sViewsWithIds.put(R.id.btn_send, 10);
        sViewsWithIds.put(R.id.action_bar, 11);
    }

    public ActivitySaveDetailBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 declares no observable local fields.
        super(bindingComponent, root, 0);
        // 12 is one more than the highest slot in sViewsWithIds (11).
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        // actionBar is typed as a plain View, so any kind of view with id action_bar is accepted
        // without a cast failure.
        this.actionBar = (View) bindings[11];
        this.btnComment = (RelativeLayout) bindings[2];
        this.btnSend = (Button) bindings[10];
        this.btnWish = (RelativeLayout) bindings[4];
        this.edtComment = (EditText) bindings[9];
        this.imvWish = (ImageView) bindings[6];
        this.linearComment = (LinearLayout) bindings[1];
        this.inputLayout = (AutoLinearLayout) bindings[8];
        this.mRootLayout =(LinearLayout)bindings[0];
        // rootView and mRootLayout both read slot 0 and are the same root view.
        this.rootView = (View) bindings[0];
        this.swipeTarget = (PullToRefreshListView) bindings[7];
        this.tvComment = (TextView) bindings[3];
        this.tvWish = (TextView) bindings[5];
        setRootTag(root);
        markDirtyAndRebind();
    }

    public static ActivitySaveDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for activity_save_detail is bound. Any other tag throws.
        if (!"layout/activity_save_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySaveDetailBinding(bindingComponent, view);
    }

    public void setSave(Save save) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Taking and clearing the flags under one lock leaves hasPendingBindings() false once
            // the pass ends.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads under the same lock that markDirtyAndRebind and executeBindings() use, so it
            // sees their latest write.
            return this.mDirtyFlags != 0;
        }
    }

    public void markDirtyAndRebind() {
        synchronized (this) {
            // Sets bit 2 so hasPendingBindings() reports pending work until executeBindings() clears it.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }
}
