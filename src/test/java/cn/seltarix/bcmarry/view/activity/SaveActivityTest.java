/*
 * Drives the booking screen through Robolectric against the test server. Each test logs in a user,
 * often stores a local draft, opens SaveActivity and walks it forward with btn_next, answering
 * pickers and the camera the way the system would. A content provider registered under the media
 * store's authority lists the files in MediaStoreProvider.paths. The static mediaMs sets the
 * length the shadow media player reports for every source, so tests change it to reach the
 * too-short and too-long branches. The helpers chain: payStep runs draft, stepTwo, upload and
 * submit in that order, and waitFor polls until background replies show their toast or view.
 */
package cn.seltarix.bcmarry.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.seltarix.bcmarry.AppTest;
import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.PhotoItem;
import cn.seltarix.bcmarry.bean.Save;
import cn.seltarix.bcmarry.timeout.MarryDbHelper;
import cn.seltarix.bcmarry.util.FileUtils;

/** The booking ("save") flow: steps 1-3, its uploads, the draft, the preview and the payment. */
public class SaveActivityTest extends AppTest {

    /** Length in ms that the media player and the recorder give every file. */
    static int mediaMs = 3000;

    @Before
    public void media() {
        // Granted before every test, since the recording and file writing under test need both.
        shadowOf(MyApp.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        // mediaMs is static and several tests change it, so it is reset here to keep one test's
        // value out of the next.
        mediaMs = 3000;
        // The lambda reads mediaMs each time a source is set, so a change made mid-test applies to
        // the next file the player opens.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(mediaMs, 0));
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // paths is static and outlives the provider instance, so it is emptied here; creating a
        // new provider does not touch it.
        MediaStoreProvider.paths.clear();
    }

    @After
    public void unpaid() {
        PayTask.setAnswer(null);
    }

    /**
     * The device's media store as the pickers and the camera intents use it: the images and videos it lists
     * (MediaStoreProvider.paths, ids from 1), no thumbnails, and the scan the platform asks for a camera's output file.
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * The file at paths.get(i) gets row id i + 1, so the first file added is addressed as
         * .../media/1.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns are exactly the caller's projection, so each row must fill
            // every requested column.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Any URI whose path contains "thumbnails" yields an empty cursor, so thumbnail
            // lookups find nothing.
            for (int i = 0; i < paths.size() && !uri.getPath().contains("thumbnails"); i++) {
                File file = new File(paths.get(i));
                // A URI ending in "media" lists every file; one ending in a number returns only
                // that id, e.g. .../video/media/1 gives paths.get(0).
                if (uri.getLastPathSegment().equals("media") || uri.getLastPathSegment().equals(String.valueOf(i + 1))) {
                    Object[] row = new Object[projection.length];
                    for (int c = 0; c < projection.length; c++) {
                        // _id gets i + 1 as text, _data the full path, any "bucket" column the
                        // parent directory's name, and all other columns the file name; for
                        // .../video/a.mp4 that is bucket "video" and name "a.mp4".
                        row[c] = projection[c].equals("_id") ? String.valueOf(i + 1) : projection[c].equals("_data") ? file.getPath()
                                : projection[c].startsWith("bucket") ? file.getParentFile().getName() : file.getName();
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // Whatever the method name, the answer is a file URI for the path passed as arg, under
            // EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Nothing to set up: the provider's data is the static list.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts, deletes and updates change nothing; the provider's content comes only from
            // paths.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A real small PNG in the app's photo directory. */
    static String png(String name) throws Exception {
        // The file goes under the app's "photo" directory as FileUtils resolves it.
        return png(new File(FileUtils.getAppDirectory(MyApp.getInstance(), "photo"), name));
    }

    static String png(File file) throws Exception {
        // Parent directories are made first, since a camera output path or an app directory may
        // not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 x 8 bitmap compressed at quality 100 gives a real, decodable PNG for the
            // screen's image loading.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** A small video file in the app's video directory, with the first frame the retriever gives for it. */
    static String video(String name) throws Exception {
        // Placed under the app's "video" directory.
        File file = new File(FileUtils.getAppDirectory(MyApp.getInstance(), "video"), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 3000 bytes; the upload test compares the server's stored copy against this length.
            out.write(new byte[3000]);
        }
        // Gives the metadata retriever shadow a 16 x 9 frame at time 1 for this exact path.
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 1, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        return file.getPath();
    }

    /** The views of that type under the view, in layout order. */
    static <T extends View> List<T> views(View view, Class<T> type, List<T> found) {
        // A matching view is collected without searching its children; only non-matching groups
        // are descended, depth first, which keeps layout order.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    static List<EditText> edits(SaveActivity save) {
        // Only the fields under save_content; on step 1 their order is first user name, second
        // user name, first full name, second full name.
        return views(save.findViewById(R.id.save_content), EditText.class, new ArrayList<>());
    }

    static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted, so assertions after click() see
        // its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clickIn(android.app.Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The result the picker started last gets back, as the system hands it to the booking screen. */
    static void answer(Activity activity, int resultCode, Intent data) {
        // Takes (and removes) the intent last started for a result; receiveResult then delivers
        // the answer under that intent's request code.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static android.app.Dialog pickDialog(SaveActivity save, String tag) {
        // Returns the dialog of the fragment shown under that tag; a missing fragment makes this
        // throw.
        return ((android.support.v4.app.DialogFragment) save.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** A logged-in user whose draft (both names, both photos, and the given oath, audio and video) the app holds. */
    static JsonObject draft(String name, String second, String oath, String audio, String video) throws Exception {
        // The password is "pw-" plus the name, which is what callers later type as the first
        // password.
        JsonObject user = serverUser(name, "pw-" + name, 0);
        loginAs(user);
        // The first value joins "J", the user id and System.nanoTime(), so successive drafts
        // differ; audio and video lengths are 3 when a path is given and 0 for null, and the full
        // names are always "Li Lei" and "Han Meimei".
        new MarryDbHelper(MyApp.getInstance()).insertSaving("J" + user.get("userID").getAsInt() + "-" + System.nanoTime(),
                name, 0, name, second, "Li Lei", "Han Meimei", audio == null ? 0 : 3, video == null ? 0 : 3,
                png(name + "-group.png"), png(name + "-finger.png"), oath, audio, video);
        return user;
    }

    /** The booking screen opened last. */
    static ActivityController<SaveActivity> opened;

    static SaveActivity open() {
        // Every test opens the screen with saveType 0.
        Intent intent = new Intent(MyApp.getInstance(), SaveActivity.class).putExtra("saveType", 0);
        // Kept in the static field so a test can later pause, stop, destroy or recreate this exact
        // screen.
        opened = Robolectric.buildActivity(SaveActivity.class, intent).setup();
        return opened.get();
    }

    /** The draft's booking opened and walked to step 2 through its buttons (statement, then step 1 as restored). */
    static SaveActivity stepTwo() throws Exception {
        SaveActivity save = open();
        // The first click leaves the statement; the second passes step 1, which works only because
        // draft() filled every field and both photos.
        click(save, R.id.btn_next);
        click(save, R.id.btn_next);
        // The upload button being present shows step 2 is on screen.
        assertNotNull(save.findViewById(R.id.btn_upload));
        return save;
    }

    /** Uploads the draft's files from step 2 and waits for the last one. */
    static void upload(SaveActivity save) throws Exception {
        click(save, R.id.btn_upload);
        // The upload finishes off the main thread, so the test polls until the uploadFinish toast
        // is the latest; any earlier toast does not end the wait.
        waitFor(() -> save.getString(R.string.uploadFinish).equals(toast()));
    }

    /** Both passwords typed on step 3 and submitted. */
    static void submit(SaveActivity save, String firstPassWord, String secondPassWord) throws Exception {
        ((EditText) save.findViewById(R.id.edt_firstPsw)).setText(firstPassWord);
        ((EditText) save.findViewById(R.id.edt_secondPsw)).setText(secondPassWord);
        // Cleared so a toast from an earlier step is not taken for this submit's outcome; callers
        // then wait for toast() to become non-null.
        ShadowToast.reset();
        click(save, R.id.btn_next);
    }

    /** A submitted booking (group and finger photos uploaded, with an oath) on its pay step. */
    static SaveActivity payStep(String name) throws Exception {
        // The second user must exist with password pwB before submitting, or the server refuses as
        // serverRefusalsShowTheirMessages shows.
        serverUser(name + "B", "pwB", 1);
        // No audio or video and the oath "forever", so only the two photos are uploaded.
        draft(name, name + "B", "forever", null, null);
        SaveActivity save = stepTwo();
        upload(save);
        // From step 2 to step 3's password form.
        click(save, R.id.btn_next);
        submit(save, "pw-" + name, "pwB");
        // The submit is answered in the background; the pay button appears once it is accepted.
        waitFor(() -> save.findViewById(R.id.btn_pay) != null);
        return save;
    }

    static JsonObject serverSave(String saveID) {
        // The server's saves are read under its lock, as the other tests do when changing them;
        // null means no save has that id.
        synchronized (server) {
            for (JsonObject save : server.saves) {
                if (save.get("saveID").getAsString().equals(saveID)) {
                    return save;
                }
            }
            return null;
        }
    }

    @Test
    public void bookingStartsFromHomeAndStepOneChecksEachFieldThenTakesBothPhotos() throws Exception {
        // The user is logged in before the home screen is launched.
        loginAs(serverUser("i6home", "pw1", 0));
        MainActivity main = launch(MainActivity.class).get();
        main.findViewById(R.id.btn_mmRegister).performClick();
        // The home screen's register button starts the booking; next() returns the SaveActivity it
        // started.
        SaveActivity save = next(main, SaveActivity.class);
        assertEquals(save.getString(R.string.statement), text(save, R.id.tv_actionbar_title));
        click(save, R.id.btn_next);
        List<EditText> fields = edits(save);
        String[] values = {"i6home", "i6homeB", "Li Lei", "Han Meimei"};
        int[] messages = {R.string.firstUserNameIsEmpty, R.string.secondUserNameIsEmpty, R.string.firstFullNameIsEmpty,
                R.string.secondFullNameIsEmpty};
        // Each pass clicks next with fields 0..i-1 filled, so the toast names field i; on pass 2
        // both user names are set and firstFullNameIsEmpty shows.
        for (int i = 0; i < 4; i++) {
            click(save, R.id.btn_next);
            assertEquals(save.getString(messages[i]), toast());
            fields.get(i).setText(values[i]);
        }
        click(save, R.id.btn_next);
        assertEquals(save.getString(R.string.groupPhotoIsNotSelect), toast());

        // group photo: album picker, which answers with the picked image
        click(save, R.id.imv_uploadGroup);
        // btn_album starts the album picker for a result.
        clickIn(pickDialog(save, "fragmentDialogSelectPhoto"), R.id.btn_album);
        PhotoItem item = new PhotoItem();
        item.setImagePath(png("i6home.png"));
        ArrayList<PhotoItem> picked = new ArrayList<>();
        picked.add(item);
        // The answer carries result code 101, isSelected true and the picked items under
        // selectImages.
        answer(save, 101, new Intent().putExtra("isSelected", true).putExtra("selectImages", picked));
        // The label over the group photo hides once one is set.
        assertEquals(View.GONE, save.findViewById(R.id.tv_uploadGroup).getVisibility());
        click(save, R.id.btn_next);
        assertEquals(save.getString(R.string.fingerPhotoIsNotSelect), toast());

        // finger photo: the camera writes the file the app asked for
        click(save, R.id.imv_uploadFinger);
        clickIn(pickDialog(save, "fragmentDialogSelectPhoto"), R.id.btn_camera);
        // peek leaves the camera intent queued, so answer() below can still take it.
        Intent camera = shadowOf(save).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The test writes the PNG at the EXTRA_OUTPUT path itself before answering; the result has
        // no data because the file is the output.
        png(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        answer(save, Activity.RESULT_OK, null);
        assertEquals(View.GONE, save.findViewById(R.id.tv_uploadFinger).getVisibility());

        click(save, R.id.btn_next);
        assertNotNull(save.findViewById(R.id.btn_upload));
        // getSave() holds what step 1 copied from its fields.
        assertEquals("Li Lei", save.getSave().getFirstFullName());
    }

    @Test
    public void stepTwoRecordsAndPlaysTheOathAudio() throws Exception {
        // No oath, audio or video in the draft, so step 2's check fails first.
        draft("i6audio", "i6audioB", null, null, null);
        SaveActivity save = stepTwo();
        click(save, R.id.btn_next);
        assertEquals(save.getString(R.string.mustChooseOne), toast());

        click(save, R.id.imv_audio);
        // A short idle runs the timer's first tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        assertEquals(View.VISIBLE, save.findViewById(R.id.tv_audioingTime).getVisibility());
        assertEquals("00:00", text(save, R.id.tv_audioingTime));
        Thread.sleep(1000); // the timer counts the wall clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        assertEquals("00:01", text(save, R.id.tv_audioingTime));
        click(save, R.id.imv_audio);
        // The length shown comes from mediaMs, 3000 ms read back as 3 seconds, not from the one
        // second waited.
        assertEquals("3''", text(save, R.id.tv_audioTime));
        assertEquals(View.VISIBLE, save.findViewById(R.id.linear_selectedAudio).getVisibility());
        assertEquals(3, save.getSave().getAudioTime());

        ImageView play = save.findViewById(R.id.imv_playAudio);
        click(save, R.id.imv_playAudio);
        // Playing swaps the icon to stop_play; the second click stops and restores play.
        assertEquals(R.mipmap.stop_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        click(save, R.id.imv_playAudio);
        assertEquals(R.mipmap.play, shadowOf(play.getDrawable()).getCreatedFromResId());

        // Discards the first recording so a new one can be made.
        click(save, R.id.btn_reAudio);
        mediaMs = 500; // under a second: refused, and leaving step 2 does not read the deleted file again
        click(save, R.id.imv_audio);
        click(save, R.id.imv_audio);
        // 500 ms is under a second, so the recording is refused.
        assertEquals(save.getString(R.string.audioTimeShort), toast());
        ((EditText) save.findViewById(R.id.edt_oath)).setText("kept");
        // Reset so the check below sees only what leaving step 2 shows.
        ShadowToast.reset();
        click(save, R.id.btn_next);
        assertNotNull(save.findViewById(R.id.edt_firstPsw));
        assertNull(toast());
    }

    @Test
    public void stepTwoTakesAVideoOfTwoToOneHundredEightySeconds() throws Exception {
        draft("i6video", "i6videoB", null, null, null);
        SaveActivity save = stepTwo();
        MediaStoreProvider.paths.add(video("i6video.mp4"));
        Intent picked = new Intent().setData(Uri.parse("content://media/external/video/media/1"));

        // 181000 ms is over the 180 s limit.
        mediaMs = 181000;
        click(save, R.id.imv_uploadVideo);
        clickIn(pickDialog(save, "fragmentDialogSelectVideo"), R.id.btn_local);
        answer(save, Activity.RESULT_OK, picked);
        assertEquals(save.getString(R.string.videoTimeTooLong), toast());
        // 1000 ms is under the two-second minimum.
        mediaMs = 1000;
        // The select-video dialog is looked up again by its tag after the refused pick.
        clickIn(pickDialog(save, "fragmentDialogSelectVideo"), R.id.btn_local);
        answer(save, Activity.RESULT_OK, picked);
        assertEquals(save.getString(R.string.videoTimeShort), toast());
        // 5000 ms is in range and is stored as 5 seconds.
        mediaMs = 5000;
        clickIn(pickDialog(save, "fragmentDialogSelectVideo"), R.id.btn_local);
        answer(save, Activity.RESULT_OK, picked);

        assertEquals(View.VISIBLE, save.findViewById(R.id.imv_playVideo).getVisibility());
        assertEquals(5, save.getSave().getVideoTime());
        click(save, R.id.imv_uploadVideo);
        // With a video chosen, tapping it starts an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(save).getNextStartedActivity().getAction());
        click(save, R.id.btn_next);
        assertNotNull(save.findViewById(R.id.edt_firstPsw));
    }

    @Test
    public void uploadShowsThePercentageAndSubmitOpensThePayStep() throws Exception {
        serverUser("i6upB", "pwB", 1);
        // A 2500-byte audio file; since the path is not null, draft() records its length as 3.
        String audio = new File(FileUtils.getAppDirectory(MyApp.getInstance(), "audio"), "i6up.mp3").getPath();
        new File(audio).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(audio)) {
            out.write(new byte[2500]);
        }
        JsonObject user = draft("i6up", "i6upB", "forever", audio, video("i6up.mp4"));
        SaveActivity save = stepTwo();
        upload(save);
        // After the last file the progress reads 100%.
        assertEquals("100%", text(save, R.id.tv_uploadedPercent));

        click(save, R.id.btn_next);
        submit(save, "pw-i6up", "pwB");
        waitFor(() -> save.findViewById(R.id.btn_pay) != null);
        // The pay step's text contains the amount 9.00.
        assertTrue(text(save, R.id.payTextContent).contains("9.00"));
        JsonObject stored = serverSave(save.getSave().getSaveID());
        assertEquals("forever", stored.get("oath").getAsString());
        assertEquals(3, stored.get("audioTime").getAsInt());
        // The server keeps the uploaded video under its videoUrl, and its 3000 bytes match what
        // video() wrote.
        assertEquals(3000, server.files.get(stored.get("videoUrl").getAsString()).length);
        // The server's user record now carries this booking's save id.
        assertEquals(save.getSave().getSaveID(), user.get("saveID").getAsString());
    }

    @Test
    public void serverRefusalsShowTheirMessages() throws Exception {
        // The second user name i6nobody is never registered on the server.
        draft("i6refuse", "i6nobody", "forever", null, null);
        SaveActivity save = stepTwo();
        click(save, R.id.btn_next);
        submit(save, "pw-i6refuse", "");
        // An empty second password is caught on the device.
        assertEquals(save.getString(R.string.secondPswIsEmpty), toast());
        submit(save, "pw-i6refuse", "pwB");
        waitFor(() -> toast() != null);
        // With both passwords typed, the server answers that the second user does not exist.
        assertEquals(save.getString(R.string.secondUserNameNotExist), toast());

        serverUser("i6refuse2B", "pwB", 1);
        // Here both users exist but nothing was uploaded.
        draft("i6refuse2", "i6refuse2B", "forever", null, null);
        SaveActivity second = stepTwo();
        // Straight from step 2 to step 3 without calling upload().
        click(second, R.id.btn_next);
        submit(second, "pw-i6refuse2", "pwB");
        waitFor(() -> toast() != null);
        assertEquals(second.getString(R.string.noUploadAllFile), toast());
    }

    @Test
    public void aDraftLeftHalfWayIsRestoredOnTheNextVisit() throws Exception {
        // No stored draft, so the screen starts empty.
        loginAs(serverUser("i6draft", "pw1", 0));
        SaveActivity save = open();
        click(save, R.id.btn_next);
        // Only the second user name is typed before leaving.
        edits(save).get(1).setText("i6draftB");
        click(save, R.id.btn_actionbar_back);
        // Two backs from step 1 are needed before the screen finishes.
        click(save, R.id.btn_actionbar_back);
        assertTrue(save.isFinishing());
        String saveID = save.getSave().getSaveID();
        // The screen is taken through destroy, so anything it saves on leaving has run before it
        // is reopened.
        opened.pause().stop().destroy();

        SaveActivity again = open();
        // The same save id on reopening shows the draft was found.
        assertEquals(saveID, again.getSave().getSaveID());
        click(again, R.id.btn_next);
        assertEquals("i6draftB", edits(again).get(1).getText().toString());
    }

    @Test
    public void theStatementAndStepsOneAndTwoOutliveTheSystemRecreatingTheScreen() throws Exception {
        draft("i6again", "i6againB", "forever", null, null);
        // step is how many next clicks come before recreate: 0 stays on the statement, 1 on step
        // 1, 2 on step 2.
        for (int step = 0; step < 3; step++) {
            SaveActivity save = open();
            for (int i = 0; i < step; i++) {
                click(save, R.id.btn_next);
            }
            // recreate() rebuilds the activity from its saved state; opened.get() now returns the
            // new instance.
            opened.recreate();
            assertNotNull(opened.get().findViewById(R.id.btn_next));
        }
    }

    @Test
    public void previewShowsTheDraftReadOnly() throws Exception {
        draft("i6preview", "i6previewB", null, null, null);
        SaveActivity save = stepTwo();
        // With a draft loaded, step 2 offers a preview button.
        assertEquals(View.VISIBLE, save.findViewById(R.id.btn_preview).getVisibility());
        click(save, R.id.btn_preview);
        // Preview runs the same check as next: without an oath, audio or video it shows
        // mustChooseOne.
        assertEquals(save.getString(R.string.mustChooseOne), toast());
        ((EditText) save.findViewById(R.id.edt_oath)).setText("till the end");
        click(save, R.id.btn_preview);
        assertEquals(save.getString(R.string.preview), text(save, R.id.tv_actionbar_title));
        List<String> shown = new ArrayList<>();
        // Collects every TextView text under linear_saveContent, hidden ones included.
        for (TextView view : views(save.findViewById(R.id.linear_saveContent), TextView.class, new ArrayList<>())) {
            shown.add(view.getText().toString());
        }
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList(save.getSave().getSaveID(), "i6preview",
                "i6previewB", "Li Lei", "Han Meimei", "till the end")));
        // No EditText is left in save_content, so the preview offers nothing to edit.
        assertTrue(edits(save).isEmpty());
    }

    @Test
    public void payRunsAlipayAndAPaidAnswerOpensTheShareScreen() throws Exception {
        SaveActivity save = payStep("i6pay");
        String saveID = save.getSave().getSaveID();
        click(save, R.id.btn_pay);
        // With no answer set, the payment ends with the payFail toast.
        waitFor(() -> save.getString(R.string.payFail).equals(toast()));
        // The failed attempt still leaves alipay as the pay type on the server.
        assertEquals("alipay", serverSave(saveID).get("payType").getAsString());

        // A resultStatus of 9000 is taken as paid, as the paySuccess toast below shows.
        PayTask.setAnswer("resultStatus={9000};memo={};result={paid}");
        click(save, R.id.btn_pay);
        // The dialog must be showing and hold btn_confirm, which tells it apart from any dialog
        // shown earlier.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null);
        assertEquals(save.getString(R.string.paySuccess), toast());
        clickIn(ShadowDialog.getLatestDialog(), R.id.btn_confirm);
        // Confirming finishes the booking screen.
        assertTrue(save.isFinishing());
        waitFor(() -> shadowOf(save).peekNextStartedActivity() != null);
        // The share screen receives the save as a Serializable extra.
        Save shared = (Save) next(save, ShareActivity.class).getIntent().getSerializableExtra("save");
        assertEquals(saveID, shared.getSaveID());
        assertEquals(serverSave(saveID).get("id").getAsInt(), shared.getId()); // the save as the server holds it
        assertEquals(serverSave(saveID).get("groupPhotoUrl").getAsString(), shared.getGroupPhotoUrl());
        opened.pause().stop().destroy();
        // Once the screen is destroyed after a paid booking, the local draft is gone.
        assertNull(new MarryDbHelper(MyApp.getInstance()).getSaving("i6pay", 0));
    }

    @Test
    public void aPaidOrderAnswersOrderIsPayedEachTime() throws Exception {
        SaveActivity save = payStep("i6paid");
        synchronized (server) {
            // The order is marked paid on the server, under its lock.
            serverSave(save.getSave().getSaveID()).addProperty("isPay", 1);
        }
        // Two rounds show the answer repeats; resetting the toast each round lets the wait see the
        // new one.
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            click(save, R.id.btn_pay);
            waitFor(() -> toast() != null);
            assertEquals(save.getString(R.string.orderIsPayed), toast());
        }
    }
}
