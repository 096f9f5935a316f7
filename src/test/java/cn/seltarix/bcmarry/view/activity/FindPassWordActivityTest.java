/*
 * Walks the forgotten-password flow from the login screen. An unregistered phone is refused with a
 * toast, and the account's phone gets a code and a running countdown on the code button. The code
 * read back from the local database, together with a new password, finishes the screen with a
 * success toast. Logging in with the new password must then open MainActivity.
 */
package cn.seltarix.bcmarry.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.seltarix.bcmarry.AppTest;
import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.timeout.MarryDbHelper;

public class FindPassWordActivityTest extends AppTest {

    @Test
    public void newPasswordSetWithThePhoneCodeLogsIn() throws Exception {
        JsonObject account = serverUser("i4forgot", "old4", 0);
        LoginActivity login = launch(LoginActivity.class).get();
        login.findViewById(R.id.tv_findPassWord).performClick();
        FindPassWordActivity find = next(login, FindPassWordActivity.class);

        // an unknown phone is refused; the registered one gets its code and countdown
        EditText phone = find.findViewById(R.id.edt_phone);
        // A phone not registered with the test server.
        phone.setText("13900000499");
        find.findViewById(R.id.btn_code).performClick();
        RegisterActivityFirstTest.waitForToast(find.getString(R.string.phoneNotBeSignUp));
        phone.setText(account.get("phone").getAsString());
        find.findViewById(R.id.btn_code).performClick();
        TextView codeButton = find.findViewById(R.id.btn_code);
        waitFor(() -> {
            // Each poll moves the main looper clock by one second so the countdown can tick, until
            // the button text ends with the secondsLater string.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return codeButton.getText().toString().endsWith(find.getString(R.string.secondsLater));
        });
        ((EditText) find.findViewById(R.id.edt_phoneCode)).setText(new MarryDbHelper(MyApp.getInstance()).getIdCode().getCode());
        ((EditText) find.findViewById(R.id.edt_newPsw)).setText("new4");
        ((EditText) find.findViewById(R.id.edt_confirm_newPsw)).setText("new4");
        find.findViewById(R.id.btn_confirm).performClick();
        // The screen finishes only once the new password is accepted, so the toast is checked
        // after that.
        waitFor(find::isFinishing);
        assertEquals(find.getString(R.string.findPswSuccess), ShadowToast.getTextOfLatestToast());

        // The login activity is still alive behind the finished screen, so its form is filled
        // directly.
        LoginActivityTest.field(login, R.id.linear_userName).setText("i4forgot");
        LoginActivityTest.field(login, R.id.linear_psw).setText("new4");
        login.findViewById(R.id.btn_login).performClick();
        // Login answers asynchronously, so the test waits until an activity is started before
        // checking that it is MainActivity.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        next(login, MainActivity.class);
    }
}
