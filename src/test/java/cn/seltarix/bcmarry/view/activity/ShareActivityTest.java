/*
 * Checks the share screen that the Me page's share row opens for the logged-in user's own save:
 * its checkboxes choose which parts of the save are visible, preview shows only the checked parts,
 * send stores the choice on the server save and opens its detail, a save with nothing checked
 * drops out of search, and the audio and video rows play the save's media.
 */
package cn.seltarix.bcmarry.view.activity;

import static cn.seltarix.bcmarry.view.activity.SaveDetailActivityTest.rows;
import static cn.seltarix.bcmarry.view.activity.SaveDetailActivityTest.seedSave;
import static cn.seltarix.bcmarry.view.activity.SaveDetailActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import cn.seltarix.bcmarry.AppTest;
import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.util.HttpUtils;

public class ShareActivityTest extends AppTest {

    /** The Me page's "share" row: the share screen it opens for the user's own save. */
    static ShareActivity share(JsonObject owner) throws Exception {
        loginAs(owner);
        MainActivity main = launch(MainActivity.class).get();
        ((ViewPager) main.findViewById(R.id.main_viewPager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rlt_saveShare).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return next(main, ShareActivity.class);
    }

    @Test
    public void sendStoresTheCheckedPartsShowsThemInThePreviewAndOpensTheDetail() throws Exception {
        JsonObject owner = serverUser("7shA", "pw", 0);
        JsonObject save = seedSave("7shA", "7shB", "our vow");
        ShareActivity share = share(owner);
        // The full name box starts checked.
        assertTrue(box(share, R.id.linear_fullName).isChecked());
        box(share, R.id.linear_fullName).setChecked(false);
        box(share, R.id.linear_userName).setChecked(false);

        share.findViewById(R.id.btn_preview).performClick();
        PreviewActivity preview = next(share, PreviewActivity.class);
        assertTrue(shown(preview.getWindow().getDecorView()).contains("our vow"));
        // With the full-name box off, the partner's full name is absent, while the owner's full
        // name still appears in its own field.
        assertFalse(shown(preview.getWindow().getDecorView()).contains("Full 7shB"));
        assertEquals("Full 7shA", text(preview, R.id.tv_masterFullName));
        preview.findViewById(R.id.btn_cancel).performClick();
        // The preview's cancel result goes back to share, which stays open.
        shadowOf(share).receiveResult(new Intent(share, PreviewActivity.class), shadowOf(preview).getResultCode(),
                shadowOf(preview).getResultIntent());
        assertFalse(share.isFinishing());

        share.findViewById(R.id.btn_send).performClick();
        waitFor(() -> shadowOf(share).peekNextStartedActivity() != null);
        assertEquals(share.getString(R.string.commitSuccess), ShadowToast.getTextOfLatestToast());
        // The seeded server JSON reflects the send: full name hidden, oath still visible.
        assertEquals(0, save.get("isFullNameVisible").getAsInt());
        assertEquals(1, save.get("isOathVisible").getAsInt());
        SaveDetailActivity detail = next(share, SaveDetailActivity.class);
        View header = detail.findViewById(R.id.linear_header);
        assertTrue(shown(header).contains("our vow"));
        assertFalse(shown(header).contains("Full 7shB"));
        // The detail header shows neither the partner's full name nor the partner's user name.
        assertFalse(shown(header).contains("7shB"));
    }

    @Test
    public void aSaveSharedWithNothingCheckedLeavesTheSearchList() throws Exception {
        JsonObject hidden = seedSave("7hA", "7hB", "quiet"), shown = seedSave("7hC", "7hD", "loud");
        ShareActivity share = share(serverUser("7hA", "pw", 0));
        // All seven part rows are unchecked before sending.
        for (int row : new int[] {R.id.linear_userName, R.id.linear_fullName, R.id.linear_groupPhoto, R.id.linear_oath,
                R.id.linear_audio, R.id.linear_video, R.id.linear_fingerPhoto}) {
            box(share, row).setChecked(false);
        }
        share.findViewById(R.id.btn_send).performClick();
        waitFor(() -> shadowOf(share).peekNextStartedActivity() != null);

        SearchSaveActivity search = launch(SearchSaveActivity.class).get();
        ((EditText) search.findViewById(R.id.edt_search)).setText("7h");
        PullToRefreshListView list = search.findViewById(R.id.listView);
        // Only the save whose parts are still visible matches "7h".
        waitFor(() -> rows(list).size() == 1);
        assertEquals("NO." + shown.get("id").getAsInt(), text(rows(list).get(0), R.id.tv_saveID));
        assertEquals(0, hidden.get("isOathVisible").getAsInt());
    }

    @Test
    public void playsTheAudioAndTheVideo() throws Exception {
        JsonObject save = seedSave("7spA", "7spB", "");
        save.addProperty("audioUrl", "/7/share.amr");
        save.addProperty("videoUrl", "/7/share.mp4");
        // The player's media info is keyed by the audio download URL on port 11011: 3000 ms long,
        // with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://" + HttpUtils.HOST
                + ":11011/BCMarry/downAudio?hdfsURL=/7/share.amr"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShareActivity share = share(serverUser("7spA", "pw", 0));
        share.findViewById(R.id.rlt_audio).performClick();
        ImageView audio = share.findViewById(R.id.imv_audio);
        // The icon switches to the playing image once playback starts.
        waitFor(() -> shadowOf(audio.getDrawable()).getCreatedFromResId() == R.mipmap.audio_playing);

        share.findViewById(R.id.rlt_video).performClick();
        // Idling lets the mobile data tip dialog appear; confirming it starts the video player
        // with the save's video path.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment tip = (DialogFragment) share.getSupportFragmentManager().findFragmentByTag("fragmentDialogGPRS");
        tip.getDialog().findViewById(R.id.btn_confirm).performClick();
        Intent play = shadowOf(share).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("/7/share.mp4", play.getStringExtra("hdfsPath"));
    }

    /**
     * The checkbox is the first child of each part row.
     */
    private static CheckBox box(Activity share, int row) {
        return (CheckBox) ((ViewGroup) share.findViewById(row)).getChildAt(0);
    }
}
