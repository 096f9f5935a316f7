/*
 * Fills a header layout from one Save object. setSave stores the Save and raises a flag bit,
 * invalidateAll raises another, and each then requests a rebind. executeBindings takes the flags
 * under the lock, reads every field of the Save once, turns its counts and id into strings and its
 * integer flags into visibilities, and writes them into the fourteen views in slots 1 to 14. The
 * views in slots 15 to 44 are found by id and exposed for callers, but no pass writes to them.
 */
package cn.seltarix.bcmarry.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.bean.Save;

/**
 * Binding for "layout/header_savedetail_0" with one variable, a Save. executeBindings() copies the Save's fields
 * into views whenever bit 0 or bit 1 of dirtyFlags is set.
 */
public class HeaderSavedetailBinding extends android.databinding.ViewDataBinding {

	private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
	private static final SparseIntArray viewsWithIds;
	static {
		// Mapped slots start at 15. Slots 1 to 14 are left out of the map; these are the views executeBindings()
		// writes to.
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(R.id.linear_saveContent, 15);
		viewsWithIds.put(R.id.rlt_content, 16);
		viewsWithIds.put(R.id.tv_masterNickNameLeft, 17);
		viewsWithIds.put(R.id.tv_masterNickName, 18);
		viewsWithIds.put(R.id.tv_saveTimeLeft, 19);
		viewsWithIds.put(R.id.tv_saveTime, 20);
		viewsWithIds.put(R.id.tv_saveIDLeft, 21);
		viewsWithIds.put(R.id.tv_firstFullNameLeft, 22);
		viewsWithIds.put(R.id.tv_secondFullNameLeft, 23);
		viewsWithIds.put(R.id.tv_firstUserNameLeft, 24);
		viewsWithIds.put(R.id.tv_secondUserNameLeft, 25);
		viewsWithIds.put(R.id.tv_text, 26);
		viewsWithIds.put(R.id.imv_fingerPhoto, 27);
		viewsWithIds.put(R.id.imv_groupPhoto, 28);
		viewsWithIds.put(R.id.linear_loveOath, 29);
		viewsWithIds.put(R.id.tv_loveOathTitle, 30);
		viewsWithIds.put(R.id.imv_audioFrame, 31);
		viewsWithIds.put(R.id.imv_audio, 32);
		viewsWithIds.put(R.id.imv_video, 33);
		viewsWithIds.put(R.id.ss, 34);
		viewsWithIds.put(R.id.tv_hash, 35);
		viewsWithIds.put(R.id.tv_centerLine, 36);
		viewsWithIds.put(R.id.rlt_comment, 37);
		viewsWithIds.put(R.id.tv_normalLine_left, 38);
		viewsWithIds.put(R.id.tv_checkedLine_left, 39);
		viewsWithIds.put(R.id.imv_comment, 40);
		viewsWithIds.put(R.id.rlt_wish, 41);
		viewsWithIds.put(R.id.tv_normalLine_Right, 42);
		viewsWithIds.put(R.id.tv_checkedLine_Right, 43);
		viewsWithIds.put(R.id.imv_wish, 44);
	}
	public final ImageView imvAudio;
	public final ImageView audioFrameImage;
	public final ImageView commentImage;
	public final ImageView imvFingerPhoto;
	public final ImageView imvGroupPhoto;
	public final ImageView imvVideoPhoto;
	public final ImageView wishImage;

	public final RelativeLayout linearAudio;
	public final LinearLayout linearHeader;
	public final LinearLayout mediaLayout;
	public final LinearLayout saveContentLayout;
	public final RelativeLayout rltComment;
	public final RelativeLayout rltContent;
	public final RelativeLayout wrapperLayout;
	public final RelativeLayout detailLayout;
	public final RelativeLayout rltVideo;
	public final RelativeLayout rltWish;
	public final TextView ssText;
	public final TextView nicknameText;
	public final TextView centerLineText;
	public final TextView contentTip;
	public final TextView emptyLayout;
	public final TextView tvCommentCount;
	public final TextView titleText;
	public final TextView firstFullNameLeftText;
	public final TextView firstNameText;
	public final TextView firstUserNameLeftText;
	public final TextView tvHash;

