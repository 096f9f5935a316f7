/*
 * Gives typed access to the header_space views: the head portrait, the topic, follow and fans
 * counts with their containers, the nickname and the follow button. The constructor finds the ten
 * id views and the root in one mapBindings walk, attaches itself to the root, then marks itself
 * dirty and requests a pass. The binding declares no variables and observes nothing, so
 * executeBindings() never writes to any of these views. The one piece of state is the dirty flag,
 * which is shared under the object's lock by executeBindings(), hasPendingBindings() and
 * markAllDirty().
 */
package cn.seltarix.bcmarry.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seltarix.bcmarry.R;

public class HeaderSpaceBinding extends ViewDataBinding {
    /**
     * Null: the layout includes no other binding layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Resource id to array slot for mapBindings. The numbers 1 to 10 match the indices read in the
     * constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final Button btnFollow;
    public final ImageView imvHeadPortrait;
    public final LinearLayout linearFansCount;
    public final LinearLayout linearFollowCount;
    /**
     * Starts at -1, every bit set, so hasPendingBindings() reports pending work from construction until executeBindings() clears
     * it.
     */
    private long mDirtyFlags = -1;
    public final LinearLayout rootLayout;
    public final LinearLayout linearTop;
    public final LinearLayout linearTopicCount;
    public final TextView tvFansCount;
    public final TextView tvFollowCount;
    public final TextView tvNickName;
    public final TextView tvTopicCount;

    static {
        sViewsWithIds.put(R.id.imv_headPortrait, 1);
        sViewsWithIds.put(R.id.linear_top, 2);
        sViewsWithIds.put(R.id.linear_topicCount, 3);
        sViewsWithIds.put(R.id.tv_topicCount, 4);
        sViewsWithIds.put(R.id.linear_followCount, 5);
        sViewsWithIds.put(R.id.tv_followCount, 6);
        sViewsWithIds.put(R.id.linear_fansCount, 7);
        sViewsWithIds.put(R.id.tv_fansCount, 8);
        sViewsWithIds.put(R.id.tv_nickName, 9);
        sViewsWithIds.put(R.id.btn_follow, 10);
    }

    public HeaderSpaceBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 11 slots: the root in slot 0 plus the ten ids. A view of another type than the cast
        // below fails here with a ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.btnFollow = (Button) bindings[10];
        this.imvHeadPortrait = (ImageView) bindings[1];
        this.linearFansCount = (LinearLayout) bindings[7];
        this.linearFollowCount = (LinearLayout) bindings[5];
        // The root view itself, exposed publicly under this name.
        this.rootLayout = (LinearLayout) bindings[0];
        this.linearTop = (LinearLayout) bindings[2];
        this.linearTopicCount = (LinearLayout) bindings[3];
        this.tvFansCount = (TextView) bindings[8];
        this.tvFollowCount = (TextView) bindings[6];
        this.tvNickName = (TextView) bindings[9];
        this.tvTopicCount = (TextView) bindings[4];
        // Stores this binding on the root view so it can be found from that view again.
        setRootTag(root);
        markAllDirty();
    }

    public static HeaderSpaceBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's marker is rejected with a RuntimeException rather
        // than being bound wrongly.
        if ("layout/header_space_0".equals(view.getTag())) {
            return new HeaderSpaceBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so there is nothing to react to and no rebind is ever
        // requested from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Clearing under the lock makes hasPendingBindings() return false until markAllDirty sets the flag
            // again.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any non-zero value counts as pending, whether it is -1, 1 or another number.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void markAllDirty() {
        synchronized (this) {
            // A single bit is enough, because executeBindings() tests no bits and only clears the
            // flag.
            this.mDirtyFlags = 1;
        }
        // Schedules a pass after the lock is released; that pass just resets the flag to 0.
        requestRebind();
    }
}
