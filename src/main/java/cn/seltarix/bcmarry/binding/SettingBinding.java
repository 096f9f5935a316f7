/*
 * Wraps the settings screen's view tree into typed fields: a 26-slot array from mapBindings holds
 * the root at slot 0 and 25 id-mapped views after it, each cast once in the constructor. The ids
 * come in row groups, each a RelativeLayout followed by the line, label, arrow and value views
 * inside it, except the update row, which has three, and the quit row, which has none. No data is
 * bound, so the dirty flag only tracks a pending rebind and executeBindings changes no view.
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

public class SettingBinding extends ViewDataBinding {
    /**
     * No included layouts are used; null is passed straight to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Resource id to slot index; slot 0 is left out because mapBindings always puts the root
     * there.
     */
    private static final SparseIntArray sViewsWithIds;
    public final ImageView imvEnterClear;
    public final ImageView imvEnterNickName;
    public final ImageView imvEnterPsw;
    public final ImageView imvEnterUpdate;
    public final ImageView imvEnterUpdateHeadPortrait;
    public final ImageView imvHeadPortrait;
    /**
     * Pending-change bits, guarded by synchronized(this); zero means the views are up to date.
     */
    private long mDirtyFlags;
    public final LinearLayout rootLayout;
    public final RelativeLayout rltClear;
    public final RelativeLayout rltHeadPortrait;
    public final RelativeLayout rltQuit;
    public final RelativeLayout rltUpdate;
    public final RelativeLayout rltUpdateNickName;
    public final RelativeLayout rltUpdatePsw;
    public final View rootView;
    public final TextView tvClear;
    public final TextView tvClearLeft;
    public final TextView tvHeadPortrait;
    public final TextView tvLineClear;
    public final TextView tvLineNickName;
    public final TextView tvLinePsw;
    public final TextView tvLineUpdate;
    public final TextView tvLineUpdateHeadPortrait;
    public final TextView tvNickName;
    public final TextView tvPsw;
    public final TextView tvUpdateLeft;
    public final TextView tvUpdateNickName;
    public final TextView tvUpdatePsw;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 1 begins the head-portrait row, and slots 2 to 5 are the views inside it; the next
        // rows start at 6, 11, 16, 21 and 25.
        sViewsWithIds.put(R.id.rlt_headPortrait, 1);
        sViewsWithIds.put(R.id.tv_line_updateHeadPortrait, 2);
        sViewsWithIds.put(R.id.tv_headPortrait, 3);
        sViewsWithIds.put(R.id.imv_enter_updateHeadPortrait, 4);
        sViewsWithIds.put(R.id.imv_headPortrait, 5);
        sViewsWithIds.put(R.id.rlt_updateNickName, 6);
        sViewsWithIds.put(R.id.tv_line_nickName, 7);
        sViewsWithIds.put(R.id.tv_updateNickName, 8);
        sViewsWithIds.put(R.id.imv_enter_nickName, 9);
        sViewsWithIds.put(R.id.tv_nickName, 10);
        sViewsWithIds.put(R.id.rlt_updatePsw, 11);
        sViewsWithIds.put(R.id.tv_line_Psw, 12);
        sViewsWithIds.put(R.id.tv_updatePsw, 13);
        sViewsWithIds.put(R.id.imv_enter_Psw, 14);
        sViewsWithIds.put(R.id.tv_psw, 15);
        sViewsWithIds.put(R.id.rlt_clear, 16);
        sViewsWithIds.put(R.id.tv_line_clear, 17);
        sViewsWithIds.put(R.id.tv_clearLeft, 18);
        sViewsWithIds.put(R.id.imv_enter_clear, 19);
        sViewsWithIds.put(R.id.tv_clear, 20);
        sViewsWithIds.put(R.id.rlt_update, 21);
        sViewsWithIds.put(R.id.tv_line_update, 22);
        sViewsWithIds.put(R.id.tv_updateLeft, 23);
        sViewsWithIds.put(R.id.imv_enter_update, 24);
        sViewsWithIds.put(R.id.rlt_quit, 25);
    }

    public SettingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Every bit is set until invalidateAll, at the end of the constructor, replaces the value
        // with 1.
        this.mDirtyFlags = -1;
        // 26 is one past the highest slot, 25, so every mapped id fits in the array.
        Object[] bindings = mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds);
        this.imvEnterClear = (ImageView) bindings[19];
        this.imvEnterNickName = (ImageView) bindings[9];
        this.imvEnterPsw = (ImageView) bindings[14];
        this.imvEnterUpdate = (ImageView) bindings[24];
        this.imvEnterUpdateHeadPortrait = (ImageView) bindings[4];
        this.imvHeadPortrait = (ImageView) bindings[5];
        // rootLayout and rootView both read slot 0, so they are the same view seen as two types.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rltClear = (RelativeLayout) bindings[16];
        this.rltHeadPortrait = (RelativeLayout) bindings[1];
        this.rltQuit = (RelativeLayout) bindings[25];
        this.rltUpdate = (RelativeLayout) bindings[21];
        this.rltUpdateNickName = (RelativeLayout) bindings[6];
        this.rltUpdatePsw = (RelativeLayout) bindings[11];
        this.tvClear = (TextView) bindings[20];
        this.tvClearLeft = (TextView) bindings[18];
        this.tvHeadPortrait = (TextView) bindings[3];
        this.tvLineClear = (TextView) bindings[17];
        this.tvLineNickName = (TextView) bindings[7];
        this.tvLinePsw = (TextView) bindings[12];
        this.tvLineUpdate = (TextView) bindings[22];
        this.tvLineUpdateHeadPortrait = (TextView) bindings[2];
        this.tvNickName = (TextView) bindings[10];
        this.tvPsw = (TextView) bindings[15];
        this.tvUpdateLeft = (TextView) bindings[23];
        this.tvUpdateNickName = (TextView) bindings[8];
        this.tvUpdatePsw = (TextView) bindings[13];
        this.rootView = (View) bindings[0];
        // Tags the root with this binding before the first rebind is requested.
        setRootTag(root);
        // Sets dirty bit 1 and asks for an executeBindings pass, which clears the flag.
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
     * Accepts only a root tagged with this layout's key; any other tag, including null, throws and
     * names the tag it found.
     */
    public static SettingBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/activity_setting_0".equals(view.getTag())) {
            return new SettingBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
