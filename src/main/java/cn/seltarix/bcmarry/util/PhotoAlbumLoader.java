/*
 * Loads the device's images from MediaStore on a background thread and groups them into albums by
 * bucket id. execute runs doInBackground, which calls getAlbums, and getAlbums builds the buckets
 * through loadAlbums unless they are already built. onPostExecute then hands the list to the
 * callback on the main thread. attachContext and setCallback must be called before execute,
 * because the content resolver and the callback are used without null checks.
 */
package cn.seltarix.bcmarry.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;
import android.util.Log;

import cn.seltarix.bcmarry.bean.PhotoItem;
import cn.seltarix.bcmarry.bean.PhotoUpImageBucket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

public class PhotoAlbumLoader extends AsyncTask<Object, Object, Object> {

    public static PhotoAlbumLoader newInstance() {
        return new PhotoAlbumLoader();
    }

    final String tag = getClass().getSimpleName();

    /**
     * Thumbnail paths keyed by the image id as a string, which matches the string _id read in
     * loadAlbums. The map is filled by queryThumbnails and read only for logging.
     */
    HashMap<String, String> thumbnailList = new HashMap<String, String>();
    List<HashMap<String, String>> albumList = new ArrayList<HashMap<String, String>>();
    /**
     * Albums keyed by bucket id; each bucket collects its images in query order and counts them.
     */
    HashMap<String, PhotoUpImageBucket> bucketList = new HashMap<String, PhotoUpImageBucket>();

    /**
     * Set after the first full load, so a later getAlbums(false) reuses bucketList.
     */
    boolean hasBuildImagesBucketList = false;
    Context context;
    ContentResolver contentResolver;

    private AlbumLoadCallback callback;

    private PhotoAlbumLoader() {
    }

    private void loadThumbnail(Cursor cursor) {

        if (cursor.moveToFirst()) {

            int imageIdColumn = cursor.getColumnIndex(Thumbnails.IMAGE_ID);
            int dataColumn = cursor.getColumnIndex(Thumbnails.DATA);

            do {
                int imageID = cursor.getInt(imageIdColumn);

                String path = cursor.getString(dataColumn);

                thumbnailList.put("" + imageID, path);

            } while (cursor.moveToNext());
        }
    }

    private void queryThumbnails() {
        Cursor cursor = MediaStore.Images.Thumbnails.queryMiniThumbnails(contentResolver,
                Thumbnails.EXTERNAL_CONTENT_URI, Thumbnails.MINI_KIND,
                new String[] { Thumbnails._ID, Thumbnails.IMAGE_ID, Thumbnails.DATA });
        loadThumbnail(cursor);
        cursor.close();
    }

    public List<PhotoUpImageBucket> getAlbums(boolean isRefresh) {
        // The condition reduces to isRefresh || !hasBuildImagesBucketList. The returned list
        // follows HashMap iteration order, not the date order of the query.
        if (isRefresh || (!isRefresh && !hasBuildImagesBucketList)) {
            loadAlbums();
        }
        List<PhotoUpImageBucket> tmpList = new ArrayList<PhotoUpImageBucket>();
        Iterator<Entry<String, PhotoUpImageBucket>> itr = bucketList.entrySet()
                .iterator();
        while (itr.hasNext()) {
            Entry<String, PhotoUpImageBucket> entry = (Entry<String, PhotoUpImageBucket>) itr
                    .next();
            tmpList.add(entry.getValue());
        }
        return tmpList;
    }

    public void attachContext(Context ctx) {
        // Only the first context is kept, and later calls are ignored.
        if (context == null) {
            this.context = ctx;
            contentResolver = ctx.getContentResolver();
        }
    }

    public void setCallback(AlbumLoadCallback callback) {
        this.callback = callback;
    }

    void loadAlbums() {

        // Thumbnails are read first so that thumbnailList is ready when image rows are logged.
        this.queryThumbnails();

        String[] projection = { Media._ID, Media.BUCKET_ID, Media.PICASA_ID,
                Media.DATA, Media.DISPLAY_NAME, Media.TITLE, Media.SIZE,
                Media.BUCKET_DISPLAY_NAME };
        Cursor cursor = contentResolver.query(Media.EXTERNAL_CONTENT_URI,
                projection, null, null, "date_modified desc");

        try {
        if (cursor.moveToFirst()) {
            int photoIDIndex = cursor.getColumnIndexOrThrow(Media._ID);
            int photoPathIndex = cursor.getColumnIndexOrThrow(Media.DATA);
            int bucketDisplayNameIndex = cursor
                    .getColumnIndexOrThrow(Media.BUCKET_DISPLAY_NAME);
            int bucketIdIndex = cursor.getColumnIndexOrThrow(Media.BUCKET_ID);

            do {
                // 判断图片是否为异常的图片
                if (baseName(cursor.getString(photoPathIndex)).replaceAll(" ", "").length() > 0) {

                    String _id = cursor.getString(photoIDIndex);
                    String path = cursor.getString(photoPathIndex);
                    String bucketName = cursor.getString(bucketDisplayNameIndex);
                    String bucketId = cursor.getString(bucketIdIndex);
                    PhotoUpImageBucket bucket = bucketList.get(bucketId);
                    // A new bucket takes its name from the first row seen for that bucket id.
                    if (bucket == null) {
                        bucket = new PhotoUpImageBucket();
                        bucketList.put(bucketId, bucket);
                        bucket.imageList = new ArrayList<PhotoItem>();
                        bucket.bucketName = bucketName;
                    }
                    bucket.count++;
                    PhotoItem imageItem = new PhotoItem();
                    imageItem.setImageId(_id);
                    imageItem.setImagePath(path);
                    bucket.imageList.add(imageItem);
                    Log.i(tag, "PhotoUpAlbumHelper类中 的——》path=" + thumbnailList.get(_id));
                } else {
                    Log.d(tag, "出现了异常图片的地址：cur.getString(photoPathIndex)="
                            + cursor.getString(photoPathIndex));
                    Log.d(tag, "出现了异常图片的地址：cur.getString(photoPathIndex).substring="
                            + baseName(cursor.getString(photoPathIndex)));
                }

            } while (cursor.moveToNext());

        }
        } finally {
            // Closes the cursor even if reading a row throws.
            cursor.close();
        }
        hasBuildImagesBucketList = true;
    }

    private static String baseName(String path) {
        // Returns the text between the last '/' and the last '.'. When the dot is absent or comes
        // before that slash, end < start and everything after the slash is used. For "/x/.jpg",
        // end equals start and the result is empty.
        int start = path.lastIndexOf("/") + 1;
        int end = path.lastIndexOf(".");
        return end < start ? path.substring(start) : path.substring(start, end);
    }

    @Override
    protected Object doInBackground(Object... params) {
        // params[0] must be a Boolean, which is passed to getAlbums as isRefresh.
        return getAlbums((Boolean) params[0]);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        List<PhotoUpImageBucket> list = (List<PhotoUpImageBucket>) result;
        callback.onAlbumsLoaded(list);
    }
}
