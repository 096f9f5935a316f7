/*
 * Checks that the heartbeat running under MainActivity carries server changes into the app. The
 * first test waits for the first sync time to be stored, then adds a paid save on the server with
 * newer timestamps. It expects the home count to rise by one and the save's id to be stored
 * locally, and it undoes the save afterwards. Follow and comment activity by another user must
 * then show up in the Me page counts and both circle badges. The second test changes the account's
 * token on the server and expects logout, a LoginActivity start and its logout dialog.
 */
package cn.seltarix.bcmarry.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.seltarix.bcmarry.AppTest;
import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.timeout.MarryDbHelper;
import cn.seltarix.bcmarry.ui.save.MeFragment;

/** The heartbeat, with a logged-in user on the main screen: what the server has newer reaches the pages. */
public class HeartBeatTest extends AppTest {

    @Test
    public void newerCountSavesAndUserDataReachTheHomeAndMePages() throws Exception {
        JsonObject account = serverUser("i4beat", "pw4", 0);
        loginAs(account);
        MainActivity main = launch(MainActivity.class).get();
        MarryDbHelper db = new MarryDbHelper(main);
        String firstSync;
        int count;
        // The server's state is read and changed only under its lock, as elsewhere in these tests.
        synchronized (server) {
            firstSync = String.valueOf(server.lastUpdateAllMarryTime);
            count = server.saves.size();
        }
        // The change below is made only after the first sync is stored, so it has to arrive
        // through a later heartbeat.
        waitFor(() -> db.getLastUpdateAllMarryTime().equals(firstSync));

        // a registration completed on the server: the count on the home page and the save in the app's data
        JsonObject save = new JsonObject();
        synchronized (server) {
            save.addProperty("id", server.nextId());
            save.addProperty("saveID", "i4save");
            save.addProperty("userName", "i4beat");
            save.addProperty("firstUserName", "i4beat");
            save.addProperty("secondUserName", "i4partner");
            save.addProperty("isPay", 1);
            server.saves.add(save);
            // Both times are set one millisecond past now so they are newer than any time the app
            // has stored.
            server.lastUpdateAllMarryTime = server.lastGetSaveTime = System.currentTimeMillis() + 1;
        }
        // The finally block removes the save and bumps the times again, so the server's save list
        // is restored even if a wait fails.
        try {
            TextView countView = main.findViewById(R.id.tv_allMarryedCount);
            waitFor(() -> countView.getText().toString().equals(String.valueOf(count + 1)));
            waitFor(() -> db.getLastSaveId() == save.get("id").getAsInt());
        } finally {
            synchronized (server) {
                server.saves.remove(save);
                server.lastUpdateAllMarryTime = server.lastGetSaveTime = System.currentTimeMillis() + 1;
            }
        }

        // newer user data from what the user and another user do: the Me page's counts and both circle badges
        main.findViewById(R.id.rlt_tab03).performClick();
        // The Me fragment has a view only after its tab is shown, so the test polls until me finds
        // it.
        waitFor(() -> me(main) != null);
        View me = me(main).getView();
        JsonObject fan = serverUser("i4fan", "pw4", 1);
        JsonObject topic = topic(account, "i4 topic", 0);
        follow(fan, account);
        comment(fan, topic, 0, "hi");
        comment(fan, topic, 1, "");
        // All values are checked in one wait because they arrive with a later heartbeat, and both
        // badges must also be shown, not just hold the text.
        waitFor(() -> text(me, R.id.tv_topicCount).equals("1") && text(me, R.id.tv_fansCount).equals("1")
                && text(me, R.id.tv_circleNews).equals("2") && text(main, R.id.tv_circleNews).equals("2")
                && me.findViewById(R.id.tv_circleNews).isShown() && main.findViewById(R.id.tv_circleNews).isShown());
    }

    @Test
    public void aTokenTheServerNoLongerKnowsLogsOutToLoginWithItsDialog() throws Exception {
        JsonObject account = serverUser("i4token", "pw4", 0);
        loginAs(account);
        MainActivity main = launch(MainActivity.class).get();
        synchronized (server) {
            // Changing the token the server holds makes the token stored in the app unknown to the
            // server.
            account.addProperty("userToken", "token-of-another-login");
        }
        waitFor(main::isFinishing);
        assertNull(MyApp.getInstance().getLoginUser());
        Intent intent = shadowOf(MyApp.getInstance()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the intent the app started, as the system would launch it, to check the
        // dialog it then shows.
        Robolectric.buildActivity(LoginActivity.class, intent).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.btn_confirm_errLogout));
    }

    /**
     * Returns the MeFragment only once its view exists, else null, so a wait can poll it; a
     * fragment whose view is not yet created is skipped.
     */
    private static MeFragment me(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MeFragment && fragment.getView() != null) {
                return (MeFragment) fragment;
            }
        }
        return null;
    }
}
