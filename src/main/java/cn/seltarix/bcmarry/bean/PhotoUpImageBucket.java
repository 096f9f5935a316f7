/*
 * A serializable holder for one photo album: its name, its list of photo items and a photo count,
 * with getters and setters.
 */
package cn.seltarix.bcmarry.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 照片上传实体
 */
public class PhotoUpImageBucket implements Serializable {

	// 照片列表
	public List<PhotoItem> imageList;

	// 相册名称
	public String bucketName;

	// 相册中含有多少张照片
	public int count = 0;

	public String getBucketName() {
		return bucketName;
	}

	/**
	 * The count is set on its own and is not worked out from imageList, so the two match only if
	 * the caller keeps them in step.
	 */
	public int getCount() {
		return count;
	}

	public List<PhotoItem> getImageList() {
		return imageList;
	}

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setImageList(List<PhotoItem> imageList) {
		this.imageList = imageList;
	}

}
