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
 * Binding for a two-button dialog. Here rootLayout is public, and no variables are bound.
 */
public class DialogHeadportraitBinding extends p {

    private static final y sIncludes = null;

    /**
     * The two ids fill slots 1 and 2. With the root at slot 0, that gives the 3 entries passed in
     * the constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_show_headPortrait, 1);
        sViewsWithIds.put(R.id.btn_update_headPortrait, 2);
    }
    private long mDirtyFlags = -1;

    public final Button showHeadPortraitButton;
    public final Button updateHeadPortraitButton;
    public final LinearLayout rootLayout;

    public DialogHeadportraitBinding(e bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = a(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // If btn_show_headPortrait is not a Button in the layout, this cast throws
        // ClassCastException.
        this.showHeadPortraitButton = (Button) bindings[1];
        this.updateHeadPortraitButton = (Button) bindings[2];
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

    /**
     * Sets a nonzero flag so c() reports pending work. f() is invoked only after leaving the
     * monitor.
     */
    public void scheduleRebind() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        f();
    }
    public static DialogHeadportraitBinding bind(View view, e bindingComponent) {
        // Throws for an untagged view or for one inflated from another layout.
        if (!"layout/dialog_headportrait_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogHeadportraitBinding(bindingComponent, view);
    }
}
