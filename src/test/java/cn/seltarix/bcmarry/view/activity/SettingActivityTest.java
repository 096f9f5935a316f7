/*
 * Drives the settings screen with Robolectric against the server: the nickname and head portrait
 * show and open full screen, a new portrait is picked from the albums, cropped, uploaded and then
 * shown here and on the Me page, the cache size is shown and cleared, the version check either
 * reports the newest version or downloads and installs a new one, and the quit dialog either logs
 * out back to login or finishes the app. Screens started for a result are built by hand from the
 * request intent, and their results are passed back with returnResult, innermost screen first.
 */
package cn.seltarix.bcmarry.view.activity;

import static cn.seltarix.bcmarry.ui.save.MeFragmentTest.mePage;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import bcmarry.server.SaveApi;
import cn.seltarix.bcmarry.AppTest;
import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.util.FileUtils;

public class SettingActivityTest extends AppTest {

    /**
     * Wraps the checked FileNotFoundException so the call fits in a lambda that supplies an input
     * stream, as the portrait test needs.
     */
    static FileInputStream open(File file) {
        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Creates a server user whose head portrait, a 20 by 20 JPEG, is already stored on the server
     * at a path built from the user ID, e.g. userID 12 gives /BCMarry/12/headPortrait/HP12.jpg,
     * and records that path in the user's JSON.
     */
    static JsonObject userWithPortrait(String name) throws Exception {
        JsonObject user = serverUser(name, "pw5", 0);
        int userID = user.get("userID").getAsInt();
        String portrait = "/BCMarry/" + userID + "/headPortrait/HP" + userID + ".jpg";
        server.files.put(portrait, jpeg(20, 20));
        user.addProperty("headPortraitUrl", portrait);
        return user;
    }

    /**
     * Finds a view in the dialog shown most recently, such as the ones the portrait, clear and
     * quit rows open.
     */
    static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Hands the result the finished activity set back to the activity that asked for it, as the system does. */
    static void returnResult(Activity finished, Activity caller, Intent request) {
        // Only a finishing activity has a final result to hand back.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Starts the activity the caller asked for with startActivityForResult; returns its request. */
    static Intent requested(Activity caller, Class<?> type) {
        // Takes the next intent started for result off the caller's queue, so each call returns a
        // new request, and checks that it targets the expected class.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void showsTheUserAndHerHeadPortraitFullScreen() throws Exception {
        JsonObject user = userWithPortrait("5setting");
        loginAs(user);
        SettingActivity settings = launch(SettingActivity.class).get();
        assertEquals("5setting", text(settings, R.id.tv_nickName));
        String portrait = user.get("headPortraitUrl").getAsString();
        // The portrait loads asynchronously, so the test waits until the image view shows the
        // server path.
        waitFor(() -> shows(settings.findViewById(R.id.imv_headPortrait), portrait));

        settings.findViewById(R.id.rlt_headPortrait).performClick();
        dialogView(R.id.btn_show_headPortrait).performClick();
        Intent picture = shadowOf(settings).getNextStartedActivity();
        assertEquals(ShowPictureActivity.class.getName(), picture.getComponent().getClassName());
        // The show button passes photoType 1 and the portrait path to the picture screen.
        assertEquals(1, picture.getIntExtra("photoType", 0));
        assertEquals(portrait, picture.getStringExtra("photoUrl"));
    }

    @Test
    public void changedHeadPortraitIsPickedCroppedUploadedAndShownHereAndOnMe() throws Exception {
        JsonObject user = serverUser("5portrait", "pw5", 0);
        int userID = user.get("userID").getAsInt();
        loginAs(user);
        // A 60 by 40 JPEG that the album screens find through the media provider set up below.
        File photo = new File(MyApp.getInstance().getCacheDir(), "DCIM/photo.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), jpeg(60, 40));
        Robolectric.setupContentProvider(SaveActivityTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        // The provider's path list is static and shared with other tests, so it is cleared before
        // this test adds its one photo.
        SaveActivityTest.MediaStoreProvider.paths.clear();
        SaveActivityTest.MediaStoreProvider.paths.add(photo.getPath());
        // Reading the media content URI returns the photo file's bytes.
        shadowOf(MyApp.getInstance().getContentResolver()).registerInputStreamSupplier(
                Uri.parse("content://media/external/images/media/1"), () -> open(photo));
        shadowOf(MyApp.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ActivityController<MainActivity> mainController = launch(MainActivity.class);
        MainActivity main = mainController.get();
        View me = mePage(main);
        me.findViewById(R.id.rlt_setting).performClick();
        // Settings is opened from the Me page with startActivityForResult and built here from that
        // request, so it carries the same intent main sent.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, requested(main, SettingActivity.class)).setup().get();
        // Main is paused and stopped while settings is in front, so restarting and resuming it at
        // the end checks that the Me page refreshes on return.
        mainController.pause().stop();
        settings.findViewById(R.id.rlt_headPortrait).performClick();
        dialogView(R.id.btn_show_headPortrait).performClick();
        // With no portrait uploaded yet, asking to show it only brings up a toast.
        assertEquals(settings.getString(R.string.noUploadHeadPortrait), ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.rlt_headPortrait).performClick();
        dialogView(R.id.btn_update_headPortrait).performClick();
        Intent albumsRequest = requested(settings, AlbumsActivity.class);
        AlbumsActivity albums = Robolectric.buildActivity(AlbumsActivity.class, albumsRequest).setup().get();
        GridView albumGrid = albums.findViewById(R.id.album_gridv);
        // The single photo in the provider yields one album.
        waitFor(() -> albumGrid.getAdapter().getCount() == 1);
        albumGrid.performItemClick(null, 0, 0);
        Intent itemsRequest = requested(albums, AlbumItemActivity.class);
        AlbumItemActivity items = Robolectric.buildActivity(AlbumItemActivity.class, itemsRequest).setup().get();
        ((GridView) items.findViewById(R.id.album_item_gridv)).performItemClick(null, 0, 0);
        Intent cutRequest = requested(items, CutPicActivity.class);
        CutPicActivity cut = Robolectric.buildActivity(CutPicActivity.class, cutRequest).setup().get();
        cut.findViewById(R.id.btn_confirm).performClick();
        // The first confirm does the cut; the button turns into finish once it is done, and the
        // second click ends the screen.
        waitFor(() -> text(cut, R.id.btn_confirm).equals(cut.getString(R.string.finish)));
        cut.findViewById(R.id.btn_confirm).performClick();
        // Results travel back innermost first: cut to items, items to albums, albums to settings,
        // which then uploads.
        returnResult(cut, items, cutRequest);
        returnResult(items, albums, itemsRequest);
        returnResult(albums, settings, albumsRequest);

        waitFor(() -> settings.getString(R.string.updateSuccess).equals(ShadowToast.getTextOfLatestToast()));
        String url = "/BCMarry/" + userID + "/headPortrait/HP" + userID + ".jpg";
        File cropped = new File(FileUtils.getAppDirectory(settings, "headPortrait"), "HP" + userID + ".jpg");
        // The server holds exactly the bytes of the cropped file in the app's headPortrait
        // directory, under the same path scheme userWithPortrait uses.
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), server.files.get(url));
        // The server updates the same JSON object the test holds, so its portrait URL can be read
        // here directly.
        assertEquals(url, user.get("headPortraitUrl").getAsString());
        waitFor(() -> shows(settings.findViewById(R.id.imv_headPortrait), url));

        settings.findViewById(R.id.btn_actionbar_back).performClick();
        // Back on main, restarting and resuming brings the Me page to the new portrait.
        mainController.restart().resume();
        waitFor(() -> shows(me.findViewById(R.id.imv_headPortrait), url));
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        loginAs(serverUser("5cache", "pw5", 0));
        File cached = new File(FileUtils.getAppDirectory(MyApp.getInstance(), "groupPhoto"), "GP1_1314.jpg");
        Files.write(cached.toPath(), new byte[2048]);
        SettingActivity settings = launch(SettingActivity.class).get();
        // 2048 bytes in the groupPhoto directory show as 2048 / 1024 = 2.00KB.
        assertEquals("2.00KB", text(settings, R.id.tv_clear));
        settings.findViewById(R.id.rlt_clear).performClick();
        dialogView(R.id.btn_clear).performClick();
        // The clear runs asynchronously; an empty cache reads 0.0Byte.
        waitFor(() -> text(settings, R.id.tv_clear).equals("0.0Byte"));
        assertTrue(!cached.exists());
    }

    @Test
    public void versionCheckSaysNewestOrOffersTheNewVersionAndDownloadsIt() throws Exception {
        loginAs(serverUser("5version", "pw5", 0));
        SettingActivity settings = launch(SettingActivity.class).get();
        // With no versions on the server, the check shows the "newest" view with the new-version
        // layout gone.
        SaveApi.versions.get(server).clear();
        settings.findViewById(R.id.rlt_update).performClick();
        waitFor(() -> settings.getSupportFragmentManager().findFragmentByTag("fragmentUpdateDialog") != null);
        Dialog newest = ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("fragmentUpdateDialog")).getDialog();
        assertEquals(View.VISIBLE, newest.findViewById(R.id.tv_isNewest).getVisibility());
        assertEquals(View.GONE, newest.findViewById(R.id.layout_newVersion).getVisibility());
        newest.findViewById(R.id.btn_cancel).performClick();

        JsonObject version = new JsonObject();
        version.addProperty("packageName", settings.getPackageName());
        version.addProperty("appName", "BCMarry");
        version.addProperty("url", "http://127.0.0.1:11011/apk/bcmarry-2.0.apk");
        version.addProperty("versionName", "2.0");
        version.addProperty("updateLog", "faster lists");
        version.addProperty("versionCode", 2);
        SaveApi.versions.get(server).add(version);
        settings.findViewById(R.id.rlt_update).performClick();
        // The second check shows a new dialog under the same fragment tag, so the test waits until
        // the dialog shown differs from the first one.
        waitFor(() -> {
            DialogFragment shown = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("fragmentUpdateDialog");
            return shown != null && shown.getDialog() != newest && shown.getDialog() != null;
        });
        Dialog offer = ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("fragmentUpdateDialog")).getDialog();
        assertEquals(settings.getString(R.string.updateTo) + "2.0", ((TextView) offer.findViewById(R.id.tv_newestVersion)).getText().toString());
        assertEquals("faster lists", ((TextView) offer.findViewById(R.id.tv_newVersionContent)).getText().toString());

        // Update enqueues exactly one download of the version URL into a file whose path ends in
        // /apk/nirvana.apk.
        offer.findViewById(R.id.btn_update).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) settings.getSystemService(Context.DOWNLOAD_SERVICE));
        Cursor enqueued = ((DownloadManager) settings.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
        assertEquals(1, enqueued.getCount());
        enqueued.moveToFirst();
        long id = enqueued.getLong(enqueued.getColumnIndex(DownloadManager.COLUMN_ID));
        DownloadManager.Request request = downloads.getRequest(id);
        assertEquals("http://127.0.0.1:11011/apk/bcmarry-2.0.apk", shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/apk/nirvana.apk"));
        // Marking 1000 of 1000 bytes done before the completion broadcast makes the download look
        // finished.
        shadowOf(request).setTotalSize(1000);
        shadowOf(request).setBytesSoFar(1000);
        // The broadcast carries the enqueued ID; the app answers by starting a view intent for the
        // APK file with the package archive type.
        MyApp.getInstance().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        waitFor(() -> shadowOf(MyApp.getInstance()).peekNextStartedActivity() != null);
        Intent install = shadowOf(MyApp.getInstance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("/apk/nirvana.apk"));
    }

    @Test
    public void logoutReturnsToLogin() throws Exception {
        loginAs(serverUser("5logout", "pw5", 0));
        MainActivity main = launch(MainActivity.class).get();
        mePage(main).findViewById(R.id.rlt_setting).performClick();
        // Settings is built from main's request so that its logout result can be handed back to
        // main.
        Intent settingsRequest = requested(main, SettingActivity.class);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, settingsRequest).setup().get();
        settings.findViewById(R.id.rlt_quit).performClick();
        dialogView(R.id.btn_logout).performClick();
        assertEquals(settings.getString(R.string.logOutSuccess), ShadowToast.getTextOfLatestToast());
        returnResult(settings, main, settingsRequest);
        // On the logout result, main starts the login screen and finishes itself, and no user is
        // logged in any more.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals(null, MyApp.getInstance().getLoginUser());
    }

    @Test
    public void quitEndsTheApp() {
        loginAs(serverUser("5quit", "pw5", 0));
        MainActivity main = launch(MainActivity.class).get();
        // Settings is launched on its own while main is alive, to check that quitting finishes
        // both.
        SettingActivity settings = launch(SettingActivity.class).get();
        settings.findViewById(R.id.rlt_quit).performClick();
        dialogView(R.id.btn_quitNirvana).performClick();
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
    }
}
