/*
 * Binds header_topicdetail. It keeps typed references to its twenty-one views and shows a Topic's
 * read, comment and wish counts as text. setTopic() stores the topic, sets bit 1 and schedules a
 * pass. executeBindings() reads the three counts only when bit 1 or bit 2 is set and writes them
 * through TextViewBindingAdapter. The topic is never registered as an observable, so changes
 * inside the same Topic object reach the views only through another setTopic() call or
 * markAllDirty().
 */
package cn.seltarix.bcmarry.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.bean.Topic;

/**
 * Binding for header_topicdetail with one variable, a Topic. Bit 1 of mDirtyFlags marks a new
 * topic and bit 2 is set by markAllDirty. executeBindings() refreshes the three count texts when either bit is
 * set.
 */
public class HeaderTopicdetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds slots 4 to 21. Slots 1 to 3 are the read, comment and wish count texts, which
     * mapBindings finds by their binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView imvComment;
    public final ImageView imvFirstPhoto;
    public final ImageView imvHeadPortrait;
    public final ImageView imvSecondPhoto;
    public final ImageView imvThirdPhoto;
    public final ImageView imvWish;
    private long mDirtyFlags = -1;
    /**
     * Null until setTopic(). It is read only inside executeBindings(), so the value in place at
     * the pass is the one shown.
     */
    private Topic mTopic;
    public final LinearLayout rootLayout;
    public final LinearLayout linearTopicPhoto;
    public final RelativeLayout rltComment;
    public final RelativeLayout rltTopicContent;
    public final RelativeLayout rltWish;
    public final TextView tvCenterLine;
    public final TextView contentTopView;
    public final TextView loadingBottomView;
    public final TextView tvCommentCount;
    public final TextView tvNickName;
    public final TextView loadingTopView;
    public final TextView contentBottomView;
    public final TextView tvReadCount;
    public final TextView tvTimeStamp;
    public final TextView tvTopicText;
    public final TextView tvWishCount;

    static {
        sViewsWithIds.put(R.id.rlt_topicContent, 4);
        sViewsWithIds.put(R.id.imv_headPortrait, 5);
        sViewsWithIds.put(R.id.tv_nickName, 6);
        sViewsWithIds.put(R.id.tv_timeStamp, 7);
        sViewsWithIds.put(R.id.tv_topicText, 8);
        sViewsWithIds.put(R.id.linear_topicPhoto, 9);
        sViewsWithIds.put(R.id.imv_firstPhoto, 10);
        sViewsWithIds.put(R.id.imv_secondPhoto, 11);
        sViewsWithIds.put(R.id.imv_thirdPhoto, 12);
        sViewsWithIds.put(R.id.tv_centerLine, 13);
        sViewsWithIds.put(R.id.rlt_comment, 14);
        sViewsWithIds.put(R.id.tv_normalLine_left, 15);
        sViewsWithIds.put(R.id.tv_checkedLine_left, 16);
        sViewsWithIds.put(R.id.imv_comment, 17);
        sViewsWithIds.put(R.id.rlt_wish, 18);
        sViewsWithIds.put(R.id.tv_normalLine_Right, 19);
        sViewsWithIds.put(R.id.tv_checkedLine_Right, 20);
        sViewsWithIds.put(R.id.imv_wish, 21);
    }

    public HeaderTopicdetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 22 slots: the root plus twenty-one views. The constructor reads each index it declares
        // exactly once.
        Object[] bindings = mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds);
        this.imvComment = (ImageView) bindings[17];
        this.imvFirstPhoto = (ImageView) bindings[10];
        this.imvHeadPortrait = (ImageView) bindings[5];
        this.imvSecondPhoto = (ImageView) bindings[11];
        this.imvThirdPhoto = (ImageView) bindings[12];
        this.imvWish = (ImageView) bindings[21];
        this.rootLayout = (LinearLayout) bindings[0];
        this.linearTopicPhoto = (LinearLayout) bindings[9];
        this.rltComment = (RelativeLayout) bindings[14];
        this.rltTopicContent = (RelativeLayout) bindings[4];
        this.rltWish = (RelativeLayout) bindings[18];
        this.tvCenterLine = (TextView) bindings[13];
        this.contentTopView = (TextView) bindings[16];
        this.loadingBottomView = (TextView) bindings[20];
        this.tvCommentCount = (TextView) bindings[2];
        // Resets the tag once mapping has used it. The same is done for the read and wish count
        // texts.
        this.tvCommentCount.setTag(null);
        this.tvNickName = (TextView) bindings[6];
        this.loadingTopView = (TextView) bindings[15];
        this.contentBottomView = (TextView) bindings[19];
        this.tvReadCount = (TextView) bindings[1];
        this.tvReadCount.setTag(null);
        this.tvTimeStamp = (TextView) bindings[7];
        this.tvTopicText = (TextView) bindings[8];
        this.tvWishCount = (TextView) bindings[3];
        this.tvWishCount.setTag(null);
        setRootTag(root);
        markAllDirty();
    }

    public static HeaderTopicdetailBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/header_topicdetail_0".equals(view.getTag())) {
            return new HeaderTopicdetailBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * A null topic is accepted; executeBindings() then shows "0" for every count.
     */
    public void setTopic(Topic Topic) {
        // Stored with no observer registration, unlike an observable variable, so this topic's own
        // field changes are not watched.
        this.mTopic = Topic;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Notifies listeners on this binding that its property with id 14 changed. The view update
        // comes separately, through the rebind below.
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable is ever registered on this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // These stay null unless mask 3 matches. The write block below uses the same mask, so the
        // nulls never reach the views.
        String str = null;
        int topicCommentCount = 0;
        Topic topic = this.mTopic;
        String topicReadCount = null;
        String topicWishCount = null;
        // Example: a topic with wish count 5, read count 120 and comment count 3 gives the texts
        // "5", "120" and "3". A null topic gives "0" for all three.
        if ((dirtyFlags & 3) != 0) {
            int wishCountValue;
            int readCountValue;
            if (topic != null) {
                wishCountValue = topic.getWishCount();
                readCountValue = topic.getReadCount();
                topicCommentCount = topic.getCommentCount();
            } else {
                readCountValue = 0;
                wishCountValue = 0;
            }
            // String.valueOf on an int never returns null, so each text always gets a number, with
            // a minus sign if the count is negative.
            topicWishCount = String.valueOf(wishCountValue);
            topicReadCount = String.valueOf(readCountValue);
            str = String.valueOf(topicCommentCount);
        }
        // Same mask as the computation above, so the three texts are written together or not at
        // all.
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.tvCommentCount, str);
            TextViewBindingAdapter.setText(this.tvReadCount, topicReadCount);
            TextViewBindingAdapter.setText(this.tvWishCount, topicWishCount);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true after setTopic() or markAllDirty() until executeBindings() takes the
            // flags.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void markAllDirty() {
        synchronized (this) {
            // Stores only bit 2, which mask 3 in executeBindings() covers, so the counts are written on the next
            // pass.
            this.mDirtyFlags = 2;
        }
        // Runs outside the lock and schedules the pass that rewrites the counts.
        requestRebind();
    }
}
