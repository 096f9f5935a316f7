/*
 * Binds the topic-detail screen's inflated view tree to typed fields, so activity code can reach
 * the comment bar, wish button, pull-to-refresh list and comment input without lookups. The
 * constructor asks the data-binding base class to walk the tree. That walk puts each view whose id
 * is in sViewsWithIds at its mapped slot, and the constructor then casts the slots into fields. No
 * expressions or observable fields are bound, so the dirty-flag methods only track whether a
 * rebind is pending. bind() is the checked entry point and refuses a view whose tag does not name
 * this layout.
 */
package cn.seltarix.bcmarry.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.bean.Topic;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhy.autolayout.AutoLinearLayout;

public class ActivityTopicDetailBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps layout ids to slots in the array that mapBindings returns. Slot 0 is left for the root,
     * so ten ids need an array of 11. For example, btn_send goes to slot 10, which the constructor
     * casts to sendButton.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.linear_comment, 1);
        sViewsWithIds.put(R.id.btn_comment, 2);
        sViewsWithIds.put(R.id.tv_comment, 3);
        sViewsWithIds.put(R.id.btn_wish, 4);
        sViewsWithIds.put(R.id.tv_wish, 5);
        sViewsWithIds.put(R.id.imv_wish, 6);
        sViewsWithIds.put(R.id.swipe_target, 7);
        sViewsWithIds.put(R.id.linear_input, 8);
        sViewsWithIds.put(R.id.edt_comment, 9);
        sViewsWithIds.put(R.id.btn_send, 10);
    }
    /**
     * Starts at -1, which has every bit set, so hasPendingBindings() reports pending work until executeBindings() first clears
     * it.
     */
    private long mDirtyFlags = -1L;

    public final RelativeLayout commentButtonLayout;
    public final Button sendButton;
    public final RelativeLayout wishButtonLayout;
    public final EditText commentInput;
    public final ImageView wishImage;
    public final LinearLayout commentLayout;
    public final AutoLinearLayout inputLayout;
    private final LinearLayout rootLayout;
    public final PullToRefreshListView swipeTarget;
    public final TextView commentText;
    public final TextView wishText;
    public final View root;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public ActivityTopicDetailBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 tells the base class there are no observable fields to watch, which is why
        // onFieldChange() always returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.commentButtonLayout = (RelativeLayout) bindings[2];
        this.sendButton = (Button) bindings[10];
        this.wishButtonLayout = (RelativeLayout) bindings[4];
        this.commentInput = (EditText) bindings[9];
        this.wishImage = (ImageView) bindings[6];
        this.commentLayout = (LinearLayout) bindings[1];
        this.inputLayout = (AutoLinearLayout) bindings[8];
        // Slot 0 is read as the root. If the layout's root or any mapped view has a different
        // type, the matching cast throws ClassCastException.
        this.rootLayout = (LinearLayout) bindings[0];
        this.swipeTarget = (PullToRefreshListView) bindings[7];
        this.commentText = (TextView) bindings[3];
        this.wishText = (TextView) bindings[5];
        this.root = this.rootLayout;
        // Here root is the constructor parameter, which shadows the field of the same name, so the
        // view passed in is the one that gets tagged.
        setRootTag(root);
        scheduleRebind();
    }

    public static ActivityTopicDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or foreign tag fails the equals test, so the error message then shows null or the
        // other layout's tag.
        if (!"layout/activity_topic_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityTopicDetailBinding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound; only the dirty flags are cleared.
        synchronized (this) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void scheduleRebind() {
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings() return true until executeBindings() runs. requestRebind() is called only after the
            // lock is released.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public void setTopic(Topic topic) {
    }

}
