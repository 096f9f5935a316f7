/*
 * Tests the user space screen in Robolectric against the test server, reaching it three ways: from
 * the topic count on the main screen, from a row of a fans list, and directly by a userID extra.
 * With eleven topics on the server, the first load shows ten, newest first. Pulling up from the
 * end adds the eleventh, and pulling down from the top reloads the first page. Another user's
 * space shows their counts and a follow button that toggles, and the follow attempt made after the
 * stored token is changed fails with a toast. A detail result reporting the topic gone removes its
 * row.
 */
package cn.seltarix.bcmarry.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;

public class SpaceActivityTest extends SpaceJobsBase {

    /**
     * The plain ListView inside the pull-to-refresh view. rowText and row add its header count, so
     * the row numbers used here start at zero with the first topic.
     */
    private static ListView list(SpaceActivity space) {
        return ((PullToRefreshListView) space.findViewById(R.id.swipe_target)).getRefreshableView();
    }

    @Test
    public void onesOwnSpaceFromTheMePageShowsTheTopicsWithMoreAndRefresh() throws Exception {
        JsonObject me = serverUser("9space1", "pw", 0);
        for (int i = 1; i <= 11; i++) {
            topic(me, "topic " + i, 0);
        }
        loginAs(me);
        MainActivity main = launch(MainActivity.class).get();
        ((ViewPager) main.findViewById(R.id.main_viewPager)).setCurrentItem(2);
        waitFor(() -> main.findViewById(R.id.linear_topicCount) != null);
        main.findViewById(R.id.linear_topicCount).performClick();
        SpaceActivity space = next(main, SpaceActivity.class);
        // Eleven topics exist but the first load stops at ten, and row 0 is "topic 11", so the
        // list is newest first.
        waitFor(() -> space.getTopicAdapter().getCount() == 10);
        assertEquals("9space1", text(space, R.id.tv_nickName));
        assertEquals(View.GONE, space.findViewById(R.id.btn_follow).getVisibility());
        assertEquals("topic 11", rowText(list(space), 0, R.id.tv_topicText));

        // Pulls up from the end, which loads the rest: 10 + 1 = 11 rows, with the oldest, "topic
        // 1", last at row 10.
        pull(space.findViewById(R.id.swipe_target), true);
        waitFor(() -> space.getTopicAdapter().getCount() == 11);
        assertEquals("topic 1", rowText(list(space), 10, R.id.tv_topicText));

        topic(me, "topic 12", 0);
        // Pulls down from the top, which reloads the first page: the new "topic 12" comes first,
        // and the count drops from 11 back to a page of 10.
        pull(space.findViewById(R.id.swipe_target), false);
        waitFor(() -> "topic 12".equals(rowText(list(space), 0, R.id.tv_topicText)));
        assertEquals(10, space.getTopicAdapter().getCount());
    }

    @Test
    public void anotherUsersSpaceFromAFansListShowsTheOwnerAndIsFollowedAndUnfollowed() throws Exception {
        // The fan follows me, so the list opened with type 1 below holds exactly that one row, and
        // clicking it opens the fan's space.
        JsonObject me = serverUser("9space2", "pw", 0), fan = serverUser("9space2f", "pw", 1);
        headPortrait(fan, "headPortrait/9space2f.jpg");
        topic(fan, "fan's topic", 0);
        follow(fan, me);
        loginAs(me);
        FansOrFollowersActivity fans = Robolectric.buildActivity(FansOrFollowersActivity.class,
                new Intent(MyApp.getInstance(), FansOrFollowersActivity.class).putExtra("type", 1)).setup().get();
        waitFor(() -> fans.getAdapter().getCount() == 1);
        ListView fansList = ((PullToRefreshListView) fans.findViewById(R.id.listView)).getRefreshableView();
        row(fansList, 0).findViewById(R.id.item).performClick();

        SpaceActivity space = next(fans, SpaceActivity.class);
        waitFor(() -> "9space2f".equals(text(space, R.id.tv_nickName)) && space.getTopicAdapter().getCount() == 1);
        // The fan has one topic, follows one user (me) and has no fans.
        assertEquals("1", text(space, R.id.tv_topicCount));
        assertEquals("1", text(space, R.id.tv_followCount));
        assertEquals("0", text(space, R.id.tv_fansCount));
        assertEquals("fan's topic", rowText(list(space), 0, R.id.tv_topicText));
        // Me does not follow the fan yet, so the button offers to follow.
        assertEquals(space.getString(R.string.follow), text(space, R.id.btn_follow));

        space.findViewById(R.id.btn_follow).performClick();
        waitFor(() -> space.getString(R.string.unfollow).equals(text(space, R.id.btn_follow)));
        space.findViewById(R.id.btn_follow).performClick();
        waitFor(() -> space.getString(R.string.follow).equals(text(space, R.id.btn_follow)));
        // Changing the token under the server's lock makes the app's stored token stale. The next
        // follow is refused, and the toast expected below is the fail text with the code 1027
        // appended.
        synchronized (server) {
            me.addProperty("userToken", "token-of-another-phone");
        }
        space.findViewById(R.id.btn_follow).performClick();
        waitFor(() -> (space.getString(R.string.followFailMaohao) + 1027).equals(ShadowToast.getTextOfLatestToast()));

        // The head portrait opens ShowPictureActivity with the same relative path that
        // headPortrait stored on the server user.
        space.findViewById(R.id.imv_headPortrait).performClick();
        Intent photo = shadowOf(space).getNextStartedActivity();
        assertEquals(ShowPictureActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("headPortrait/9space2f.jpg", photo.getStringExtra("photoUrl"));
    }

    @Test
    public void aTopicDeletedInItsDetailLeavesTheSpaceList() throws Exception {
        JsonObject me = serverUser("9space3", "pw", 0);
        topic(me, "kept", 0);
        topic(me, "deleted", 0);
        loginAs(me);
        // Opened directly with the owner's userID extra rather than through another screen.
        SpaceActivity space = Robolectric.buildActivity(SpaceActivity.class,
                new Intent(MyApp.getInstance(), SpaceActivity.class).putExtra("userID", me.get("userID").getAsInt())).setup().get();
        waitFor(() -> space.getTopicAdapter().getCount() == 2);
        // Clicking row 0, the newer topic "deleted", starts TopicDetailActivity. The test never
        // runs it and builds its result by hand instead.
        row(list(space), 0).findViewById(R.id.rlt_item).performClick();
        Intent detail = shadowOf(space).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), detail.getComponent().getClassName());

        // The result carries the detail's own extras back, so the space can tell which topic it
        // was. isExist false makes the space drop that row at once, 2 rows to 1, with no waitFor
        // needed.
        Intent result = new Intent().putExtras(detail.getExtras()).putExtra("isExist", false);
        shadowOf(space).receiveResult(detail, TopicDetailActivity.resultCode, result);
        assertEquals(1, space.getTopicAdapter().getCount());
        assertEquals("kept", rowText(list(space), 0, R.id.tv_topicText));
    }
}
