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
 * Binding for the quit dialog with the logout and quitNirvana buttons. Nothing is bound to
 * variables.
 */
public class DialogQuitBinding extends p {

    private static final y sIncludes = null;

    /**
     * btn_logout is slot 1 and btn_quitNirvana is slot 2. The root at slot 0 brings the count to
     * 3.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_logout, 1);
        sViewsWithIds.put(R.id.btn_quitNirvana, 2);
    }
    /**
     * Starts with every bit set, so c() is true until the first b().
     */
    private long mDirtyFlags = -1;


    public final Button logoutButton;
    public final Button quitNirvanaButton;
    public final LinearLayout rootLayout;

    public DialogQuitBinding(e bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = a(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.logoutButton = (Button) bindings[1];
        this.quitNirvanaButton = (Button) bindings[2];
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
            // This lock is shared with b() and scheduleRebind(), so the 64-bit field is never read
            // in the middle of a write.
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

    public static DialogQuitBinding bind(View view, e bindingComponent) {
        // A null or mismatched tag throws before construction.
        if (!"layout/dialog_quit_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogQuitBinding(bindingComponent, view);
    }

}
