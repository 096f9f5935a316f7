/*
 * Robolectric tests of the topic detail screen: the header with its photo and counts, comments and
 * replies, deletion, likes with their follow buttons, paging, and a comment refused by the topic's
 * power setting. open makes the viewer open the first row of the circle feed, and rows counts only
 * the list's comment or like rows. The server answers asynchronously, so most steps wait on row
 * counts, header counts or toasts, and run a frame before reading rows.
 */
package cn.seltarix.bcmarry.ui.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.bean.Topic;
import cn.seltarix.bcmarry.bean.TopicComment;
import cn.seltarix.bcmarry.view.activity.ShowPictureActivity;
import cn.seltarix.bcmarry.view.activity.TopicDetailActivity;

public class TopicDetailTest extends CircleTestBase {

    /** The viewer opens the newest topic of the circle feed. */
    private static TopicDetailActivity open(JsonObject viewer, String text) throws Exception {
        CircleFragment circle = circle(viewer);
        // Waits for the named topic to lead the feed, since open always taps the first row.
        waitFor(() -> circle.saveStateToBundle().getCount() > 0 && text.equals(text(row(circle.getView(), 0), R.id.tv_topicText)));
        row(circle.getView(), 0).findViewById(R.id.rlt_item).performClick();
        return next(circle.getActivity(), TopicDetailActivity.class);
    }

    private static View root(Activity detail) {
        return detail.getWindow().getDecorView();
    }

    private static int rows(Activity detail) {
        // Subtracts header and footer views from the adapter count: an adapter count of 5 with 2
        // headers and 1 footer gives 2 rows.
        return list(root(detail)).getAdapter().getCount() - list(root(detail)).getHeaderViewsCount() - list(root(detail)).getFooterViewsCount();
    }

