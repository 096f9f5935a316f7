/*
 * Tests the login screen against the test server. A right name and password start MainActivity
 * with a success toast and store the user with the server's token. A wrong password, an unknown
 * name and an empty name each show their message and leave no user logged in. The login helper
 * fills both form fields through field and clicks the button.
 */
package cn.seltarix.bcmarry.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.seltarix.bcmarry.AppTest;
import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.User;

public class LoginActivityTest extends AppTest {

    @Test
    public void loginOpensMainAndStoresTheUser() throws Exception {
        JsonObject account = serverUser("i4login", "pw4", 1);
        LoginActivity login = launch(LoginActivity.class).get();
        login(login, "i4login", "pw4");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        next(login, MainActivity.class);
        assertEquals(login.getString(R.string.loginSuccess), ShadowToast.getTextOfLatestToast());
        User user = MyApp.getInstance().getLoginUser();
        assertEquals("i4login", user.getUserName());
        // The account's token is read under the server's lock, as server state is throughout these
        // tests.
        synchronized (server) {
            assertEquals(account.get("userToken").getAsString(), user.getUserToken());
        }
    }

    @Test
    public void refusedLoginsShowTheirMessages() throws Exception {
        serverUser("i4refused", "pw4", 0);
        LoginActivity login = launch(LoginActivity.class).get();
        login(login, "i4refused", "wrong");
        RegisterActivityFirstTest.waitForToast(login.getString(R.string.pswErr));
        // The empty name is caught before any answer is awaited, so its toast is checked at once
        // without waiting.
        login(login, "i4nobody", "pw4");
        RegisterActivityFirstTest.waitForToast(login.getString(R.string.userNameNoExit));
        login(login, "", "pw4");
        assertEquals(login.getString(R.string.userNameNoBeEmpty), ShadowToast.getTextOfLatestToast());
        // No refused attempt may start an activity or leave a user stored.
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertNull(MyApp.getInstance().getLoginUser());
    }

    private static void login(LoginActivity login, String name, String password) {
        field(login, R.id.linear_userName).setText(name);
        field(login, R.id.linear_psw).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** The login form's bound field in the given row (the fields have no id of their own). */
    static EditText field(LoginActivity login, int rowId) {
        // The field is the row's second child, at index 1; a change to the order of views in the
        // row breaks this cast.
        return (EditText) ((ViewGroup) login.findViewById(rowId)).getChildAt(1);
    }
}
