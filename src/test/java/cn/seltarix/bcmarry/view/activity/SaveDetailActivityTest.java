/*
 * Exercises the save detail screen reached from the search screen, the home list and the me page,
 * against the test server. seedSave puts a registration straight into server.saves, and
 * saveComment posts comments (type 0) and wishes (type 1) as a given user. The tests then read the
 * detail screen's pull-to-refresh list, header texts and tab counts. rows() lays a list out on a
 * 480 x 10000 area before reading its children, and pull() drags it with synthetic touch events.
 * Results going back to the search or home screen are handed over with receiveResult, after which
 * that list shows the updated counts.
 */
package cn.seltarix.bcmarry.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.seltarix.bcmarry.AppTest;
import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.util.HttpUtils;

public class SaveDetailActivityTest extends AppTest {

    @Test
    public void showsTheSaveItsPicturesItsCommentsThenItsWishes() throws Exception {
        // The other user writes two comments and one wish with empty text.
        JsonObject owner = serverUser("7dA", "pw", 0), other = serverUser("7dC", "pw", 1);
        JsonObject save = seedSave("7dA", "7dB", "for ever");
        save.addProperty("groupPhotoUrl", "/7/group.png");
        server.files.put("/7/group.png", png());
        saveComment(other, save, 0, "first");
        saveComment(other, save, 0, "second");
        saveComment(other, save, 1, "");
        loginAs(owner);
        // search() finds the save by its id and open() taps the result.
        SaveDetailActivity detail = open(search(save.get("saveID").getAsString()));
        PullToRefreshListView list = detail.findViewById(R.id.swipe_target);
        // The comments tab lists the two type-0 posts.
        waitFor(() -> rows(list).size() == 2);
        // Newest comment first.
        assertEquals("second", text(rows(list).get(0), R.id.tv_commentText));
        // seedSave makes every part visible, and full names are "Full " plus the user name.
        assertTrue(shown(detail.findViewById(R.id.linear_header)).containsAll(Arrays.asList(save.get("saveID").getAsString(),
                "Full 7dA", "Full 7dB", "7dA", "7dB", "for ever")));
        assertEquals("2", count(detail, R.id.rlt_comment));
        assertEquals("1", count(detail, R.id.rlt_wish));
        // The owner has not wished, so the button reads like.
        assertEquals(detail.getString(R.string.like), text(detail, R.id.tv_wish));
        ImageView group = detail.findViewById(R.id.imv_groupPhoto);
        // The group photo is served from server.files as the 3 x 2 PNG; a width of 3 shows the
        // downloaded picture is set.
        waitFor(() -> ((BitmapDrawable) group.getDrawable()).getBitmap().getWidth() == 3);

        // The wishes tab lists the single wish with the wisher's nick name.
        detail.findViewById(R.id.rlt_wish).performClick();
        waitFor(() -> rows(list).size() == 1);
        assertEquals("7dC", text(rows(list).get(0), R.id.tv_nickNameFrom_wish));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_checkedLine_Right).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rlt_content).getVisibility());
    }

    @Test
    public void commentsRepliesAndDeletesAndTheSearchRowTakesTheNewCount() throws Exception {
        JsonObject owner = serverUser("7cA", "pw", 0), other = serverUser("7cC", "pw", 1);
        JsonObject save = seedSave("7cA", "7cB", "");
        saveComment(other, save, 0, "hi");
        loginAs(owner);
        SearchSaveActivity search = search(save.get("saveID").getAsString());
        SaveDetailActivity detail = open(search);
        PullToRefreshListView list = detail.findViewById(R.id.swipe_target);
        EditText input = detail.findViewById(R.id.edt_comment);
        waitFor(() -> rows(list).size() == 1);

        // Tapping a comment sets the input hint to a reply to its author.
        rows(list).get(0).findViewById(R.id.rlt_saveCommentItem).performClick();
        assertEquals(detail.getString(R.string.replyToSpace) + "7cC", input.getHint().toString());
        input.setText("thanks");
        detail.findViewById(R.id.btn_send).performClick();
        waitFor(() -> rows(list).size() == 2);
        // A reply shows the reply prefix, the author's name and a full-width colon before the
        // text.
        assertEquals(detail.getString(R.string.replyToSpace) + "7cC：thanks", text(rows(list).get(0), R.id.tv_commentText));

        // btn_comment shows the input row for a plain comment.
        detail.findViewById(R.id.btn_comment).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.linear_input).getVisibility());
        input.setText("hello");
        detail.findViewById(R.id.btn_send).performClick();
        waitFor(() -> rows(list).size() == 3);
        assertEquals("3", count(detail, R.id.rlt_comment));

        // A long press offers delete in a dialog.
        rows(list).get(0).findViewById(R.id.rlt_saveCommentItem).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        waitFor(() -> rows(list).size() == 2);
        assertEquals(detail.getString(R.string.deleteSuccess), ShadowToast.getTextOfLatestToast());
        assertEquals("2", count(detail, R.id.rlt_comment));

        detail.findViewById(R.id.btn_actionbar_back).performClick();
        // back() hands the finished detail's result to the search screen, whose row then shows the
        // new count of 2.
        back(search, detail);
        assertEquals("2", text(rows(search.findViewById(R.id.listView)).get(0), R.id.tv_commentCount));
    }

    @Test
    public void unlikesAndLikesWithTheCountAndARefusalShowsItsCode() throws Exception {
        JsonObject owner = serverUser("7lA", "pw", 0);
        JsonObject save = seedSave("7lB", "7lC", "");
        // The owner is neither of the save's users but has wished on it, so the screen opens as
        // liked with a count of 1.
        saveComment(owner, save, 1, "");
        loginAs(owner);
        SaveDetailActivity detail = open(search(save.get("saveID").getAsString()));
        waitFor(() -> text(detail, R.id.tv_wish).equals(detail.getString(R.string.liked)) && count(detail, R.id.rlt_wish).equals("1"));
        // Tapping removes the wish and the count drops to 0.
        detail.findViewById(R.id.btn_wish).performClick();
        waitFor(() -> text(detail, R.id.tv_wish).equals(detail.getString(R.string.like)));
        assertEquals("0", count(detail, R.id.rlt_wish));

        // With the token in owner changed, the next like is refused and the toast shows the error
        // text followed by 1027.
        owner.addProperty("userToken", "token-elsewhere");
        detail.findViewById(R.id.btn_wish).performClick();
        waitFor(() -> (detail.getString(R.string.likeErrMaohao) + 1027).equals(ShadowToast.getTextOfLatestToast()));
        // Restoring the token lets the like go through again.
        owner.addProperty("userToken", "token-7lA");
        detail.findViewById(R.id.btn_wish).performClick();
        waitFor(() -> text(detail, R.id.tv_wish).equals(detail.getString(R.string.liked)));
        assertEquals("1", count(detail, R.id.rlt_wish));
    }

    @Test
    public void pullDownRefreshesAndPullUpLoadsMoreUntilNoMore() throws Exception {
        JsonObject other = serverUser("7pC", "pw", 1);
        JsonObject save = seedSave("7pA", "7pB", "");
        // 22 comments, c1 the oldest and c22 the newest.
        for (int i = 1; i <= 22; i++) {
            saveComment(other, save, 0, "c" + i);
        }
        SaveDetailActivity detail = open(search(save.get("saveID").getAsString()));
        PullToRefreshListView list = detail.findViewById(R.id.swipe_target);
        // The first page holds 20 rows.
        waitFor(() -> rows(list).size() == 20);
        // A negative dy drags upward and loads the next page: the 2 older comments are added, 22
        // rows in all.
        pull(list, -400);
        waitFor(() -> rows(list).size() == 22);
        // c1, the oldest, comes last.
        assertEquals("c1", text(rows(list).get(21), R.id.tv_commentText));
        pull(list, -400);
        // A further pull up finds nothing more.
        waitFor(() -> detail.getString(R.string.noMoreData).equals(ShadowToast.getTextOfLatestToast()));

        saveComment(other, save, 0, "newest");
        // A pull down reloads from the first page: the newest comment on top and 20 rows again.
        pull(list, 400);
        waitFor(() -> text(rows(list).get(0), R.id.tv_commentText).equals("newest"));
        assertEquals(20, rows(list).size());
    }

    @Test
    public void aSaveDeletedOnTheServerClosesTheScreenAndLeavesTheSearchList() throws Exception {
        JsonObject save = seedSave("7xA", "7xB", "gone soon");
        saveComment(serverUser("7xC", "pw", 0), save, 0, "hi");
        SearchSaveActivity search = search(save.get("saveID").getAsString());
        SaveDetailActivity detail = open(search);
        waitFor(() -> rows(detail.findViewById(R.id.swipe_target)).size() == 1);
        synchronized (server) {
            // The save is removed from the server while the screen is open.
            server.saves.remove(save);
        }
        // The refresh finds it gone; the screen toasts saveIsDeleted and finishes.
        pull(detail.findViewById(R.id.swipe_target), 400);
        waitFor(detail::isFinishing);
        assertEquals(detail.getString(R.string.saveIsDeleted), ShadowToast.getTextOfLatestToast());
        back(search, detail);
        // Its result removes the row from the search list.
        assertTrue(rows(search.findViewById(R.id.listView)).isEmpty());
    }

    @Test
    public void playsTheAudioAndTheVideoAskingFirstOnMobileData() throws Exception {
        JsonObject save = seedSave("7vA", "7vB", "");
        save.addProperty("audioUrl", "/7/voice.amr");
        save.addProperty("videoUrl", "/7/film.mp4");
        // The shadow player gets a 3000 ms length for the exact audio URL the screen builds from
        // HttpUtils.HOST, port 11011 and the hdfsURL parameter.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://" + HttpUtils.HOST
                + ":11011/BCMarry/downAudio?hdfsURL=/7/voice.amr"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        SaveDetailActivity detail = open(search(save.get("saveID").getAsString()));
        detail.findViewById(R.id.linear_audio).performClick();
        ImageView audio = detail.findViewById(R.id.imv_audio);
        // The icon turns to audio_playing once playback starts.
        waitFor(() -> shadowOf(audio.getDrawable()).getCreatedFromResId() == R.mipmap.audio_playing);

        detail.findViewById(R.id.rlt_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // On the default network the video tap first shows the fragmentDialogGPRS tip; confirming
        // it goes on to the player.
        DialogFragment tip = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("fragmentDialogGPRS");
        tip.getDialog().findViewById(R.id.btn_confirm).performClick();
        assertVideo(detail);

        ConnectivityManager network = (ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With an active Wi-Fi connection the tap opens the player with no tip.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        detail.findViewById(R.id.rlt_video).performClick();
        assertVideo(detail);
    }

    private static void assertVideo(SaveDetailActivity detail) {
        // Takes the started activity and checks it is PlayVideoActivity with the video's server
        // path under hdfsPath.
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("/7/film.mp4", play.getStringExtra("hdfsPath"));
    }

    @Test
    public void aHomeRowOpensTheDetailAndBackTheRowShowsTheNewCount() throws Exception {
        JsonObject owner = serverUser("7hmA", "pw", 0);
        JsonObject save = seedSave("7hmA", "7hmB", "home vow");
        loginAs(owner);
        MainActivity main = launch(MainActivity.class).get();
        PullToRefreshListView home = main.findViewById(R.id.swipe_target);
        // The home row shows the numeric id after a "NO." prefix.
        String number = "NO." + save.get("id").getAsInt();
        // Waits until the home list is loaded and its first row is this save.
        waitFor(() -> !rows(home).isEmpty() && text(rows(home).get(0), R.id.tv_saveID).equals(number));
        rows(home).get(0).findViewById(R.id.rlt_item).performClick();
        SaveDetailActivity detail = next(main, SaveDetailActivity.class);
        detail.findViewById(R.id.btn_comment).performClick();
        ((EditText) detail.findViewById(R.id.edt_comment)).setText("from home");
        detail.findViewById(R.id.btn_send).performClick();
        waitFor(() -> rows(detail.findViewById(R.id.swipe_target)).size() == 1);

        detail.findViewById(R.id.btn_actionbar_back).performClick();
        // The detail's result code and intent are passed to the home screen by hand, matched to
        // the request it made for the detail.
        shadowOf(main).receiveResult(new Intent(main, SaveDetailActivity.class), shadowOf(detail).getResultCode(),
                shadowOf(detail).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", text(rows(home).get(0), R.id.tv_commentCount));
    }

    @Test
    public void mySaveOnTheMePageOpensTheDetailWithEveryPartShown() throws Exception {
        JsonObject owner = serverUser("7myA", "pw", 0);
        JsonObject save = seedSave("7myA", "7myB", "my vow");
        // Full names are marked hidden, yet the owner's own save shows them.
        save.addProperty("isFullNameVisible", 0);
        loginAs(owner);
        MainActivity main = launch(MainActivity.class).get();
        ((ViewPager) main.findViewById(R.id.main_viewPager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rlt_mySave).performClick();
        // The detail starts some time after the click, so the test waits for it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        SaveDetailActivity detail = next(main, SaveDetailActivity.class);
        assertTrue(shown(detail.findViewById(R.id.linear_header)).containsAll(Arrays.asList("Full 7myA", "my vow")));
    }

    // ---------------------------------------------------------------- helpers shared by this area's tests

    /** A registration of the two user names, all seven parts visible, as the booking flow leaves one on the server. */
    static JsonObject seedSave(String first, String second, String oath) {
        synchronized (server) {
            JsonObject save = new JsonObject();
            // The id comes from the server's counter, and saveID is "S7_" plus it and an
            // underscore, e.g. S7_12_ for id 12.
            long id = server.nextId();
            save.addProperty("id", id);
            save.addProperty("saveID", "S7_" + id + "_");
            save.addProperty("saveType", 0);
            save.addProperty("firstUserName", first);
            save.addProperty("secondUserName", second);
            save.addProperty("firstFullName", "Full " + first);
            save.addProperty("secondFullName", "Full " + second);
            save.addProperty("saveTime", System.currentTimeMillis());
            save.addProperty("hash", "hash" + id);
            save.addProperty("oath", oath);
            // Every media URL starts empty; tests add the ones they need.
            for (String url : new String[] {"groupPhotoUrl", "fingerPhotoUrl", "audioUrl", "videoUrl", "videoBitmapUrl"}) {
                save.addProperty(url, "");
            }
            for (String flag : new String[] {"isUserNameVisible", "isFullNameVisible", "isOathVisible", "isGroupPhotoVisible",
                    "isFingerPhotoVisible", "isAudioVisible", "isVideoVisible"}) {
                // Every visibility flag starts at 1.
                save.addProperty(flag, 1);
            }
            save.addProperty("wishCount", 0);
            save.addProperty("commentCount", 0);
            server.saves.add(save);
            return save;
        }
    }

    /** A request another phone of this user sends to the server (its reply is not read). */
    static void postAs(JsonObject user, String endpoint, String... fields) throws Exception {
        // The user's id, name and token come first, then the given name/value pairs, all in one
        // flat array for post().
        List<Object> form = new ArrayList<>(Arrays.asList("userID", user.get("userID").getAsString(),
                "userName", user.get("userName").getAsString(), "userToken", user.get("userToken").getAsString()));
        form.addAll(Arrays.asList(fields));
        post(endpoint, form.toArray());
    }

    static void saveComment(JsonObject user, JsonObject save, int type, String text) throws Exception {
        // Type 0 is counted as a comment and 1 as a wish by these tests; tag is always sent as 0.
        postAs(user, "saveComment", "saveID", save.get("saveID").getAsString(), "type", "" + type, "commentText", text, "tag", "0");
    }

    /** The search screen with the text typed, once its single result shows. */
    static SearchSaveActivity search(String text) throws Exception {
        SearchSaveActivity search = launch(SearchSaveActivity.class).get();
        ((EditText) search.findViewById(R.id.edt_search)).setText(text);
        // The search runs on the typed text; waitFor polls until exactly one match is listed.
        waitFor(() -> rows(search.findViewById(R.id.listView)).size() == 1);
        return search;
    }

    /** The first search result tapped: the detail screen it opens. */
    static SaveDetailActivity open(SearchSaveActivity search) {
        rows(search.findViewById(R.id.listView)).get(0).findViewById(R.id.rlt_item).performClick();
        // next() returns the detail screen the tap started.
        return next(search, SaveDetailActivity.class);
    }

    /** The finished detail screen's result handed to the search screen, as the system does. */
    static void back(SearchSaveActivity search, SaveDetailActivity detail) {
        // The detail must have finished before its result is passed on.
        assertTrue(detail.isFinishing());
        shadowOf(search).receiveResult(new Intent(search, SaveDetailActivity.class), shadowOf(detail).getResultCode(),
                shadowOf(detail).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A 3 x 2 PNG picture. */
    static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The adapter rows the list shows, laid out on a phone-sized screen. */
    static List<View> rows(PullToRefreshListView pull) {
        // The tall layout lets the list create child views for the rows the tests load, so they
        // can be read without scrolling.
        pull.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        pull.layout(0, 0, 480, 10000);
        ListView list = pull.getRefreshableView();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            int position = list.getFirstVisiblePosition() + i;
            // Header and footer views are skipped by their positions, leaving only adapter rows.
            if (position >= list.getHeaderViewsCount() && position < list.getCount() - list.getFooterViewsCount()) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    /** A finger drag on the laid-out list: down, then moves by dy (positive pulls down), then up. */
    static void pull(PullToRefreshListView view, int dy) {
        // Lays the list out first so the touch points fall inside it.
        rows(view);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 1000, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten moves of dy/10 each, 10 ms apart; for dy -400 the finger goes from y 1000 to
            // 600.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, 200, 1000 + dy * step / 10f, 0));
        }
        // The finger lifts at 1000 + dy after 120 ms, ending the drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 200, 1000 + dy, 0));
    }

    /** The texts on screen in the view's tree. */
    static List<String> shown(View view) {
        List<String> texts = new ArrayList<>();
        // isShown() requires the view and every ancestor to be visible, so texts in hidden header
        // parts are left out.
        if (view.isShown() && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(shown(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** The count beside the comments or wishes tab title. */
    static String count(SaveDetailActivity detail, int tab) {
        // The tab's first child's first child is the title group.
        ViewGroup title = (ViewGroup) ((ViewGroup) ((ViewGroup) detail.findViewById(tab)).getChildAt(0)).getChildAt(0);
        // Its third child, index 2, holds the count text.
        return ((TextView) title.getChildAt(2)).getText().toString();
    }
}
