/*
 * Static helpers for file paths, sizes, directories and media on device storage. getFolderSize
 * sums a directory tree recursively, and formatFolderSize passes that total through formatFileSize
 * for display. ensureDirectory, deleteDirectory and deleteFile create or remove paths.
 * getPathFromUri and getAppDirectory turn a Uri or a folder name into a filesystem path.
 */
package cn.seltarix.bcmarry.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.math.BigDecimal;

public class FileUtils {
    public static String externalStoragePath = Environment.getExternalStorageDirectory() + "";
    
    
    
    /**
     * Each unit constant is the threshold for the next unit up, so B is 1024 and a size is shown
     * in the largest unit it reaches. For example, 1536 fails fileSize / B < 1 but passes fileSize
     * / K < 1, so it becomes 1536 / 1024 = 1.5 and is shown as "1.50KB".
     */
    public static String formatFileSize(double fileSize) {
        double B = 1024d;
        double K = 1024d * B;
        double M = 1024d * K;
        double G = 1024d * M;
        String result = "";
        if (fileSize / B < 1) {
            // No rounding is done here: 512 becomes "512.0Byte" because the double is concatenated
            // directly.
            result = fileSize + "Byte";
        } else if (fileSize / K < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(fileSize / B));
            result = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString()
                    + "KB";
        } else if (fileSize / M < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(fileSize / K));
            result = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString()
                    + "MB";
        } else if (fileSize / G < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(fileSize / M));
            result = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString()
                    + "GB";
        } else {
            // Unlike the branches above, this builds the BigDecimal from the double itself rather
            // than from its string form, and setScale then rounds it to two places.
            BigDecimal bigDecimal = new BigDecimal(fileSize / G);
            result = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString()
                    + "TB";
        }
        return result;
    }
    
    /**
     * 判断文件是否存在
     */
    public static boolean fileExists(String filePath) {
        boolean fileExists = false;

        // new File(null) throws NullPointerException, which the catch turns into false.
        try {
            File file = new File(filePath);
            if (file.exists()) {
                fileExists = true;
            }

        } catch (Exception ex) {
            // ignore for now.

        }
        return fileExists;
    }
    
     public static String getFileName(String filePath) {
        if (filePath == null || filePath.equals("")) return null;

        // Returns the text after the last '/': "a/b.jpg" gives "b.jpg", a path without '/' comes
        // back whole, and a trailing '/' gives an empty string.
        return filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
    }

    public static long getFileSize(String filePath) {
        // A result of -1 marks a null, empty or missing path, so callers can tell it apart from an
        // empty file.
        long fileSize = -1;

        if (filePath != null && !filePath.equals("")) {
            File file = new File(filePath);
            if (file.exists()) fileSize = file.length();
        }
        return fileSize;
    }

  
    public static int getVideoDuration(Context context,String videoPath){
    	int duration=0;
    	// MediaPlayer.create returns null when the media cannot be opened, which leaves the
    	// duration at 0. Otherwise getDuration gives milliseconds and the player is released at
    	// once.
    	MediaPlayer mp=  MediaPlayer.create(context, Uri.parse(videoPath));
    	if(mp!=null){
    		duration=mp.getDuration();
    		mp.release();
    	}
    	
    	return duration;
    }
    
    
    /**
     * Checks whether a file has a video extension
     * 
     * @param file
     *            A filePath
     * @return If file is mp4,3gp,mpeg,avi or other video file, return true;
     */
    public static boolean isVideoFile(String file) {
        boolean b = false;
        // Takes the text after the last '.', or the whole name when there is no dot. Only
        // all-lowercase or all-uppercase extensions match, so "Mp4" is rejected.
        String strFileName = file.substring(file.lastIndexOf(".") + 1,
                file.length());
        if (strFileName.equals("mp4") || strFileName.equals("MP4")
                || strFileName.equals("3gp") || strFileName.equals("3GP")
                || strFileName.equals("rmvb") || strFileName.equals("RMVB")
                || strFileName.equals("wmv") || strFileName.equals("WMV")
                || strFileName.equals("swf") || strFileName.equals("SWF")
                || strFileName.equals("asf") || strFileName.equals("ASF")
                || strFileName.equals("avi") || strFileName.equals("AVI")
                || strFileName.equals("flv") || strFileName.equals("FLV")
                || strFileName.equals("mkv") || strFileName.equals("MKV")
                || strFileName.equals("mov") || strFileName.equals("MOV")
                || strFileName.equals("mpeg") || strFileName.equals("MPEG")) {
            b = true;
        }
        return b;
    }

    /**
     * Creates the folder if it does not exist yet
     * 
     * @param pathName
     *            folder path
     * @return the folder
     */
    public static File ensureDirectory(String pathName) {
        File file = new File(pathName);
        // mkdirs also creates missing parent folders. The File is returned whether or not creation
        // succeeded.
        if (!file.exists())
            file.mkdirs();
        return file;
    }

    /**
     * Builds an image file name from an id
     * 
     * @param id
     *            id of the image
     * @return pictureName for it
     */
    public static String vbmImageName(int id) {
        // For id 7 this gives "VBM7_1314.jpg"; gpImageName builds the same shape with the "GP"
        // prefix.
        return "VBM" + id + "_1314.jpg";
    }
    
    /**
     * Builds an image file name from an id
     * 
     * @param id
     *            id of the image
     * @return pictureName for it
     */
    public static String gpImageName(int id) {
        return "GP" + id + "_1314.jpg";
    }

    /**
     * Deletes a folder and everything in it
     * 
     * @param pathName
     *            folder path
     */
    public static void deleteDirectory(String pathName) {
        File dir = new File(pathName);
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }
        // The contents are deleted first, depth first, because File.delete removes a directory
        // only when it is empty. The folder itself is deleted last.
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete();
            else if (file.isDirectory())
                deleteDirectory(file.getAbsolutePath());
        }
        dir.delete();
    }

    public static void deleteFile(String filePath) {
        if (filePath == null)
            return;

        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    public static String getPathFromUri(Context ctx, Uri uri) {
        String path = null;
        if (uri == null) {

            return path;
        }

        String scheme = uri.getScheme();

        // A Uri with no scheme or with the file scheme already carries the path. A content Uri is
        // resolved through the DATA column of the first row that the content resolver returns, and
        // any other scheme yields null.
        if (scheme == null) {
            path = uri.getPath();
        } else if ("file".equals(scheme)) {
            path = uri.getPath();
        } else if ("content".equals(scheme)) {
            String[] filePathColumn = { MediaStore.Images.ImageColumns.DATA };

            Cursor cursor = ctx.getContentResolver().query(uri,
                    filePathColumn, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor
                            .getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }

        return path;
    }

    public static String getAppDirectory(Context context, String dir) {
        String path = "";
        // External app storage is used when it is mounted, or when it is built in and not
        // removable. Otherwise the folder goes under internal files, so dir "img" gives filesDir +
        // "/img". Either result ends with '/'.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || 
                ! Environment.isExternalStorageRemovable()) {
            path = context.getExternalFilesDir(dir).getPath();
        } else {
            path = context.getFilesDir().getPath() + "/" + dir;
        }
        return path + "/";
    }
    
    public static long getFolderSize(File file) {
        long size = 0;
        // Nested folders are added recursively. Any exception is printed, and the total reached so
        // far is returned.
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++)
            {
                if (fileList[i].isDirectory())
                {
                    size = size + getFolderSize(fileList[i]);

                } else
                {
                    size = size + fileList[i].length();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }
    
    public static void scanMediaFile(Context context, String path) {
        // Asks the system media scanner to index the file so that it shows up in MediaStore image
        // queries.
        Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(path);
        mediaIntent.setData(Uri.fromFile(file));
        context.sendBroadcast(mediaIntent);
    }

    public static String formatFolderSize(File file) {
        long size = getFolderSize(file);
        return formatFileSize(size);
    }

}
