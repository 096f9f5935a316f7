/*
 * Serializable holder for one album photo: its media id, its file path and a selection flag. The
 * flag starts false and changes only through setSelected. AlbumItemAdapter reads the path to
 * decode the thumbnail and the flag to tick the check box.
 */
package cn.seltarix.bcmarry.bean;

import java.io.Serializable;

/**
 * 相册中的一张照片
 */
public class PhotoItem implements Serializable {

	// MediaStore 中的图片 _ID
	private String imageId;

	// 图片路径
	private String imagePath;

	// 是否被选中
	private boolean selected = false;

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
