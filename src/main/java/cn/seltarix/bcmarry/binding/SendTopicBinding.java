/*
 * Wraps the send-topic screen's view tree so callers get its views as typed fields without looking
 * them up by id. The constructor asks mapBindings to fill a 12-slot array, with the root at slot 0
 * and the other slots taken from sViewsWithIds, and then casts each slot into a field. No data
 * object is bound, so the dirty-flag methods only track whether one pending rebind is still owed,
 * and executeBindings writes nothing to the views.
 */
package cn.seltarix.bcmarry.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seltarix.bcmarry.R;

public class SendTopicBinding extends ViewDataBinding {
    /**
     * Null because the layout has no included sub-layouts; it is handed to mapBindings as is.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view's resource id to its slot in the array that mapBindings returns; slot 0 is
     * left for the root.
     */
    private static final SparseIntArray sViewsWithIds;
    public final ImageView btnBack;
    public final Button btnSend;
    /**
     * Bit set of pending changes, read and written only under the lock on this; any nonzero value
     * means a rebind is owed.
     */
    private long mDirtyFlags;
    public final EditText edtText;
    public final ImageView imv01;
    public final ImageView imv02;
    public final ImageView imv03;
    public final Button imvAdd;
    public final ImageView imvEnter;
    public final ImageView imvWhoCanComment;
    public final LinearLayout rootLayout;
    public final RelativeLayout rltPower;
    public final TextView tvWhoCan;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_back, 1);
        sViewsWithIds.put(R.id.btn_send, 2);
        sViewsWithIds.put(R.id.edt_text, 3);
        sViewsWithIds.put(R.id.imv01, 4);
        sViewsWithIds.put(R.id.imv02, 5);
        sViewsWithIds.put(R.id.imv03, 6);
        sViewsWithIds.put(R.id.imv_add, 7);
        sViewsWithIds.put(R.id.rlt_power, 8);
        sViewsWithIds.put(R.id.imv_whocancomment, 9);
        sViewsWithIds.put(R.id.imv_enter, 10);
        sViewsWithIds.put(R.id.tv_whoCan, 11);
    }

    public SendTopicBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // All bits are set until invalidateAll, at the end of the constructor, narrows the value
        // to 1.
        this.mDirtyFlags = -1;
        // 12 slots means the root plus the 11 ids in sViewsWithIds; a larger id slot would fall
        // outside the array.
        Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.btnBack = (ImageView) bindings[1];
        this.btnSend = (Button) bindings[2];
        this.edtText = (EditText) bindings[3];
        this.imv01 = (ImageView) bindings[4];
        this.imv02 = (ImageView) bindings[5];
        this.imv03 = (ImageView) bindings[6];
        this.imvAdd = (Button) bindings[7];
        // Slots follow sViewsWithIds, not field order, so imvEnter reads slot 10 while
        // imvWhoCanComment reads slot 9.
        this.imvEnter = (ImageView) bindings[10];
        this.imvWhoCanComment = (ImageView) bindings[9];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rltPower = (RelativeLayout) bindings[8];
        this.tvWhoCan = (TextView) bindings[11];
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Starts true and drops to false only when no dirty bit is left.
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
     * The root must carry this exact layout tag; a null tag fails equals, so the exception message
     * ends in "null".
     */
    public static SendTopicBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/activity_send_topic_0".equals(view.getTag())) {
            return new SendTopicBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
