package cn.seltarix.bcmarry;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import bcmarry.server.MarryServer;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.timeout.MarryDbHelper;
import cn.seltarix.bcmarry.util.HttpUtils;
import cn.seltarix.bcmarry.util.StringUtil;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Base of the app's tests: the server stand-in runs in-process on 127.0.0.1 (the build sets bcmarry.host). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static MarryServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = MarryServer.start();
        }
    }

    /** Decodes as a phone does: a file that is missing or no picture gives no bitmap. */
    @Before
    public void decodeAsAPhone() {
        ShadowBitmapFactory.setAllowInvalidImageData(false);
    }

    /** Runs the main looper and waits for the app's background work until the condition holds (10 s at most). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Starts the activity that the given activity asked for, as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> ActivityController<T> launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup();
    }

    /** A user the server knows, as registering leaves one, with a current token. */
    protected static JsonObject serverUser(String name, String password, int sex) {
        synchronized (server) {
            JsonObject user = new JsonObject();
            user.addProperty("userID", server.nextId());
            user.addProperty("userName", name);
            user.addProperty("passWord", password);
            user.addProperty("phone", String.valueOf(13800000000L + server.nextId()));
            user.addProperty("nickName", name);
            user.addProperty("sex", sex);
            user.addProperty("birthday", "727891200000");
            user.addProperty("userToken", "token-" + name);
            user.addProperty("timeStamp", "0");
            user.addProperty("lastUpdateTime", String.valueOf(System.currentTimeMillis()));
            user.addProperty("headPortraitUrl", "");
            server.users.add(user);
            return user;
        }
    }

    /** Stores the server's user in the app as logged in, as a login does. */
    protected static void loginAs(JsonObject user) {
        MarryDbHelper db = new MarryDbHelper(MyApp.getInstance());
        db.setIsFistTimeUse(0);
        db.saveUser(user.get("userID").getAsInt(), user.get("userName").getAsString(),
                StringUtil.encrypt(user.get("passWord").getAsString()), user.get("userToken").getAsString(),
                user.get("phone").getAsString(), user.get("nickName").getAsString(), "0", "0",
                user.get("lastUpdateTime").getAsString(), true, true, true, "", 0, 0, 0, 0, 0, true,
                user.get("headPortraitUrl").getAsString(), user.get("sex").getAsInt(), user.get("birthday").getAsString());
        MyApp.getInstance().setUser(null);
    }

    /** Posts a form (keys and values in turn) to the server stand-in as the app does, and returns its decrypted reply. */
    protected static JsonObject post(String endpoint, Object... keyValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
        }
        Request request = new Request.Builder().url("http://" + HttpUtils.HOST + ":11011/BCMarry/" + endpoint)
                .post(form.build()).build();
        return new JsonParser().parse(StringUtil.decrypt(new OkHttpClient().newCall(request).execute().body().string()))
                .getAsJsonObject();
    }

    /** A topic sent by the author, as the server stores it. */
    protected static JsonObject topic(JsonObject author, String text, int commentPower) throws Exception {
        int topicID = post("sendTopic", "userID", author.get("userID"), "userToken", author.get("userToken").getAsString(),
                "topicText", text, "isHavePhoto", 0, "commentPower", commentPower).get("topicID").getAsInt();
        synchronized (server) {
            for (JsonObject topic : server.topics) {
                if (topic.get("topicID").getAsInt() == topicID) {
                    return topic;
                }
            }
        }
        throw new AssertionError("topic not stored");
    }

    /** A comment (type 0) or like (type 1) on the topic, as the server stores it. */
    protected static JsonObject comment(JsonObject from, JsonObject topic, int type, String text) throws Exception {
        return ok(post("topicComment", "tag", 0, "userID", from.get("userID"), "userToken", from.get("userToken").getAsString(),
                "type", type, "commentText", text, "topicID", topic.get("topicID"), "masterUserID", topic.get("userID"),
                "userIDTo", 0, "isHideName", 0)).getAsJsonObject("data");
    }

    protected static void follow(JsonObject from, JsonObject to) throws Exception {
        ok(post("follow", "userID", from.get("userID"), "userToken", from.get("userToken").getAsString(),
                "userIDTo", to.get("userID"), "type", 1));
    }

    /** A server reply, which must be errNO 0. */
    protected static JsonObject ok(JsonObject reply) {
        assertEquals(reply.toString(), 0, reply.get("errNO").getAsInt());
        return reply;
    }

    /** A real JPEG of the given size, as the server serves pictures. */
    protected static byte[] jpeg(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /** Whether the image view shows the picture the server serves at the url: a bitmap of its size. */
    protected static boolean shows(View view, String url) throws Exception {
        Drawable drawable = ((ImageView) view).getDrawable();
        BufferedImage served = ImageIO.read(new ByteArrayInputStream(server.files.get(url)));
        return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().getWidth() == served.getWidth()
                && ((BitmapDrawable) drawable).getBitmap().getHeight() == served.getHeight();
    }

    /** Whether a save's row shows none of its oath, audio and video, as when its owner hid them all. */
    protected static boolean hidesOathAudioAndVideo(View row) {
        return row.findViewById(R.id.tv_oath).getVisibility() == View.GONE
                && row.findViewById(R.id.linear_audio).getVisibility() == View.GONE
                && row.findViewById(R.id.rlt_video).getVisibility() == View.GONE;
    }

    /** The text the view with the id shows. */
    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
