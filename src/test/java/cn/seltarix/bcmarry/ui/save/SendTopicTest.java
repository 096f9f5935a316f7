package cn.seltarix.bcmarry.ui.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.PhotoItem;
import cn.seltarix.bcmarry.timeout.MarryDbHelper;
import cn.seltarix.bcmarry.view.activity.AlbumsActivity;
import cn.seltarix.bcmarry.view.activity.SendTopicActivity;

/**
 * Robolectric tests of posting a topic from the circle tab. compose opens SendTopicActivity and
 * types the text, back hands the finished composer's result to the main activity, and serverTopic
 * finds the stored topic by its text. The photo test picks three album images, deletes one, sets
 * who may comment and sends; it checks the local paths stored on the server, the feed row, and the
 * background upload with its success toast. The text-only test expects the topic to be complete at
 * once.
 */
public class SendTopicTest extends CircleTestBase {

    private static SendTopicActivity compose(CircleFragment circle, String text) {
        circle.getView().findViewById(R.id.btn_editTopic).performClick();
        SendTopicActivity send = next(circle.getActivity(), SendTopicActivity.class);
        ((EditText) send.findViewById(R.id.edt_text)).setText(text);
        return send;
    }

    /** The composer's result reaches the circle tab, as the system hands it back. */
    private static void back(CircleFragment circle, Activity send) {
        // The result code and intent are final only once the composer has finished, so this is
        // checked before they are handed over.
        assertTrue(send.isFinishing());
        shadowOf(circle.getActivity()).receiveResult(send.getIntent(), shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
    }

    /**
     * Linear search under the server lock; returns null when no topic has that text.
     */
    private static JsonObject serverTopic(String text) {
        synchronized (server) {
            for (JsonObject topic : server.topics) {
                if (topic.get("topicText").getAsString().equals(text)) {
                    return topic;
                }
            }
        }
        return null;
    }

    @Test
    public void aTopicWithPhotosIsSentShownInTheFeedAndItsPhotosUploadInTheBackground() throws Exception {
        JsonObject user = serverUser("c8sender", "pw", 0);
        CircleFragment circle = circle(user);
        SendTopicActivity send = compose(circle, "our photos");
        ArrayList<PhotoItem> photos = new ArrayList<>();
        String[] paths = new String[3];
        // Three real JPEG files in the app's files dir stand for album picks, since the upload
        // reads them from these paths.
        for (int i = 0; i < 3; i++) {
            File file = new File(MyApp.getInstance().getFilesDir(), "c8_" + i + ".jpg");
            Files.write(file.toPath(), jpeg(120, 90));
            paths[i] = file.getAbsolutePath();
            PhotoItem photo = new PhotoItem();
            photo.setImagePath(paths[i]);
            photos.add(photo);
        }
        send.findViewById(R.id.imv_add).performClick();
        ShadowActivity.IntentForResult album = shadowOf(send).getNextStartedActivityForResult();
        assertEquals(AlbumsActivity.class.getName(), album.intent.getComponent().getClassName());
        // With no photo chosen yet, the album may return up to 3 photos.
        assertEquals(3, album.intent.getIntExtra("maxCount", 0));
        Intent selected = new Intent().putExtra("isSelected", true).putExtra("selectImages", photos);
        // Returns the picks to the composer with request code 101 and the selection flag set.
        shadowOf(send).receiveResult(album.intent, 101, selected);
        // Three photos fill the third slot, so the add button hides.
        assertEquals(View.VISIBLE, send.findViewById(R.id.imv03).getVisibility());
        assertEquals(View.GONE, send.findViewById(R.id.imv_add).getVisibility());

        // Deleting the second photo leaves paths 0 and 2 as the first and second photos, which the
        // server fields are later checked against.
        send.findViewById(R.id.imv02).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        assertEquals(View.GONE, send.findViewById(R.id.imv03).getVisibility());
        assertEquals(View.VISIBLE, send.findViewById(R.id.imv_add).getVisibility());

        send.findViewById(R.id.rlt_power).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_followAndFans).performClick();
        // This choice is what the server stores as commentPower 1.
        assertEquals("关注和粉丝", ((TextView) send.findViewById(R.id.tv_whoCan)).getText().toString());

        send.findViewById(R.id.btn_send).performClick();
        waitFor(send::isFinishing);
        JsonObject topic = serverTopic("our photos");
        assertEquals(1, topic.get("commentPower").getAsInt());
        assertEquals(paths[0], topic.get("firstPhotoLocalPath").getAsString());
        assertEquals(paths[2], topic.get("secondPhotoLocalPath").getAsString());
        back(circle, send);
        // Polls until the returned topic leads the feed.
        waitFor(() -> circle.saveStateToBundle().getCount() > 0 && "our photos".equals(text(row(circle.getView(), 0), R.id.tv_topicText)));

        // The success toast comes only after the background upload, so the upload fields are
        // checked after waiting for it.
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server) {
            assertEquals(1, topic.get("isUploadCompleted").getAsInt());
            assertTrue(server.files.containsKey(topic.get("firstPhotoUrl").getAsString()));
            assertTrue(server.files.containsKey(topic.get("secondPhotoUrl").getAsString()));
        }
        // The local database keeps no unfinished upload for the user once it completes.
        assertEquals(0, new MarryDbHelper(MyApp.getInstance()).getIncompleteTopics(user.get("userID").getAsInt()).size());
    }

    @Test
    public void aTextOnlyTopicNeedsNoUpload() throws Exception {
        CircleFragment circle = circle(serverUser("c8textSender", "pw", 1));
        SendTopicActivity send = compose(circle, "just words");
        send.findViewById(R.id.btn_send).performClick();
        waitFor(send::isFinishing);
        // With no photos, the success toast is already shown when the composer finishes, and the
        // topic is marked as uploaded at once.
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, serverTopic("just words").get("isUploadCompleted").getAsInt());
        back(circle, send);
        waitFor(() -> circle.saveStateToBundle().getCount() > 0 && "just words".equals(text(row(circle.getView(), 0), R.id.tv_topicText)));
    }
}
