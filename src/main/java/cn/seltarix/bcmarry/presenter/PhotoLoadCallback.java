/*
 * Takes a downloaded bitmap for PhotoLoaderThread. It first posts the bitmap to the detail handler
 * for display, then keeps it according to image type. Type 0 is written as a groupPhoto file, and
 * type 2 as a videoBitmap file; for both, the path is set on the save and, after a successful
 * write, in the database. Type 1 goes only into the app image cache, keyed by save ID. Download
 * errors are ignored.
 */
package cn.seltarix.bcmarry.presenter;

import android.graphics.Bitmap;
import android.os.Message;

import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.timeout.MarryDbHelper;
import cn.seltarix.bcmarry.request.ImageListener;
import cn.seltarix.bcmarry.util.BitmapUtils;
import cn.seltarix.bcmarry.util.FileUtils;

import java.util.HashMap;
import java.util.Map;

class PhotoLoadCallback implements ImageListener {
    final PhotoLoaderThread loader;

    PhotoLoadCallback(PhotoLoaderThread loader) {
        this.loader = loader;
    }

    @Override
    public void onImageLoaded(Bitmap image) {
        MarryDbHelper dbService = new MarryDbHelper(loader.presenter.activity);
        if(image!=null){
            // Uses the same what 1 map layout as PhotoLoaderThread, so SaveDetailHandler treats
            // local and downloaded images alike.
            Message msg=new Message();
            Map mapObj=new HashMap();
            mapObj.put("imageView",loader.imageView);
            mapObj.put("bitmap",image);
            mapObj.put("imageType", loader.imageType);
            msg.obj=mapObj;
            msg.what=1;
            loader.presenter.detailHandler.sendMessage(msg);

            // File names come from the save ID. For example, save 7 gives GP7_1314.jpg for type 0
            // and VBM7_1314.jpg for type 2.
            int saveId=loader.presenter.save.getId();//拿到便于以后使用
            switch(loader.imageType){
                case 0:
                    String path= FileUtils.getAppDirectory(loader.presenter.activity,"groupPhoto");
                    String fileName= "GP"+saveId+ "_1314.jpg";
                    // The database path is updated only if saveBitmap reports success, but the
                    // in-memory path on the save is set either way.
                    if(BitmapUtils.saveBitmap(path,fileName,image)){
                        dbService.updateGroupPhotoPath(saveId, path + fileName);
                    }
                    loader.presenter.save.setGroupPhotoLocalPath(path+fileName);
                    break;
                case 1:
                    // Type 1 is cached in memory only and is never written to disk here.
                    MyApp.getInstance().getImageCache().put(saveId, image);
                    break;
                case 2:
                    String path1= FileUtils.getAppDirectory(loader.presenter.activity,"videoBitmap");
                    String fileName1= "VBM"+saveId+ "_1314.jpg";
                    if(BitmapUtils.saveBitmap(path1,fileName1,image)){
                        dbService.updateVideoBitmapPath(saveId, path1+fileName1);
                    }
                    loader.presenter.save.setVideoBitmapLocalPath(path1+fileName1);
                    break;
            }
        }
    }

    @Override
    public void onError(String error) {

    }
}
