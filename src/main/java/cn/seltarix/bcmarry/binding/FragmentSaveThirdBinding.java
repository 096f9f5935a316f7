/*
 * Gives typed access to the six views of the layout tagged "layout/fragment_save_third_0": two
 * TextViews, two EditTexts, a Button and the root LinearLayout. bind() validates the tag, and the
 * constructor fills every field from one mapBindings pass and then marks itself dirty. Since no
 * variable is bound, the dirty-flag methods only record whether a binding pass is pending.
 */
package cn.seltarix.bcmarry.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seltarix.bcmarry.R;

public class FragmentSaveThirdBinding extends android.databinding.ViewDataBinding {

	private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
	private static final SparseIntArray viewsWithIds;
	static {
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(R.id.tv_firstFullName, 1);
		viewsWithIds.put(R.id.edt_firstPsw, 2);
		viewsWithIds.put(R.id.tv_secondFullName, 3);
		viewsWithIds.put(R.id.edt_secondPsw, 4);
		viewsWithIds.put(R.id.btn_next, 5);
	}
	public final Button  nextButton;
	public final EditText firstPswEdit;
	public final EditText secondPswEdit;
	private final LinearLayout rootLayout;

	public final TextView firstFullNameText;
	public final TextView secondFullNameText;
	private long dirtyFlags = -1L;

	public FragmentSaveThirdBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
		super(bindingComponent, view, 0);
		// Six slots: 0 for the root and 1 to 5 from viewsWithIds. A new mapped id needs this count
		// raised.
		Object[] bindings = mapBindings(bindingComponent, view, 6, includes, viewsWithIds);
		nextButton = (Button) bindings[5];
		firstPswEdit = (EditText) bindings[2];
		secondPswEdit = (EditText) bindings[4];
		// Private. Callers reach the same root through the base class's getRoot().
		rootLayout = (LinearLayout) bindings[0];
		firstFullNameText = (TextView) bindings[1];
		secondFullNameText = (TextView) bindings[3];
		setRootTag(view);
		invalidateAll();
	}

	public static FragmentSaveThirdBinding bind(View view, android.databinding.DataBindingComponent component) {
		if (!"layout/fragment_save_third_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new FragmentSaveThirdBinding(component, view);
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			// Clearing the flag is the whole pass, so hasPendingBindings turns false with no view
			// touched.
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
