/*
 * Shows a Save record for review before it is sent. setSave stores the record and raises bit 1,
 * and the next binding pass copies its names, id and audio time into text views and turns its
 * integer flags into row visibilities. The constructor maps 36 slots, clears the tags of the
 * eleven views the pass writes, and raises bit 2 so a first pass runs even if no Save has been
 * set. Flag reads and writes go through the instance lock, while mSave itself is written and read
 * outside it. The buttons, images and scroll view are only exposed for the activity to wire up.
 */
package cn.seltarix.bcmarry.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.bean.Save;

/**
 * Binding for layout/activity_preview_0. The Save given to setSave fills the name, id and
 * audio-time texts and the row visibilities in executeBindings().
 */
public class ActivityPreviewBinding extends ViewDataBinding {

    /**
     * No included layouts, so mapBindings collects views only from this layout's own tree.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 12 to 35 come from ids. Slots 1 to 11 have no entry here, and they are the views executeBindings()
     * writes to.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final Button btnCancel;
    public final Button btnSend;
    public final ImageView imvAudio;
    public final ImageView imvAudioFrame;
    public final ImageView imvFingerPhoto;
    public final ImageView imvGroupPhoto;
    public final ImageView imvVideo;
    public final LinearLayout linearLoveOath;
    public final LinearLayout linearSaveContent;
    private final LinearLayout mLinearRoot;
    public final RelativeLayout rltAudioRow;
    public final RelativeLayout rltContent;
    public final RelativeLayout rltNameRow;
    public final RelativeLayout rltSaveTime;
    public final RelativeLayout rltVideoRow;
    /**
     * Written only by setSave and read without the lock in executeBindings(); it may be null.
     */
    private Save mSave;
    /**
     * Bit 1 marks a new Save and bit 2 a full rebind. executeBindings() refreshes the views when either is set
     * (mask 3).
     */
    private long mDirtyFlags = -1;
    public final View rootView;
    public final ScrollView scrollView;
    public final TextView ssView;
    public final TextView tvAudioTime;
    public final TextView tvFirstFullName;
    public final TextView tvFirstFullNameLeft;
    public final TextView tvFirstUserName;
    public final TextView tvFirstUserNameLeft;
    public final TextView tvHash;
    public final TextView tvLoveOathTitle;
    public final TextView tvMasterFullName;
    public final TextView tvMasterNickNameLeft;
    public final TextView tvOathRow;
    public final TextView tvSaveId;
    public final TextView tvSaveIdLeft;
    public final TextView tvSaveTime;
    public final TextView tvSaveTimeLeft;
    public final TextView tvSecondFullName;
    public final TextView tvSecondFullNameLeft;
    public final TextView tvSecondUserName;
    public final TextView tvSecondUserNameLeft;
    public final TextView tvText;

    static {
        sViewsWithIds.put(R.id.scrollView, 12);
        sViewsWithIds.put(R.id.linear_saveContent, 13);
        sViewsWithIds.put(R.id.rlt_content, 14);
        sViewsWithIds.put(R.id.tv_masterNickNameLeft, 15);
        sViewsWithIds.put(R.id.tv_masterFullName, 16);
        sViewsWithIds.put(R.id.tv_saveTimeLeft, 17);
        sViewsWithIds.put(R.id.tv_saveTime, 18);
        sViewsWithIds.put(R.id.tv_saveIDLeft, 19);
        sViewsWithIds.put(R.id.tv_firstFullNameLeft, 20);
        sViewsWithIds.put(R.id.tv_secondFullNameLeft, 21);
        sViewsWithIds.put(R.id.tv_firstUserNameLeft, 22);
        sViewsWithIds.put(R.id.tv_secondUserNameLeft, 23);
        sViewsWithIds.put(R.id.tv_text, 24);
        sViewsWithIds.put(R.id.imv_fingerPhoto, 25);
        sViewsWithIds.put(R.id.imv_groupPhoto, 26);
        sViewsWithIds.put(R.id.linear_loveOath, 27);
        sViewsWithIds.put(R.id.tv_loveOathTitle, 28);
        sViewsWithIds.put(R.id.imv_audioFrame, 29);
        sViewsWithIds.put(R.id.imv_audio, 30);
        sViewsWithIds.put(R.id.imv_video, 31);
        sViewsWithIds.put(R.id.ss, 32);
        sViewsWithIds.put(R.id.tv_hash, 33);
        sViewsWithIds.put(R.id.btn_send, 34);
        sViewsWithIds.put(R.id.btn_cancel, 35);
    }

