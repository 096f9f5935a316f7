/*
 * Gives typed access to the item_topic views: the head portrait, nickname, timestamp and text,
 * three photos, comment, wish and read counts, and a block of five comment rows. The constructor
 * maps nineteen id views and the root in one mapBindings pass, attaches itself to the root, then
 * marks itself dirty and requests a pass. Nothing is declared or observed, so onFieldChange()
 * never asks for a rebind. hasPendingBindings() reports only whether executeBindings() has cleared
 * the flag since the last markAllDirty().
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

/**
 * Binding for item_topic: twenty view references, five of them fixed comment rows, and no
 * variables. executeBindings() only clears the dirty flag.
 */
public class ItemTopicBinding extends ViewDataBinding {
    /**
     * Null: the layout has no included binding layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Resource id to slot for mapBindings. Slots 1 to 19 cover every view held below except the
     * root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView imvFirstPhoto;
    public final ImageView imvHeadPortrait;
    public final ImageView imvSecondPhoto;
    public final ImageView imvThirdPhoto;
    public final LinearLayout linearComment;
    public final LinearLayout linearTopicComment;
    public final LinearLayout linearTopicPhoto;
    private long mDirtyFlags = -1;
    public final RelativeLayout rootLayout;
    public final TextView tvCommentCount;
    public final TextView tvFifthComment;
    public final TextView tvFirstComment;
    public final TextView tvFourthComment;
    public final TextView tvLinear;
    public final TextView tvNickName;
    public final TextView tvReadCount;
    public final TextView tvSecondComment;
    public final TextView tvThirdComment;
    public final TextView tvTimeStamp;
    public final TextView tvTopicText;
    public final TextView tvWishCount;

    static {
        sViewsWithIds.put(R.id.imv_headPortrait, 1);
        sViewsWithIds.put(R.id.tv_nickName, 2);
        sViewsWithIds.put(R.id.tv_timeStamp, 3);
        sViewsWithIds.put(R.id.tv_topicText, 4);
        sViewsWithIds.put(R.id.linear_topicPhoto, 5);
        sViewsWithIds.put(R.id.imv_firstPhoto, 6);
        sViewsWithIds.put(R.id.imv_secondPhoto, 7);
        sViewsWithIds.put(R.id.imv_thirdPhoto, 8);
        sViewsWithIds.put(R.id.linear_comment, 9);
        sViewsWithIds.put(R.id.tv_commentCount, 10);
        sViewsWithIds.put(R.id.tv_wishCount, 11);
        sViewsWithIds.put(R.id.tv_readCount, 12);
        sViewsWithIds.put(R.id.tv_linear, 13);
        sViewsWithIds.put(R.id.linear_topicComment, 14);
        sViewsWithIds.put(R.id.tv_firstComment, 15);
        sViewsWithIds.put(R.id.tv_secondComment, 16);
        sViewsWithIds.put(R.id.tv_thirdComment, 17);
        sViewsWithIds.put(R.id.tv_fourthComment, 18);
        sViewsWithIds.put(R.id.tv_fifthComment, 19);
    }

    public ItemTopicBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 20 slots: the root plus nineteen ids. Each cast must match the view type in the layout,
        // or the constructor throws ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.imvFirstPhoto = (ImageView) bindings[6];
        this.imvHeadPortrait = (ImageView) bindings[1];
        this.imvSecondPhoto = (ImageView) bindings[7];
        this.imvThirdPhoto = (ImageView) bindings[8];
        this.linearComment = (LinearLayout) bindings[9];
        this.linearTopicComment = (LinearLayout) bindings[14];
        this.linearTopicPhoto = (LinearLayout) bindings[5];
        // Slot 0, the root of the item.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.tvCommentCount = (TextView) bindings[10];
        this.tvFifthComment = (TextView) bindings[19];
        // The five comment rows use slots 15 to 19, in order from first to fifth.
        this.tvFirstComment = (TextView) bindings[15];
        this.tvFourthComment = (TextView) bindings[18];
        this.tvLinear = (TextView) bindings[13];
        this.tvNickName = (TextView) bindings[2];
        this.tvReadCount = (TextView) bindings[12];
        this.tvSecondComment = (TextView) bindings[16];
        this.tvThirdComment = (TextView) bindings[17];
        this.tvTimeStamp = (TextView) bindings[3];
        this.tvTopicText = (TextView) bindings[4];
        this.tvWishCount = (TextView) bindings[11];
        // Attaches this binding to the root view so it can be recovered from that view.
        setRootTag(root);
        // Makes hasPendingBindings() true and schedules a first pass straight after construction.
        markAllDirty();
    }

    public static ItemTopicBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for item_topic is bound. A different or missing tag throws
        // RuntimeException with the tag in the message.
        if ("layout/item_topic_0".equals(view.getTag())) {
            return new ItemTopicBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no registered observables, so field changes never arrive here and false is the
        // only answer.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flag is only read and reset here, because no view depends on it.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any non-zero value, including the initial -1, means a pass is still due.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void markAllDirty() {
        synchronized (this) {
            // A single set bit is enough to mark a pass as pending.
            this.mDirtyFlags = 1;
        }
        // Schedules the next pass once the lock has been released.
        requestRebind();
    }
}
