/*
 * Loads one detail image on a worker thread. It first tries the save's local file for the image
 * type, decoded to the size given by that type's dimension resources, and posts the result to the
 * presenter's detail handler as what 1. If no local image is obtained, it downloads from the URL
 * at the same target size, and PhotoLoadCallback handles the result.
 */
package cn.seltarix.bcmarry.presenter;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageView;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.util.BitmapUtils;
import cn.seltarix.bcmarry.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

class PhotoLoaderThread extends Thread {
    final SaveDetailPresenter presenter;
    final int imageType;
    final ImageView imageView;
    final String imageUrl;

    PhotoLoaderThread(SaveDetailPresenter presenter, int imageType, ImageView imageView, String imageUrl) {
        this.presenter = presenter;
        this.imageType = imageType;
        this.imageView = imageView;
        this.imageUrl = imageUrl;
    }

    @Override
    public void run() {
        super.run();
        Bitmap photo = null;
        int reqWidth=0;
        int reqHeight=0;
        String filePath = null;
        // Types 0, 1 and 2 select the group photo, finger photo and video bitmap paths and sizes.
        // Any other type leaves the path null and the size 0, so only a download with size 0 can
        // follow.
        switch(imageType){
            case 0:
                filePath = presenter.save.getGroupPhotoLocalPath();
                reqWidth = (int) presenter.activity.getResources().getDimension(R.dimen.imvWidth_saveDetail_groupPhoto);
                reqHeight = (int) presenter.activity.getResources().getDimension(R.dimen.imvHeight_saveDetail_groupPhoto);
                break;
            case 1:
                filePath = presenter.save.getFingerPhotoLocalPath();
                reqWidth = (int) presenter.activity.getResources().getDimension(R.dimen.imvWidth_saveDetail_fingerPhoto);
                reqHeight = (int) presenter.activity.getResources().getDimension(R.dimen.imvHeight_saveDetail_fingerPhoto);
                break;
            case 2:
                filePath = presenter.save.getVideoBitmapLocalPath();
                reqWidth = (int) presenter.activity.getResources().getDimension(R.dimen.imvWidth_saveDetail_video);
                reqHeight = (int)presenter.activity.getResources().getDimension(R.dimen.imvHeight_saveDetail_video);
                break;
        }
        // An empty path skips decoding, and a null result from decoding also falls through to the
        // download branch.
        if(!StringUtil.isEmpty(filePath)){
            photo = BitmapUtils.decodeSampledFile(filePath, reqWidth, reqHeight);
        }
        if(photo!=null){
            Message msg=new Message();
            msg.what=1;
            Map obj=new HashMap();
            obj.put("imageView",imageView);
            obj.put("bitmap", photo);
            obj.put("imageType", imageType);
            msg.obj=obj;
            // The map keys imageView, bitmap and imageType are what SaveDetailHandler reads back.
            presenter.detailHandler.sendMessage(msg);
        }else{
            // With no URL and no local image, nothing is posted and the view keeps its current
            // content.
            if(imageUrl!=null){
                presenter.photoRequest.downloadImage(imageUrl, 1,reqWidth,reqHeight,new PhotoLoadCallback(this));
            }
        }
    }
}
