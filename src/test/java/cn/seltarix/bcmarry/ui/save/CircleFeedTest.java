package cn.seltarix.bcmarry.ui.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.gson.JsonObject;

import org.junit.Test;

import cn.seltarix.bcmarry.R;

public class CircleFeedTest extends CircleTestBase {

    @Test
    public void tabsShowLatestHotAndFollowedTopicsWithAvatarPhotoAndComments() throws Exception {
        JsonObject author = serverUser("c8tabsAuthor", "pw", 0), viewer = serverUser("c8tabsViewer", "pw", 1);
        JsonObject other = serverUser("c8tabsOther", "pw", 0);
        JsonObject followed = topic(author, "followed topic", 0);
        comment(viewer, followed, 0, "nice");
        JsonObject hot = topic(other, "hot topic", 0);
        topic(other, "latest topic", 0);
        follow(viewer, author);
        synchronized (server) {
            server.files.put("/c8/head.jpg", jpeg(53, 53));
            author.addProperty("headPortraitUrl", "/c8/head.jpg");
            server.files.put("/c8/photo.jpg", jpeg(61, 47));
            followed.addProperty("firstPhotoUrl", "/c8/photo.jpg");
            int most = 0;
            for (JsonObject topic : server.topics) {
                most = Math.max(most, topic.get("readCount").getAsInt());
            }
            hot.addProperty("readCount", most + 1);
        }
        CircleFragment circle = circle(viewer);
        waitFor(() -> circle.saveStateToBundle().getCount() > 0);
        assertEquals("latest topic", text(row(circle.getView(), 0), R.id.tv_topicText));

        circle.getView().findViewById(R.id.rdb_hot).performClick();
        waitFor(() -> "hot topic".equals(text(row(circle.getView(), 0), R.id.tv_topicText)));

        circle.getView().findViewById(R.id.rdb_follow).performClick();
        waitFor(() -> circle.saveStateToBundle().getCount() == 1);
        frame();
        android.view.View row = row(circle.getView(), 0);
        assertEquals("followed topic", text(row, R.id.tv_topicText));
        assertEquals("c8tabsAuthor", text(row, R.id.tv_nickName));
        assertEquals("c8tabsViewer：nice", text(row, R.id.tv_firstComment));
        waitFor(() -> { frame(); return circle.bitmapCache.get("/c8/head.jpg") != null && circle.imageCache.get("/c8/photo.jpg") != null; });
        frame();
        assertSame(circle.bitmapCache.get("/c8/head.jpg"), shown(row(circle.getView(), 0), R.id.imv_headPortrait));
        assertSame(circle.imageCache.get("/c8/photo.jpg"), shown(row(circle.getView(), 0), R.id.imv_firstPhoto));
    }
}
