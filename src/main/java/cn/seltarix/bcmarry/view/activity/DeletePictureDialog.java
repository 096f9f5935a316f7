/*
 * Dialog with a single delete action for one photo of SendTopicActivity's topic. The caller sets
 * position with setPosition, and the click listener reads it only when the delete text is tapped,
 * so it must be set before the dialog is shown.
 */
package cn.seltarix.bcmarry.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.seltarix.bcmarry.R;

class DeletePictureDialog extends Dialog {

	final SendTopicActivity activity;

	/**
	 * 待删除的图片的位置
	 */
	int position;

	public DeletePictureDialog(SendTopicActivity activity, Context context,
			int theme) {
		super(context, theme);
		this.activity = activity;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View v = inflater.inflate(R.layout.dialog_delete_picture, null, true);
		this.setContentView(v);
		v.findViewById(R.id.tv_delete).setOnClickListener(
				new DeletePictureClickListener(this));
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
