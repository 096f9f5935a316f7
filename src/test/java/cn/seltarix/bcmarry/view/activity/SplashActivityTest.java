package cn.seltarix.bcmarry.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.Duration;

import cn.seltarix.bcmarry.AppTest;
import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.timeout.MarryDbHelper;

public class SplashActivityTest extends AppTest {

    private SplashActivity splash() {
        SplashActivity splash = launch(SplashActivity.class).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return splash;
    }

    private static void storeUser(boolean loggedIn) {
        // A user the server knows, so that the heartbeat finds the token current whatever ids other tests took.
        JsonObject user = serverUser("alice" + server.nextId(), "pw", 0);
        MarryDbHelper db = new MarryDbHelper(MyApp.getInstance());
        db.setIsFistTimeUse(0);
        db.saveUser(user.get("userID").getAsInt(), "alice", "pw", user.get("userToken").getAsString(), "13800000000", "Alice", "0", "0", "0", loggedIn, true, true,
                "", 0, 0, 0, 0, 0, true, "", 0, "0");
    }

    @Test
    public void firstUseShowsTheStatementAndItsButtonOpensLogin() {
        SplashActivity splash = splash();
        splash.findViewById(R.id.btn_finish_splash).performClick();
        assertNotNull(next(splash, LoginActivity.class));
    }

    @Test
    public void loggedInUserOpensTheThreeMainPages() {
        storeUser(true);
        MainActivity main = next(splash(), MainActivity.class);
        assertEquals(3, ((ViewPager) main.findViewById(R.id.main_viewPager)).getAdapter().getCount());
    }

    @Test
    public void loggedOutUserOpensLogin() {
        storeUser(false);
        assertNotNull(next(splash(), LoginActivity.class));
    }
}
