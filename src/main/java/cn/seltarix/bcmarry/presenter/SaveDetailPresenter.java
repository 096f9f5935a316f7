/*
 * Presenter for the preview screen of one save. It loads detail images through PhotoLoaderThread
 * and sends the save's visibility flags to the server; on success it writes the save to the local
 * database. Replies come through onResult and are reposted to SaveDetailHandler, which calls
 * onCommitResult and fills the bitmap fields. release recycles those bitmaps, after which they
 * must not be drawn.
 */
package cn.seltarix.bcmarry.presenter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.Save;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.timeout.MarryDbHelper;
import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.request.ImageLoader;
import cn.seltarix.bcmarry.request.VisibleRequester;
import cn.seltarix.bcmarry.util.ToastUtils;
import cn.seltarix.bcmarry.view.activity.PreviewActivity;

public class SaveDetailPresenter implements ResultCallback {
    private VisibleRequester saveRequest;
    PreviewActivity activity;
    ImageLoader photoRequest;
    SaveDetailHandler detailHandler;
    Save save;
    /**
     * These fields are static, so they are shared by every instance. A later load replaces the
     * reference, and release from any instance recycles whatever is held at that moment.
     */
    static Bitmap groupBitmap;
    static Bitmap fingerBitmap;

    public SaveDetailPresenter(PreviewActivity activity, Save save) {
        this.activity = activity;
        this.save = save;
        detailHandler=new SaveDetailHandler(this);
        photoRequest = new ImageLoader(this);
    }

    /**
     * Code 0 upserts the save locally before notifying the activity. Any other code shows the
     * failure text followed by the numeric code.
     */
    final void onCommitResult(int errorCode,String errorMsg){
        switch (errorCode){
            case 0:
                MarryDbHelper dbService = new MarryDbHelper(activity);
                dbService.upsertSave(save);
                activity.onCommitSuccess();
                break;
            default:
                ToastUtils.showToast(activity.getString(R.string.commitFailMaohao)+errorCode,Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * Each bitmap is recycled only if it is present and not yet recycled, then set to null, so a
     * second call does nothing.
     */
    private void recycleBitmaps(){
        if(groupBitmap != null && !groupBitmap.isRecycled()){
            groupBitmap.recycle();
            groupBitmap=null;
            System.gc();
        }
        if(fingerBitmap != null && !fingerBitmap.isRecycled()){
            fingerBitmap.recycle();
            fingerBitmap=null;
            System.gc();
        }
    }

    /**
     * Shows the first or second full name, depending on which user name in the save matches the
     * login user. With no login user, or no match, the status text is left unchanged.
     */
    public void loadUserVisibility(){
        User user= MyApp.getInstance().getLoginUser();
        if(user!=null){
            String loginUserName = user.getUserName();
            String firstUserName = save.getFirstUserName();
            String secondUserName = save.getSecondUserName();
            if(loginUserName.equals(firstUserName)){
                activity.setStatusText(save.getFirstFullName());
            }else if(loginUserName.equals(secondUserName)){
                activity.setStatusText(save.getSecondFullName());
            }
        }
    }

    public void loadPhoto(final int imageType,final String url,final ImageView imageView){
        new PhotoLoaderThread(this,imageType,imageView,url).start();
    }

    @Override
    public void onResult(String result) {
        Message msg=new Message();
        msg.what= 0;
        Bundle bundle=new Bundle();
        bundle.putString("result",result);
        msg.setData(bundle);
        detailHandler.sendMessage(msg);
    }

    /**
     * Sends the save's current seven visibility flags, with the request object built on first use.
     * Nothing is sent when no user is logged in.
     */
    public void changeVisibility(){
        User user = MyApp.getInstance().getLoginUser();
        if(user!=null){
            if(saveRequest==null){
                saveRequest=new VisibleRequester(this);
            }
            saveRequest.changeVisible(user.getUserName(),user.getUserToken(),save.getIsUserNameVisible(),
                    save.getIsFullNameVisible(),save.getIsOathVisible(),save.getIsGroupPhotoVisible(),
                    save.getIsFingerPhotoVisible(),save.getIsAudioVisible(),save.getIsVideoVisible());
        }
    }

    public void release(){
        recycleBitmaps();
    }
}
