/*
 * Checks save search: each text change runs a search and only the reply to the latest text is
 * shown, results come eight to a page with the newest save first, pulling up adds the rest, the
 * search key also runs a search, a result row opens its detail, and a save with a hidden oath
 * still matches but shows no oath, audio or video.
 */
package cn.seltarix.bcmarry.view.activity;

import static cn.seltarix.bcmarry.view.activity.SaveDetailActivityTest.pull;
import static cn.seltarix.bcmarry.view.activity.SaveDetailActivityTest.rows;
import static cn.seltarix.bcmarry.view.activity.SaveDetailActivityTest.seedSave;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.seltarix.bcmarry.AppTest;
import cn.seltarix.bcmarry.R;

public class SearchSaveActivityTest extends AppTest {

    @Test
    public void typingListsTheMatchingSavesPullUpAddsTheNextPageNoneWhenNothingMatchesAndAResultOpensItsDetail() throws Exception {
        JsonObject newest = null;
        // Nine saves whose owner names all start with "7sA"; the last one seeded is the newest and
        // should lead the list.
        for (int i = 0; i < 9; i++) {
            newest = seedSave("7sA" + i, "7sB" + i, "vow " + i);
        }
        // Owner name "7sH" does not match "7sA", so this save stays out of the first search.
        seedSave("7sH", "7sHB", "hidden vow").addProperty("isOathVisible", 0);
        SearchSaveActivity search = launch(SearchSaveActivity.class).get();
        EditText text = search.findViewById(R.id.edt_search);
        PullToRefreshListView list = search.findViewById(R.id.listView);
        // Three quick changes; the waits below only pass if the results for "7sA" are the ones
        // shown.
        text.setText("7");
        text.setText("7s");
        text.setText("7sA");
        // Nine saves match but only eight rows appear, since the first page holds eight.
        waitFor(() -> rows(list).size() == 8);
        assertEquals("NO." + newest.get("id").getAsInt(), text(rows(list).get(0), R.id.tv_saveID));
        assertEquals("vow 8", text(rows(list).get(0), R.id.tv_oath));
        // Pulling up loads the second page, which holds the ninth save.
        pull(list, -400);
        waitFor(() -> rows(list).size() == 9);

        text.setText("7sAx");
        waitFor(() -> rows(list).isEmpty());
        // Matching on the partner name "7sB3" finds exactly one save.
        text.setText("7sB3");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(list).size() == 1);
        rows(list).get(0).findViewById(R.id.rlt_item).performClick();
        assertNotNull(next(search, SaveDetailActivity.class));
        assertNull(ShadowToast.getTextOfLatestToast()); // no reply to an older text, "7" or "7s", shows

        text.setText("7sH");
        waitFor(() -> rows(list).size() == 1 && hidesOathAudioAndVideo(rows(list).get(0)));
    }
}
