package cn.seltarix.bcmarry.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.seltarix.bcmarry.AppTest;
import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.util.HttpUtils;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class SaveDetailActivityTest extends AppTest {

    @Test
    public void showsTheSaveWithItsCommentsThenItsWishes() throws Exception {
        JsonObject owner = serverUser("7dA", "pw", 0), other = serverUser("7dC", "pw", 1);
        JsonObject save = seedSave("7dA", "7dB", "for ever");
        post(other, "saveComment", "saveID", save.get("saveID").getAsString(), "type", "0", "commentText", "first");
        post(other, "saveComment", "saveID", save.get("saveID").getAsString(), "type", "0", "commentText", "second");
        post(other, "saveComment", "saveID", save.get("saveID").getAsString(), "type", "1", "commentText", "");
        loginAs(owner);
        SaveDetailActivity detail = openDetail(save);
        PullToRefreshListView list = detail.findViewById(R.id.swipe_target);
        waitFor(() -> rows(list).size() == 2);
        assertEquals("second", text(rows(list).get(0), R.id.tv_commentText));
        assertTrue(shown(detail.findViewById(R.id.linear_header)).containsAll(Arrays.asList(save.get("saveID").getAsString(),
                "Full 7dA", "Full 7dB", "7dA", "7dB", "for ever")));
        assertEquals("2", count(detail, R.id.rlt_comment));
        assertEquals("1", count(detail, R.id.rlt_wish));
        assertEquals(detail.getString(R.string.like), text(detail, R.id.tv_wish));

        detail.findViewById(R.id.rlt_wish).performClick();
        waitFor(() -> rows(list).size() == 1);
        assertEquals("7dC", text(rows(list).get(0), R.id.tv_nickNameFrom_wish));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_checkedLine_Right).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rlt_content).getVisibility());
    }

    // ---------------------------------------------------------------- helpers shared by this area's tests

    /** A registration of the two user names, all seven parts visible, as the booking flow leaves one on the server. */
    static JsonObject seedSave(String first, String second, String oath) {
        synchronized (server) {
            JsonObject save = new JsonObject();
            long id = server.nextId();
            save.addProperty("id", id);
            save.addProperty("saveID", "S7" + id);
            save.addProperty("saveType", 0);
            save.addProperty("firstUserName", first);
            save.addProperty("secondUserName", second);
            save.addProperty("firstFullName", "Full " + first);
            save.addProperty("secondFullName", "Full " + second);
            save.addProperty("saveTime", System.currentTimeMillis());
            save.addProperty("hash", "hash" + id);
            save.addProperty("oath", oath);
            for (String url : new String[] {"groupPhotoUrl", "fingerPhotoUrl", "audioUrl", "videoUrl", "videoBitmapUrl"}) {
                save.addProperty(url, "");
            }
            for (String flag : new String[] {"isUserNameVisible", "isFullNameVisible", "isOathVisible", "isGroupPhotoVisible",
                    "isFingerPhotoVisible", "isAudioVisible", "isVideoVisible"}) {
                save.addProperty(flag, 1);
            }
            save.addProperty("wishCount", 0);
            save.addProperty("commentCount", 0);
            server.saves.add(save);
            return save;
        }
    }

    /** A request another phone of this user sends to the server (its reply is not read). */
    static void post(JsonObject user, String endpoint, String... fields) throws IOException {
        FormBody.Builder form = new FormBody.Builder().add("userID", user.get("userID").getAsString())
                .add("userName", user.get("userName").getAsString()).add("userToken", user.get("userToken").getAsString());
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        new OkHttpClient().newCall(new Request.Builder().url("http://" + HttpUtils.HOST + ":11011/BCMarry/" + endpoint)
                .post(form.build()).build()).execute().close();
    }

    /** The search screen, its text typed, then the save's row tapped: the detail screen it opens. */
    static SaveDetailActivity openDetail(JsonObject save) throws Exception {
        SearchSaveActivity search = launch(SearchSaveActivity.class).get();
        ((EditText) search.findViewById(R.id.edt_search)).setText(save.get("saveID").getAsString());
        PullToRefreshListView list = search.findViewById(R.id.listView);
        waitFor(() -> rows(list).size() == 1);
        rows(list).get(0).findViewById(R.id.rlt_item).performClick();
        return next(search, SaveDetailActivity.class);
    }

    /** The adapter rows the list shows, laid out on a phone-sized screen. */
    static List<View> rows(PullToRefreshListView pull) {
        pull.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        pull.layout(0, 0, 480, 4000);
        ListView list = pull.getRefreshableView();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            int position = list.getFirstVisiblePosition() + i;
            if (position >= list.getHeaderViewsCount() && position < list.getCount() - list.getFooterViewsCount()) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    /** A finger drag on the list: down, then moves by dy (positive pulls down), then up. */
    static void pull(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 1000, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, 200, 1000 + dy * step / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 200, 1000 + dy, 0));
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The texts on screen in the view's tree. */
    static List<String> shown(View view) {
        List<String> texts = new ArrayList<>();
        if (view.isShown() && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(shown(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The count beside the comments or wishes tab title. */
    static String count(SaveDetailActivity detail, int tab) {
        ViewGroup title = (ViewGroup) ((ViewGroup) ((ViewGroup) detail.findViewById(tab)).getChildAt(0)).getChildAt(0);
        return ((TextView) title.getChildAt(2)).getText().toString();
    }
}
