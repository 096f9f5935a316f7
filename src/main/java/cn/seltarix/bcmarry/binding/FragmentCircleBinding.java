/*
 * Binds the circle fragment layout, which has no data variable: the constructor looks up the root
 * LinearLayout, three radio buttons, an image view and a pull-to-refresh list and exposes them as
 * fields. The dirty flag is the only state: invalidateAll sets it and requests a rebind,
 * executeBindings clears it under the same lock, and hasPendingBindings reports it.
 */
package cn.seltarix.bcmarry.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import cn.seltarix.bcmarry.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class FragmentCircleBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table for mapBindings: the five ids take slots 1–5, leaving slot 0 for the root,
     * which needs no id.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rdb_new, 1);
        sViewsWithIds.put(R.id.rdb_hot, 2);
        sViewsWithIds.put(R.id.rdb_follow, 3);
        sViewsWithIds.put(R.id.btn_editTopic, 4);
        sViewsWithIds.put(R.id.swipe_target, 5);
    }

    public final ImageView btnEditTopic;
    public final RadioButton rdbFollow;
    public final RadioButton rdbHot;
    public final RadioButton rdbNew;
    public final LinearLayout root;
    public final PullToRefreshListView swipeTarget;
    /**
     * Starts at -1 so every bit is set, but the constructor's closing invalidateAll immediately
     * replaces it with 0x1.
     */
    private long mDirtyFlags = -1L;

    public FragmentCircleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots, the root plus the five id entries; each is cast to the view type the layout
        // is expected to hold there.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btnEditTopic = (ImageView) bindings[4];
        this.root = (LinearLayout) bindings[0];
        this.rdbFollow = (RadioButton) bindings[3];
        this.rdbHot = (RadioButton) bindings[2];
        this.rdbNew = (RadioButton) bindings[1];
        this.swipeTarget = (PullToRefreshListView) bindings[5];
        this.setRootTag(root);
        invalidateAll();
    }

    public static FragmentCircleBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a root whose tag is not this layout's tag, including a null tag, since equals on
        // a string literal returns false for null.
        if (!"layout/fragment_circle_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:"
                    + view.getTag());
        }
        return new FragmentCircleBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flags under the lock makes hasPendingBindings() report false until the next invalidateAll.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Returns true while any binding is still dirty.
     */
    @Override
    public boolean hasPendingBindings() {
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
        requestRebind();
    }

}
