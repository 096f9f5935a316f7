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
 * Binding for "layout/header_savedetail_0" with one variable, a Save. b() copies the Save's fields
 * into views whenever bit 0 or bit 1 of dirtyFlags is set.
 */
public class HeaderSavedetailBinding extends android.a.p {

	private static final android.a.y includes = null;
	private static final SparseIntArray viewsWithIds;
	static {
		// Mapped slots start at 15. Slots 1 to 14 are left out of the map; these are the views b()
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
	public final ImageView audioImage;
	public final ImageView audioFrameImage;
	public final ImageView commentImage;
	public final ImageView fingerPhotoImage;
	public final ImageView groupPhotoImage;
	public final ImageView videoImage;
	public final ImageView wishImage;

	public final RelativeLayout headerLayout;
	public final LinearLayout rootLayout;
	public final LinearLayout loveOathLayout;
	public final LinearLayout saveContentLayout;
	public final RelativeLayout commentLayout;
	public final RelativeLayout contentLayout;
	public final RelativeLayout wrapperLayout;
	public final RelativeLayout detailLayout;
	public final RelativeLayout bottomLayout;
	public final RelativeLayout wishLayout;
	public final TextView ssText;
	public final TextView nicknameText;
	public final TextView centerLineText;
	public final TextView checkedLineLeftText;
	public final TextView checkedLineRightText;
	public final TextView contentText;
	public final TextView titleText;
	public final TextView firstFullNameLeftText;
	public final TextView firstNameText;
	public final TextView firstUserNameLeftText;
	public final TextView hashText;

	public final TextView fileText;

	public final TextView loveOathTitleText;

	public final TextView masterNickNameText;
	public final TextView masterNickNameLeftText;
	public final TextView normalLineLeftText;
	public final TextView normalLineRightText;

	public final TextView timeText;

	public final TextView saveIdText;
	public final TextView saveIdLeftText;
	public final TextView saveTimeText;
	public final TextView saveTimeLeftText;

	public final TextView secondNameText;

	public final TextView secondFullNameLeftText;

	public final TextView secondUserNameText;
	public final TextView secondUserNameLeftText;
	public final TextView bodyText;

	public final TextView unmappedText;
	private Save currentSave;
	/**
	 * -1L sets every bit. The constructor's invalidateAll() then replaces it with 2.
	 */
	private long dirtyFlags = -1L;

	public HeaderSavedetailBinding(android.a.e bindingComponent, View root) {
		super(bindingComponent, root, 0);
		// 45 is the highest mapped slot (44) plus one.
		Object[] bindings = a(bindingComponent, root, 45, includes, viewsWithIds);
		audioImage = (ImageView) bindings[32];
		audioFrameImage = (ImageView) bindings[31];
		commentImage = (ImageView) bindings[40];
		fingerPhotoImage = (ImageView) bindings[27];
		groupPhotoImage = (ImageView) bindings[28];
		videoImage = (ImageView) bindings[33];
		wishImage = (ImageView) bindings[44];
		headerLayout = (RelativeLayout) bindings[10];
		// Every view in slots 1 to 14 gets its tag cleared here, and b() writes to each of them.
		headerLayout.setTag(null);
		rootLayout = (LinearLayout) bindings[0];
		loveOathLayout = (LinearLayout) bindings[29];
		saveContentLayout = (LinearLayout) bindings[15];
		commentLayout = (RelativeLayout) bindings[37];
		contentLayout = (RelativeLayout) bindings[16];
		wrapperLayout = (RelativeLayout) bindings[3];
		wrapperLayout.setTag(null);
		detailLayout = (RelativeLayout) bindings[6];
		detailLayout.setTag(null);
		bottomLayout = (RelativeLayout) bindings[12];
		bottomLayout.setTag(null);
		wishLayout = (RelativeLayout) bindings[41];
		ssText = (TextView) bindings[34];
		nicknameText = (TextView) bindings[11];
		nicknameText.setTag(null);
		centerLineText = (TextView) bindings[36];
		checkedLineLeftText = (TextView) bindings[39];
		checkedLineRightText = (TextView) bindings[43];
		contentText = (TextView) bindings[13];
		contentText.setTag(null);
		titleText = (TextView) bindings[4];
		titleText.setTag(null);
		firstFullNameLeftText = (TextView) bindings[22];
		firstNameText = (TextView) bindings[7];
		firstNameText.setTag(null);
		firstUserNameLeftText = (TextView) bindings[24];
		hashText = (TextView) bindings[35];
		fileText = (TextView) bindings[1];
		fileText.setTag(null);
		loveOathTitleText = (TextView) bindings[30];
		masterNickNameText = (TextView) bindings[18];
		masterNickNameLeftText = (TextView) bindings[17];
		normalLineLeftText = (TextView) bindings[38];
		normalLineRightText = (TextView) bindings[42];
		timeText = (TextView) bindings[9];
		timeText.setTag(null);
		saveIdText = (TextView) bindings[2];
		saveIdText.setTag(null);
		saveIdLeftText = (TextView) bindings[21];
		saveTimeText = (TextView) bindings[20];
		saveTimeLeftText = (TextView) bindings[19];
		secondNameText = (TextView) bindings[5];
		secondNameText.setTag(null);
		secondFullNameLeftText = (TextView) bindings[23];
		secondUserNameText = (TextView) bindings[8];
		secondUserNameText.setTag(null);
		secondUserNameLeftText = (TextView) bindings[25];
		bodyText = (TextView) bindings[26];
		unmappedText = (TextView) bindings[14];
		unmappedText.setTag(null);
		a(root);
		invalidateAll();
	}

	public static HeaderSavedetailBinding bind(View view, android.a.e component) {
		if (!"layout/header_savedetail_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new HeaderSavedetailBinding(component, view);
	}

	/**
	 * null is accepted. b() then writes "0" for the counts, id and audio time and null for the
	 * name and ID strings. detailLayout becomes INVISIBLE and the other toggled views become GONE.
	 */
	public void setSave(Save save) {
		this.currentSave = save;
		synchronized (this) {
			// Bit 0 marks the Save as changed. It is ORed in, so a pending bit 1 from
			// invalidateAll() is kept.
			dirtyFlags |= 1;
		}
		notifyPropertyChanged(11);
		super.f();
	}

	@Override
	protected boolean a(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void b() {
		long dirtyFlags = 0;
		synchronized (this) {
			// The copy and reset happen under one lock, so a setSave() racing with this pass
			// leaves its bit set for the next one.
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		String secondFullName = null;
		int commentCount = 0;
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
		// Bit 0 (setSave) or bit 1 (invalidateAll) triggers a full reload. If neither is set,
		// nothing is written, because the view writes below use the same test.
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
			// Counts and id become decimal text. For example, commentCount 12 gives "12", and a
			// null save gives "0".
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
					// These bits are ORed into the local copy only, never into the field.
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
			// detailLayout uses INVISIBLE, so it keeps its space when hidden. The other toggled
			// views use GONE and collapse.
			userNameVisibility = userNameVisible ? View.VISIBLE : View.INVISIBLE;
			// Only exactly 1 shows a view. For example, isFullNameVisible 2 gives false, so
			// wrapperLayout becomes GONE.
			fullNameVisibility = fullNameVisible ? View.VISIBLE : View.GONE;
			oathVisibility = oathVisible ? View.VISIBLE : View.GONE;
			audioVisibility = audioVisible ? View.VISIBLE : View.GONE;
			videoVisibility = videoVisible ? View.VISIBLE : View.GONE;
		} else {
			// These defaults are never applied to views. The writes below need the same mask 3
			// test that sent control to this branch.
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
		// Every view in slots 1 to 14 is updated together, so a partial change to the Save still
		// rewrites all of them.
		if ((dirtyFlags & 3) != 0) {
			this.headerLayout.setVisibility(audioVisibility);
			this.wrapperLayout.setVisibility(fullNameVisibility);
			this.detailLayout.setVisibility(userNameVisibility);
			this.bottomLayout.setVisibility(videoVisibility);
			android.a.a.b_2.a(nicknameText, audioTimeString);
			android.a.a.b_2.a(contentText, commentCountString);
			android.a.a.b_2.a(titleText, firstFullName);
			android.a.a.b_2.a(firstNameText, firstUserName);
			android.a.a.b_2.a(fileText, idString);
			this.timeText.setVisibility(oathVisibility);
			android.a.a.b_2.a(saveIdText, saveID);
			android.a.a.b_2.a(secondNameText, secondFullName);
			android.a.a.b_2.a(secondUserNameText, secondUserName);
			android.a.a.b_2.a(unmappedText, wishCountString);
		}
	}

	@Override
	public boolean c() {
		// c() reports pending work while either bit 0 or bit 1 is set. The bits b() adds live in
		// its local copy and do not reach this field.
		synchronized (this) {
			return dirtyFlags != 0;
		}
	}

	/**
	 * Bit 1 is used here and bit 0 in setSave. Both fall inside mask 3, so either one triggers the
	 * full pass in b().
	 */
	public void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 2;
		}
		f();
	}

}
