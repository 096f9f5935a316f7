/*
 * Deletes the photo at the dialog's stored position from SendTopicActivity's topic, redraws the
 * photos and closes the dialog.
 */
package cn.seltarix.bcmarry.view.activity;

import android.view.View;

import cn.seltarix.bcmarry.bean.PhotoItem;

import java.util.ArrayList;

class DeletePictureClickListener implements View.OnClickListener {

	final DeletePictureDialog dialog;

	DeletePictureClickListener(DeletePictureDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View view) {
		ArrayList<PhotoItem> photos = dialog.activity.topic.getTopicPhotos();
		// An out-of-range position skips the removal and refresh but still closes the dialog.
		if (photos.size() > dialog.position) {
			photos.remove(dialog.position);
			dialog.activity.refreshPhotos();
		}
		dialog.cancel();
	}
}
