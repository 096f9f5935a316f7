/*
 * Robolectric tests of the home tab's registration list and its header buttons. seedSave writes a
 * registration straight into the server's save list, and the list test first clears that list so
 * that its counts are exact. It checks a first page of 12 with the newest on top, a group photo
 * row, the total count, refreshing and load-more paging. The header test checks that the booking
 * buttons depend on login and on the user, and that the search and news entries start their
 * screens.
 */
package cn.seltarix.bcmarry.ui.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;

import cn.seltarix.bcmarry.AppTest;
import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.view.activity.MainActivity;
import cn.seltarix.bcmarry.view.activity.SaveActivity;
import cn.seltarix.bcmarry.view.activity.SaveNewsActivity;
import cn.seltarix.bcmarry.view.activity.SearchSaveActivity;

public class HomeFragmentTest extends AppTest {

    /** A stored registration with its oath shown, as the booking leaves it. */
    public static JsonObject seedSave(String userName) {
        // Server state is shared with the server side, so the id is drawn and the save is added
        // under its lock.
        synchronized (server) {
            JsonObject save = new JsonObject();
            int id = (int) server.nextId();
            // The list shows a save as "NO." plus this id, and the saveID is "S" plus the same id.
            save.addProperty("id", id);
            save.addProperty("saveID", "S" + id);
            save.addProperty("saveType", 0);
            save.addProperty("userName", userName);
            save.addProperty("firstUserName", userName);
            save.addProperty("secondUserName", userName + "-2");
            save.addProperty("oath", "oath " + id);
            save.addProperty("isOathVisible", 1);
            save.addProperty("wishCount", 2);
            save.addProperty("commentCount", 1);
            server.saves.add(save);
            return save;
        }
    }

    /** The row at the position, scrolled to the top of the list as the user would. */
    private static View row(ListView list, int position) {
        // Selecting the position scrolls that row to the top, so child 0 is taken to be it; this
        // holds only while the list can scroll that position to its top.
        list.setSelection(list.getHeaderViewsCount() + position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: the list lays out its rows
        return list.getChildAt(0);
    }

    /**
     * Returns the row's number label, for example "NO.57" for the save with id 57.
     */
    private static String saveNo(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_saveID)).getText().toString();
    }

    @Test
    public void savesLoadWithThumbnailsRefreshAndPageAndTheCountsShow() throws Exception {
        synchronized (server) {
            server.saves.clear(); // the list shows every save: this test starts from none
        }
        JsonObject user = serverUser("5home", "pw5", 0);
        loginAs(user);
        // The news badge reads the cached login user, so setting 3 here is what the header is
        // expected to show.
        MyApp.getInstance().getLoginUser().setSaveNewsCount(3);
        // Fourteen saves are more than the first page of 12 holds, which leaves two for load-more.
        JsonObject[] saves = new JsonObject[14];
        for (int i = 0; i < saves.length; i++) {
            saves[i] = seedSave("5home");
        }
        String photoUrl = "/5home/groupPhoto.jpg";
        server.files.put(photoUrl, jpeg(40, 30));
        // The save seeded last is the newest and shows first, so the photo and hidden-oath
        // settings go on the first row.
        saves[13].addProperty("groupPhotoUrl", photoUrl);
        saves[13].addProperty("isGroupPhotoVisible", 1);
        saves[13].addProperty("isOathVisible", 0);

        MainActivity main = launch(MainActivity.class).get();
        PullToRefreshListView swipe = main.findViewById(R.id.swipe_target);
        ListView list = swipe.getRefreshableView();
        // Header and footer views are counted once here, so the waits below compare item counts
        // only.
        int rows = list.getHeaderViewsCount() + list.getFooterViewsCount();
        waitFor(() -> list.getCount() == rows + 12);
        assertEquals("NO." + saves[13].get("id").getAsInt(), saveNo(list, 0));
        ImageView photo = row(list, 0).findViewById(R.id.imv_groupPhoto);
        waitFor(() -> shows(photo, photoUrl));
        assertTrue(hidesOathAudioAndVideo(row(list, 0)));
        // The total counts every save on the server, 14 here, not only the loaded page.
        waitFor(() -> ((TextView) main.findViewById(R.id.tv_allMarryedCount)).getText().toString().equals("14"));
        assertEquals("3", ((TextView) main.findViewById(R.id.tv_saveNews)).getText().toString());

        // A fifteenth save appears only after the refresh and must then lead the list.
        JsonObject added = seedSave("5home");
        swipe.setRefreshing();
        waitFor(() -> !swipe.isRefreshing());
        assertEquals("NO." + added.get("id").getAsInt(), saveNo(list, 0));

        // After the refresh the first page again holds 12, and load-more adds the remaining 3,
        // giving 12 + 3 = 15.
        main.findViewById(R.id.btn_loadMore).performClick();
        waitFor(() -> list.getCount() == rows + 15);
        // A second load-more finds nothing, shows the noMoreData toast and leaves the count at 15.
        main.findViewById(R.id.btn_loadMore).performClick();
        waitFor(() -> main.getString(R.string.noMoreData).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(rows + 15, list.getCount());
    }

    @Test
    public void headerOpensBookingForTheUsersSexSearchAndNews() {
        MainActivity main = launch(MainActivity.class).get();
        // While logged out the booking button only shows the loginFirst toast.
        main.findViewById(R.id.btn_mmRegister).performClick();
        assertEquals(main.getString(R.string.loginFirst), ShadowToast.getTextOfLatestToast());

        loginAs(serverUser("5header", "pw5", 1));
        // For this user the mm button is refused with sexNotRight, while the ww button starts
        // SaveActivity with saveType 1.
        main.findViewById(R.id.btn_mmRegister).performClick();
        assertEquals(main.getString(R.string.sexNotRight), ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.btn_wwRegister).performClick();
        Intent booking = shadowOf(main).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals(1, booking.getIntExtra("saveType", -1));

        // The search bar and the news tip each start their own screen.
        main.findViewById(R.id.linear_search).performClick();
        assertEquals(SearchSaveActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.rlt_tip).performClick();
        assertEquals(SaveNewsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
