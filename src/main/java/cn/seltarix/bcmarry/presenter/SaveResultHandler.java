/*
 * Delivers results to SaveDetailPresenter2 on the handler's thread, holding it weakly and dropping
 * messages once it is gone. A what=0 message carries a JSON string whose action selects one of
 * four presenter callbacks: comment list, posted comment, deleted comment or wish state. Optional
 * fields are read only for the error codes that include them. A what=1 message carries a bitmap
 * for a view. After it is set, the image type either records the group, finger or video preview
 * photo in static fields of SaveDetailPresenter2 or refreshes the comment adapter.
 */
package cn.seltarix.bcmarry.presenter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import cn.seltarix.bcmarry.util.StringUtil;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.ref.WeakReference;
import java.util.Map;

class SaveResultHandler extends Handler {
    private WeakReference<SaveDetailPresenter2> outerRef;

    public SaveResultHandler(SaveDetailPresenter2 presenter) {
        outerRef = new WeakReference<>(presenter);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        SaveDetailPresenter2 owner = outerRef.get();
        if (owner == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                String result = msg.getData().getString("result");
                // An empty result is dropped, while a missing action, errNO or errMsg field
                // throws, as do type and minCommentID for getSaveComment.
                if (!StringUtil.isEmpty(result)) {
                    JsonParser parser = new JsonParser();
                    JsonObject jsonObj = parser.parse(result).getAsJsonObject();
                    String action = jsonObj.get("action").getAsString();
                    int errNO = jsonObj.get("errNO").getAsInt();
                    String errMsg = jsonObj.get("errMsg").getAsString();
                    //用户评论列表结果
                    if (action.equals("getSaveComment")) {
                        //获取评论类型
                        int type = jsonObj.get("type").getAsInt();
                        //获取返回评论列表中的最小评论ID
                        int minCommentID = jsonObj.get("minCommentID").getAsInt();

                        //获取喜欢次数
                        int wishCount = 0;
                        //获取评论次数
                        int commentCount = 0;
                        // Both counts are read for errNO 0 and 1057, and the data list only for 0;
                        // other codes pass zeros and null.
                        if (errNO == 0 || errNO == 1057) {
                            wishCount = jsonObj.get("wishCount").getAsInt();
                            commentCount = jsonObj.get("commentCount").getAsInt();
                        }
                        //获取评论数据列表
                        JsonArray datas = null;
                        if (errNO == 0) {
                            datas = jsonObj.get("data").getAsJsonArray();
                        }
                        owner.handleCommentListResult(errNO, errMsg, type, minCommentID, wishCount, commentCount, datas);
                    } else if (action.equals("saveComment")) {
                        // tag and type are read for every errNO, so they must be present even in
                        // error replies.
                        String tag = jsonObj.get("tag").getAsString();
                        int isFirst = jsonObj.get("type").getAsInt();
                        // Only a stored comment (0) or the existing wish (1059) comes back in data.
                        JsonObject comment = errNO == 0 || errNO == 1059 ? jsonObj.get("data").getAsJsonObject() : null;

                        owner.handlePostCommentResult(errNO, errMsg, isFirst, tag, comment);

                    } else if (action.equals("deleteSaveComment")) {
                        // commentID is read for any errNO, but type only on success, and it is
                        // passed as 0 otherwise.
                        int commentID = jsonObj.get("commentID").getAsInt();
                        int isFirstComment = 0;
                        if (errNO == 0) {
                            isFirstComment = jsonObj.get("type").getAsInt();
                        }

                        owner.handleDeleteResult(errNO, errMsg, commentID, isFirstComment);
                    }
                    //判断用户是否喜欢结果
                    else if (action.equals("getIsWishToSave")) {
                        // -1 with null data marks an unknown wish state for any non-zero errNO.
                        int isWished = -1;
                        JsonObject data = null;
                        if (errNO == 0) {
                            isWished = jsonObj.get("isWished").getAsInt();
                            data = jsonObj.get("data").getAsJsonObject();
                        }
                        owner.handleLikeResult(errNO, errMsg, isWished, data);
                    }
                }
                break;

            case 1:
                Map<String, Object> m1 = (Map) msg.obj;
                Bitmap bitmap = (Bitmap) m1.get("bitmap");
                ImageView savePhotoView = (ImageView) m1.get("imageView");
                int type = (int) m1.get("imageType");

                //设置图片
                savePhotoView.setImageBitmap(bitmap);

                // Types 0 to 2 set static fields shared by every SaveDetailPresenter2 instance;
                // only the group and finger bitmaps are stored, and the video preview only sets
                // its flag. Type 3 avatars refresh the comment adapter so the rows redraw.
                switch (type) {
                    case 0:
                        SaveDetailPresenter2.groupPhotoLoaded = true;  //双官合影加载成功
                        SaveDetailPresenter2.groupPhotoBitmap = bitmap;
                        break;
                    case 1:
                        SaveDetailPresenter2.fingerPhotoLoaded = true; //比心照片加载成功
                        SaveDetailPresenter2.fingerPhotoBitmap = bitmap;
                        break;
                    case 2:
                        SaveDetailPresenter2.videoPhotoLoaded = true;  //视频预览图加载成功
                        break;
                    case 3:
                        owner.getActivity().getCommentAdapter().notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
                break;
        }
    }
}
