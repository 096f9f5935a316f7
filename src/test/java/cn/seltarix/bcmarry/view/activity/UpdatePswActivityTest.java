/*
 * Drives the password screen opened from settings. Local checks answer at once with a toast, and a
 * wrong old password is reported by the server. Success logs the user out, and the new password
 * then logs in again. If the stored token has been replaced, the result handed back to settings
 * logs out and opens login.
 */
package cn.seltarix.bcmarry.view.activity;

import static cn.seltarix.bcmarry.view.activity.SettingActivityTest.requested;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import cn.seltarix.bcmarry.AppTest;
import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;

public class UpdatePswActivityTest extends AppTest {

    /**
     * Fills the three fields, clicks and returns the latest toast. Local checks set that toast
     * before the click returns, while server answers come later, so callers waitFor them instead.
     */
    private static String submit(UpdatePswActivity psw, String old, String fresh, String confirm) {
        ((EditText) psw.findViewById(R.id.edt_oldPsw)).setText(old);
        ((EditText) psw.findViewById(R.id.edt_newPsw)).setText(fresh);
        ((EditText) psw.findViewById(R.id.edt_confirm_newPsw)).setText(confirm);
        psw.findViewById(R.id.btn_updatePsw).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The password screen as the settings of a logged-in user open it. */
    private static UpdatePswActivity open(SettingActivity settings) {
        settings.findViewById(R.id.rlt_updatePsw).performClick();
        return Robolectric.buildActivity(UpdatePswActivity.class, requested(settings, UpdatePswActivity.class)).setup().get();
    }

    @Test
    public void checkedNewPasswordLogsOutAndLogsInAgain() throws Exception {
        JsonObject user = serverUser("5psw", "old5", 0);
        loginAs(user);
        UpdatePswActivity psw = open(launch(SettingActivity.class).get());

        // Each local check in turn: empty old password, empty new password, two different new
        // ones, and a new one equal to the old.
        assertEquals(psw.getString(R.string.oldPswCannotBeEmpty), submit(psw, "", "new5", "new5"));
        assertEquals(psw.getString(R.string.newPswCannotBeEmpty), submit(psw, "old5", "", ""));
        assertEquals(psw.getString(R.string.newPswTwiceDifferent), submit(psw, "old5", "new5", "new6"));
        assertEquals(psw.getString(R.string.newOldPswIsSame), submit(psw, "old5", "old5", "old5"));
        // A wrong old password passes every local check, so the error comes back from the server
        // later.
        submit(psw, "wrong5", "new5", "new5");
        waitFor(() -> psw.getString(R.string.oldPswErr).equals(ShadowToast.getTextOfLatestToast()));

        submit(psw, "old5", "new5", "new5");
        waitFor(() -> psw.getString(R.string.updatePswSuccess).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(psw.isFinishing());
        // After success no user is logged in. The login fields are the second child, index 1, of
        // their linear rows.
        assertEquals(null, MyApp.getInstance().getLoginUser());
        LoginActivity login = next(psw, LoginActivity.class);
        ((EditText) ((ViewGroup) login.findViewById(R.id.linear_userName)).getChildAt(1)).setText("5psw");
        ((EditText) ((ViewGroup) login.findViewById(R.id.linear_psw)).getChildAt(1)).setText("new5");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        next(login, MainActivity.class);
        assertEquals("5psw", MyApp.getInstance().getLoginUser().getUserName());
    }

    @Test
    public void aLoginOnAnotherPhoneLogsOutAndOpensTheLogin() throws Exception {
        JsonObject user = serverUser("5pswElsewhere", "old5", 0);
        loginAs(user);
        SettingActivity settings = launch(SettingActivity.class).get();
        UpdatePswActivity psw = open(settings);
        // The app's stored token now differs from the server's, so the server refuses the change.
        user.addProperty("userToken", "token-elsewhere");
        submit(psw, "old5", "new5", "new5");
        waitFor(psw::isFinishing);
        // Hands the password screen's result code and intent to settings by hand. Settings then
        // shows the toast, logs out and starts login.
        shadowOf(settings).receiveResult(psw.getIntent(), shadowOf(psw).getResultCode(), shadowOf(psw).getResultIntent());
        assertEquals(settings.getString(R.string.accountIsLoginAnother), ShadowToast.getTextOfLatestToast());
        assertEquals(null, MyApp.getInstance().getLoginUser());
        next(settings, LoginActivity.class);
    }
}
