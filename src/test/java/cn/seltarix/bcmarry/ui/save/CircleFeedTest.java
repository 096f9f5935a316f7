/*
 * Robolectric tests of the circle feed tab: switching between the latest, hot and followed lists,
 * paging the followed list by pulls, and row clicks that open the topic detail and space screens.
 * Each test seeds users, topics, comments and follows on the in-process server, then opens the tab
 * as a viewer with circle(viewer). Loading is asynchronous, so the tests poll with waitFor on the
 * fragment's saved-state count or on row text rather than asserting at once. Changes to
 * server-held objects are made inside synchronized(server).
 */
package cn.seltarix.bcmarry.ui.save;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;

import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.util.DateUtil;
import cn.seltarix.bcmarry.view.activity.SpaceActivity;
import cn.seltarix.bcmarry.view.activity.TopicDetailActivity;

public class CircleFeedTest extends CircleTestBase {

    @Test
    public void tabsShowLatestHotAndFollowedTopicsWithAvatarPhotoAndComments() throws Exception {
        JsonObject author = serverUser("c8tabsAuthor", "pw", 0), viewer = serverUser("c8tabsViewer", "pw", 1);
        JsonObject other = serverUser("c8tabsOther", "pw", 0);
        JsonObject followed = topic(author, "followed topic", 0);
        comment(viewer, followed, 0, "nice");
        JsonObject hot = topic(other, "hot topic", 0);
        // Created last, so it is the one expected first on the default tab, ahead of the followed
        // and hot topics.
        topic(other, "latest topic", 0);
        follow(viewer, author);
        Calendar yearAgo = Calendar.getInstance();
        yearAgo.add(Calendar.YEAR, -1);
        synchronized (server) {
            // Backdating the topic by a year makes the row show a formatted date through
            // DateUtil.formatDate, which a later assertion compares against.
            followed.addProperty("timeStamp", String.valueOf(yearAgo.getTimeInMillis()));
            server.files.put("/c8/head.jpg", jpeg(53, 53));
            author.addProperty("headPortraitUrl", "/c8/head.jpg");
            server.files.put("/c8/photo.jpg", jpeg(61, 47));
            followed.addProperty("firstPhotoUrl", "/c8/photo.jpg");
            // The hot topic gets a read count one above every topic on the server, so it ranks
            // first whatever other tests left behind: if the highest is 7, it gets 8.
            int most = 0;
            for (JsonObject topic : server.topics) {
                most = Math.max(most, topic.get("readCount").getAsInt());
            }
            hot.addProperty("readCount", most + 1);
        }
        CircleFragment circle = circle(viewer);
        // Polls until the fragment reports loaded rows; asserting before the asynchronous load
        // lands would read an empty list.
        waitFor(() -> circle.saveStateToBundle().getCount() > 0);
        assertEquals("latest topic", text(row(circle.getView(), 0), R.id.tv_topicText));

        circle.getView().findViewById(R.id.rdb_hot).performClick();
        waitFor(() -> "hot topic".equals(text(row(circle.getView(), 0), R.id.tv_topicText)));

        circle.getView().findViewById(R.id.rdb_follow).performClick();
        // The viewer follows only the author, so the followed tab holds exactly that one topic.
        waitFor(() -> circle.saveStateToBundle().getCount() == 1);
        // Runs a frame so the new rows are laid out before they are read.
        frame();
        View row = row(circle.getView(), 0);
        assertEquals("followed topic", text(row, R.id.tv_topicText));
        assertEquals("c8tabsAuthor", text(row, R.id.tv_nickName));
        // The first comment is shown as the commenter's nickname, a full-width colon, then the
        // text.
        assertEquals("c8tabsViewer：nice", text(row, R.id.tv_firstComment));
        assertEquals(DateUtil.formatDate(new Date(yearAgo.getTimeInMillis())), text(row, R.id.tv_timeStamp)); // not today's time
        // Images arrive through posted main-looper work, so each poll runs a frame before checking
        // both the avatar and the first photo.
        waitFor(() -> { frame(); return shows(row(circle.getView(), 0).findViewById(R.id.imv_headPortrait), "/c8/head.jpg")
                && shows(row(circle.getView(), 0).findViewById(R.id.imv_firstPhoto), "/c8/photo.jpg"); });
    }

