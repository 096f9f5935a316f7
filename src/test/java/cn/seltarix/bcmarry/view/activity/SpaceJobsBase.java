package cn.seltarix.bcmarry.view.activity;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.IOException;

import cn.seltarix.bcmarry.AppTest;
import cn.seltarix.bcmarry.util.HttpUtils;
import cn.seltarix.bcmarry.util.StringUtil;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Helpers of the circle news, space and fans/follows tests: server topics, comments and follows, and the list gestures. */
public abstract class SpaceJobsBase extends AppTest {

    /** A topic of the owner's on the server, with no comments yet. */
    static JsonObject topic(JsonObject owner, String text) {
        synchronized (server) {
            JsonObject topic = new JsonObject();
            topic.addProperty("topicID", server.nextId());
            topic.addProperty("userID", owner.get("userID").getAsInt());
            topic.addProperty("nickName", owner.get("nickName").getAsString());
            topic.addProperty("headPortraitUrl", "");
            topic.addProperty("topicText", text);
            topic.addProperty("timeStamp", String.valueOf(System.currentTimeMillis()));
            topic.addProperty("commentCount", 0);
            topic.addProperty("wishCount", 0);
            topic.addProperty("readCount", 0);
            topic.addProperty("commentPower", 0);
            topic.add("comments", new JsonArray());
            server.topics.add(topic);
            return topic;
        }
    }

    /** A comment on the topic from a user; read = the topic's owner has seen it in the circle news. */
    static JsonObject comment(JsonObject topic, JsonObject from, String text, boolean read) {
        synchronized (server) {
            JsonObject comment = new JsonObject();
            comment.addProperty("commentID", server.nextId());
            comment.addProperty("topicID", topic.get("topicID").getAsInt());
            comment.addProperty("commentTime", String.valueOf(System.currentTimeMillis()));
            comment.addProperty("type", 0);
            comment.addProperty("userIDFrom", from.get("userID").getAsInt());
            comment.addProperty("userIDTo", 0);
            comment.addProperty("nickNameFrom", from.get("nickName").getAsString());
            comment.addProperty("nickNameTo", "");
            comment.addProperty("commentText", text);
            comment.addProperty("headPortraitUrl", "");
            comment.addProperty("masterUserID", topic.get("userID").getAsInt());
            comment.addProperty("isHideName", 0);
            comment.addProperty("masterIsRead", read ? 1 : 0);
            topic.getAsJsonArray("comments").add(comment);
            topic.addProperty("commentCount", topic.get("commentCount").getAsInt() + 1);
            return comment;
        }
    }

    /** One user follows (type 1) or unfollows (type 2) another through the server's follow endpoint. */
    static void follow(JsonObject from, JsonObject to, int type) throws IOException {
        FormBody form = new FormBody.Builder().add("userID", from.get("userID").getAsString())
                .add("userToken", from.get("userToken").getAsString()).add("userIDTo", to.get("userID").getAsString())
                .add("type", String.valueOf(type)).build();
        String body = new OkHttpClient().newCall(new Request.Builder()
                .url("http://" + HttpUtils.HOST + ":11011/BCMarry/follow").post(form).build()).execute().body().string();
        assertEquals(0, new JsonParser().parse(StringUtil.decrypt(body)).getAsJsonObject().get("errNO").getAsInt());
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
