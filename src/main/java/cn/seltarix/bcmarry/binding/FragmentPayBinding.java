/*
 * Binds the pay fragment layout: the constructor locates a text view, two radio buttons, two image
 * views and a button inside a root LinearLayout and exposes them as public fields, while the root
 * stays private. There is no data variable, so executeBindings writes no view and only resets the
 * dirty flag that invalidateAll sets; hasPendingBindings reads that flag under the same lock.
 */
package cn.seltarix.bcmarry.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.seltarix.bcmarry.R;

public class FragmentPayBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Six ids map to slots 1–6; slot 0 is the root, which needs no id.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.payTextContent, 1);
        sViewsWithIds.put(R.id.rdb_alipay, 2);
        sViewsWithIds.put(R.id.rdb_wechatpay, 3);
        sViewsWithIds.put(R.id.imv_alipay, 4);
        sViewsWithIds.put(R.id.imv_wechatpay, 5);
        sViewsWithIds.put(R.id.btn_pay, 6);
    }

    public final Button btnPay;
    public final ImageView imvAlipay;
    public final ImageView imvWechatpay;
    public final TextView payTextContent;
    public final RadioButton rdbAlipay;
    public final RadioButton rdbWechatpay;
    private final LinearLayout root;
    private long mDirtyFlags = -1L;

    public FragmentPayBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots cover the root and the six id entries; each is cast to its field's type, so
        // a different widget at one of these ids throws ClassCastException here.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.btnPay = (Button) bindings[6];
        this.imvAlipay = (ImageView) bindings[4];
        this.imvWechatpay = (ImageView) bindings[5];
        this.root = (LinearLayout) bindings[0];
        this.payTextContent = (TextView) bindings[1];
        this.rdbAlipay = (RadioButton) bindings[2];
        this.rdbWechatpay = (RadioButton) bindings[3];
        this.setRootTag(root);
        invalidateAll();
    }

    public static FragmentPayBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is bound; anything else, including an untagged
        // view, throws.
        if (!"layout/fragment_pay_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:"
                    + view.getTag());
        }
        return new FragmentPayBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags in one locked step means a concurrent invalidateAll lands
        // either before the read or after the reset, never between them.
        long dirtyFlags = 0;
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
