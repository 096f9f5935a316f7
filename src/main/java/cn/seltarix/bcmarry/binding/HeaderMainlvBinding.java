/*
 * Binds the header layout tagged "layout/header_mainlv_0" to 13 typed fields, one per slot from a
 * single mapBindings pass, with the root RelativeLayout in slot 0 exposed as headerContent. bind()
 * checks the tag before constructing. Since no data is bound, the dirty-flag methods afterwards
 * only track whether a pass is pending.
 */
package cn.seltarix.bcmarry.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seltarix.bcmarry.R;

public class HeaderMainlvBinding extends android.databinding.ViewDataBinding {

	private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
	/**
	 * Twelve ids fill slots 1 to 12. With the root in slot 0, the constructor asks mapBindings for
	 * 13.
	 */
	private static final SparseIntArray viewsWithIds;
	static {
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(R.id.imv_homePicture, 1);
		viewsWithIds.put(R.id.rlt_save, 2);
		viewsWithIds.put(R.id.btn_mmRegister, 3);
		viewsWithIds.put(R.id.tv_firstBtn, 4);
		viewsWithIds.put(R.id.btn_wwRegister, 5);
		viewsWithIds.put(R.id.tv_secondBtn, 6);
		viewsWithIds.put(R.id.linear_search, 7);
		viewsWithIds.put(R.id.edt_search, 8);
		viewsWithIds.put(R.id.imv_search, 9);
		viewsWithIds.put(R.id.rlt_tip, 10);
		viewsWithIds.put(R.id.imv_btn, 11);
		viewsWithIds.put(R.id.tv_saveNews, 12);
	}
	/**
	 * Both register entries are RelativeLayout fields, matching the casts below even though their
	 * ids start with btn_. Changing them to Button would need the layout changed too.
	 */
	public final RelativeLayout mmRegisterButton;
	public final RelativeLayout wwRegisterButton;
	public final EditText searchEditText;
	public final ImageView buttonImage;
	public final ImageView homePictureImage;
	public final ImageView searchImage;
	public final RelativeLayout headerContent;
	public final LinearLayout searchLayout;
	public final RelativeLayout saveLayout;
	public final RelativeLayout tipLayout;

	public final TextView firstButtonText;
	public final TextView saveNewsText;
	public final TextView secondButtonText;
	private long dirtyFlags = -1L;

	public HeaderMainlvBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		// An id with no matching view leaves its slot and field null. A widget of a different type
		// makes the cast throw ClassCastException.
		Object[] bindings = mapBindings(bindingComponent, root, 13, includes, viewsWithIds);
		mmRegisterButton = (RelativeLayout) bindings[3];
		wwRegisterButton = (RelativeLayout) bindings[5];
		searchEditText = (EditText) bindings[8];
		buttonImage = (ImageView) bindings[11];
		homePictureImage = (ImageView) bindings[1];
		searchImage = (ImageView) bindings[9];
		headerContent = (RelativeLayout) bindings[0];
		searchLayout = (LinearLayout) bindings[7];
		saveLayout = (RelativeLayout) bindings[2];
		tipLayout = (RelativeLayout) bindings[10];
		firstButtonText = (TextView) bindings[4];
		saveNewsText = (TextView) bindings[12];
		secondButtonText = (TextView) bindings[6];
		setRootTag(root);
		invalidateAll();
	}

	public static HeaderMainlvBinding bind(View view, android.databinding.DataBindingComponent component) {
		// A missing tag fails too, since equals is called on the constant string.
		if (!"layout/header_mainlv_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new HeaderMainlvBinding(component, view);
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Always false, because no observable fields are tracked (the constructor passes 0).
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			// Only the flag is consumed; no view is written during a pass.
			this.dirtyFlags = 0;
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			return dirtyFlags != 0;
		}
	}

	public void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 1;
		}
		requestRebind();
	}
}
