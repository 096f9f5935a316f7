/*
 * Swaps the fragment in one container of an activity, optionally recording the step on the back
 * stack.
 */
package cn.seltarix.bcmarry.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

public class FragmentHelper {

    public static void replaceFragment(FragmentActivity activity, Fragment fragment,
            int containerResId, boolean addToBackStack, String backStateName) {

        // Does nothing once the activity is finishing. addToBackStack must be called before commit
        // to take effect.
        if (!activity.isFinishing()) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            if (addToBackStack)
                ft.addToBackStack(backStateName);

            ft.replace(containerResId, fragment);
            ft.commit();
        }
    }

}
