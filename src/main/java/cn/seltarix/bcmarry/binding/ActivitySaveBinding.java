/*
 * Exposes the save screen's action bar, its back image, the title text, the preview button and the
 * content container as typed views. bind() admits only a root tagged for this layout. The
 * constructor maps six slots and raises bit 1 through markDirtyAndRebind, and the queued pass
 * clears the flags again in executeBindings(). No observable fields are declared, so onFieldChange
 * returns false.
 */
package cn.seltarix.bcmarry.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seltarix.bcmarry.R;

/**
 * Binding for layout/activity_save_0. It holds view references only, and executeBindings() writes to no view.
 */
public class ActivitySaveBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Five ids fill slots 1 to 5 and the root takes slot 0, which is why mapBindings is asked for
     * 6 entries.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView imvBackButton;
    public final Button btnPreview;
    public final RelativeLayout rltActionBar;
    public final RelativeLayout rltSaveContent;
    private final LinearLayout mRootLayout;
    /**
     * -1 sets every bit, so the binding reports pending work from the moment it is created.
     */
    private long mDirtyFlags = -1;
    public final TextView tvActionbarTitle;

    static {
        sViewsWithIds.put(R.id.action_bar, 1);
        sViewsWithIds.put(R.id.btn_actionbar_back, 2);
        sViewsWithIds.put(R.id.tv_actionbar_title, 3);
        sViewsWithIds.put(R.id.btn_preview, 4);
        sViewsWithIds.put(R.id.save_content, 5);
    }

    public ActivitySaveBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 declares no observable local fields.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btnPreview = (Button) bindings[4];
        // The view with id btn_actionbar_back is cast to ImageView, so the layout must declare it
        // as an ImageView or a subclass of it.
        this.imvBackButton = (ImageView) bindings[2];
        // mRootLayout holds slot 0, the root, typed as LinearLayout. A root of another type makes
        // this cast throw.
        this.mRootLayout = (LinearLayout) bindings[0];
        this.rltActionBar = (RelativeLayout) bindings[1];
        this.rltSaveContent = (RelativeLayout) bindings[5];
        this.tvActionbarTitle = (TextView) bindings[3];
        setRootTag(root);
        markDirtyAndRebind();
    }

    public static ActivitySaveBinding bind(View view, DataBindingComponent bindingComponent) {
        // A matching tag returns straight away. Every other tag, null included, falls through to
        // the exception.
        if ("layout/activity_save_0".equals(view.getTag())) {
            return new ActivitySaveBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Zeroing the flags under the lock is what ends the pending state reported by
            // hasPendingBindings().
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
            // Sets bit 1 so hasPendingBindings() reports pending work until executeBindings() clears it.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }
}
