/*
 * Gives typed access to the item_mainlv views: the group photo, the id and oath texts, the audio
 * and video blocks, and the comment and wish counts with their icons. The constructor finds the
 * thirteen id views and the root in a single mapBindings walk. It then attaches itself to the
 * root, marks itself dirty and requests a pass. executeBindings() touches no view, so this binding
 * never changes what the views show. Its only state is the dirty flag, which three methods share
 * under the object's lock.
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
 * Binding for item_mainlv. It declares no variables, and onFieldChange(int, Object, int) handles no field, so
 * its dirty flag only moves between -1, 1 and 0.
 */
public class ItemMainlvBinding extends ViewDataBinding {
    /**
     * Null because no binding layouts are included.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Resource id to slot number for mapBindings; slots 1 to 13 follow the order of the views in
     * the layout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView imvAudio;
    public final ImageView imvComment;
    public final ImageView imvGroupPhoto;
    public final ImageView imvVideo;
    public final ImageView imvWish;
    public final LinearLayout linearAudio;
    private long mDirtyFlags = -1;
    public final RelativeLayout rltContent;
    public final RelativeLayout rootLayout;
    public final RelativeLayout rltVideo;
    public final TextView tvAudioTime;
    public final TextView tvCommentCount;
    public final TextView tvOath;
    public final TextView tvSaveID;
    public final TextView tvWishCount;

    static {
        sViewsWithIds.put(R.id.imv_groupPhoto, 1);
        sViewsWithIds.put(R.id.tv_saveID, 2);
        sViewsWithIds.put(R.id.rlt_content, 3);
        sViewsWithIds.put(R.id.tv_oath, 4);
        sViewsWithIds.put(R.id.linear_audio, 5);
        sViewsWithIds.put(R.id.imv_audio, 6);
        sViewsWithIds.put(R.id.tv_audioTime, 7);
        sViewsWithIds.put(R.id.rlt_video, 8);
        sViewsWithIds.put(R.id.imv_video, 9);
        sViewsWithIds.put(R.id.imv_comment, 10);
        sViewsWithIds.put(R.id.tv_commentCount, 11);
        sViewsWithIds.put(R.id.imv_wish, 12);
        sViewsWithIds.put(R.id.tv_wishCount, 13);
    }

    public ItemMainlvBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 14 slots: the root plus thirteen ids. A cast below that does not match the layout's view
        // type throws ClassCastException here.
        Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.imvAudio = (ImageView) bindings[6];
        this.imvComment = (ImageView) bindings[10];
        this.imvGroupPhoto = (ImageView) bindings[1];
        this.imvVideo = (ImageView) bindings[9];
        this.imvWish = (ImageView) bindings[12];
        this.linearAudio = (LinearLayout) bindings[5];
        this.rltContent = (RelativeLayout) bindings[3];
        // Slot 0, the root of the item layout.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rltVideo = (RelativeLayout) bindings[8];
        this.tvAudioTime = (TextView) bindings[7];
        this.tvCommentCount = (TextView) bindings[11];
        this.tvOath = (TextView) bindings[4];
        this.tvSaveID = (TextView) bindings[2];
        this.tvWishCount = (TextView) bindings[13];
        // Links the root to this binding so the binding can be retrieved from that view later.
        setRootTag(root);
        markAllDirty();
    }

    public static ItemMainlvBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any root not tagged for item_mainlv, including one with no tag at all, throws and
        // reports the tag that was found.
        if ("layout/item_mainlv_0".equals(view.getTag())) {
            return new ItemMainlvBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Reset under the same lock that hasPendingBindings() and markAllDirty use, so hasPendingBindings() sees a consistent
            // value.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction or markAllDirty until executeBindings() resets the flag.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void markAllDirty() {
        synchronized (this) {
            // Any non-zero value works, since executeBindings() checks no bits.
            this.mDirtyFlags = 1;
        }
        // Called after the lock is released to schedule the pass that clears the flag.
        requestRebind();
    }
}
