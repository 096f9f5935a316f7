package cn.seltarix.bcmarry.ui.save;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;

import cn.seltarix.bcmarry.AppTest;
import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.view.activity.MainActivity;

/** Helpers of the circle tests: the circle tab, its rows and pulls. */
public abstract class CircleTestBase extends AppTest {

    /** The count the topic header shows after the given label (阅读, 评论, 点赞). */
    protected static String count(Activity detail, String label) {
        TextView found = find(detail.findViewById(R.id.linear_header), label);
        ViewGroup parent = (ViewGroup) found.getParent();
        return ((TextView) parent.getChildAt(parent.indexOfChild(found) + 1)).getText().toString();
    }

    protected static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the main looper with its clock, so layout passes and posted frames run too. */
    protected static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The logged-in user's main screen on its circle tab. */
    protected static CircleFragment circle(JsonObject viewer) {
        loginAs(viewer);
        MainActivity main = launch(MainActivity.class).get();
        main.findViewById(R.id.rlt_tab02).performClick();
        frame();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CircleFragment) {
                return (CircleFragment) fragment;
            }
        }
        throw new AssertionError("no circle tab");
    }

    protected static ListView list(View root) {
        return ((PullToRefreshListView) root.findViewById(R.id.swipe_target)).getRefreshableView();
    }

    /** The i-th row of the list (0 = its first item, under the headers), scrolled into view. */
    protected static View row(View root, int i) {
        ListView list = list(root);
        int position = i + list.getHeaderViewsCount();
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            frame();
        }
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Pulls the list down (at its top) or up (scrolled to its end) far enough to refresh, as a finger would. */
    protected static void pull(View root, boolean down) {
        PullToRefreshListView view = root.findViewById(R.id.swipe_target);
        ListView list = view.getRefreshableView();
        if (!down) {
            list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
            frame();
        }
        float from = view.getHeight() / 2f, to = from + (down ? 1 : -1) * 400;
        long time = SystemClock.uptimeMillis();
        for (int step = 0; step <= 4; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float y = step == 0 ? from : from + (to - from) * Math.min(step, 3) / 3;
            MotionEvent event = MotionEvent.obtain(time, time + step * 10, action, view.getWidth() / 2f, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        if (!view.isRefreshing()) {
            throw new AssertionError("the pull started no refresh: mode " + view.getMode() + ", rows " + list.getFirstVisiblePosition()
                    + "-" + list.getLastVisiblePosition() + " of " + list.getCount() + ", top " + list.getChildAt(0).getTop());
        }
    }
}
