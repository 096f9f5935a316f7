/*
 * Full-screen viewer for a head portrait (type 1) or a photo (type 2). It reads the type and URL
 * from the intent, builds a local cache path, and has PictureLoader load the image into the single
 * image view; tapping the image closes the screen.
 */
package cn.seltarix.bcmarry.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zhy.autolayout.AutoLayoutActivity;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.presenter.PictureLoader;
import cn.seltarix.bcmarry.util.FileUtils;
import cn.seltarix.bcmarry.util.ToastUtils;

/**
 * 浏览头像或者照片
 */
public class ShowPictureActivity extends AutoLayoutActivity implements
        View.OnClickListener {
    private PictureLoader picturePresenter;
    private int photoType;//1:头像 2:照片
    /**
     * Used only for type 2, where it is passed to the loader along with the derived cache path.
     */
    private String dbPhotoLocalPath;
    private String photoUrl;


    private void bindClickListener() {
        findViewById(R.id.imv).setOnClickListener(this);
    }

    /**
     * A type below 1 calls finish(), which only schedules closing, so the loader is still created
     * and onDestroy can release it.
     */
    private void readExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                photoType = bundle.getInt("photoType");
                photoUrl = bundle.getString("photoUrl");
                dbPhotoLocalPath = bundle.getString("dbPhotoLocalPath");
                if (photoType < 1) {
                    finish();
                }
            }
        }
        picturePresenter = new PictureLoader(this, photoType);
    }

    /**
     * Shows a load error toast and closes the viewer.
     */
    public void showLoadError() {
        ToastUtils.showToast(getString(R.string.loadPictureErr), Toast.LENGTH_SHORT);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imv: {
                finish();
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getInstance().addActivity(this);
        setContentView(R.layout.activity_imageview);
        readExtras();
        bindClickListener();
        // Type 1 caches under headPortrait and type 2 under topicPhoto, each as directory plus the
        // URL's file name; any other type loads nothing.
        if (photoType == 1) {
            String path = FileUtils.getAppDirectory(this, "headPortrait") + FileUtils.getFileName(photoUrl);
            picturePresenter.loadPicture(1, "", path, photoUrl, (ImageView) findViewById(R.id.imv));
        } else if (photoType == 2) {
            String path = FileUtils.getAppDirectory(this, "topicPhoto") + FileUtils.getFileName(photoUrl);
            picturePresenter.loadPicture(2, dbPhotoLocalPath, path, photoUrl, (ImageView) findViewById(R.id.imv));
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the loader before the superclass tears the activity down.
        picturePresenter.release();
        super.onDestroy();
    }
}
