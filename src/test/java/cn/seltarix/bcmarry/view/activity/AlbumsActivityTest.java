/*
 * Drives the album picker end to end under Robolectric. Three PNG files are registered with the
 * test media provider in one DCIM folder, and the album list must show that folder with a count of
 * three. Tapping the folder opens the image grid, and tapping the second image finishes the grid.
 * The grid's result is then handed back to the album list by hand, which must finish with result
 * code 101 and carry exactly that one image path in its selectImages list.
 */
package cn.seltarix.bcmarry.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.List;

import cn.seltarix.bcmarry.AppTest;
import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.PhotoItem;
import cn.seltarix.bcmarry.util.FileUtils;
import cn.seltarix.bcmarry.view.activity.SaveActivityTest.MediaStoreProvider;

/** The album pickers: the list of albums, then one album's grid, single pick. */
public class AlbumsActivityTest extends AppTest {

    /**
     * Builds the cell view from the adapter and passes it with the position as both position and
     * id. It then idles the main looper so work posted by the click handler runs before the
     * caller's next assertion.
     */
    private static void tap(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void albumListThenGridReturnsThePickedImage() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // The provider's path list is static, so it is cleared first; otherwise entries left by
        // another test would raise the album count above three.
        MediaStoreProvider.paths.clear();
        File camera = new File(FileUtils.getAppDirectory(MyApp.getInstance(), "DCIM"));
        MediaStoreProvider.paths.add(SaveActivityTest.png(new File(camera, "i6a.png")));
        MediaStoreProvider.paths.add(SaveActivityTest.png(new File(camera, "i6b.png")));
        MediaStoreProvider.paths.add(SaveActivityTest.png(new File(camera, "i6c"))); // a name without a dot

        // selectType 0 is the single-pick mode this test relies on: the grid's sure button stays
        // hidden and one tap ends the pick.
        Intent start = new Intent(MyApp.getInstance(), AlbumsActivity.class).putExtra("selectType", 0);
        AlbumsActivity albums = Robolectric.buildActivity(AlbumsActivity.class, start).setup().get();
        GridView buckets = albums.findViewById(R.id.album_gridv);
        waitFor(() -> buckets.getAdapter().getCount() == 1);
        View cell = buckets.getAdapter().getView(0, null, buckets);
        assertEquals("DCIM", ((TextView) cell.findViewById(R.id.tv_albumName)).getText().toString());
        assertEquals("3", ((TextView) cell.findViewById(R.id.tv_albumCount)).getText().toString());

        tap(buckets, 0);
        // The intent is peeked, not taken, so it can be passed to receiveResult later to match the
        // request.
        Intent open = shadowOf(albums).peekNextStartedActivityForResult().intent;
        AlbumItemActivity album = next(albums, AlbumItemActivity.class);
        GridView images = album.findViewById(R.id.album_item_gridv);
        assertEquals(3, images.getAdapter().getCount());
        assertEquals(View.GONE, album.findViewById(R.id.sure).getVisibility());
        tap(images, 1);
        assertTrue(album.isFinishing());

        // The grid's result code and intent are passed back to the album list explicitly, as the
        // system would on finishing.
        shadowOf(albums).receiveResult(open, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        assertTrue(albums.isFinishing());
        assertEquals(101, shadowOf(albums).getResultCode());
        Intent result = shadowOf(albums).getResultIntent();
        assertTrue(result.getBooleanExtra("isSelected", false));
        List<PhotoItem> picked = (List<PhotoItem>) result.getSerializableExtra("selectImages");
        assertEquals(1, picked.size());
        // The tapped position 1 must map to paths.get(1), the i6b.png entry, so the grid keeps the
        // provider's order.
        assertEquals(MediaStoreProvider.paths.get(1), picked.get(0).getImagePath());
    }
}
