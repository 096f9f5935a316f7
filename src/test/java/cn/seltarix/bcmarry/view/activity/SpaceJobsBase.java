package cn.seltarix.bcmarry.view.activity;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import cn.seltarix.bcmarry.AppTest;

/** Helpers of the circle news, space and fans/follows tests: head portraits and the list gestures. */
public abstract class SpaceJobsBase extends AppTest {

    /** Gives a server user a head portrait: a small JPEG the server serves under the URL. */
    static void headPortrait(JsonObject user, String url) throws Exception {
        server.files.put(url, jpeg(8, 8));
        synchronized (server) {
            user.addProperty("headPortraitUrl", url);
        }
    }

    /** The text a row of the list's adapter shows in the given view. */
    static String rowText(ListView list, int row, int id) {
        int position = row + list.getHeaderViewsCount();
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** A row of the list's adapter as the list shows it, with its listeners. */
    static View row(ListView list, int row) {
        return list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
    }

    /** Pulls the list down from its top (up = false) or up from its end (up = true) with the finger, far enough to refresh. */
    static void pull(PullToRefreshBase<ListView> view, boolean up) {
        ListView list = view.getRefreshableView();
        list.setSelection(up ? list.getCount() - 1 - list.getFooterViewsCount() : 0);
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        long time = SystemClock.uptimeMillis();
        float[] ys = up ? new float[]{600, 560, 400, 200} : new float[]{200, 240, 400, 600};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent event = MotionEvent.obtain(time, time + i * 20, actions[i], 240, ys[i], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
