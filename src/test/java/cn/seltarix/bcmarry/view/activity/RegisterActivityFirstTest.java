/*
 * Runs registration in two steps from the login screen and checks the result on both sides. Step
 * one checks the name with the server when focus leaves its field, then takes the passwords, the
 * sex and a birthday picked in a date dialog. Step two refuses a registered phone, sends a code to
 * a new one and registers with the code read from the local database. The finished steps' results
 * are handed back to the login screen, which must then hold the new name and password. The
 * server's newest user must carry that name, phone and sex.
 */
package cn.seltarix.bcmarry.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.seltarix.bcmarry.AppTest;
import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.timeout.MarryDbHelper;

public class RegisterActivityFirstTest extends AppTest {

    @Test
    public void registerInTwoStepsFillsTheLoginForm() throws Exception {
        JsonObject taken = serverUser("i4taken", "pw", 0);
        LoginActivity login = launch(LoginActivity.class).get();
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivityFirst first = next(login, RegisterActivityFirst.class);

        // step 1: the name is checked on leaving its field
        EditText name = first.findViewById(R.id.edt_userName);
        // Focus must be on the name field first, so that moving it to the password field counts as
        // leaving the name field.
        name.requestFocus();
        name.setText("i4taken");
        first.findViewById(R.id.edt_passWord).requestFocus();
        waitForToast(first.getString(R.string.userNameIsExist));
        name.setText("i4new");
        ((EditText) first.findViewById(R.id.edt_passWord)).setText("secret4");
        ((EditText) first.findViewById(R.id.edt_truePassWord)).setText("secret4");
        ((Spinner) first.findViewById(R.id.sexSpinner)).setSelection(1);
        first.findViewById(R.id.linear_birthday).performClick();
        // Idles the looper so the date dialog opened by the click is showing before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ((DatePicker) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView()).updateDate(1993, 0, 5);
        // Month 0 is January in DatePicker, so updateDate(1993, 0, 5) shows as 1993-01-05, with
        // month and day padded to two digits.
        assertEquals("1993-01-05", ((TextView) first.findViewById(R.id.tv_birthday)).getText().toString());
        first.findViewById(R.id.btn_next).performClick();
        RegisterActivitySecond second = next(first, RegisterActivitySecond.class);

        // step 2: a registered phone is refused, a new one gets its code and countdown
        EditText phone = second.findViewById(R.id.edt_phone);
        phone.setText(taken.get("phone").getAsString());
        second.findViewById(R.id.btn_code).performClick();
        waitForToast(second.getString(R.string.phoneIsExist));
        phone.setText("13900000401");
        second.findViewById(R.id.btn_code).performClick();
        TextView codeButton = second.findViewById(R.id.btn_code);
        waitFor(() -> {
            // Advances the main looper clock one second per poll so the countdown can change the
            // button text.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return codeButton.getText().toString().endsWith(second.getString(R.string.secondsLater));
        });
        ((EditText) second.findViewById(R.id.edt_code)).setText(new MarryDbHelper(MyApp.getInstance()).getIdCode().getCode());
        second.findViewById(R.id.btn_register).performClick();
        waitFor(second::isFinishing);
        assertEquals(second.getString(R.string.signUpSuccess), ShadowToast.getTextOfLatestToast());

        // back through step 1 to the login screen, filled with the new account
        returnResult(second, first);
        // Order matters: the second step hands back to the first, which must then be finishing too
        // before its result reaches the login screen.
        returnResult(first, login);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("i4new", LoginActivityTest.field(login, R.id.linear_userName).getText().toString());
        assertEquals("secret4", LoginActivityTest.field(login, R.id.linear_psw).getText().toString());
        synchronized (server) {
            // The last user in the server's list is taken as the one just registered.
            JsonObject user = server.users.get(server.users.size() - 1);
            assertEquals("i4new", user.get("userName").getAsString());
            assertEquals("13900000401", user.get("phone").getAsString());
            // Spinner position 1 is stored as sex 1.
            assertEquals(1, user.get("sex").getAsInt());
        }
    }

    /**
     * Waits until the latest toast has exactly this text; an earlier toast with the same text
     * would also satisfy it.
     */
    static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Hands a finished activity's result to the activity that started it for a result, as the system would. */
    static void returnResult(Activity from, Activity to) {
        // A result is only handed back from an activity that has finished.
        assertEquals(true, from.isFinishing());
        // from.getIntent() is the intent that started the activity, which receiveResult matches
        // with the pending request.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }
}
