/*
 * Stand-in for the Android data-binding runtime library (com.android.databinding:adapters, not served by any reachable
 * registry): the android:checked adapter the bindings call.
 */
package android.databinding.adapters;

import android.databinding.BindingAdapter;
import android.widget.CompoundButton;

public class CompoundButtonBindingAdapter {

    /** Sets the state only when it differs, so no change listener fires for nothing. */
    @BindingAdapter("android:checked")
    public static void setChecked(CompoundButton view, boolean checked) {
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }
}
