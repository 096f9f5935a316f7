/*
 * Wraps the normal splash screen, made of a WebView and a plain content view inside a root layout
 * at slot 0, into typed fields found through sViewsWithIds. Nothing is bound, so the dirty flag
 * only records a pending rebind.
 */
package cn.seltarix.bcmarry.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.seltarix.bcmarry.R;

public class SplashNormalBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Sends the wbv id to slot 1 and the contentView id to slot 2.
     */
    private static final SparseIntArray sViewsWithIds;
    public final View contentView;
    private long mDirtyFlags;
    /**
     * Private, so the root layout is not exposed as a field.
     */
    private final LinearLayout rootLayout;
    public final WebView webView;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.wbv, 1);
        sViewsWithIds.put(R.id.contentView, 2);
    }

    public SplashNormalBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // All bits are set until invalidateAll sets the value to 1.
        this.mDirtyFlags = -1;
        // 3 slots: root, WebView and content view.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // Held as a plain View, so any view type placed under contentView can be cast here.
        this.contentView = (View) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        this.webView = (WebView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports work pending until executeBindings sets the flags back to zero.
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
     * The root's tag must equal this layout's key; otherwise, null tags included, a
     * RuntimeException is thrown.
     */
    public static SplashNormalBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/activity_splash_normal_0".equals(view.getTag())) {
            return new SplashNormalBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
