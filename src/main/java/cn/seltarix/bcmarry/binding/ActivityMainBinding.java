/*
 * Gives the main screen's code typed handles to its tab strip, three tab icons, a news label and
 * the ViewPager. bind() accepts a root only if it carries this layout's tag, then runs the
 * constructor. The constructor looks each view up once, attaches the binding to the root and
 * raises a dirty bit, and the pass it requests resets the flags through executeBindings().
 * hasPendingBindings() reads those same flags under the instance lock.
 */
package cn.seltarix.bcmarry.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seltarix.bcmarry.R;

/**
 * Binding for layout/activity_main_0. It only holds view references, and executeBindings() computes no values,
 * so nothing here writes to the views.
 */
public class ActivityMainBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the array mapBindings returns. Slot 0 is left for the root, so the
     * nine ids take slots 1 to 9 and the array needs 10 entries.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView imvIcon01;
    public final ImageView imvIcon02;
    public final ImageView imvIcon03;
    public final LinearLayout linearTab;
    public final RelativeLayout rootLayout;
    public final RelativeLayout rltTab01;
    public final RelativeLayout rltTab02;
    public final RelativeLayout rltTab03;
    /**
     * Starts with every bit set, so hasPendingBindings() is true from construction until
     * executeBindings() clears the flags.
     */
    private long mDirtyFlags = -1;
    public final ViewPager viewPagerMain;
    public final TextView tvCircleNews;

    static {
        sViewsWithIds.put(R.id.linear_tab, 1);
        sViewsWithIds.put(R.id.rlt_tab01, 2);
        sViewsWithIds.put(R.id.imv_icon01, 3);
        sViewsWithIds.put(R.id.rlt_tab02, 4);
        sViewsWithIds.put(R.id.imv_icon02, 5);
        sViewsWithIds.put(R.id.rlt_tab03, 6);
        sViewsWithIds.put(R.id.imv_icon03, 7);
        sViewsWithIds.put(R.id.tv_circleNews, 8);
        sViewsWithIds.put(R.id.main_viewPager, 9);
    }

    public ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
        // The final 0 declares no observable local fields, which is why onFieldChange can return
        // false for every call.
        super(bindingComponent, root, 0);
        // Each cast below must match the view type in the layout, or a ClassCastException is
        // thrown while the binding is built.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.imvIcon01 = (ImageView) bindings[3];
        this.imvIcon02 = (ImageView) bindings[5];
        this.imvIcon03 = (ImageView) bindings[7];
        this.linearTab = (LinearLayout) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.viewPagerMain = (ViewPager) bindings[9];
        this.rltTab01 = (RelativeLayout) bindings[2];
        this.rltTab02 = (RelativeLayout) bindings[4];
        this.rltTab03 = (RelativeLayout) bindings[6];
        this.tvCircleNews = (TextView) bindings[8];
        // Attaches this binding to the root view so the root can be traced back to it.
        setRootTag(root);
        markDirtyAndRebind();
    }

    public static ActivityMainBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root inflated from another layout, or one with a null tag, fails the string
        // comparison, so the call throws before any view is cast.
        if (!"layout/activity_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMainBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing under the lock is what makes hasPendingBindings() turn false after a pass.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    /**
     * Replaces the -1 from field initialisation with 1, so hasPendingBindings() reports pending work until executeBindings() next
     * runs.
     */
    public void markDirtyAndRebind() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }
}
