/*
 * Gives typed access to the item_topic_space views: a top block, the timestamp and text, three
 * photos, comment, wish and read counts, and five comment rows. The constructor finds eighteen id
 * views and the root in one mapBindings walk, attaches itself to the root, then marks itself dirty
 * and requests a pass. With no variables and nothing observed, executeBindings() only resets the
 * dirty flag and never writes to a view. That flag is shared by executeBindings(),
 * hasPendingBindings() and markAllDirty(), and every read or write of it happens under the
 * object's lock.
 */
package cn.seltarix.bcmarry.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seltarix.bcmarry.R;

public class ItemTopicSpaceBinding extends ViewDataBinding {
    /**
     * Null because the layout includes no other binding layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Resource id to slot for mapBindings. rlt_top takes slot 1 and the comment rows take slots 14
     * to 18.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView imvFirstPhoto;
    public final ImageView imvSecondPhoto;
    public final ImageView imvThirdPhoto;
    public final LinearLayout linearComment;
    public final LinearLayout linearTopicComment;
    public final LinearLayout linearTopicPhoto;
    private long mDirtyFlags = -1;
    public final RelativeLayout rootLayout;
    public final RelativeLayout rltTop;
    public final TextView tvCommentCount;
    public final TextView tvFifthComment;
    public final TextView tvFirstComment;
    public final TextView tvFourthComment;
    public final TextView tvLinear;
    public final TextView tvReadCount;
    public final TextView tvSecondComment;
    public final TextView tvThirdComment;
    public final TextView tvTimeStamp;
    public final TextView tvTopicText;
    public final TextView tvWishCount;

    static {
        sViewsWithIds.put(R.id.rlt_top, 1);
        sViewsWithIds.put(R.id.tv_timeStamp, 2);
        sViewsWithIds.put(R.id.tv_topicText, 3);
        sViewsWithIds.put(R.id.linear_topicPhoto, 4);
        sViewsWithIds.put(R.id.imv_firstPhoto, 5);
        sViewsWithIds.put(R.id.imv_secondPhoto, 6);
        sViewsWithIds.put(R.id.imv_thirdPhoto, 7);
        sViewsWithIds.put(R.id.linear_comment, 8);
        sViewsWithIds.put(R.id.tv_commentCount, 9);
        sViewsWithIds.put(R.id.tv_wishCount, 10);
        sViewsWithIds.put(R.id.tv_readCount, 11);
        sViewsWithIds.put(R.id.tv_linear, 12);
        sViewsWithIds.put(R.id.linear_topicComment, 13);
        sViewsWithIds.put(R.id.tv_firstComment, 14);
        sViewsWithIds.put(R.id.tv_secondComment, 15);
        sViewsWithIds.put(R.id.tv_thirdComment, 16);
        sViewsWithIds.put(R.id.tv_fourthComment, 17);
        sViewsWithIds.put(R.id.tv_fifthComment, 18);
    }

    public ItemTopicSpaceBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 19 slots: the root plus eighteen ids. A view whose type differs from its cast below
        // makes the constructor throw ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.imvFirstPhoto = (ImageView) bindings[5];
        this.imvSecondPhoto = (ImageView) bindings[6];
        this.imvThirdPhoto = (ImageView) bindings[7];
        this.linearComment = (LinearLayout) bindings[8];
        this.linearTopicComment = (LinearLayout) bindings[13];
        this.linearTopicPhoto = (LinearLayout) bindings[4];
        // Slot 0, the root of the item layout.
        this.rootLayout = (RelativeLayout) bindings[0];
        // Slot 1, the top block at the start of the id map.
        this.rltTop = (RelativeLayout) bindings[1];
        this.tvCommentCount = (TextView) bindings[9];
        this.tvFifthComment = (TextView) bindings[18];
        this.tvFirstComment = (TextView) bindings[14];
        this.tvFourthComment = (TextView) bindings[17];
        this.tvLinear = (TextView) bindings[12];
        this.tvReadCount = (TextView) bindings[11];
        this.tvSecondComment = (TextView) bindings[15];
        this.tvThirdComment = (TextView) bindings[16];
        this.tvTimeStamp = (TextView) bindings[2];
        this.tvTopicText = (TextView) bindings[3];
        this.tvWishCount = (TextView) bindings[10];
        // Stores this binding on the root so the binding can be looked up from that view.
        setRootTag(root);
        markAllDirty();
    }

    public static ItemTopicSpaceBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying the item_topic_space layout tag is bound. Any other tag throws and
        // is shown in the message.
        if ("layout/item_topic_space_0".equals(view.getTag())) {
            return new ItemTopicSpaceBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation, so this never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Read and reset together under the lock, so markAllDirty cannot slip in between the
            // read and the reset.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings() has run, and again after each
            // markAllDirty.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void markAllDirty() {
        synchronized (this) {
            // Stores 1 rather than -1. Either value is non-zero, so hasPendingBindings() returns true until the
            // next executeBindings().
            this.mDirtyFlags = 1;
        }
        // Schedules a pass after the lock is released; that pass only sets the flag back to 0.
        requestRebind();
    }
}
