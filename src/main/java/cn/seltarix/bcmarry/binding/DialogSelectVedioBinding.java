/*
 * Wraps the video-source dialog layout, exposing its root, camera button and local button as typed
 * fields. The constructor has the base class put btn_camera in slot 1 and btn_local in slot 2 and
 * casts them, then tags the root and schedules a rebind. Nothing is bound, so executeBindings()
 * only clears the flags that scheduleRebind() sets.
 */
package cn.seltarix.bcmarry.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.seltarix.bcmarry.R;

public class DialogSelectVedioBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_camera, 1);
        sViewsWithIds.put(R.id.btn_local, 2);
    }
    /**
     * With every bit set, hasPendingBindings() reports pending work from construction onward.
     */
    private long mDirtyFlags = -1;


    public final Button cameraButton;
    public final Button localButton;
    public final LinearLayout rootLayout;

    public DialogSelectVedioBinding(DataBindingComponent bindingComponent, View root) {
        // 0 observable fields, so onFieldChange() returns false for any change.
        super(bindingComponent, root, 0);
        // Three slots: the root at 0 plus the two buttons.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.cameraButton = (Button) bindings[1];
        this.localButton = (Button) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        setRootTag(root);
        // Moves the flags from -1 to 0x1, which is still pending, and asks the base class to
        // rebind.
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
            // True from construction and after each scheduleRebind(). False once executeBindings()
            // has cleared the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    public void scheduleRebind() {
        synchronized (this) {
            // Written under the lock so hasPendingBindings() never sees a half-written long. requestRebind() is called after
            // release.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public static DialogSelectVedioBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only this layout's tag passes. A null tag throws too.
        if (!"layout/dialog_select_vedio_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogSelectVedioBinding(bindingComponent, view);
    }
}
