/*
 * Wraps the first-use splash screen into typed fields: a custom text view for the statement and a
 * finish button, each found through sViewsWithIds, inside a root layout at slot 0. Nothing is
 * bound, so rebinds only clear the dirty flag.
 */
package cn.seltarix.bcmarry.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.v.view.StartCustomTextView;

import com.zhy.autolayout.AutoFrameLayout;

public class SplashFirstuseBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the statement text and finish button ids to slots 1 and 2.
     */
    private static final SparseIntArray sViewsWithIds;
    public final Button btnFinishSplash;
    private long mDirtyFlags;
    /**
     * Private, so callers reach the root only through getRoot.
     */
    private final AutoFrameLayout rootLayout;
    public final StartCustomTextView tvStatementContent;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_statementContent, 1);
        sViewsWithIds.put(R.id.btn_finish_splash, 2);
    }

    public SplashFirstuseBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Every bit is set until invalidateAll replaces the value with 1 at the end of the
        // constructor.
        this.mDirtyFlags = -1;
        // 3 slots: root, statement text and finish button.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.btnFinishSplash = (Button) bindings[2];
        this.rootLayout = (AutoFrameLayout) bindings[0];
        this.tvStatementContent = (StartCustomTextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        boolean z = true;
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                z = false;
            }
        }
        return z;
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    /**
     * Throws unless the root's tag equals this layout's key; a null tag throws as well.
     */
    public static SplashFirstuseBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/activity_splash_firstuse_0".equals(view.getTag())) {
            return new SplashFirstuseBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
