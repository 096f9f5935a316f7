/*
 * Gives callers typed, final references to the views of one inflated layout, so they need no
 * findViewById lookups. bind() is the entry point: it checks the root view's layout tag and then
 * runs the constructor. The constructor walks the view tree once through mapBindings, casts each
 * array slot to a field, attaches itself to the root and marks itself dirty. The only state the
 * methods share is dirtyFlags, which invalidateAll sets, hasPendingBindings reads and
 * executeBindings clears, each under the object's monitor.
 */
package cn.seltarix.bcmarry.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.seltarix.bcmarry.R;

/**
 * Binding for the layout tagged "layout/fragment_save_second_0". It keeps direct references to 19
 * views and binds no variables, so executeBindings() only clears the dirty flags.
 */
public class FragmentSaveSecondBinding extends android.databinding.ViewDataBinding {

	private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
	/**
	 * Maps each view id to its slot in the array from mapBindings. Slot 0 is kept for the root
	 * view, so the highest slot here, 18, must stay below the count of 19 passed in the
	 * constructor. Adding an id means raising that count.
	 */
	private static final SparseIntArray viewsWithIds;
	static {
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(R.id.edt_oath, 1);
		viewsWithIds.put(R.id.linear_selectedAudio, 2);
		viewsWithIds.put(R.id.imv_playAudio, 3);
		viewsWithIds.put(R.id.tv_audioTime, 4);
		viewsWithIds.put(R.id.progressBar_audio, 5);
		viewsWithIds.put(R.id.btn_reAudio, 6);
		viewsWithIds.put(R.id.rlt_audioing, 7);
		viewsWithIds.put(R.id.tv_audioingTime, 8);
		viewsWithIds.put(R.id.imv_audio, 9);
		viewsWithIds.put(R.id.imv_progress, 10);
		viewsWithIds.put(R.id.rlt_video, 11);
		viewsWithIds.put(R.id.imv_uploadVideo, 12);
		viewsWithIds.put(R.id.imv_playVideo, 13);
		viewsWithIds.put(R.id.btn_reVideo, 14);
		viewsWithIds.put(R.id.btn_upload, 15);
		viewsWithIds.put(R.id.tv_uploadedPercent, 16);
		viewsWithIds.put(R.id.pgb_videoUpload, 17);
		viewsWithIds.put(R.id.btn_next, 18);
	}
	public final ImageView audioImage;

	public final Button nextButton;
	public final LinearLayout reAudioButton;
	public final LinearLayout reVideoButton;
	public final Button uploadButton;
	public final EditText oathEditText;

	public final ImageView playAudioImage;
	public final ImageView playVideoImage;
	public final ImageView progressImage;
	public final ImageView uploadVideoImage;
	public final LinearLayout selectedAudioLayout;
	private final ScrollView scrollView;
	public final ProgressBar videoUploadProgressBar;
	public final ProgressBar audioProgressBar;
	public final RelativeLayout audioingLayout;
	public final RelativeLayout videoLayout;

	public final TextView audioTimeText;
	public final TextView audioingTimeText;
	public final TextView uploadedPercentText;
	/**
	 * Starts with every bit set, but the constructor's invalidateAll call overwrites it with 1
	 * before any pass runs.
	 */
	private long dirtyFlags = -1L;

	public FragmentSaveSecondBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		// Returns 19 slots. An id in viewsWithIds with no matching view in the layout leaves its
		// slot, and so its field, null.
		Object[] bindings = mapBindings(bindingComponent, root, 19, includes, viewsWithIds);
		// Each cast throws ClassCastException if the layout puts another widget type at that id,
		// so field types must change along with the layout.
		nextButton = (Button) bindings[18];
		reAudioButton = (LinearLayout) bindings[6];
		reVideoButton = (LinearLayout) bindings[14];
		uploadButton = (Button) bindings[15];
		oathEditText = (EditText) bindings[1];
		audioImage = (ImageView) bindings[9];
		playAudioImage = (ImageView) bindings[3];
		playVideoImage = (ImageView) bindings[13];
		progressImage = (ImageView) bindings[10];
		uploadVideoImage = (ImageView) bindings[12];
		selectedAudioLayout = (LinearLayout) bindings[2];
		// Slot 0 is the root view itself, the same view bind() checked.
		scrollView = (ScrollView) bindings[0];
		videoUploadProgressBar = (ProgressBar) bindings[17];
		audioProgressBar = (ProgressBar) bindings[5];
		audioingLayout = (RelativeLayout) bindings[7];
		videoLayout = (RelativeLayout) bindings[11];
		audioTimeText = (TextView) bindings[4];
		audioingTimeText = (TextView) bindings[8];
		uploadedPercentText = (TextView) bindings[16];
		setRootTag(root);
		invalidateAll();
	}

	public static FragmentSaveSecondBinding bind(View view, android.databinding.DataBindingComponent component) {
		// A view with no tag fails this test too, because equals is called on the constant string.
		if (!"layout/fragment_save_second_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new FragmentSaveSecondBinding(component, view);
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			// Reading and clearing in one locked step means an invalidateAll from another thread
			// is either cleared by this pass or left pending for the next one. No views are
			// written afterwards.
			this.dirtyFlags = 0;
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
            return dirtyFlags != 0;
        }
	}

	public void invalidateAll() {
		synchronized (this) {
			// Any non-zero value makes hasPendingBindings() report pending work.
			dirtyFlags = 1;
		}
		requestRebind();
	}
}
