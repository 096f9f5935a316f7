/*
 * Tests the list of fans (type 1) and of followed users (type 2). The first test reaches the fans
 * list from the Me page and checks a first page of 10 rows, newest first, with no follow button
 * and the newest fan's avatar. It then pulls up for the eleventh fan, and after a new fan arrives
 * it pulls down for a fresh first page of 10. The second test toggles follow on a followed user
 * and back. The third pulls up before the first page has arrived.
 */
package cn.seltarix.bcmarry.view.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;

public class FansOrFollowersActivityTest extends SpaceJobsBase {

    private static PullToRefreshListView pullView(FansOrFollowersActivity list) {
        return list.findViewById(R.id.listView);
    }

    /**
     * type selects which list the activity loads; the tests use 1 for fans and 2 for the users one
     * follows.
     */
    private static FansOrFollowersActivity open(int type) {
        return Robolectric.buildActivity(FansOrFollowersActivity.class,
                new Intent(MyApp.getInstance(), FansOrFollowersActivity.class).putExtra("type", type)).setup().get();
    }

    @Test
    public void theFansListFromTheMePageShowsTheFansWithAvatarsMoreAndRefresh() throws Exception {
        JsonObject me = serverUser("9fans1", "pw", 0);
        for (int i = 1; i <= 11; i++) {
            JsonObject fan = serverUser("9fans1-" + i, "pw", 1);
            follow(fan, me);
            // Only the last and newest fan gets an avatar, so it is the one in row 0.
            if (i == 11) {
                headPortrait(fan, "headPortrait/9fans1-11.jpg");
            }
        }
        loginAs(me);
        MainActivity main = launch(MainActivity.class).get();
        ((ViewPager) main.findViewById(R.id.main_viewPager)).setCurrentItem(2);
        waitFor(() -> main.findViewById(R.id.linear_fansCount) != null);
        main.findViewById(R.id.linear_fansCount).performClick();
        FansOrFollowersActivity fans = next(main, FansOrFollowersActivity.class);
        ListView list = pullView(fans).getRefreshableView();
        // Eleven fans but a first page of 10, newest first, so 9fans1-11 leads and 9fans1-1 is
        // left for the next page.
        waitFor(() -> fans.getAdapter().getCount() == 10);
        assertEquals("9fans1-11", rowText(list, 0, R.id.tv_nickName));
        // Fans get no follow button in this list.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.btn_follow).getVisibility());
        waitFor(() -> shows(row(list, 0).findViewById(R.id.imv_headPortrait), "headPortrait/9fans1-11.jpg"));

        // Pulling with true loads the next page: the count goes from 10 to 11, and the oldest fan
        // ends the list at row 10.
        pull(pullView(fans), true);
        waitFor(() -> fans.getAdapter().getCount() == 11);
        assertEquals("9fans1-1", rowText(list, 10, R.id.tv_nickName));

        follow(serverUser("9fans1-12", "pw", 1), me);
        // Pulling with false reloads from the start: the new fan heads the list, and the list is
        // cut back to one page of 10, not 12.
        pull(pullView(fans), false);
        waitFor(() -> "9fans1-12".equals(rowText(list, 0, R.id.tv_nickName)));
        assertEquals(10, fans.getAdapter().getCount());
    }

    @Test
    public void theFollowsListFollowsAndUnfollows() throws Exception {
        JsonObject me = serverUser("9fans2", "pw", 0), star = serverUser("9fans2s", "pw", 1);
        follow(me, star);
        loginAs(me);
        FansOrFollowersActivity follows = open(2);
        ListView list = pullView(follows).getRefreshableView();
        waitFor(() -> follows.getAdapter().getCount() == 1);
        // A followed user's button offers unfollow; each click flips it, and the test waits
        // because the change shows only after the server answers.
        assertEquals(follows.getString(R.string.unfollow), rowText(list, 0, R.id.btn_follow));

        row(list, 0).findViewById(R.id.btn_follow).performClick();
        waitFor(() -> follows.getString(R.string.follow).equals(rowText(list, 0, R.id.btn_follow)));
        row(list, 0).findViewById(R.id.btn_follow).performClick();
        waitFor(() -> follows.getString(R.string.unfollow).equals(rowText(list, 0, R.id.btn_follow)));
    }

    @Test
    public void pullingUpBeforeTheFirstPageArrivedLoadsTheFirstPage() throws Exception {
        JsonObject me = serverUser("9fans3", "pw", 0);
        follow(serverUser("9fans3-1", "pw", 1), me);
        loginAs(me);
        FansOrFollowersActivity fans;
        synchronized (server) { // the server answers once the list was pulled
            fans = open(1);
            pull(pullView(fans), true);
        }
        // The early pull must still end with exactly the one fan shown.
        waitFor(() -> fans.getAdapter().getCount() == 1);
        assertEquals("9fans3-1", rowText(pullView(fans).getRefreshableView(), 0, R.id.tv_nickName));
    }
}
