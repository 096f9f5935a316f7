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
 * Binding for a list footer that holds a single load-more button. rootLayout stays private, and
 * there is no public root field.
 */
public class FootSavenewsBinding extends p {

    private static final y sIncludes = null;
    /**
     * One id at slot 1 plus the root at slot 0 gives the 2 entries requested in the constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_loadMoreSaveNews, 1);
    }
    /**
     * All bits are set initially, so c() stays true until b() first runs.
     */
    private long mDirtyFlags = -1;

    public final Button loadMoreSaveNewsButton;
    private final LinearLayout rootLayout;

    public FootSavenewsBinding(e bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = a(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.loadMoreSaveNewsButton = (Button) bindings[1];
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
            // A nonzero value marks the binding as pending again. f() is called only after the
            // lock is dropped.
            mDirtyFlags = 0x1L;
        }
        f();
    }
    public static FootSavenewsBinding bind(View view, e bindingComponent) {
        // Throws unless the view carries exactly this layout's tag. That includes throwing when
        // the tag is null.
        if (!"layout/foot_savenews_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FootSavenewsBinding(bindingComponent, view);
    }

}