    @Test
    public void followFeedPullsDownNewTopicsAndUpMoreUntilNoMore() throws Exception {
        JsonObject author = serverUser("c8pageAuthor", "pw", 0), viewer = serverUser("c8pageViewer", "pw", 1);
        // Twelve topics are more than the ten the first page shows.
        for (int i = 1; i <= 12; i++) {
            topic(author, "page " + i, 0);
        }
        follow(viewer, author);
        CircleFragment circle = circle(viewer);
        circle.getView().findViewById(R.id.rdb_follow).performClick();
        waitFor(() -> circle.saveStateToBundle().getCount() == 10);
        // Added after the first load, so only a refresh can bring it in.
        topic(author, "page 13", 0);
        frame();
        pull(circle.getView(), true);
        waitFor(() -> "page 13".equals(text(row(circle.getView(), 0), R.id.tv_topicText)));
        // The pull down reloads the first page instead of prepending: with 13 topics it shows the
        // ten newest, page 13 down to page 4.
        assertEquals(10, circle.saveStateToBundle().getCount());

        pull(circle.getView(), false);
        // The pull up appends the remaining three, making 10 + 3 = 13, with the oldest topic at
        // index 12.
        waitFor(() -> circle.saveStateToBundle().getCount() == 13);
        assertEquals("page 1", text(row(circle.getView(), 12), R.id.tv_topicText));

        pull(circle.getView(), false);
        // With nothing left, a further pull up only shows the no-more-data toast.
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        // After that the list allows pulls from the top only, so pulling up is switched off.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ((PullToRefreshBase<?>) circle.getView().findViewById(R.id.swipe_target)).getMode());
    }

    @Test
    public void rowOpensTheDetailWhoseChangesComeBackAndAvatarOpensTheSpace() throws Exception {
        JsonObject author = serverUser("c8rowAuthor", "pw", 0), viewer = serverUser("c8rowViewer", "pw", 1);
        JsonObject topic = topic(author, "open me", 0);
        CircleFragment circle = circle(viewer);
        waitFor(() -> circle.saveStateToBundle().getCount() > 0);
        assertEquals("open me", text(row(circle.getView(), 0), R.id.tv_topicText));

        // A tap on the row opens TopicDetailActivity for that topic.
        row(circle.getView(), 0).findViewById(R.id.rlt_item).performClick();
        TopicDetailActivity detail = next(circle.getActivity(), TopicDetailActivity.class);
        detail.findViewById(R.id.btn_comment).performClick();
        ((EditText) detail.findViewById(R.id.edt_comment)).setText("well said");
        detail.findViewById(R.id.btn_send).performClick();
        // Waits both for the sent comment to reach the list and for the server to record the
        // opening as a read.
        waitFor(() -> list(detail.getWindow().getDecorView()).getAdapter().getCount() > 3 && topic.get("readCount").getAsInt() == 1);
        pull(detail.getWindow().getDecorView(), true); // the first comments and the added read answer in either order
        waitFor(() -> "1".equals(count(detail, "阅读 ")));
        detail.finish();
        // Hands the finished detail's result back to the main activity as the system would, so the
        // feed row updates from the returned data.
        shadowOf(circle.getActivity()).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        frame();
        View row = row(circle.getView(), 0);
        assertEquals("1", text(row, R.id.tv_readCount));
        assertEquals("1", text(row, R.id.tv_commentCount));
        assertEquals("c8rowViewer：well said", text(row, R.id.tv_firstComment));

        // Tapping the avatar must start SpaceActivity for the topic's author, passing the author's
        // userID.
        row.findViewById(R.id.imv_headPortrait).performClick();
        Intent space = shadowOf(circle.getActivity()).getNextStartedActivity();
        assertEquals(SpaceActivity.class.getName(), space.getComponent().getClassName());
        assertEquals(author.get("userID").getAsInt(), space.getIntExtra("userID", 0));
    }
}
