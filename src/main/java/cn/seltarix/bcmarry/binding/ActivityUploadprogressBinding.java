/*
 * Exposes the upload-progress screen as typed fields. There are four parallel groups, for a group
 * photo, a finger photo, audio and video, plus two bottom buttons. Each group has a container, a
 * label, a name label, an error layout with a re-upload button, and a progress bar. The
 * constructor gets an array of views from the base class, filled by matching the ids in
 * sViewsWithIds, and casts each slot into its field. No expressions are bound, so
 * executeBindings() only clears flags and hasPendingBindings() reports whether scheduleRebind()
 * has run since then. bind() guards construction with a layout tag check.
 */
package cn.seltarix.bcmarry.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seltarix.bcmarry.R;

public class ActivityUploadprogressBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids are grouped six to a media item in slot order: container, label, name, error layout,
     * re-upload button, progress bar. Group photo takes slots 1 to 6, finger photo 7 to 12, audio
     * 13 to 18 and video 19 to 24. btn_first and btn_quitSave take 25 and 26, and slot 0 is the
     * root, so there are 27 slots in all.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rlt_groupPhoto, 1);
        sViewsWithIds.put(R.id.tv_groupPhoto, 2);
        sViewsWithIds.put(R.id.tv_groupPhotoName, 3);
        sViewsWithIds.put(R.id.linear_groupPhotoErr, 4);
        sViewsWithIds.put(R.id.btn_groupPhotoReUpload, 5);
        sViewsWithIds.put(R.id.pgb_groupPhoto, 6);
        sViewsWithIds.put(R.id.rlt_fingerPhoto, 7);
        sViewsWithIds.put(R.id.tv_fingerPhoto, 8);
        sViewsWithIds.put(R.id.tv_fingerPhotoName, 9);
        sViewsWithIds.put(R.id.linear_fingerPhotoErr, 10);
        sViewsWithIds.put(R.id.btn_fingerPhotoReUpload, 11);
        sViewsWithIds.put(R.id.pgb_fingerPhoto, 12);
        sViewsWithIds.put(R.id.rlt_audio, 13);
        sViewsWithIds.put(R.id.tv_audio, 14);
        sViewsWithIds.put(R.id.tv_audioName, 15);
        sViewsWithIds.put(R.id.linear_audioErr, 16);
        sViewsWithIds.put(R.id.btn_audioReUpload, 17);
        sViewsWithIds.put(R.id.pgb_audio, 18);
        sViewsWithIds.put(R.id.rlt_video, 19);
        sViewsWithIds.put(R.id.tv_video, 20);
        sViewsWithIds.put(R.id.tv_videoName, 21);
        sViewsWithIds.put(R.id.linear_videoErr, 22);
        sViewsWithIds.put(R.id.btn_videoReUpload, 23);
        sViewsWithIds.put(R.id.pgb_video, 24);
        sViewsWithIds.put(R.id.btn_first, 25);
        sViewsWithIds.put(R.id.btn_quitSave, 26);
    }
    /**
     * Every bit is set here, so the binding counts as pending until executeBindings() runs.
     */
    private long mDirtyFlags = -1;

    public final Button audioReUploadButton;
    public final Button fingerPhotoReUploadButton;
    public final Button firstButton;
    public final Button groupPhotoReUploadButton;
    public final Button quitSaveButton;
    public final Button videoReUploadButton;
    public final LinearLayout audioErrLayout;
    public final LinearLayout fingerPhotoErrLayout;
    public final LinearLayout groupPhotoErrLayout;
    public final LinearLayout videoErrLayout;
    public final ProgressBar audioProgress;
    public final ProgressBar fingerPhotoProgress;
    public final ProgressBar groupPhotoProgress;
    public final ProgressBar videoProgress;
    public final RelativeLayout audioLayout;
    public final RelativeLayout fingerPhotoLayout;
    public final RelativeLayout groupPhotoLayout;
    public final RelativeLayout videoLayout;
    public final TextView audioText;
    public final TextView audioNameText;
    public final TextView fingerPhotoText;
    public final TextView fingerPhotoNameText;
    public final TextView groupPhotoText;
    public final TextView groupPhotoNameText;
    public final TextView videoText;
    public final TextView videoNameText;
    private final LinearLayout rootLayout;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public ActivityUploadprogressBinding(DataBindingComponent bindingComponent, View root) {
        // Passing 0 means no observable fields are registered, so onFieldChange() never has a
        // field to react to.
        super(bindingComponent, root, 0);
        // The array must have room for the highest mapped slot, 26, so 27 entries are requested.
        final Object[] bindings = mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds);
        // Each cast follows the slot table. For example, audio's re-upload button is
        // btn_audioReUpload at slot 17.
        this.audioReUploadButton = (Button) bindings[17];
        this.fingerPhotoReUploadButton = (Button) bindings[11];
        this.firstButton = (Button) bindings[25];
        this.groupPhotoReUploadButton = (Button) bindings[5];
        this.quitSaveButton = (Button) bindings[26];
        this.videoReUploadButton = (Button) bindings[23];
        this.audioErrLayout = (LinearLayout) bindings[16];
        this.fingerPhotoErrLayout = (LinearLayout) bindings[10];
        this.groupPhotoErrLayout = (LinearLayout) bindings[4];
        this.videoErrLayout = (LinearLayout) bindings[22];
        // Slot 0 is the root and is kept only in the private rootLayout. Callers reach the root
        // through the base class's getRoot().
        this.rootLayout = (LinearLayout) bindings[0];
        this.audioProgress = (ProgressBar) bindings[18];
        this.fingerPhotoProgress = (ProgressBar) bindings[12];
        this.groupPhotoProgress = (ProgressBar) bindings[6];
        this.videoProgress = (ProgressBar) bindings[24];
        this.audioLayout = (RelativeLayout) bindings[13];
        this.fingerPhotoLayout = (RelativeLayout) bindings[7];
        this.groupPhotoLayout = (RelativeLayout) bindings[1];
        this.videoLayout = (RelativeLayout) bindings[19];
        this.audioText = (TextView) bindings[14];
        this.audioNameText = (TextView) bindings[15];
        this.fingerPhotoText = (TextView) bindings[8];
        this.fingerPhotoNameText = (TextView) bindings[9];
        this.groupPhotoText = (TextView) bindings[2];
        this.groupPhotoNameText = (TextView) bindings[3];
        this.videoText = (TextView) bindings[20];
        this.videoNameText = (TextView) bindings[21];
        // Stores this binding on the root view passed in, so the binding can be found from that
        // view later.
        setRootTag(root);
        // Leaves the flags at 0x1 and requests a rebind, so the instance starts out pending.
        scheduleRebind();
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
            // True from construction until executeBindings() clears the flags, and true again after every
            // scheduleRebind().
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void scheduleRebind() {
        synchronized (this) {
            // Set under the lock so the 64-bit write is never seen torn. requestRebind() is called after the
            // lock is released.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    public static ActivityUploadprogressBinding bind(View view, DataBindingComponent bindingComponent) {
        // The check runs before construction. A null tag fails equals and throws with null in the
        // message.
        if (!"layout/activity_uploadprogress_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityUploadprogressBinding(bindingComponent, view);
    }
}
