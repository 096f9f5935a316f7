/*
 * Binds the preview layout's views to a Save object: setSave stores the object and marks bit 0x1
 * dirty, and executeBindings later copies its name fields, id and audio time into text views and
 * shows or hides three views from its integer flags. Dirty state lives in mDirtyFlags under this
 * object's lock; setSave, invalidateAll and the constructor set bits, executeBindings takes and
 * clears them in one locked step, and hasPendingBindings reads them. The remaining views, located
 * through sViewsWithIds, are exposed as fields for callers to use directly and are never written
 * here.
 */
package cn.seltarix.bcmarry.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.bean.Save;

public class FragmentPreviewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id entries start at slot 10. Slots 1–9 are the views executeBindings() writes to and have no id entry.
     * Slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.scrollView, 10);
        sViewsWithIds.put(R.id.linear_saveContent, 11);
        sViewsWithIds.put(R.id.rlt_content, 12);
        sViewsWithIds.put(R.id.tv_saveTimeLeft, 13);
        sViewsWithIds.put(R.id.tv_saveTime, 14);
        sViewsWithIds.put(R.id.tv_saveIDLeft, 15);
        sViewsWithIds.put(R.id.rlt_fullName, 16);
        sViewsWithIds.put(R.id.tv_firstFullNameLeft, 17);
        sViewsWithIds.put(R.id.tv_secondFullNameLeft, 18);
        sViewsWithIds.put(R.id.rlt_userName, 19);
        sViewsWithIds.put(R.id.tv_firstUserNameLeft, 20);
        sViewsWithIds.put(R.id.tv_secondUserNameLeft, 21);
        sViewsWithIds.put(R.id.tv_text, 22);
        sViewsWithIds.put(R.id.imv_fingerPhoto, 23);
        sViewsWithIds.put(R.id.imv_groupPhoto, 24);
        sViewsWithIds.put(R.id.linear_loveOath, 25);
        sViewsWithIds.put(R.id.tv_loveOathTitle, 26);
        sViewsWithIds.put(R.id.imv_audioFrame, 27);
        sViewsWithIds.put(R.id.imv_audio, 28);
        sViewsWithIds.put(R.id.imv_video, 29);
        sViewsWithIds.put(R.id.ss, 30);
        sViewsWithIds.put(R.id.tv_hash, 31);
    }

    /**
     * Public fields give callers direct access to every mapped view; only root is private.
     */
    public final ImageView imvAudio;
    public final ImageView imvAudioFrame;
    public final ImageView imvFingerPhoto;
    public final ImageView imvGroupPhoto;
    public final ImageView imvVideo;
    public final RelativeLayout rltTop;
    public final LinearLayout linearLoveOath;
    public final LinearLayout linearSaveContent;
    private final LinearLayout root;
    public final RelativeLayout rltContent;
    public final RelativeLayout rltFullName;
    public final RelativeLayout rltUserName;
    public final ScrollView scrollView;
    public final TextView ss;
    public final TextView tvAudioTime;
    public final TextView tvFirstFullName;
    public final TextView tvFirstFullNameLeft;
    public final TextView tvFirstUserName;
    public final TextView tvFirstUserNameLeft;
    public final TextView tvHash;
    public final TextView tvLoveOath;
    public final TextView tvLoveOathTitle;
    public final TextView tvSaveId;
    public final TextView tvSaveIdLeft;
    public final TextView tvSaveTime;
    public final TextView tvSaveTimeLeft;
    public final TextView tvSecondFullName;
    public final TextView tvSecondFullNameLeft;
    public final TextView tvSecondUserName;
    public final TextView tvSecondUserNameLeft;
    public final TextView tvText;
    public final RelativeLayout rltNoteGroup;
    /**
     * Bit 0x1 is set by setSave and bit 0x2 by invalidateAll. executeBindings() rebinds when either is set. The
     * value starts with every bit set.
     */
    private long mDirtyFlags = -1L;
    /**
     * The last Save passed to setSave, or null until then; executeBindings copies it into a local
     * once per pass.
     */
    private Save save;

    public FragmentPreviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 32 slots: the root at 0, the nine bound views at 1–9 found without ids, and the 22 id
        // entries at 10–31.
        final Object[] bindings = mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds);
        this.imvAudio = (ImageView) bindings[28];
        this.imvAudioFrame = (ImageView) bindings[27];
        this.imvFingerPhoto = (ImageView) bindings[23];
        this.imvGroupPhoto = (ImageView) bindings[24];
        this.imvVideo = (ImageView) bindings[29];
        // rltTop comes from bound slot 7, and executeBindings sets its visibility from the save's
        // audio flag.
        this.rltTop = (RelativeLayout) bindings[7];
        // Only views in slots 1–9 get their tag cleared; these are the ones executeBindings() writes to.
        this.rltTop.setTag(null);
        this.linearLoveOath = (LinearLayout) bindings[25];
        this.linearSaveContent = (LinearLayout) bindings[11];
        this.root = (LinearLayout) bindings[0];
        this.rltContent = (RelativeLayout) bindings[12];
        this.rltFullName = (RelativeLayout) bindings[16];
        this.rltUserName = (RelativeLayout) bindings[19];
        // rltNoteGroup sits in bound slot 9, and its visibility follows the save's video flag.
        this.rltNoteGroup = (RelativeLayout) bindings[9];
        this.rltNoteGroup.setTag(null);
        this.scrollView = (ScrollView) bindings[10];
        this.ss = (TextView) bindings[30];
        // Slot 8 receives the audio time text.
        this.tvAudioTime = (TextView) bindings[8];
        this.tvAudioTime.setTag(null);
        this.tvFirstFullName = (TextView) bindings[2];
        this.tvFirstFullName.setTag(null);
        this.tvFirstFullNameLeft = (TextView) bindings[17];
        this.tvFirstUserName = (TextView) bindings[4];
        this.tvFirstUserName.setTag(null);
        this.tvFirstUserNameLeft = (TextView) bindings[20];
        this.tvHash = (TextView) bindings[31];
        this.tvLoveOathTitle = (TextView) bindings[26];
        // Slot 6; its visibility follows the save's oath flag.
        this.tvLoveOath = (TextView) bindings[6];
        this.tvLoveOath.setTag(null);
        // Slot 1 holds the save id text; slots 2–5 hold the four name fields.
        this.tvSaveId = (TextView) bindings[1];
        this.tvSaveId.setTag(null);
        this.tvSaveIdLeft = (TextView) bindings[15];
        // tvSaveTime is an id slot (14), not a bound one, so executeBindings never writes it;
        // callers must set it themselves.
        this.tvSaveTime = (TextView) bindings[14];
        this.tvSaveTimeLeft = (TextView) bindings[13];
        this.tvSecondFullName = (TextView) bindings[3];
        this.tvSecondFullName.setTag(null);
        this.tvSecondFullNameLeft = (TextView) bindings[18];
        this.tvSecondUserName = (TextView) bindings[5];
        this.tvSecondUserName.setTag(null);
        this.tvSecondUserNameLeft = (TextView) bindings[21];
        this.tvText = (TextView) bindings[22];
        this.setRootTag(root);
        // Ends construction with invalidateAll, so the first pass runs even if setSave is never
        // called and shows the null-save state.
        invalidateAll();
    }

    public static FragmentPreviewBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's tag is accepted; any other tag, or none, throws
        // before construction.
        if (!"layout/fragment_preview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:"
                    + view.getTag());
        }
        return new FragmentPreviewBinding(bindingComponent, view);
    }

    /**
     * setSave(null) is accepted. executeBindings() then passes null text to the name and id fields, hides every
     * optional view and shows the time as "0".
     */
    public void setSave(Save Save) {
        // The field is written before the locked flag update. An executeBindings() pass that takes this flag
        // under the same lock therefore also reads this save.
        this.save = Save;
        synchronized(this) {
            // OR keeps bit 0x2 if an invalidateAll is still pending.
            mDirtyFlags |= 0x1L;
        }
        // Notifies the property change before requesting the rebind; the rebind is what leads to
        // executeBindings running.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because this binding observes no fields; dirty bits come only from setSave
        // and invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        // All results are computed into locals first and applied to views only afterwards, so
        // every view is written from one read of save.
        long dirtyFlags = 0;
        int saveAudioVisibleAndroidViewVISIBLEAndroidViewGONE = 0;
        java.lang.String saveSecondFullName = null;
        boolean saveVideoVisibleBoolean = false;
        boolean saveOathVisibleBoolean = false;
        java.lang.String saveFirstUserName = null;
        java.lang.String saveSecondUserName = null;
        java.lang.String AudioTimeSaveAudioTimeAudioTimeJavaLangString = null;
        boolean saveAudioVisibleBoolean1 = false;
        java.lang.String saveSaveID = null;
        java.lang.String saveFirstFullName = null;
        int saveVideoVisibleAndroidViewVISIBLEAndroidViewGONE = 0;
        int saveOathVisibleAndroidViewVISIBLEAndroidViewGONE = 0;

        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field once after taking the flags; a setSave racing with this pass either
        // lands before this read or sets bit 0x1 again for a later pass.
        Save save = this.save;

        // Bit 0x1 from setSave or bit 0x2 from invalidateAll triggers a full recompute; with flags
        // 0 the pass touches no view.
        if ((dirtyFlags & 0x3L) != 0) {
                int saveIsVideoVisible = 0;
                int saveIsOathVisible = 0;
                int saveIsAudioVisible = 0;
                int saveAudioTime = 0;

                // With a null save every string stays null and every int flag and the audio time
                // stay 0.
                if (save != null) {
                    // read save.secondFullName
                    saveSecondFullName = save.getSecondFullName();
                    // read save.isVideoVisible
                    saveIsVideoVisible = save.getIsVideoVisible();
                    // read save.isOathVisible
                    saveIsOathVisible = save.getIsOathVisible();
                    // read save.firstUserName
                    saveFirstUserName = save.getFirstUserName();
                    // read save.isAudioVisible
                    saveIsAudioVisible = save.getIsAudioVisible();
                    // read save.secondUserName
                    saveSecondUserName = save.getSecondUserName();
                    // read save.audioTime
                    saveAudioTime = save.getAudioTime();
                    // read save.SaveID
                    saveSaveID = save.getSaveID();
                    // read save.firstFullName
                    saveFirstFullName = save.getFirstFullName();
                }

                // Only the exact value 1 counts as visible: a flag of 1 gives true, while 0, 2 or
                // -1 all give false and lead to View.GONE below.
                saveVideoVisibleBoolean = saveIsVideoVisible == 1;
                saveOathVisibleBoolean = saveIsOathVisible == 1;
                saveAudioVisibleBoolean1 = saveIsAudioVisible == 1;
                // without a save the audio time shows as "0"
                AudioTimeSaveAudioTimeAudioTimeJavaLangString = String.valueOf(saveAudioTime);

                if((dirtyFlags & 0x3L) != 0) {
                    if(saveVideoVisibleBoolean) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(saveOathVisibleBoolean) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(saveAudioVisibleBoolean1) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                    // read (save.isVideoVisible==1) ? (View.VISIBLE) : (View.GONE)
                    saveVideoVisibleAndroidViewVISIBLEAndroidViewGONE = ((saveVideoVisibleBoolean)) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                    // read (save.isOathVisible==1) ? (View.VISIBLE) : (View.GONE)
                    saveOathVisibleAndroidViewVISIBLEAndroidViewGONE = ((saveOathVisibleBoolean)) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                    // read (save.isAudioVisible==1) ? (View.VISIBLE) : (View.GONE)
                    saveAudioVisibleAndroidViewVISIBLEAndroidViewGONE = ((saveAudioVisibleBoolean1)) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                }

        // Views are written only on a recompute pass, and each visibility target has its own flag:
        // rltTop uses audio, rltNoteGroup uses video and tvLoveOath uses oath.
        if((dirtyFlags & 0x3L) != 0) {
            this.rltTop.setVisibility(saveAudioVisibleAndroidViewVISIBLEAndroidViewGONE);
            this.rltNoteGroup.setVisibility(saveVideoVisibleAndroidViewVISIBLEAndroidViewGONE);
        // A save with audioTime 42 shows "42"; the number is not formatted any further.
        android.databinding.adapters.TextViewBindingAdapter.setText(this.tvAudioTime, AudioTimeSaveAudioTimeAudioTimeJavaLangString);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.tvFirstFullName, saveFirstFullName);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.tvFirstUserName, saveFirstUserName);
            this.tvLoveOath.setVisibility(saveOathVisibleAndroidViewVISIBLEAndroidViewGONE);
        // The id is shown exactly as getSaveID returns it, with no prefix or formatting.
        android.databinding.adapters.TextViewBindingAdapter.setText(this.tvSaveId, saveSaveID);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.tvSecondFullName, saveSecondFullName);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.tvSecondUserName, saveSecondUserName);
        }
    }

    /**
     * Returns true while any binding is still dirty.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Marks all bindings dirty and requests a rebind.
     */
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, which replaces a pending 0x1 from setSave; executeBindings
            // recomputes everything for either bit, so the outcome is the same.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

}
