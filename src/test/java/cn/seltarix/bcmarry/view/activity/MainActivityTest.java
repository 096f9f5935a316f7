/*
 * Checks MainActivity's three-page pager with a logged-in user whose circle news count is 7. The
 * badge must show 7, and tapping the third tab moves to page 2, colouring that tab as pressed and
 * the first as normal. A left swipe from page 0 then moves to page 1 with the same highlight
 * change.
 */
package cn.seltarix.bcmarry.view.activity;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import com.google.gson.JsonObject;

import cn.seltarix.bcmarry.AppTest;
import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;

public class MainActivityTest extends AppTest {

    private static int colour(View view) {
        // Expects each tab's background to be a ColorDrawable; any other drawable fails the cast.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * Sends a down at 90% of the width, eight moves of a tenth of the width each 10 ms apart, and
     * an up at 90 ms, all at half the height. On a pager 1000 pixels wide that goes from x 900 to
     * x 100.
     */
    private static void swipeLeft(View pager) {
        long t = SystemClock.uptimeMillis();
        int y = pager.getHeight() / 2, from = pager.getWidth() * 9 / 10;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 8; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from - i * pager.getWidth() / 10, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, from - pager.getWidth() * 8 / 10, y, 0));
    }

    @Test
    public void tabsAndSwipesSwitchThePageAndItsHighlightAndTheCircleBadgeShowsTheCount() {
        JsonObject user = serverUser("5main", "pw5", 0);
        loginAs(user);
        // Set after login and before launch, so the activity reads 7 when it builds its badge.
        MyApp.getInstance().getLoginUser().setCircleNewsCount(7);
        MainActivity main = launch(MainActivity.class).get();
        ViewPager pager = main.findViewById(R.id.main_viewPager);
        int pressed = main.getResources().getColor(R.color.bgcolor_tabhost_pressed);
        int normal = main.getResources().getColor(R.color.bgcolor_tabhost_normal);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("7", ((TextView) main.findViewById(R.id.tv_circleNews)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_circleNews).getVisibility());

        main.findViewById(R.id.rlt_tab03).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(pressed, colour(main.findViewById(R.id.rlt_tab03)));
        assertEquals(normal, colour(main.findViewById(R.id.rlt_tab01)));

        // Back to page 0 first, so the swipe to the left lands on page 1.
        main.findViewById(R.id.rlt_tab01).performClick();
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(pressed, colour(main.findViewById(R.id.rlt_tab02)));
        assertEquals(normal, colour(main.findViewById(R.id.rlt_tab01)));
    }
}
