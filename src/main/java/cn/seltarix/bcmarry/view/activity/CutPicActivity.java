/*
 * Lets the user crop a picture, given by a file path and a media id, preview the crop and save it
 * as their head portrait. initData reads the extras and decodes a screen-sized sample of the file
 * for the preview. initView then loads the same image into the crop view by its media-store URI.
 * onClick switches between a cropping state and a preview state, tracked by the cropped flag. In
 * the cropping state, confirm starts CutPicThread with this activity. croppedBitmap, imvPreview,
 * cropView, btnConfirm and cropped are package-visible, so that thread can reach them.
 */
package cn.seltarix.bcmarry.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.util.BitmapUtils;
import cn.seltarix.bcmarry.util.FileUtils;
import cn.seltarix.bcmarry.util.StringUtil;
import cn.seltarix.bcmarry.util.ToastUtils;

import com.oginotihiro.cropview.CropView;
import com.zhy.autolayout.AutoLayoutActivity;

/**
 * 裁剪图片界面
 */
public class CutPicActivity extends AutoLayoutActivity implements View.OnClickListener {

    private String path;
    private String imageId;
    private int screenWidth;
    private int screenHeight;
    private Bitmap originalBitmap;
    Bitmap croppedBitmap;
    ImageView imvPreview;
    CropView cropView;
    private Button btnCancel;
    Button btnConfirm;
    boolean cropped;

    /**
     * Reads path and id from the extras, then decodes the file sampled down to the screen size so
     * a large photo is not loaded at full resolution. An empty path or a failed decode calls
     * finish.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                path = extras.getString("path");
                imageId = extras.getString("id");
            }
        }
        if (StringUtil.isEmpty(path)) {
            finish();
        }
        //获取屏幕信息
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        //获取原图片位图
        originalBitmap = BitmapUtils.decodeSampledFile(path, screenWidth, screenHeight);
        if (originalBitmap == null) {
            finish();
        }
    }

    private void initView() {
        imvPreview = (ImageView) findViewById(R.id.imv);
        cropView = (CropView) findViewById(R.id.cropView);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        imvPreview.setImageBitmap(originalBitmap);
        loadImage();
    }

    private void loadImage() {
        // Builds a media-store content URI from the id, so the crop view loads the image through
        // the content resolver rather than through the file path the preview uses.
        Uri uri = Uri.parse("content://media/external/images/media/" + imageId);
        cropView.a(uri).a().a(this);
    }

    private void bindListeners() {
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_cancel:
                // While cropping, cancel closes the screen. While previewing, it returns to the
                // crop view, restores the confirm label and clears the flag so the next confirm
                // crops again.
                if (!cropped) {
                    finish();
                } else {
                    cropView.setVisibility(View.VISIBLE);
                    imvPreview.setVisibility(View.GONE);
                    btnConfirm.setText(getString(R.string.confirm));
                    //重置裁剪标记
                    cropped = false;
                }
                break;
            case R.id.btn_confirm:
                // The first confirm hides the crop view and starts the crop thread. cropped is not
                // set in this method, so the save branch runs only after something else sets it.
                if (!cropped) {
                    //显示裁剪后的图片位图
                    cropView.setVisibility(View.GONE);
                    imvPreview.setVisibility(View.VISIBLE);
                    //开始裁剪图片线程
                    new CutPicThread(this).start();
                } else {
                    // A logged-in user is required because the file name embeds the user id; user
                    // 42, for example, gets HP42.jpg.
                    User user = MyApp.getInstance().getLoginUser();
                    if (user == null) {
                        ToastUtils.showToast(getString(R.string.loginFirst), Toast.LENGTH_SHORT);
                        return;
                    }
                    String cutPicFileName = "HP" + user.getUserID() + ".jpg";
                    BitmapUtils.saveBitmap(FileUtils.getAppDirectory(this, "headPortrait"), cutPicFileName, croppedBitmap);
                    Intent intent = new Intent();
                    Bundle extras = new Bundle();
                    // The returned path is built the same way as the save location, with isCuted
                    // set to true.
                    extras.putString("cutPath", FileUtils.getAppDirectory(this, "headPortrait") + "/" + cutPicFileName);
                    extras.putBoolean("isCuted", true);
                    intent.putExtras(extras);
                    setResult(0, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getInstance().addActivity(this);
        setContentView(R.layout.activity_cutpic);
        // initData must run before initView, because initView shows originalBitmap and uses
        // imageId.
        initData();
        initView();
        bindListeners();
    }
}