	public final TextView fileText;

	public final TextView loveOathTitleText;

	public final TextView tvHeaderText;
	public final TextView headerTextLabel;
	public final TextView emptyTip;
	public final TextView contentLayout;

	public final TextView tvOath;

	public final TextView saveIdText;
	public final TextView saveIdLeftText;
	public final TextView tvSaveTime;
	public final TextView saveTimeLeftText;

	public final TextView secondNameText;

	public final TextView secondFullNameLeftText;

	public final TextView secondUserNameText;
	public final TextView secondUserNameLeftText;
	public final TextView bodyText;

	public final TextView tvLikeCount;
	/**
	 * Written only by setSave and read once per pass in executeBindings. null is accepted.
	 */
	private Save currentSave;
	/**
	 * Starts with all bits set. The constructor's invalidateAll overwrites it with 2 and setSave
	 * ORs in 1, so both bits can be pending at once and one pass clears them together.
	 */
	private long dirtyFlags = -1L;

	public HeaderSavedetailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		// 45 slots: 0 for the root LinearLayout, 1 to 14 for the bound views, which mapBindings
		// places by their binding tags rather than by id, and 15 to 44 from viewsWithIds.
		Object[] bindings = mapBindings(bindingComponent, root, 45, includes, viewsWithIds);
		// A cast throws ClassCastException if the layout's widget type at a slot changes.
		// linearAudio, for example, must stay a RelativeLayout.
		imvAudio = (ImageView) bindings[32];
		audioFrameImage = (ImageView) bindings[31];
		commentImage = (ImageView) bindings[40];
		imvFingerPhoto = (ImageView) bindings[27];
		imvGroupPhoto = (ImageView) bindings[28];
		imvVideoPhoto = (ImageView) bindings[33];
		wishImage = (ImageView) bindings[44];
		linearAudio = (RelativeLayout) bindings[10];
		// Every view in slots 1 to 14 gets its tag cleared here, and executeBindings() writes to each of them.
		linearAudio.setTag(null);
		// The root of the layout, the same view bind() checked.
		linearHeader = (LinearLayout) bindings[0];
		mediaLayout = (LinearLayout) bindings[29];
		saveContentLayout = (LinearLayout) bindings[15];
		rltComment = (RelativeLayout) bindings[37];
		rltContent = (RelativeLayout) bindings[16];
		wrapperLayout = (RelativeLayout) bindings[3];
		wrapperLayout.setTag(null);
		detailLayout = (RelativeLayout) bindings[6];
		detailLayout.setTag(null);
		rltVideo = (RelativeLayout) bindings[12];
		rltVideo.setTag(null);
		rltWish = (RelativeLayout) bindings[41];
		ssText = (TextView) bindings[34];
		nicknameText = (TextView) bindings[11];
		nicknameText.setTag(null);
		centerLineText = (TextView) bindings[36];
		contentTip = (TextView) bindings[39];
		emptyLayout = (TextView) bindings[43];
		tvCommentCount = (TextView) bindings[13];
		tvCommentCount.setTag(null);
		titleText = (TextView) bindings[4];
		titleText.setTag(null);
		firstFullNameLeftText = (TextView) bindings[22];
		firstNameText = (TextView) bindings[7];
		firstNameText.setTag(null);
		firstUserNameLeftText = (TextView) bindings[24];
		tvHash = (TextView) bindings[35];
		fileText = (TextView) bindings[1];
		fileText.setTag(null);
		loveOathTitleText = (TextView) bindings[30];
		tvHeaderText = (TextView) bindings[18];
		headerTextLabel = (TextView) bindings[17];
		emptyTip = (TextView) bindings[38];
		contentLayout = (TextView) bindings[42];
		tvOath = (TextView) bindings[9];
		tvOath.setTag(null);
		saveIdText = (TextView) bindings[2];
		saveIdText.setTag(null);
		saveIdLeftText = (TextView) bindings[21];
		tvSaveTime = (TextView) bindings[20];
		saveTimeLeftText = (TextView) bindings[19];
		secondNameText = (TextView) bindings[5];
		secondNameText.setTag(null);
		secondFullNameLeftText = (TextView) bindings[23];
		secondUserNameText = (TextView) bindings[8];
		secondUserNameText.setTag(null);
		secondUserNameLeftText = (TextView) bindings[25];
		bodyText = (TextView) bindings[26];
		tvLikeCount = (TextView) bindings[14];
		tvLikeCount.setTag(null);
		setRootTag(root);
		// Runs last, once every field is assigned and the tags are cleared, so the first pass can
		// write to all fourteen bound views.
		invalidateAll();
	}

	public static HeaderSavedetailBinding bind(View view, android.databinding.DataBindingComponent component) {
		// A root with no tag fails as well, since equals is called on the constant string.
		if (!"layout/header_savedetail_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new HeaderSavedetailBinding(component, view);
	}

	/**
	 * null is accepted. executeBindings() then writes "0" for the counts, id and audio time and null for the
	 * name and ID strings. detailLayout becomes INVISIBLE and the other toggled views become GONE.
	 */
	public void setSave(Save save) {
		this.currentSave = save;
		// currentSave is set before bit 0 is raised under the lock, so a pass that takes the bit
		// also sees this Save.
		synchronized (this) {
			dirtyFlags |= 1;
		}
		// Listeners registered on this binding hear of property 11 before the rebind is requested.
		notifyPropertyChanged(11);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// No observable is registered (the constructor passes 0), so a change inside the Save
		// itself does not trigger a pass. setSave must be called again.
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		String secondFullName = null;
		int commentCount = 0;
		// Read once into a local after the flags are taken, so every view in this pass is filled
		// from the same Save.
		Save save = currentSave;
		String firstUserName = null;
		int isAudioVisible = 0;
		int isUserNameVisible = 0;
		String secondUserName = null;
		int wishCount = 0;
		int audioTime = 0;
		String saveID = null;
		int isFullNameVisible = 0;
		int isVideoVisible = 0;
		String firstFullName = null;
		int isOathVisible = 0;
		int id = 0;
		int userNameVisibility;
		int fullNameVisibility;
		int oathVisibility;
		String commentCountString;
		String idString;
		String audioTimeString;
		int audioVisibility;
		String wishCountString;
		int videoVisibility;
		// The constructor's invalidateAll sets bit 1, so the first pass always enters this branch,
		// even before setSave is called.
		if ((3L & dirtyFlags) != 0) {
			if (save != null) {
				secondFullName = save.getSecondFullName();
				commentCount = save.getCommentCount();
				firstUserName = save.getFirstUserName();
				isAudioVisible = save.getIsAudioVisible();
				isUserNameVisible = save.getIsUserNameVisible();
				secondUserName = save.getSecondUserName();
				wishCount = save.getWishCount();
				audioTime = save.getAudioTime();
				saveID = save.getSaveID();
				isFullNameVisible = save.getIsFullNameVisible();
				isVideoVisible = save.getIsVideoVisible();
				firstFullName = save.getFirstFullName();
				isOathVisible = save.getIsOathVisible();
				id = save.getId();
			}
			// String.valueOf gives the decimal text of each number, so a commentCount of 12
			// becomes "12".
			commentCountString = String.valueOf(commentCount);
			// A visibility value of 1 shows the related view
			boolean audioVisible = isAudioVisible == 1;
			boolean userNameVisible = isUserNameVisible == 1;
			wishCountString = String.valueOf(wishCount);
			audioTimeString = String.valueOf(audioTime);
			boolean fullNameVisible = isFullNameVisible == 1;
			boolean videoVisible = isVideoVisible == 1;
			boolean oathVisible = isOathVisible == 1;
			idString = String.valueOf(id);
			if ((dirtyFlags & 3) != 0) {
				if (audioVisible) {
					dirtyFlags |= 128;
				} else {
					dirtyFlags |= 64;
				}
			}
			if ((dirtyFlags & 3) != 0) {
				if (userNameVisible) {
					dirtyFlags |= 32;
				} else {
					dirtyFlags |= 16;
				}
			}
			if ((dirtyFlags & 3) != 0) {
				if (fullNameVisible) {
					dirtyFlags |= 8;
				} else {
					dirtyFlags |= 4;
				}
			}
			if ((dirtyFlags & 3) != 0) {
				if (videoVisible) {
					dirtyFlags |= 512;
				} else {
					dirtyFlags |= 256;
				}
			}
			if ((dirtyFlags & 3) != 0) {
				if (oathVisible) {
					dirtyFlags |= 2048;
				} else {
					dirtyFlags |= 1024;
				}
			}
			// Only the user-name toggle hides with INVISIBLE, which keeps detailLayout's space in
			// the layout. The other four use GONE and collapse. For example, isUserNameVisible 0
			// and isAudioVisible 2 give INVISIBLE for detailLayout and GONE for linearAudio.
			userNameVisibility = userNameVisible ? View.VISIBLE : View.INVISIBLE;
			fullNameVisibility = fullNameVisible ? View.VISIBLE : View.GONE;
			oathVisibility = oathVisible ? View.VISIBLE : View.GONE;
			audioVisibility = audioVisible ? View.VISIBLE : View.GONE;
			videoVisibility = videoVisible ? View.VISIBLE : View.GONE;
		} else {
			// These assignments only satisfy Java's definite-assignment rule. The writes below
			// test the same mask, so none of these values reaches a view.
			commentCountString = null;
			oathVisibility = 0;
			firstFullName = null;
			wishCountString = null;
			audioVisibility = 0;
			audioTimeString = null;
			userNameVisibility = 0;
			fullNameVisibility = 0;
			idString = null;
			videoVisibility = 0;
		}
		// Each of the fourteen views in slots 1 to 14 is written exactly once per pass. Four
		// layouts and tvOath change only visibility, and the other nine TextViews change only
		// text.
		if ((dirtyFlags & 3) != 0) {
			this.linearAudio.setVisibility(audioVisibility);
			this.wrapperLayout.setVisibility(fullNameVisibility);
			this.detailLayout.setVisibility(userNameVisibility);
			this.rltVideo.setVisibility(videoVisibility);
			// TextViewBindingAdapter.setText leaves a TextView alone when its shown text already
			// matches, so a repeated pass with the same Save does not reset the text. nicknameText
			// receives the Save's audioTime, so 15 shows as "15".
			android.databinding.adapters.TextViewBindingAdapter.setText(nicknameText, audioTimeString);
			android.databinding.adapters.TextViewBindingAdapter.setText(tvCommentCount, commentCountString);
			android.databinding.adapters.TextViewBindingAdapter.setText(titleText, firstFullName);
			android.databinding.adapters.TextViewBindingAdapter.setText(firstNameText, firstUserName);
			// fileText shows the numeric id from getId(), while saveIdText two lines below shows
			// the saveID string.
			android.databinding.adapters.TextViewBindingAdapter.setText(fileText, idString);
			// tvOath is shown or removed here rather than given text.
			this.tvOath.setVisibility(oathVisibility);
			android.databinding.adapters.TextViewBindingAdapter.setText(saveIdText, saveID);
			android.databinding.adapters.TextViewBindingAdapter.setText(secondNameText, secondFullName);
			android.databinding.adapters.TextViewBindingAdapter.setText(secondUserNameText, secondUserName);
			// tvLikeCount shows wishCount, and tvCommentCount above shows commentCount.
			android.databinding.adapters.TextViewBindingAdapter.setText(tvLikeCount, wishCountString);
		}
	}

	@Override
	public boolean hasPendingBindings() {
		// hasPendingBindings() reports pending work while either bit 0 or bit 1 is set. The bits executeBindings() adds live in
		// its local copy and do not reach this field.
		synchronized (this) {
			return dirtyFlags != 0;
		}
	}

	/**
	 * Bit 1 is used here and bit 0 in setSave. Both fall inside mask 3, so either one triggers the
	 * full pass in executeBindings().
	 */
	public void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 2;
		}
		// Requests the pass after the flag is set, so hasPendingBindings is already true when the
		// pass is scheduled.
		requestRebind();
	}

}
