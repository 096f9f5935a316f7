/*
 * Shows one album's photos in a grid and reports the choice back to the caller. readIntent reads
 * the album, the selection mode and, for multi-select mode 1, the photos already chosen and the
 * maximum count, and marks the chosen photos. It must run before initViews, because the adapter
 * and the button visibility depend on selectType. Every exit goes through finish(), which returns
 * result 100 carrying either a cropped image path or the isSelected flag with the selected list.
 */
package cn.seltarix.bcmarry.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.PhotoItem;
import cn.seltarix.bcmarry.bean.PhotoUpImageBucket;
import cn.seltarix.bcmarry.v.view.adapter.AlbumItemAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用来展示从相册选择照片的类
 */
public class AlbumItemActivity extends com.zhy.autolayout.AutoLayoutActivity implements View.OnClickListener {

    private TextView backButton, sureButton, cleanButton;
    private GridView albumGrid;
    private AlbumItemAdapter adapter;
    PhotoUpImageBucket imageBucket;//专辑下的图片列表
    /**
     * Read by finish(): false after the back button and true after the confirm button.
     */
    boolean isSelected;//是否确认选择
    /**
     * When true, finish() returns the cut path instead of the selection.
     */
    private boolean isCropped;
    private String cutPath;
    /**
     * In mode 1 this is replaced by the caller's list. The clear button empties it, and finish()
     * returns it.
     */
    ArrayList<PhotoItem> selectedImages = new ArrayList<PhotoItem>();
    int selectType = -1;//0、2 不显示确定按钮 1 多选显示
    int maxCount = 1;//多选的话 传递的最大选择数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getInstance().addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.album_item_images);
        readIntent();
        initViews();
        bindListeners();
    }

    private void readIntent() {
        Bundle bundle = getIntent().getExtras();
        // The caller must supply the "imagelist" album. selectType becomes 0 when the key is
        // absent.
        imageBucket = (PhotoUpImageBucket) bundle.getSerializable("imagelist");
        selectType = bundle.getInt("selectType");
        if (selectType == 1) {
            //读取传递过来的已经选择的照片集合
            Serializable serializable = bundle.getSerializable("selectImages");
            if (serializable != null) {
                this.selectedImages = (ArrayList<PhotoItem>) serializable;
                markSelectedImages();
            }
            maxCount = bundle.getInt("maxCount");
        }
    }

    /**
     * Marks each album photo whose path equals a previously selected path. The inner loop stops at
     * the first match, so if the album holds the same path twice, only the first is marked.
     */
    private void markSelectedImages() {
        List<PhotoItem> imageList = imageBucket.getImageList();
        for (int i = 0; i < this.selectedImages.size(); i++) {
            String path = this.selectedImages.get(i).getImagePath();
            for (int j = 0; j < imageList.size(); j++) {
                if (imageList.get(j).getImagePath().equals(path)) {
                    imageList.get(j).setSelected(true);
                    break;
                }
            }
        }
    }

    private void initViews() {
        albumGrid = (GridView) findViewById(R.id.album_item_gridv);
        backButton = (TextView) findViewById(R.id.back);
        sureButton = (TextView) findViewById(R.id.sure);
        cleanButton = (TextView) findViewById(R.id.cleanSelect);
        // The clear button exists only in multi-select mode 1. Modes 0 and 2 also hide the confirm
        // button.
        if (selectType != 1) {
            cleanButton.setVisibility(View.GONE);
        }
        adapter = new AlbumItemAdapter(imageBucket.getImageList(), this, selectType);
        albumGrid.setAdapter(adapter);
        if (selectType == 0 || selectType == 2) {
            sureButton.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        cleanButton.setOnClickListener(this);
        albumGrid.setOnItemClickListener(new AlbumItemClickListener(this));

    }

    /**
     * Every exit, back included, returns result code 100, which AlbumsActivity checks before
     * handling the extras.
     */
    @Override
    public void finish() {
        Intent data = new Intent();
        if (isCropped) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isCuted", true);
            bundle.putString("cutPath", cutPath);
            data.putExtras(bundle);
            setResult(100, data);
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isSelected", this.isSelected);
            bundle.putSerializable("selectImages", this.selectedImages);
            data.putExtras(bundle);
            setResult(100, data);
        }

        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Codes 0/0 come back from the cropping screen. The activity closes only when the extras
        // report a finished crop, and finish() then returns the cut path.
        if (requestCode == 0 && resultCode == 0) {//从图片裁剪回来
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    this.isCropped = bundle.getBoolean("isCuted");
                    if (this.isCropped) {//如果已经裁剪好了
                        this.cutPath = bundle.getString("cutPath");
                        finish();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                isSelected = false;
                finish();
                break;//直接返回，表示取消选择
            // Deselects every photo in the album and empties the list, then redraws the grid. The
            // screen stays open.
            case R.id.cleanSelect:
                List<PhotoItem> imageList = imageBucket.getImageList();
                for (PhotoItem item : imageList) {
                    item.setSelected(false);
                }
                selectedImages.clear();
                adapter.notifyDataSetChanged();
                break;
            case R.id.sure:
                //返回选择的图片
                isSelected = true;
                finish();
                break;
            default:
                break;
        }
    }
}
