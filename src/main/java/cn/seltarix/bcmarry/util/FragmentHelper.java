package cn.seltarix.bcmarry.util;

import android.support.v4.a.aa;
import android.support.v4.a.ad;
import android.support.v4.a.az;

public class FragmentHelper {

    public static void replaceFragment(ad activity, aa fragment,
            int containerResId, boolean addToBackStack, String backStateName) {

        if (!activity.isFinishing()) {
            az ft = activity.f().a();
            if (addToBackStack)
                ft.a(backStateName);

            ft.a(containerResId, fragment);
            ft.b();
        }
    }

}
