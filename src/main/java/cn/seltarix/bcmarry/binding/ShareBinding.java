/*
 * Shows a Save object on the share screen as checkbox states and text. setSave stores the object,
 * sets dirty bit 1 and requests a rebind, while invalidateAll sets bit 2. executeBindings takes
 * and clears the flags under the lock and, when either bit is present, reads every getter once. It
 * turns each integer visibility flag into a checked state and copies the names, oath and audio
 * time into text views. Views in sViewsWithIds, such as the scroll view, images, row layouts and
 * buttons, are only looked up and cast; executeBindings never writes them.
 */
package cn.seltarix.bcmarry.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.bean.Save;

public class ShareBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the views that executeBindings never writes are listed, so their slots start at 14;
     * slots 1 to 13 are the bound checkboxes and text views.
     */
    private static final SparseIntArray sViewsWithIds;
    public final Button btnPreview;
    public final Button btnSend;
    /**
     * The last object passed to setSave; it may be null, in which case every box is unchecked and
     * the text views get null.
     */
    private Save mSave;
    public final CheckBox checkBoxAudio;
    public final CheckBox checkBoxFingerPhoto;
    public final CheckBox checkBoxFullName;
    public final CheckBox checkBoxGroupPhoto;
    public final CheckBox checkBoxOath;
    public final CheckBox checkBoxUserName;
    public final CheckBox checkBoxVideo;
    /**
     * Bit 1 marks a new Save and bit 2 marks a full refresh; executeBindings tests both through
     * the mask 3.
     */
    private long mDirtyFlags;
    public final ImageView imvAudio;
    public final ImageView imvAudioFrame;
    public final ImageView imvFingerPhoto;
    public final ImageView imvGroupPhoto;
    public final ImageView imvVideo;
    public final ImageView imvVideoPlay;
    public final LinearLayout lltAudio;
    public final LinearLayout lltFingerPhoto;
    public final LinearLayout lltFullName;
    public final LinearLayout lltGroupPhoto;
    public final LinearLayout lltOath;
    public final LinearLayout lltUserName;
    public final LinearLayout lltVideo;
    /**
     * Holds the same slot-0 view as the public rootView field.
     */
    private final LinearLayout rootLayout;
    public final RelativeLayout rltAudio;
    public final RelativeLayout rltVideo;
    public final View rootView;
    public final ScrollView scrollView;
    public final TextView tvAudioTime;
    public final TextView tvFirstFullName;
    public final TextView tvFirstUserName;
    public final TextView tvOath;
    public final TextView tvSecondFullName;
    public final TextView tvSecondUserName;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scrollView, 14);
        sViewsWithIds.put(R.id.linear_userName, 15);
        sViewsWithIds.put(R.id.linear_fullName, 16);
        sViewsWithIds.put(R.id.linear_groupPhoto, 17);
        sViewsWithIds.put(R.id.imv_groupPhoto, 18);
        sViewsWithIds.put(R.id.linear_oath, 19);
        sViewsWithIds.put(R.id.linear_audio, 20);
        sViewsWithIds.put(R.id.rlt_audio, 21);
        sViewsWithIds.put(R.id.imv_audioFrame, 22);
        sViewsWithIds.put(R.id.imv_audio, 23);
        sViewsWithIds.put(R.id.linear_video, 24);
        sViewsWithIds.put(R.id.rlt_video, 25);
        sViewsWithIds.put(R.id.imv_video, 26);
        sViewsWithIds.put(R.id.imv_videoPlay, 27);
        sViewsWithIds.put(R.id.linear_fingerPhoto, 28);
        sViewsWithIds.put(R.id.imv_fingerPhoto, 29);
        sViewsWithIds.put(R.id.btn_send, 30);
        sViewsWithIds.put(R.id.btn_preview, 31);
    }

    /**
     * The root must carry the exact tag string for this layout; otherwise, even when the tag is
     * null, a RuntimeException is thrown with the tag in its message.
     */
    public static ShareBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/activity_share_0".equals(view.getTag())) {
            return new ShareBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public ShareBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // 32 slots means the root, 13 bound views and 18 id-mapped views, the highest at slot 31.
        Object[] bindings = mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds);
        this.btnPreview = (Button) bindings[31];
        this.btnSend = (Button) bindings[30];
        this.checkBoxAudio = (CheckBox) bindings[10];
        // Each bound view's tag is set to null once its slot is filled, which happens for every
        // view from slot 1 to 13.
        this.checkBoxAudio.setTag(null);
        this.checkBoxFingerPhoto = (CheckBox) bindings[13];
        this.checkBoxFingerPhoto.setTag(null);
        this.checkBoxFullName = (CheckBox) bindings[4];
        this.checkBoxFullName.setTag(null);
        this.checkBoxGroupPhoto = (CheckBox) bindings[7];
        this.checkBoxGroupPhoto.setTag(null);
        this.checkBoxOath = (CheckBox) bindings[8];
        this.checkBoxOath.setTag(null);
        this.checkBoxUserName = (CheckBox) bindings[1];
        this.checkBoxUserName.setTag(null);
        this.checkBoxVideo = (CheckBox) bindings[12];
        this.checkBoxVideo.setTag(null);
        this.imvAudio = (ImageView) bindings[23];
        this.imvAudioFrame = (ImageView) bindings[22];
        this.imvFingerPhoto = (ImageView) bindings[29];
        this.imvGroupPhoto = (ImageView) bindings[18];
        this.imvVideo = (ImageView) bindings[26];
        this.imvVideoPlay = (ImageView) bindings[27];
        this.lltAudio = (LinearLayout) bindings[20];
        this.lltFingerPhoto = (LinearLayout) bindings[28];
        this.lltFullName = (LinearLayout) bindings[16];
        this.lltGroupPhoto = (LinearLayout) bindings[17];
        this.lltOath = (LinearLayout) bindings[19];
        this.lltUserName = (LinearLayout) bindings[15];
        this.lltVideo = (LinearLayout) bindings[24];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rltAudio = (RelativeLayout) bindings[21];
        this.rltVideo = (RelativeLayout) bindings[25];
        // rootView and rootLayout both come from slot 0, so they are the same object.
        this.rootView = (View) bindings[0];
        this.scrollView = (ScrollView) bindings[14];
        this.tvAudioTime = (TextView) bindings[11];
        this.tvAudioTime.setTag(null);
        this.tvFirstFullName = (TextView) bindings[5];
        this.tvFirstFullName.setTag(null);
        this.tvFirstUserName = (TextView) bindings[2];
        this.tvFirstUserName.setTag(null);
        this.tvOath = (TextView) bindings[9];
        this.tvOath.setTag(null);
        this.tvSecondFullName = (TextView) bindings[6];
        this.tvSecondFullName.setTag(null);
        this.tvSecondUserName = (TextView) bindings[3];
        this.tvSecondUserName.setTag(null);
        setRootTag(root);
        // Runs after every field is assigned, because the rebind it schedules writes into the
        // checkboxes and text views.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        boolean z = true;
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                z = false;
            }
        }
        return z;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, so a pending bit 1 from setSave is lost. The next pass
            // still rereads mSave, because bit 2 is inside the mask 3.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    /**
     * mSave is assigned outside the lock, and only the dirty bit is changed inside it.
     */
    public void setSave(Save Save) {
        this.mSave = Save;
        synchronized (this) {
            // ORs in bit 1 so that any bit 2 already pending from invalidateAll is kept.
            this.mDirtyFlags |= 1;
        }
        // Tells property-change listeners on this binding that the bound variable changed, before
        // the rebind is requested.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int isAudioVisible;
        int isOathVisible;
        int isGroupPhotoVisible;
        int audioTime;
        int isUserNameVisible;
        int isFullNameVisible;
        int isVideoVisible;
        // The null-Save branch does not assign this flag or secondFullName, so their starting
        // values, 0 and null, are what that branch uses.
        int isFingerPhotoVisible = 0;
        boolean audioVisible = false;
        boolean userNameVisible = false;
        boolean videoVisible = false;
        boolean fullNameVisible = false;
        boolean oathVisible = false;
        boolean groupPhotoVisible = false;
        boolean fingerVisible = false;
        String secondFullName = null;
        String firstUserName = null;
        String secondUserName = null;
        String oath = null;
        String audioTimeStr = null;
        String firstFullName = null;
        // Copying and clearing under one lock means that a setSave landing after this point sets a
        // fresh bit and causes another pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Read after the lock is released; a setSave racing with this pass is seen here or in the
        // next pass.
        Save save = this.mSave;
        // With neither bit 1 nor bit 2 set, nothing is read or written, and the method only clears
        // the flags.
        if ((dirtyFlags & 3) != 0) {
            // Each getter is called once, and the values are kept in locals for the writes below.
            if (save != null) {
                secondFullName = save.getSecondFullName();
                isGroupPhotoVisible = save.getIsGroupPhotoVisible();
                firstUserName = save.getFirstUserName();
                isAudioVisible = save.getIsAudioVisible();
                isUserNameVisible = save.getIsUserNameVisible();
                secondUserName = save.getSecondUserName();
                oath = save.getOath();
                audioTime = save.getAudioTime();
                isFullNameVisible = save.getIsFullNameVisible();
                isVideoVisible = save.getIsVideoVisible();
                firstFullName = save.getFirstFullName();
                isOathVisible = save.getIsOathVisible();
                isFingerPhotoVisible = save.getIsFingerPhotoVisible();
            } else {
                isOathVisible = 0;
                firstFullName = null;
                isFullNameVisible = 0;
                oath = null;
                isAudioVisible = 0;
                firstUserName = null;
                isGroupPhotoVisible = 0;
                audioTime = 0;
                isVideoVisible = 0;
                secondUserName = null;
                isUserNameVisible = 0;
            }
            // Only the exact value 1 counts as checked: a flag of 0, 2 or -1 leaves the
            // group-photo box unchecked. The six checks that follow use the same rule.
            if (isGroupPhotoVisible == 1) {
                groupPhotoVisible = true;
            } else {
                groupPhotoVisible = false;
            }
            if (isAudioVisible == 1) {
                audioVisible = true;
            } else {
                audioVisible = false;
            }
            if (isUserNameVisible == 1) {
                userNameVisible = true;
            } else {
                userNameVisible = false;
            }
            // Always yields a string: an audio time of 42 shows "42", and a null Save shows "0".
            audioTimeStr = String.valueOf(audioTime);
            if (isFullNameVisible == 1) {
                fullNameVisible = true;
            } else {
                fullNameVisible = false;
            }
            if (isVideoVisible == 1) {
                videoVisible = true;
            } else {
                videoVisible = false;
            }
            if (isOathVisible == 1) {
                oathVisible = true;
            } else {
                oathVisible = false;
            }
            if (isFingerPhotoVisible == 1) {
                fingerVisible = true;
            } else {
                fingerVisible = false;
            }
            // mark which branch each visibility flag took
            if ((3 & dirtyFlags) != 0) {
                // A true group-photo flag adds 128 and a false one adds 64. Every bit added in
                // these blocks is 4 or higher, so none of them changes the (3 & dirtyFlags) tests.
                if (groupPhotoVisible) {
                    dirtyFlags |= 128;
                } else {
                    dirtyFlags |= 64;
                }
            }
            if ((3 & dirtyFlags) != 0) {
                if (audioVisible) {
                    dirtyFlags |= 32768;
                } else {
                    dirtyFlags |= 16384;
                }
            }
            if ((3 & dirtyFlags) != 0) {
                if (userNameVisible) {
                    dirtyFlags |= 8192;
                } else {
                    dirtyFlags |= 4096;
                }
            }
            if ((3 & dirtyFlags) != 0) {
                if (fullNameVisible) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }
            if ((3 & dirtyFlags) != 0) {
                if (videoVisible) {
                    dirtyFlags |= 2048;
                } else {
                    dirtyFlags |= 1024;
                }
            }
            if ((3 & dirtyFlags) != 0) {
                if (oathVisible) {
                    dirtyFlags |= 512;
                } else {
                    dirtyFlags |= 256;
                }
            }
            if ((3 & dirtyFlags) != 0) {
                if (fingerVisible) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
        }
        // Same mask as the read block, so the views are written only in a pass where the values
        // were just recomputed.
        if ((3 & dirtyFlags) != 0) {
            // Each box shows whether its section is enabled in the Save: checked only when its
            // flag was exactly 1.
            CompoundButtonBindingAdapter.setChecked(this.checkBoxAudio, audioVisible);
            CompoundButtonBindingAdapter.setChecked(this.checkBoxFingerPhoto, fingerVisible);
            CompoundButtonBindingAdapter.setChecked(this.checkBoxFullName, fullNameVisible);
            CompoundButtonBindingAdapter.setChecked(this.checkBoxGroupPhoto, groupPhotoVisible);
            CompoundButtonBindingAdapter.setChecked(this.checkBoxOath, oathVisible);
            CompoundButtonBindingAdapter.setChecked(this.checkBoxUserName, userNameVisible);
            CompoundButtonBindingAdapter.setChecked(this.checkBoxVideo, videoVisible);
            // Uses the string made from the integer audio time; the other five texts come straight
            // from the getters and are null for a null Save.
            TextViewBindingAdapter.setText(this.tvAudioTime, audioTimeStr);
            TextViewBindingAdapter.setText(this.tvFirstFullName, firstFullName);
            TextViewBindingAdapter.setText(this.tvFirstUserName, firstUserName);
            TextViewBindingAdapter.setText(this.tvOath, oath);
            TextViewBindingAdapter.setText(this.tvSecondFullName, secondFullName);
            TextViewBindingAdapter.setText(this.tvSecondUserName, secondUserName);
        }
    }
}
