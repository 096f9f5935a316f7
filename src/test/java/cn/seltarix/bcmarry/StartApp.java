package cn.seltarix.bcmarry;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import cn.seltarix.bcmarry.view.activity.SplashActivity;

/**
 * The host's part of starting the app: Robolectric, through the manifest and MyApp, launches SplashActivity against
 * the running server stand-in, then starts each activity the app asks for, as the system would.
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            System.out.println("showing " + activity.getClass().getSimpleName());
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                continue;
            }
            activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