    public ActivityPreviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 36 is one more than the highest slot, 35. Slot 0 is the root, so mLinearRoot and
        // rootView below are the same view under two types.
        final Object[] bindings = mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds);
        this.btnCancel = (Button) bindings[35];
        this.btnSend = (Button) bindings[34];
        this.imvAudio = (ImageView) bindings[30];
        this.imvAudioFrame = (ImageView) bindings[29];
        this.imvFingerPhoto = (ImageView) bindings[25];
        this.imvGroupPhoto = (ImageView) bindings[26];
        this.imvVideo = (ImageView) bindings[31];
        this.linearLoveOath = (LinearLayout) bindings[27];
        this.linearSaveContent = (LinearLayout) bindings[13];
        this.mLinearRoot = (LinearLayout) bindings[0];
        this.rltAudioRow = (RelativeLayout) bindings[2];
        // Each of the eleven views that executeBindings() writes, slots 1 to 11, has its tag set
        // to null once the reference is taken. The views mapped by id keep their tags.
        this.rltAudioRow.setTag(null);
        this.rltContent = (RelativeLayout) bindings[14];
        this.rltNameRow = (RelativeLayout) bindings[5];
        this.rltNameRow.setTag(null);
        this.rltSaveTime = (RelativeLayout) bindings[9];
        this.rltSaveTime.setTag(null);
        this.rltVideoRow = (RelativeLayout) bindings[11];
        this.rltVideoRow.setTag(null);
        this.rootView = (View) bindings[0];
        this.scrollView = (ScrollView) bindings[12];
        this.ssView = (TextView) bindings[32];
        this.tvAudioTime = (TextView) bindings[10];
        this.tvAudioTime.setTag(null);
        this.tvFirstFullName = (TextView) bindings[3];
        this.tvFirstFullName.setTag(null);
        this.tvFirstFullNameLeft = (TextView) bindings[20];
        this.tvFirstUserName = (TextView) bindings[6];
        this.tvFirstUserName.setTag(null);
        this.tvFirstUserNameLeft = (TextView) bindings[22];
        this.tvHash = (TextView) bindings[33];
        this.tvLoveOathTitle = (TextView) bindings[28];
        this.tvMasterFullName = (TextView) bindings[16];
        this.tvMasterNickNameLeft = (TextView) bindings[15];
        this.tvOathRow = (TextView) bindings[8];
        this.tvOathRow.setTag(null);
        this.tvSaveId = (TextView) bindings[1];
        this.tvSaveId.setTag(null);
        this.tvSaveIdLeft = (TextView) bindings[19];
        this.tvSaveTime = (TextView) bindings[18];
        this.tvSaveTimeLeft = (TextView) bindings[17];
        this.tvSecondFullName = (TextView) bindings[4];
        this.tvSecondFullName.setTag(null);
        this.tvSecondFullNameLeft = (TextView) bindings[21];
        this.tvSecondUserName = (TextView) bindings[7];
        this.tvSecondUserName.setTag(null);
        this.tvSecondUserNameLeft = (TextView) bindings[23];
        this.tvText = (TextView) bindings[24];
        // The root tag is set only after every field is assigned, and the first rebind is
        // requested last, so the pass never sees an unassigned view.
        setRootTag(root);
        markDirtyAndRebind();
    }

    public static ActivityPreviewBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root inflated from activity_preview passes. Any other tag, null included, throws
        // instead of producing a binding over the wrong views.
        if (!"layout/activity_preview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPreviewBinding(bindingComponent, view);
    }

    /**
     * A null Save is accepted. executeBindings() then hides the optional rows and passes null for the texts.
     */
    public void setSave(Save save) {
        // mSave is written before bit 1 is raised under the lock, so an executeBindings() that consumes that bit
        // reads this Save or a later one.
        this.mSave = save;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(11);
        // Several setSave calls made before the pass runs collapse into one pass: the bits are
        // ORed and mSave keeps only the last record, so only that one is shown.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The snapshot and clear happen in one locked step. A setSave that lands after the clear
        // raises bit 1 again and gets its own pass, so no update is dropped.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // These defaults matter only when neither bit is set. In that case the write block below
        // is skipped as well.
        String secondFullName = null;
        // The Save is read once into a local, so every view in this pass is filled from the same
        // record even if setSave replaces mSave meanwhile.
        Save save = this.mSave;
        int fullNameVisibility = 0;
        int userNameVisibility = 0;
        String firstUserName = null;
        String secondUserName = null;
        String audioTimeText = null;
        int audioVisibility = 0;
        String saveId = null;
        String firstFullName = null;
        int videoVisibility = 0;
        int oathVisibility = 0;
        // With neither bit set, for example a second pass after the flags were cleared to 0,
        // nothing is read from the Save and no view is touched.
        if ((3 & dirtyFlags) != 0) {
            int audioTime;
            int isVideoVisible;
            int isFullNameVisible;
            int isAudioVisible;
            int isOathVisible;
            int isUserNameVisible;
            if (save != null) {
                secondFullName = save.getSecondFullName();
                firstUserName = save.getFirstUserName();
                isAudioVisible = save.getIsAudioVisible();
                isUserNameVisible = save.getIsUserNameVisible();
                secondUserName = save.getSecondUserName();
                audioTime = save.getAudioTime();
                saveId = save.getSaveID();
                isFullNameVisible = save.getIsFullNameVisible();
                isVideoVisible = save.getIsVideoVisible();
                firstFullName = save.getFirstFullName();
                isOathVisible = save.getIsOathVisible();
            } else {
                isOathVisible = 0;
                isFullNameVisible = 0;
                // With no Save the audio time is 0, so the audio-time text becomes the string "0"
                // rather than null.
                audioTime = 0;
                isUserNameVisible = 0;
                isAudioVisible = 0;
                isVideoVisible = 0;
            }
            // Only the exact value 1 counts as shown. A flag of 0, 2 or -1 all lead to a hidden
            // row.
            boolean audioShown = isAudioVisible == 1;
            boolean userNameShown = isUserNameVisible == 1;
            // String.valueOf gives the plain decimal form with no unit, so 95 becomes "95".
            audioTimeText = String.valueOf(audioTime);
            boolean fullNameShown = isFullNameVisible == 1;
            boolean videoShown = isVideoVisible == 1;
            boolean oathShown = isOathVisible == 1;
            if ((3 & dirtyFlags) != 0) {
                if (audioShown) {
                    dirtyFlags |= 128;
                } else {
                    dirtyFlags |= 64;
                }
            }
            if ((3 & dirtyFlags) != 0) {
                if (userNameShown) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }
            if ((3 & dirtyFlags) != 0) {
                if (fullNameShown) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
            if ((3 & dirtyFlags) != 0) {
                if (videoShown) {
                    dirtyFlags |= 512;
                } else {
                    dirtyFlags |= 256;
                }
            }
            if ((3 & dirtyFlags) != 0) {
                if (oathShown) {
                    dirtyFlags |= 2048;
                } else {
                    dirtyFlags |= 1024;
                }
            }
            // These are the View constants 0 for VISIBLE and 8 for GONE. A GONE row takes no
            // space, so the rows below it move up.
            audioVisibility = audioShown ? 0 : 8;
            // hidden user names keep their space in the layout
            userNameVisibility = userNameShown ? 0 : 4;
            fullNameVisibility = fullNameShown ? 0 : 8;
            videoVisibility = videoShown ? 0 : 8;
            oathVisibility = oathShown ? 0 : 8;
        }
        // Same mask as the computation above, so views are written only in a pass where the values
        // were freshly computed and not left at their defaults.
        if ((3 & dirtyFlags) != 0) {
            this.rltSaveTime.setVisibility(audioVisibility);
            this.rltAudioRow.setVisibility(fullNameVisibility);
            this.rltNameRow.setVisibility(userNameVisibility);
            this.rltVideoRow.setVisibility(videoVisibility);
            TextViewBindingAdapter.setText(this.tvAudioTime, audioTimeText);
            TextViewBindingAdapter.setText(this.tvFirstFullName, firstFullName);
            TextViewBindingAdapter.setText(this.tvFirstUserName, firstUserName);
            this.tvOathRow.setVisibility(oathVisibility);
            TextViewBindingAdapter.setText(this.tvSaveId, saveId);
            TextViewBindingAdapter.setText(this.tvSecondFullName, secondFullName);
            TextViewBindingAdapter.setText(this.tvSecondUserName, secondUserName);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction (first -1, then 2) until a pass clears it, and true again
            // after each setSave until the next pass.
            return this.mDirtyFlags != 0;
        }
    }

    public void markDirtyAndRebind() {
        synchronized (this) {
            // Bit 2 requests a full pass. A later setSave ORs in bit 1, giving 3, and the next executeBindings()
            // binds whatever Save is set by then, or none.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }
}
