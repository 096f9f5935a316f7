/*
 * Robolectric tests of the Me tab for a logged-in user and for no user. mePage taps the tab, idles
 * the looper and returns the MeFragment's view, and started waits for a screen start that follows
 * a server reply, checking its type. The logged-in test reads the nickname and the counts from the
 * cached login user, then opens the user's save, share, space, follows and fans screens. The
 * logged-out test checks the login row and the loginFirst refusal.
 */
package cn.seltarix.bcmarry.ui.save;

import static cn.seltarix.bcmarry.ui.save.HomeFragmentTest.seedSave;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import cn.seltarix.bcmarry.AppTest;
import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.Save;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.view.activity.FansOrFollowersActivity;
import cn.seltarix.bcmarry.view.activity.LoginActivity;
import cn.seltarix.bcmarry.view.activity.MainActivity;
import cn.seltarix.bcmarry.view.activity.SaveDetailActivity;
import cn.seltarix.bcmarry.view.activity.ShareActivity;
import cn.seltarix.bcmarry.view.activity.SpaceActivity;

public class MeFragmentTest extends AppTest {

    /** The Me page of a started main screen, after tapping its tab. */
    public static View mePage(MainActivity main) {
        main.findViewById(R.id.rlt_tab03).performClick();
        // Idling lets the fragment transaction from the tab tap finish, so the fragment has a
        // view.
        shadowOf(main.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MeFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no Me page");
    }

    /** The activity the screen asked for once the reply came: its intent, checked to be of the type. */
    static Intent started(MainActivity main, Class<?> type) throws Exception {
        // Peeking does not consume the start, while getNextStartedActivity does, so each call
        // checks a fresh start.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void showsTheUserAndOpensHerSaveShareSpaceFollowsAndFans() throws Exception {
        JsonObject user = serverUser("5me", "pw5", 0);
        int userID = user.get("userID").getAsInt();
        // The portrait is stored under the user's id, for example
        // /BCMarry/12/headPortrait/HP12.jpg for userID 12.
        String portrait = "/BCMarry/" + userID + "/headPortrait/HP" + userID + ".jpg";
        server.files.put(portrait, jpeg(20, 20));
        user.addProperty("headPortraitUrl", portrait);
        loginAs(user);
        // The counts are set on the cached login user, not on the server, so the page is expected
        // to read them from that cache.
        User cached = MyApp.getInstance().getLoginUser();
        cached.setTopicCount(4);
        cached.setFollowCount(5);
        cached.setFansCount(6);

        MainActivity main = launch(MainActivity.class).get();
        View me = mePage(main);
        assertEquals("5me", text(me, R.id.tv_nickName));
        assertEquals("4", text(me, R.id.tv_topicCount));
        assertEquals("5", text(me, R.id.tv_followCount));
        assertEquals("6", text(me, R.id.tv_fansCount));
        // The login row is hidden once a user is logged in.
        assertEquals(View.GONE, me.findViewById(R.id.rlt_login).getVisibility());
        waitFor(() -> shows(me.findViewById(R.id.imv_headPortrait), portrait));

        me.findViewById(R.id.rlt_mySave).performClick();
        // With no save on the server for this user, the tap only shows the notSaved toast.
        waitFor(() -> main.getString(R.string.notSaved).equals(ShadowToast.getTextOfLatestToast()));

        JsonObject save = seedSave("5me");
        me.findViewById(R.id.rlt_mySave).performClick();
        // After a save is seeded, the same tap opens SaveDetailActivity with that save and
        // fromPage 2.
        Intent detail = started(main, SaveDetailActivity.class);
        assertEquals(save.get("saveID").getAsString(), ((Save) detail.getSerializableExtra("save")).getSaveID());
        assertEquals(2, detail.getIntExtra("fromPage", 0));
        me.findViewById(R.id.rlt_saveShare).performClick();
        assertEquals(save.get("saveID").getAsString(),
                ((Save) started(main, ShareActivity.class).getSerializableExtra("save")).getSaveID());

        me.findViewById(R.id.linear_topicCount).performClick();
        // The topic count opens the user's own space.
        assertEquals(userID, started(main, SpaceActivity.class).getIntExtra("userID", 0));
        me.findViewById(R.id.linear_followCount).performClick();
        // Follows and fans share one screen and are told apart by type, 2 for follows and 1 for
        // fans.
        assertEquals(2, started(main, FansOrFollowersActivity.class).getIntExtra("type", 0));
        me.findViewById(R.id.linear_fansCount).performClick();
        assertEquals(1, started(main, FansOrFollowersActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void loggedOutShowsTheLoginRow() throws Exception {
        MainActivity main = launch(MainActivity.class).get();
        View me = mePage(main);
        // With no user, the login row is visible and the counts read 0.
        assertEquals(View.VISIBLE, me.findViewById(R.id.rlt_login).getVisibility());
        assertEquals(main.getString(R.string.login_me), text(me, R.id.tv_nickName));
        assertEquals("0", text(me, R.id.tv_fansCount));
        me.findViewById(R.id.rlt_mySave).performClick();
        assertEquals(main.getString(R.string.loginFirst), ShadowToast.getTextOfLatestToast());
        me.findViewById(R.id.rlt_login).performClick();
        started(main, LoginActivity.class);
    }
}
