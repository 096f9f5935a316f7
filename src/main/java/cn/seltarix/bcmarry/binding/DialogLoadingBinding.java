package cn.seltarix.bcmarry.binding;

import android.a.e;
import android.a.p;
import android.a.y;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seltarix.bcmarry.R;

/**
 * Binding for the loading dialog: a root layout and one text view.
 */
public class DialogLoadingBinding extends p {

    private static final y sIncludes = null;
    /**
     * The single id maps to slot 1 and slot 0 is the root, so the array has 2 entries.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_loading, 1);
    }
    /**
     * All bits are set at the start, so the binding is pending until b() runs.
     */
    private long mDirtyFlags = -1;

    public final LinearLayout rootLayout;
    public final TextView loadingText;

    @Override
    protected boolean a(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public DialogLoadingBinding(e bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = a(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Throws ClassCastException if tv_loading is not a TextView.
        this.loadingText = (TextView) bindings[1];
        a(root);
        scheduleRebind();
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
            mDirtyFlags = 0x1L;
        }
        f();
    }
    public static DialogLoadingBinding bind(View view, e bindingComponent) {
        // Any other tag, a null one included, throws RuntimeException.
        if (!"layout/dialog_loading_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogLoadingBinding(bindingComponent, view);
    }
}