    private static void send(Activity detail, String text) {
        ((EditText) detail.findViewById(R.id.edt_comment)).setText(text);
        detail.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void headerPhotoReadCountCommentsAndLikesWithTheirFollowButton() throws Exception {
        JsonObject author = serverUser("c8headAuthor", "pw", 0), viewer = serverUser("c8headViewer", "pw", 1);
        JsonObject liker = serverUser("c8headLiker", "pw", 0);
        JsonObject topic = topic(author, "look at this", 0);
        comment(liker, topic, 0, "older");
        comment(author, topic, 0, "newer");
        // The entry made with 1 and empty text is what the like count and the likes tab later
        // show, not a comment.
        comment(liker, topic, 1, "");
        follow(viewer, liker);
        synchronized (server) {
            server.files.put("/c8/detail.jpg", jpeg(64, 48));
            topic.addProperty("firstPhotoUrl", "/c8/detail.jpg");
            // Starting at 4 reads, the viewer's opening makes it 5.
            topic.addProperty("readCount", 4);
        }
        TopicDetailActivity detail = open(viewer, "look at this");
        // the first comments (with the counts) and the added read answer in either order: a refresh shows the read
        waitFor(() -> rows(detail) == 2 && topic.get("readCount").getAsInt() == 5);
        frame();
        pull(root(detail), true);
        // The header shows the read count only after the refresh.
        waitFor(() -> "5".equals(count(detail, "阅读 ")));
        frame();
        assertEquals("c8headAuthor", ((TextView) detail.findViewById(R.id.tv_nickName)).getText().toString());
        assertEquals("look at this", ((TextView) detail.findViewById(R.id.tv_topicText)).getText().toString());
        assertEquals("2", count(detail, "评论"));
        assertEquals("1", count(detail, "点赞"));
        // Comments list newest first.
        assertEquals("newer", text(row(root(detail), 0), R.id.tv_commentText));
        assertEquals("older", text(row(root(detail), 1), R.id.tv_commentText));

        // The image is tapped only after it has loaded, shown by the showSuccess tag.
        waitFor(() -> "showSuccess".equals(detail.findViewById(R.id.imv_firstPhoto).getTag())
                && shows(detail.findViewById(R.id.imv_firstPhoto), "/c8/detail.jpg"));
        detail.findViewById(R.id.imv_firstPhoto).performClick();
        Intent picture = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShowPictureActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals("/c8/detail.jpg", picture.getStringExtra("photoUrl"));

        detail.findViewById(R.id.rlt_wish).performClick();
        // The likes tab lists one row, the liker.
        waitFor(() -> rows(detail) == 1);
        frame();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_checkedLine_Right).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_checkedLine_left).getVisibility());
        assertEquals("c8headLiker", text(row(root(detail), 0), R.id.tv_nickNameFrom_wish));
        // The viewer already follows the liker, so the button offers to unfollow.
        assertEquals("取消关注", text(row(root(detail), 0), R.id.tv_follow));
        row(root(detail), 0).findViewById(R.id.tv_follow).performClick();
        // Each tap waits for the server reply before the label flips.
        waitFor(() -> { frame(); return "关注".equals(text(row(root(detail), 0), R.id.tv_follow)); });
        row(root(detail), 0).findViewById(R.id.tv_follow).performClick();
        waitFor(() -> { frame(); return "取消关注".equals(text(row(root(detail), 0), R.id.tv_follow)); });

        detail.findViewById(R.id.rlt_comment).performClick();
        frame();
        // Switching back to the comments tab shows its two rows straight after a frame, with no
        // wait.
        assertEquals(2, rows(detail));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_checkedLine_left).getVisibility());
    }

    @Test
    public void commentReplyAndDeleteOwnComment() throws Exception {
        JsonObject author = serverUser("c8talkAuthor", "pw", 0), viewer = serverUser("c8talkViewer", "pw", 1);
        JsonObject other = serverUser("c8talkOther", "pw", 0);
        JsonObject topic = topic(author, "talk here", 0);
        comment(other, topic, 0, "first!");
        TopicDetailActivity detail = open(viewer, "talk here");
        waitFor(() -> rows(detail) == 1);

        detail.findViewById(R.id.btn_comment).performClick();
        send(detail, "my comment");
        // The viewer's own comment goes on top and raises the count to 2.
        waitFor(() -> rows(detail) == 2);
        frame();
        assertEquals("my comment", text(row(root(detail), 0), R.id.tv_commentText));
        assertEquals("2", count(detail, "评论"));

        row(root(detail), 1).findViewById(R.id.rlt_saveCommentItem).performClick();
        // Tapping another user's comment turns the next send into a reply to that user.
        assertEquals("回复 c8talkOther", ((EditText) detail.findViewById(R.id.edt_comment)).getHint().toString());
        send(detail, "thanks");
        waitFor(() -> rows(detail) == 3);
        frame();
        // A reply's text starts with the reply label, a full-width colon, then the text.
        assertEquals("回复 c8talkOther：thanks", text(row(root(detail), 0), R.id.tv_commentText));

        // Long-pressing the other user's comment, now at index 2, opens no dialog; the viewer's
        // own comment at index 1 does.
        row(root(detail), 2).findViewById(R.id.rlt_saveCommentItem).performLongClick();
        assertNull(ShadowDialog.getLatestDialog());
        row(root(detail), 1).findViewById(R.id.rlt_saveCommentItem).performLongClick();
        Dialog delete = ShadowDialog.getLatestDialog();
        delete.findViewById(R.id.tv_delete).performClick();
        waitFor(() -> rows(detail) == 2);
        frame();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The reply stays on top, and the count drops back to 2.
        assertEquals("回复 c8talkOther：thanks", text(row(root(detail), 0), R.id.tv_commentText));
        assertEquals("first!", text(row(root(detail), 1), R.id.tv_commentText));
        assertEquals("2", count(detail, "评论"));
        detail.finish();
        // The result intent's topic must not carry the deleted comment back to the feed.
        for (TopicComment comment : ((Topic) shadowOf(detail).getResultIntent().getSerializableExtra("topic")).getTopicComments()) {
            assertNotEquals("my comment", comment.getCommentText()); // the feed row takes these back
        }
    }

    @Test
    public void likeAndUnlike() throws Exception {
        JsonObject author = serverUser("c8likeAuthor", "pw", 0), viewer = serverUser("c8likeViewer", "pw", 1);
        topic(author, "like me", 0);
        TopicDetailActivity detail = open(viewer, "like me");
        // Waits until the like button shows its unliked label.
        waitFor(() -> "点赞".equals(((TextView) detail.findViewById(R.id.tv_wish)).getText().toString()));

        detail.findViewById(R.id.btn_wish).performClick();
        waitFor(() -> "已赞".equals(((TextView) detail.findViewById(R.id.tv_wish)).getText().toString()));
        assertEquals("1", count(detail, "点赞"));
        detail.findViewById(R.id.rlt_wish).performClick();
        // After a like, the likes tab holds one row.
        waitFor(() -> rows(detail) == 1);

        detail.findViewById(R.id.btn_wish).performClick();
        waitFor(() -> "点赞".equals(((TextView) detail.findViewById(R.id.tv_wish)).getText().toString()));
        assertEquals("0", count(detail, "点赞"));
        // Unliking empties the likes tab and resets the count.
        assertEquals(0, rows(detail));
    }

    @Test
    public void commentsRefreshAndLoadMoreUntilNoMore() throws Exception {
        JsonObject author = serverUser("c8moreAuthor", "pw", 0), viewer = serverUser("c8moreViewer", "pw", 1);
        JsonObject topic = topic(author, "many comments", 0);
        // Twenty-five comments are more than the first page of 20.
        for (int i = 1; i <= 25; i++) {
            comment(author, topic, 0, "comment " + i);
        }
        TopicDetailActivity detail = open(viewer, "many comments");
        waitFor(() -> rows(detail) == 20);
        comment(author, topic, 0, "comment 26");
        frame();
        pull(root(detail), true);
        // The refresh shows the comment added after opening first.
        waitFor(() -> { frame(); return "comment 26".equals(text(row(root(detail), 0), R.id.tv_commentText)); });

        pull(root(detail), false);
        // After the refresh the first page holds 26 down to 7, so the pull up appends 6 to 1,
        // giving 26 with comment 1 at index 25.
        waitFor(() -> rows(detail) == 26);
        assertEquals("comment 1", text(row(root(detail), 25), R.id.tv_commentText));
        pull(root(detail), false);
        // A further pull up only shows the no-more-data toast.
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theTopicOwnerDeletesAnotherUsersComment() throws Exception {
        JsonObject author = serverUser("c8ownAuthor", "pw", 0), other = serverUser("c8ownOther", "pw", 1);
        comment(other, topic(author, "my own topic", 0), 0, "rude");
        TopicDetailActivity detail = open(author, "my own topic");
        waitFor(() -> rows(detail) == 1);
        frame();
        // As the topic owner, the author is offered deletion of another user's comment.
        row(root(detail), 0).findViewById(R.id.rlt_saveCommentItem).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        waitFor(() -> rows(detail) == 0);
        assertEquals("0", count(detail, "评论"));
    }

    @Test
    public void aCommentTheTopicsPowerExcludesIsRefused() throws Exception {
        JsonObject author = serverUser("c8powerAuthor", "pw", 0), viewer = serverUser("c8powerViewer", "pw", 1);
        // The topic is created with power 2, and the viewer does not follow the author.
        topic(author, "followed users only", 2);
        TopicDetailActivity detail = open(viewer, "followed users only");
        detail.findViewById(R.id.btn_comment).performClick();
        send(detail, "may I?");
        // The server's refusal appears as this toast, and neither the list nor the count changes.
        waitFor(() -> "没有评论权限1078".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(detail));
        assertEquals("0", count(detail, "评论"));
    }
}
