/*
 * Handles taps on AlbumItemActivity's album grid, reading and changing that activity's selectType,
 * selectedImages, isSelected, maxCount and imageBucket fields directly. selectType chooses the
 * behaviour: 0 picks one image and closes, 2 opens the cropping screen for one image, and 1
 * toggles an image in a multi-select list capped at maxCount. Any other selectType makes a tap do
 * nothing.
 */
package cn.seltarix.bcmarry.view.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.bean.PhotoItem;
import cn.seltarix.bcmarry.util.ToastUtils;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {

	final AlbumItemActivity activity;

	AlbumItemClickListener(AlbumItemActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// Single pick: the list is emptied first so it holds exactly the tapped image when the
		// activity finishes with isSelected set.
		if (activity.selectType == 0) {
			activity.selectedImages.clear();
			activity.selectedImages.add(activity.imageBucket.getImageList().get(
					position));
			activity.isSelected = true;
			activity.finish();
		} else if (activity.selectType == 2) {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(activity,
					CutPicActivity.class));
			Bundle bundle = new Bundle();
			bundle.putString("id", activity.imageBucket.getImageList()
					.get(position).getImageId());
			bundle.putString("path", activity.imageBucket.getImageList()
					.get(position).getImagePath());
			intent.putExtras(bundle);
			// Passes the image's id and path to CutPicActivity under request code 0; the selection
			// list is left untouched.
			activity.startActivityForResult(intent, 0);
		} else if (activity.selectType == 1) {
			CheckBox checkbox = (CheckBox) v.findViewById(R.id.check);
			if (!checkbox.isChecked()) {
				// The cap is checked only when a tap would check the box, so unchecking is always
				// allowed. With maxCount 9 and 9 selected, a tenth tap shows the toast and changes
				// nothing.
				if (activity.selectedImages.size() >= activity.maxCount) {
					ToastUtils.showToast(
							activity.getString(R.string.maxPicCount), Toast.LENGTH_SHORT);
					return;
				}
			}
			activity.imageBucket.getImageList().get(position)
					.setSelected(!checkbox.isChecked());
			checkbox.setChecked(!checkbox.isChecked());
			if (activity.imageBucket.getImageList().get(position).isSelected()) {
				boolean isRepeat = false;
				// Matching is by image path, so an image already in the list is not added twice.
				for (PhotoItem photoItem : activity.selectedImages) {
					if (photoItem.getImagePath().equals(
							activity.imageBucket.getImageList().get(position)
									.getImagePath())) {
						isRepeat = true;
					}
				}
				if (!isRepeat) {
					activity.selectedImages.add(activity.imageBucket
							.getImageList().get(position));
				}
			} else {
				for (PhotoItem photoItem : activity.selectedImages) {

					if (photoItem.getImagePath().equals(
							activity.imageBucket.getImageList().get(position)
									.getImagePath())) {
						activity.selectedImages.remove(photoItem);
						// Stopping after the first match also ends the for-each right after the
						// list was modified; continuing it would throw
						// ConcurrentModificationException.
						break;
					}
				}
			}
		}

	}
}
