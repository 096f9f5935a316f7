package cn.seltarix.bcmarry.view.activity;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import cn.seltarix.bcmarry.AppTest;

/** Helpers of the circle news, space and fans/follows tests: server topics, comments and follows, and the list gestures. */
public abstract class SpaceJobsBase extends AppTest {

    /** A topic of the owner's on the server, as sending one leaves it. */
    static JsonObject topic(JsonObject owner, String text) {
        synchronized (server) {
            JsonObject topic = new JsonObject();
            topic.addProperty("topicID", server.nextId());
            topic.add("userID", owner.get("userID"));
            topic.addProperty("topicText", text);
            topic.addProperty("timeStamp", String.valueOf(System.currentTimeMillis()));
            topic.addProperty("lastUpdateTime", String.valueOf(System.currentTimeMillis()));
            topic.addProperty("commentPower", 0);
            topic.addProperty("readCount", 0);
            topic.addProperty("isUploadCompleted", 1);
            server.topics.add(topic);
            return topic;
        }
    }

    /** A user comments on a topic through the server's topicComment endpoint; the comment's ID. */
    static int comment(JsonObject topic, JsonObject from, String text) throws Exception {
        return ok(post("topicComment", "tag", "0", "userID", from.get("userID").getAsString(), "userToken",
                from.get("userToken").getAsString(), "type", "0", "commentText", text, "topicID", topic.get("topicID").getAsString(),
                "masterUserID", topic.get("userID").getAsString(), "userIDTo", "0", "isHideName", "0"))
                .getAsJsonObject("data").get("commentID").getAsInt();
    }

    /** One user follows (type 1) or unfollows (type 2) another through the server's follow endpoint. */
    static void follow(JsonObject from, JsonObject to, int type) throws Exception {
        ok(post("follow", "userID", from.get("userID").getAsString(), "userToken", from.get("userToken").getAsString(),
                "userIDTo", to.get("userID").getAsString(), "type", String.valueOf(type)));
    }

    /** A server reply, which must be errNO 0. */
    static JsonObject ok(JsonObject reply) {
        assertEquals(reply.toString(), 0, reply.get("errNO").getAsInt());
        return reply;
    }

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
