/*
 * Collects the views of one inflated layout into final fields so callers can use them directly.
 * bind() rejects a root whose tag does not match and otherwise runs the constructor. The
 * constructor walks the tree once through mapBindings, casts each slot, tags the root with this
 * binding and requests a first pass. The value in dirtyFlags is the only state shared between
 * invalidateAll, hasPendingBindings and executeBindings, and each of them touches it under the
 * object's monitor.
 */
package cn.seltarix.bcmarry.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seltarix.bcmarry.R;

/**
 * Binding for "layout/fragment_we_0". It has 18 mapped views and the root LinearLayout in slot 0.
 * No data is bound, so executeBindings() and hasPendingBindings() only handle the flag.
 */
public class FragmentWeBinding extends android.databinding.ViewDataBinding {

	private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
	/**
	 * Slots 1 to 18 are assigned here and slot 0 goes to the root, which is why the constructor
	 * asks mapBindings for 19 slots.
	 */
	private static final SparseIntArray viewsWithIds;
	static {
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(R.id.imv_headPortrait, 1);
		viewsWithIds.put(R.id.tv_circleNews, 2);
		viewsWithIds.put(R.id.linear_top, 3);
		viewsWithIds.put(R.id.linear_topicCount, 4);
		viewsWithIds.put(R.id.tv_topicCount, 5);
		viewsWithIds.put(R.id.linear_followCount, 6);
		viewsWithIds.put(R.id.tv_followCount, 7);
		viewsWithIds.put(R.id.linear_fansCount, 8);
		viewsWithIds.put(R.id.tv_fansCount, 9);
		viewsWithIds.put(R.id.tv_nickName, 10);
		viewsWithIds.put(R.id.rlt_mySave, 11);
		viewsWithIds.put(R.id.imv_mySave, 12);
		viewsWithIds.put(R.id.rlt_saveShare, 13);
		viewsWithIds.put(R.id.imv_saveShare, 14);
		viewsWithIds.put(R.id.rlt_setting, 15);
		viewsWithIds.put(R.id.imv_setting, 16);
		viewsWithIds.put(R.id.rlt_login, 17);
		viewsWithIds.put(R.id.imv_login, 18);
	}
	public final ImageView headPortraitImage;
	public final ImageView loginImage;
	public final ImageView mySaveImage;
	public final ImageView saveShareImage;
	public final ImageView settingImage;

	public final LinearLayout fansCountLayout;
	public final LinearLayout followCountLayout;
	public final LinearLayout topLayout;
	public final LinearLayout topicCountLayout;
	/**
	 * Holds the root from slot 0. It is private, and callers reach the same view through getRoot()
	 * of the base class.
	 */
	private final LinearLayout rootLayout;
	public final RelativeLayout loginLayout;
	public final RelativeLayout mySaveLayout;
	public final RelativeLayout saveShareLayout;
	public final RelativeLayout settingLayout;

	public final TextView circleNewsText;
	public final TextView fansCountText;
	public final TextView followCountText;
	public final TextView nickNameText;
	public final TextView topicCountText;
	/**
	 * The initial all-ones value never reaches a pass, because the constructor's invalidateAll
	 * replaces it with 1.
	 */
	private long dirtyFlags = -1L;

	public FragmentWeBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		// Any id above with no matching view in the layout leaves a null slot, and so a null
		// field, rather than failing here.
		final Object[] bindings = mapBindings(bindingComponent, root, 19, includes, viewsWithIds);
		// Casts throw ClassCastException if the layout's widget type at an id differs from the
		// field type.
		headPortraitImage = (ImageView) bindings[1];
		loginImage = (ImageView) bindings[18];
		mySaveImage = (ImageView) bindings[12];
		saveShareImage = (ImageView) bindings[14];
		settingImage = (ImageView) bindings[16];
		fansCountLayout = (LinearLayout) bindings[8];
		followCountLayout = (LinearLayout) bindings[6];
		topLayout = (LinearLayout) bindings[3];
		topicCountLayout = (LinearLayout) bindings[4];
		rootLayout = (LinearLayout) bindings[0];
		loginLayout = (RelativeLayout) bindings[17];
		mySaveLayout = (RelativeLayout) bindings[11];
		saveShareLayout = (RelativeLayout) bindings[13];
		settingLayout = (RelativeLayout) bindings[15];
		circleNewsText = (TextView) bindings[2];
		fansCountText = (TextView) bindings[9];
		followCountText = (TextView) bindings[7];
		nickNameText = (TextView) bindings[10];
		topicCountText = (TextView) bindings[5];
		// The root is tagged with this binding before invalidateAll asks for the first pass.
		setRootTag(root);
		invalidateAll();
	}

	public static FragmentWeBinding bind(View view, android.databinding.DataBindingComponent component) {
		// A root with no tag is rejected as well, since equals is called on the constant string.
		if (!"layout/fragment_we_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new FragmentWeBinding(component, view);
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// No observable is registered (the constructor passes 0), so there is never a field change
		// to turn into a rebind.
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			// Taking and zeroing the flag in one locked step is all a pass does here.
			this.dirtyFlags = 0;
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			// True right after construction or invalidateAll, and false once the next
			// executeBindings has run.
			return dirtyFlags != 0;
		}
	}

	public void invalidateAll() {
		// Any non-zero value counts as dirty for hasPendingBindings().
		synchronized (this) {
			dirtyFlags = 1;
		}
		requestRebind();
	}
}
