package cn.seltarix.bcmarry.binding;

import android.a.e;
import android.a.p;
import android.a.y;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import cn.seltarix.bcmarry.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ActivityCircleNewsBinding extends p {

    private static final y sIncludes = null;
    /**
     * Maps view ids to slots in the array built in the constructor. swipe_target gets slot 1, and
     * slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.swipe_target, 1);
    }

    public final View rootView;
    public final PullToRefreshListView swipeTarget;
    private final RelativeLayout rootLayout;
    private long mDirtyFlags = -1L;

    public ActivityCircleNewsBinding(e bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 2 is one more than the highest slot read below, 1. A new view needs a new slot
        // and a larger count.
        final Object[] bindings = a(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootView = (View) bindings[0];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.swipeTarget = (PullToRefreshListView) bindings[1];
        this.a(root);
        invalidateAll();
    }

    public static ActivityCircleNewsBinding inflate(View view,
                                                    e bindingComponent) {
        // The literal comes first, so a view with no tag also fails the check instead of throwing
        // NullPointerException.
        if (!"layout/activity_circlenews_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:"
                    + view.getTag());
        }
        return new ActivityCircleNewsBinding(bindingComponent, view);
    }

    @Override
    protected boolean a(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void b() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Returns true while any binding is still dirty.
     */
    @Override
    public boolean c() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Marks all bindings dirty and requests a rebind.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        f();
    }

}
