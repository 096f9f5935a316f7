/*
 * Wraps the photo-source dialog layout, exposing its root, camera button and album button. The
 * base class places btn_camera in slot 1 and btn_album in slot 2, and the constructor casts each.
 * Nothing is bound, so the flag methods only track whether a rebind is pending.
 */
package cn.seltarix.bcmarry.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.seltarix.bcmarry.R;

public class DialogSelectPhotoBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_camera, 1);
        sViewsWithIds.put(R.id.btn_album, 2);
    }
    /**
     * Every bit is set at first, so hasPendingBindings() is true until executeBindings() clears
     * it.
     */
    private long mDirtyFlags = -1;

    public final Button albumButton;
    public final Button cameraButton;
    public final LinearLayout rootLayout;

    public DialogSelectPhotoBinding(DataBindingComponent bindingComponent, View root) {
        // No observable fields are tracked, in line with onFieldChange() returning false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // Fields are read by slot, not in declaration order: albumButton is slot 2 even though it
        // is declared first.
        this.albumButton = (Button) bindings[2];
        this.cameraButton = (Button) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        setRootTag(root);
        // Leaves the flags at 0x1 and requests a rebind from the base class.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void scheduleRebind() {
        synchronized (this) {
            // A nonzero flag keeps hasPendingBindings() true until executeBindings() clears it. requestRebind() runs outside the lock.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public static DialogSelectPhotoBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or foreign tag throws before any instance is built.
        if (!"layout/dialog_select_photo_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogSelectPhotoBinding(bindingComponent, view);
    }
}
