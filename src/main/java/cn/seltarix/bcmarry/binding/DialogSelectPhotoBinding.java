package cn.seltarix.bcmarry.binding;

import android.a.e;
import android.a.p;
import android.a.y;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.seltarix.bcmarry.R;

/**
 * Binding for the photo source dialog, which has camera and album buttons.
 */
public class DialogSelectPhotoBinding extends p {

    private static final y sIncludes = null;

    /**
     * Camera is slot 1 and album is slot 2, although the fields below declare album first.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_camera, 1);
        sViewsWithIds.put(R.id.btn_album, 2);
    }
    private long mDirtyFlags = -1;

    public final Button albumButton;
    public final Button cameraButton;
    public final LinearLayout rootLayout;

    public DialogSelectPhotoBinding(e bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = a(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // The index, not the field order, decides which view each field gets.
        this.albumButton = (Button) bindings[2];
        this.cameraButton = (Button) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        a(root);
        scheduleRebind();
    }

    @Override
    protected boolean a(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void b() {
        // Nothing is bound; only the dirty flags are cleared.
        synchronized (this) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean c() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void scheduleRebind() {
        synchronized (this) {
            // A nonzero flag keeps c() true until b() clears it. f() runs outside the lock.
            mDirtyFlags = 0x1L;
        }
        f();
    }

    public static DialogSelectPhotoBinding bind(View view, e bindingComponent) {
        // Only a view tagged for dialog_select_photo passes. Anything else throws.
        if (!"layout/dialog_select_photo_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogSelectPhotoBinding(bindingComponent, view);
    }
}
