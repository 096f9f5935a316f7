/*
 * Checks the save news screen against the server: the two comments posted after the owner last
 * fetched news show first, the load-more button adds the two earlier ones, tapping a row opens the
 * save detail at that comment, and once nobody is logged in the same tap only asks the user to log
 * in.
 */
package cn.seltarix.bcmarry.view.activity;

import static cn.seltarix.bcmarry.view.activity.SaveDetailActivityTest.saveComment;
import static cn.seltarix.bcmarry.view.activity.SaveDetailActivityTest.postAs;
import static cn.seltarix.bcmarry.view.activity.SaveDetailActivityTest.rows;
import static cn.seltarix.bcmarry.view.activity.SaveDetailActivityTest.seedSave;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.seltarix.bcmarry.AppTest;
import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.timeout.MarryDbHelper;

public class SaveNewsActivityTest extends AppTest {

    @Test
    public void unreadNewsThenAllOnLoadMoreAndATapOpensTheSaveAtThatCommentOrAsksToLogIn() throws Exception {
        JsonObject owner = serverUser("7nA", "pw", 0), other = serverUser("7nC", "pw", 1);
        JsonObject save = seedSave("7nA", "7nB", "");
        saveComment(other, save, 0, "old one");
        saveComment(other, save, 0, "old two");
        // Fetching news as the owner between the old and the new comments splits them, so the
        // screen first lists only the two comments posted after this call.
        postAs(owner, "getSaveNews", "type", "2", "minCommentID", "-1", "getCount", "15");
        saveComment(other, save, 0, "new one");
        // A type 1 comment with empty text; it becomes the newest row, the one whose imv_wish icon
        // is checked below.
        saveComment(other, save, 1, "");
        loginAs(owner);
        // The local unread count is set to match the two comments posted after the fetch.
        MyApp.getInstance().getLoginUser().setSaveNewsCount(2);

        SaveNewsActivity news = launch(SaveNewsActivity.class).get();
        PullToRefreshListView list = news.findViewById(R.id.swipe_target);
        // Rows come newest first: the type 1 comment, then "new one".
        waitFor(() -> rows(list).size() == 2);
        assertEquals(View.VISIBLE, rows(list).get(0).findViewById(R.id.imv_wish).getVisibility());
        assertEquals("new one", text(rows(list).get(1), R.id.tv_commentText));
        news.findViewById(R.id.btn_loadMoreSaveNews).performClick();
        // After load more the order is the type 1 comment, "new one", "old two", "old one".
        waitFor(() -> rows(list).size() == 4);
        assertEquals("old one", text(rows(list).get(3), R.id.tv_commentText));

        // Row 2 holds "old two"; the detail that opens lists two comments with that one last.
        list.getRefreshableView().performItemClick(rows(list).get(2), 3, 0);
        waitFor(() -> shadowOf(news).peekNextStartedActivity() != null);
        SaveDetailActivity detail = next(news, SaveDetailActivity.class);
        PullToRefreshListView comments = detail.findViewById(R.id.swipe_target);
        assertEquals(2, rows(comments).size());
        assertEquals("old two", text(rows(comments).get(1), R.id.tv_commentText));

        // Clearing both the stored login and the in-memory user makes the next tap take the
        // logged-out branch.
        new MarryDbHelper(MyApp.getInstance()).logoutUsers();
        MyApp.getInstance().setUser(null);
        list.getRefreshableView().performItemClick(rows(list).get(2), 3, 0);
        assertEquals(news.getString(R.string.loginFirst), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
