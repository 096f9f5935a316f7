/*
 * Covers the circle news list opened from one's own space page. The first test marks three
 * comments as seen with a getCircleNews call, adds two more, and checks the badge count of 2. It
 * then checks that the list first shows the two unread rows newest first and that the footer
 * button loads the older three. The second test taps rows: a comment on a topic removed from the
 * test server gives the deleted-topic toast, and one on a kept topic opens TopicDetailActivity
 * ending at that comment. After logout, a tap goes to login with no dialog left showing.
 */
package cn.seltarix.bcmarry.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.Topic;
import cn.seltarix.bcmarry.bean.TopicComment;
import cn.seltarix.bcmarry.timeout.MarryDbHelper;

public class CircleNewsActivityTest extends SpaceJobsBase {

    /**
     * Opens SpaceActivity with the given server user's userID; the tests log that same user in, so
     * this is the user's own space.
     */
    private static SpaceActivity ownSpace(JsonObject me) {
        Intent intent = new Intent(MyApp.getInstance(), SpaceActivity.class).putExtra("userID", me.get("userID").getAsInt());
        return Robolectric.buildActivity(SpaceActivity.class, intent).setup().get();
    }

    private static ListView list(CircleNewsActivity news) {
        return (ListView) news.findViewById(android.R.id.list);
    }

    @Test
    public void theBadgeOnOnesSpaceShowsTheUnreadNewsThenOlderOnTheFooterButton() throws Exception {
        JsonObject me = serverUser("9news1", "pw", 0), friend = serverUser("9news1f", "pw", 1);
        JsonObject topic = topic(me, "my topic", 0);
        for (int i = 1; i <= 3; i++) {
            comment(friend, topic, 0, "old " + i);
        }
        // Made before the two new comments so that only those stay unread, which is why the badge
        // and the first page hold 2 rows rather than 5.
        ok(post("getCircleNews", "userID", me.get("userID").getAsString(), "userToken", me.get("userToken").getAsString(),
                "type", "1", "minCommentID", "-1", "getCount", "15")); // an earlier visit saw these
        comment(friend, topic, 0, "new 1");
        comment(friend, topic, 0, "new 2");
        headPortrait(friend, "headPortrait/9news1f.jpg");
        loginAs(me);
        MyApp.getInstance().getLoginUser().setCircleNewsCount(2); // as the heartbeat's user refresh leaves it

        SpaceActivity space = ownSpace(me);
        TextView badge = space.findViewById(R.id.tv_circleNews);
        // The badge text is the youHave string, the count and the xCircleNewsCount string joined
        // with no spaces, so a count of 2 reads youHave + "2" + xCircleNewsCount.
        assertEquals(space.getString(R.string.youHave) + 2 + space.getString(R.string.xCircleNewsCount), badge.getText().toString());
        badge.performClick();
        CircleNewsActivity news = next(space, CircleNewsActivity.class);
        waitFor(() -> news.getAdapter().getCount() == 2);
        // Newest first: "new 2" was posted after "new 1".
        assertEquals("new 2", rowText(list(news), 0, R.id.tv_commentText));
        assertEquals("new 1", rowText(list(news), 1, R.id.tv_commentText));
        waitFor(() -> news.getImageCache().get("headPortrait/9news1f.jpg") != null); // the rows' avatars

        // The footer button appends the seen comments after the two unread ones, again newest
        // first, so rows 2 to 4 hold old 3, old 2 and old 1.
        news.findViewById(R.id.btn_loadMoreSaveNews).performClick();
        waitFor(() -> news.getAdapter().getCount() == 5);
        assertEquals("old 3", rowText(list(news), 2, R.id.tv_commentText));
        assertEquals("old 1", rowText(list(news), 4, R.id.tv_commentText));
    }

    @Test
    public void aTapOpensTheTopicAtThatCommentOrSaysTheTopicWasDeletedOrAsksToLogIn() throws Exception {
        JsonObject me = serverUser("9news2", "pw", 0), friend = serverUser("9news2f", "pw", 1);
        JsonObject kept = topic(me, "kept topic", 0), gone = topic(me, "gone topic", 0);
        comment(friend, kept, 0, "on kept");
        // The middle comment's ID is kept to check later that the opened topic ends at this
        // comment, not at the newer one posted after it.
        int tapped = comment(friend, kept, 0, "tapped").get("commentID").getAsInt();
        comment(friend, kept, 0, "newer on kept");
        comment(friend, gone, 0, "on gone");
        loginAs(me);
        SpaceActivity space = ownSpace(me);
        space.findViewById(R.id.imv_massage_top).performClick();
        CircleNewsActivity news = next(space, CircleNewsActivity.class);
        // Four rows: one comment on the gone topic and three on the kept one.
        waitFor(() -> news.getAdapter().getCount() == 4);
        // The topic is removed under the server's lock after the list loaded, so the list still
        // shows its row while the server no longer has it.
        synchronized (server) {
            server.topics.remove(gone);
        }

        ListView list = list(news);
        list.performItemClick(row(list, 0), 1, 0); // the list's first row (after the pull header): "on gone"
        waitFor(() -> news.getString(R.string.topicIsDeleted).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("tapped", rowText(list, 2, R.id.tv_commentText));
        // Row 2 is "tapped" (newest first: on gone, newer on kept, tapped, on kept); as at row 0,
        // the click position is one more than the row index because of the pull header.
        list.performItemClick(row(list, 2), 3, 2);
        waitFor(() -> shadowOf(news).peekNextStartedActivity() != null);
        Intent detail = shadowOf(news).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("fromPage", 0));
        Topic topic = (Topic) detail.getSerializableExtra("topic");
        assertEquals("kept topic", topic.getTopicText());
        List<TopicComment> comments = topic.getTopicComments();
        // The last comment in the passed topic must be the tapped one.
        assertEquals(tapped, comments.get(comments.size() - 1).getCommentID());

        // the opened topic holds each comment once, also after one more and a look at the likes
        int held = comments.size();
        // The detail screen is built from the intent the news list started, so it gets that topic
        // and fromPage 1.
        TopicDetailActivity opened = Robolectric.buildActivity(TopicDetailActivity.class, detail).setup().get();
        ((EditText) opened.findViewById(R.id.edt_comment)).setText("one more");
        opened.findViewById(R.id.btn_send).performClick();
        waitFor(() -> opened.getCommentAdapter().getCount() == held + 1);
        opened.findViewById(R.id.rlt_wish).performClick();
        opened.findViewById(R.id.rlt_comment).performClick();
        // Switching to the likes and back to the comments must not add the comments again, so the
        // count stays at held + 1.
        assertEquals(held + 1, opened.getCommentAdapter().getCount());

        // Both the stored login and the in-memory user are cleared, so the next tap finds no
        // logged-in user.
        new MarryDbHelper(MyApp.getInstance()).logoutUsers();
        MyApp.getInstance().setUser(null);
        list.performItemClick(row(list, 2), 3, 2);
        assertEquals(LoginActivity.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());
        // Any dialog shown for the tap must not be left showing once login is started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
