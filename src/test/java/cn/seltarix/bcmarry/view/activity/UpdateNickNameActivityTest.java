/*
 * Walks the nickname edit from the main screen through the settings screen to the nickname screen.
 * It checks the byte counter and the 20 limit, confirms the new name, and then checks that the
 * server user, the settings screen and the main screen all show it. Each earlier screen is paused
 * and stopped while the next is in front, and restarted on return so it reloads. It ends by
 * checking that a destroyed nickname screen can be garbage collected.
 */
package cn.seltarix.bcmarry.view.activity;

import static cn.seltarix.bcmarry.ui.save.MeFragmentTest.mePage;
import static cn.seltarix.bcmarry.view.activity.SettingActivityTest.requested;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;

import cn.seltarix.bcmarry.AppTest;
import cn.seltarix.bcmarry.R;

public class UpdateNickNameActivityTest extends AppTest {

    @Test
    public void newNicknameWithinTwentyBytesShowsOnSettingsAndMe() throws Exception {
        JsonObject user = serverUser("5nick", "pw5", 0);
        loginAs(user);
        ActivityController<MainActivity> mainController = launch(MainActivity.class);
        View me = mePage(mainController.get());
        me.findViewById(R.id.rlt_setting).performClick();
        // Builds the settings screen from the intent the main screen requested, then stops the
        // main screen as if it were behind it.
        ActivityController<SettingActivity> settingsController =
                Robolectric.buildActivity(SettingActivity.class, requested(mainController.get(), SettingActivity.class)).setup();
        mainController.pause().stop();
        SettingActivity settings = settingsController.get();
        settings.findViewById(R.id.rlt_updateNickName).performClick();
        UpdateNickNameActivity nick = next(settings, UpdateNickNameActivity.class);
        settingsController.pause().stop();
        EditText input = nick.findViewById(R.id.edt_nickName);
        assertEquals("5nick", input.getText().toString());
        // The counter starts at the current name's length: five for "5nick".
        assertEquals("5/20", text(nick, R.id.tv_nickNameLength));

        input.getText().append("新昵称");
        // Three characters added raise the count by six, 5 + 6 = 11, so each of them counts two
        // against the limit of 20.
        assertEquals("11/20", text(nick, R.id.tv_nickNameLength));
        // Ten more digits would make 21, over 20, so a toast appears and the text and counter stay
        // as they were.
        input.getText().append("0123456789");
        assertEquals(nick.getString(R.string.nickNameToLong), ShadowToast.getTextOfLatestToast());
        assertEquals("5nick新昵称", input.getText().toString());
        assertEquals("11/20", text(nick, R.id.tv_nickNameLength));

        nick.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> nick.getString(R.string.updateSuccess).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(nick.isFinishing());
        assertEquals("5nick新昵称", user.get("nickName").getAsString());
        // Restarting and resuming each screen brings it back to the front, so it must show the new
        // name on its own.
        settingsController.restart().resume();
        assertEquals("5nick新昵称", text(settings, R.id.tv_nickName));
        settings.findViewById(R.id.btn_actionbar_back).performClick();
        mainController.restart().resume();
        assertEquals("5nick新昵称", ((TextView) me.findViewById(R.id.tv_nickName)).getText().toString());

        // The app lets go of a screen once the system has finished and destroyed it.
        ActivityController<UpdateNickNameActivity> again = Robolectric.buildActivity(UpdateNickNameActivity.class).setup();
        // Only a weak reference is kept, and the controller is nulled. The loop runs gc until the
        // activity is gone, and it never finishes if anything still holds the screen strongly.
        WeakReference<UpdateNickNameActivity> closed = new WeakReference<>(again.get());
        again.get().finish();
        again.pause().stop().destroy();
        again = null;
        waitFor(() -> {
            System.gc();
            return closed.get() == null;
        });
    }
}
