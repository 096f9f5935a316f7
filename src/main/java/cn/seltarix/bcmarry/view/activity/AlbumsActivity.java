/*
 * Lists the device's photo albums in a grid for the caller to pick from. readIntent accepts
 * selection modes 0, 1 and 2; for mode 1 it keeps the caller's earlier selection and a maximum
 * count. loadAlbums starts a PhotoAlbumLoader that reports through an AlbumBucketCallback bound to
 * this activity. onActivityResult relays the album screen's result 100 to the caller as result
 * 101, carrying either a crop path or the confirmed selection.
 */
package cn.seltarix.bcmarry.view.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.PhotoItem;
import cn.seltarix.bcmarry.bean.PhotoUpImageBucket;
import cn.seltarix.bcmarry.util.PhotoAlbumLoader;
import cn.seltarix.bcmarry.v.view.adapter.AlbumsAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 显示相册列表的Activity
 */
public class AlbumsActivity extends com.zhy.autolayout.AutoLayoutActivity {

    private GridView albumGrid;
    private TextView backButton;
    AlbumsAdapter adapter;
    List<PhotoUpImageBucket> buckets;
    private PhotoAlbumLoader loader;
    /**
     * Holds the caller's earlier selection in mode 1, and is replaced by the list returned from
     * the album screen.
     */
    ArrayList<PhotoItem> selectedImages = new ArrayList<PhotoItem>();
    int selectType = -1;//只接受 0、1、2，1 为多选
    int maxCount = 1;//多选的话 传递的最大选择数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getInstance().addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.albums_gridview);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        }
        readIntent();
        initViews();
        bindListeners();
        loadAlbums();
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Bundle.getInt returns 0 for a missing key, so a caller that sends no type gets
                // mode 0.
                selectType = bundle.getInt("selectType");
                if (selectType == 1) {
                    //读取传递过来的已经选择的照片集合
                    Serializable serializable = bundle.getSerializable("selectImages");
                    if (serializable != null) {
                        this.selectedImages = (ArrayList<PhotoItem>) serializable;
                    }
                    maxCount = bundle.getInt("maxCount");
                    // 0 here means the key was missing, so the maximum falls back to 1.
                    if (maxCount == 0) {//没传递过来的话默认是1
                        maxCount = 1;
                    }
                }
            }
        }

        // finish() only schedules the close, so onCreate still goes on to set up the views and
        // start loading.
        if (selectType != 0 && selectType != 1 && selectType != 2) {
            finish();
        }
    }

    private void initViews() {
        albumGrid = (GridView) findViewById(R.id.album_gridv);
        backButton = (TextView) findViewById(R.id.back);
        adapter = new AlbumsAdapter(this);
        albumGrid.setAdapter(adapter);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new AlbumsBackListener(this));
        albumGrid.setOnItemClickListener(new AlbumItemClickListener2(this));
    }

    /**
     * The loader gets this activity as its context and a callback before execute is called.
     */
    private void loadAlbums() {
        loader = PhotoAlbumLoader.newInstance();
        loader.attachContext(this);
        loader.setCallback(new AlbumBucketCallback(this));
        loader.execute(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 100 is the code AlbumItemActivity.finish always sets. A crop result is checked first and
        // takes precedence over a selection.
        if (requestCode == 1 && resultCode == 100) {// 从图片选择回来或者从裁剪回来
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    boolean isSelected = bundle.getBoolean("isSelected");
                    boolean isCuted = bundle.getBoolean("isCuted");
                    if (isCuted) {//表示通知的是图片裁剪后返回的裁剪结果
                        String cutPath = bundle.getString("cutPath");
                        Bundle bundl = new Bundle();
                        bundl.putBoolean("isCuted", true);
                        bundl.putString("cutPath", cutPath);
                        // Writes the crop flag and path back into the received intent, which is
                        // then returned to the caller as result 101.
                        data.putExtras(bundl);
                        setResult(101, data);
                        finish();
                    } else {//表示通知的是图片选择后返回的图片列表
                        Serializable images = bundle.getSerializable("selectImages");
                        if (images != null) {
                            if (images instanceof ArrayList<?>) {
                                this.selectedImages = (ArrayList<PhotoItem>) images;
                                // If the user backed out of the album, the returned list is kept
                                // but this screen stays open, so another album can be picked.
                                if (isSelected) {
                                    //然后返回结果给上一个界面
                                    Intent intent = new Intent();
                                    Bundle bundleBack = new Bundle();
                                    bundleBack.putBoolean("isSelected", true);
                                    bundleBack.putSerializable("selectImages", this.selectedImages);
                                    intent.putExtras(bundleBack);
                                    setResult(101, intent);
                                    finish();
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Only passes the result to the superclass; nothing here reacts to a grant.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
