/*
 * Uploads one file or image to the server over a socket, resuming from a byte offset the server
 * gives, and reports each stage to a Handler as numbered messages. Image types are compressed to
 * JPEG in memory; other types are streamed from disk in 1 KB chunks while the owning
 * FileUploader's running flag stays true. The task sends the length (message 5) and a header, then
 * reads one reply line. That reply leads to a JSON error (3), a malformed reply (4), or a recorded
 * upload that ends in success (2) or failure (1).
 */
package cn.seltarix.bcmarry.upload;

import cn.seltarix.bcmarry.util.HttpUtils;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.seltarix.bcmarry.timeout.MarryDbHelper;
import cn.seltarix.bcmarry.util.BitmapUtils;
import cn.seltarix.bcmarry.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

class UploadTask implements Runnable {
    final FileUploader uploader;
    final File file;
    final int userID;
    final String userName;
    final int topicID;
    /**
     * Only read for videoBitmap, where it replaces decoding the file.
     */
    final Bitmap bitmap;
    final Handler handler;
    final String tag;
    final String fileType;
    final String saveID;
    final String action;
    final long audioTime;
    final long videoTime;
    final String userToken;

    UploadTask(FileUploader uploader, String fileType, Bitmap bitmap, File file, String tag, Handler handler, String userName, int topicID, int userID, String action,  String userToken, String saveID, long  audioTime, long videoTime) {
        this.uploader = uploader;
        this.fileType = fileType;
        this.bitmap = bitmap;
        this.file = file;
        this.tag = tag;
        this.handler = handler;
        this.userName = userName;
        this.userID = userID;
        this.topicID = topicID;
        this.action =  action;
        this.userToken =  userToken;
        this.saveID = saveID;
        this.audioTime = audioTime;
        this.videoTime =  videoTime;
    }


    @Override
    public void run() {
        MarryDbHelper marryDbHelper = new MarryDbHelper(uploader.context);
        RandomAccessFile fileOutStream = null;
        Socket socket_upload = null;
        OutputStream outStream = null;
        PushbackInputStream inStream = null;
        try {
            long fileLength;
            // btImg stays null for non-image types; only the image branch below reads it.
            ByteArrayOutputStream outSteam_ = null;
            byte[] btImg = null;
            String filename = null;
            if (this.fileType.equals("groupPhoto") | this.fileType.equals("fingerPhoto") | this.fileType.equals("videoBitmap")) {
                Bitmap sourceBitmap;
                if (this.fileType.equals("videoBitmap")) {
                    LogUtils.logDebug("上传的是视频第一帧位图--");
                    sourceBitmap = bitmap;
                } else {
                    // Photos are decoded downsampled against a 1080 by 1920 bound before
                    // compression.
                    sourceBitmap = BitmapUtils.decodeSampledFile(file.getAbsolutePath(), 1080, 1920);
                }

                filename = file.getName();
                outSteam_ = new ByteArrayOutputStream();

                // A video frame is named after the video, cut at the first dot: clip.mp4 becomes
                // BM_clip.jpg.
                if (this.fileType.equals("videoBitmap")) {
                    filename = file.getName();
                    int indexOf = filename.indexOf(".");
                    filename = filename.substring(0, indexOf);
                    filename = "BM_" + filename + ".jpg";

                    LogUtils.logDebug("fileName=" + filename);
                }
                sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 60, outSteam_);
                btImg = outSteam_.toByteArray();

                // For images the advertised length is the compressed JPEG size, and the resume
                // offset below indexes into these same bytes.
                fileLength = btImg.length;
            } else {
                fileLength = file.length();
                filename = file.getName();
            }

            // Message 5 gives the handler the total length before any network work, so the
            // cumulative sizes in message 0 can be measured against it.
            Message msg= new Message();
            Bundle bundle=new Bundle();
            bundle.putLong("fileLength", fileLength);
            bundle.putString("fileTag", this.tag);
            msg.setData(bundle);
            msg.what= 5;
            this.handler.sendMessage(msg);


            // A source id stored from an earlier attempt for the same user, path, type and topic
            // is sent so the server can resume. Without one the field is sent empty.
            String sourceId = marryDbHelper.findSourceId(this.userName, file.getAbsolutePath(), this.fileType, this.topicID);
            LogUtils.logDebug("--------- sourceID="+sourceId);
            String head = "Content-Length=" + fileLength + ";" + "filename=" + filename + ";"+ "sourceid=" + (sourceId ==  null ? "" : sourceId)+ ";" + "fileType=" + this.fileType + ";" +"userName=" + this.userName+ ";" +"userID=" + this.userID + ";" +  "action=" + this.action+
                    ";" +"userToken=" + this.userToken+ ";" +"fileLocalPath=" + file.getAbsolutePath() + ";"+ "saveID=" + this.saveID+ ";"+ "audioTime=" + this.audioTime+ ";"+ "videoTime=" + this.videoTime +"\r\n";
            // the user token is masked in the log
            LogUtils.logDebug("head=" + head.replace("userToken=" + this.userToken + ";", "userToken=***;"));
            socket_upload = new Socket();
            // Port 11012 with a 5000 ms connect timeout; a timeout raises IOException and takes
            // the failure path.
            socket_upload.connect(new InetSocketAddress(HttpUtils.HOST, 11012), 5000);
            outStream = socket_upload.getOutputStream();
            outStream.write(head.getBytes(Charset.forName("UTF-8")));
            //         获取服务器返回的输入流
            inStream = new PushbackInputStream(socket_upload.getInputStream());
            String response = LineReader.readLine(inStream);
            LogUtils.logDebug("response=" + response);
//            服务器端返回的断点续传值
            long position = 0;
            try {
                // A JSON reply is an error report: errNO, errMsg and the tag go out as message 3.
                // Nothing is stored or sent, and the method falls through to the finally block.
                JSONObject jsonObject = new JSONObject(response);// 将返回的字符串转换成对象
                int errNO = jsonObject.getInt("errNO");
                String errMsg = jsonObject.getString("errMsg");
                Message message = new Message();
                message.getData().putString("errMsg", errMsg);
                message.getData().putInt("errNO", errNO);
                message.getData().putString("fileTag", tag);
                message.what = 3;
                handler.sendMessage(message);

            } catch (JSONException e) {
                e.printStackTrace();

                // A non-JSON reply is read as an id and an offset in two ';' fields, each taking
                // the text after '='. For example, sourceid=ab12;position=4096 gives id ab12 and
                // offset 4096.
                String[] responsestrings = response.split(";");
                String positionkey = responsestrings[0];
                String responseid = positionkey.substring(positionkey.indexOf("=") + 1);
                String positionvalue;
                try {
                    positionvalue = responsestrings[1].substring(responsestrings[1].indexOf("=") + 1);
                } catch (Exception e1) {
                    Message message = new Message();
                    message.what = 4;
                    message.getData().putString("response", response);
                    handler.sendMessage(message);
                    e1.printStackTrace();
                    return;
                }
                // An empty offset value keeps position at 0, so the upload starts from the first
                // byte.
                if (!positionvalue.equals("")) {
                    position = Long.valueOf(positionvalue);
                }
                LogUtils.logDebug("--------- responseid=" + responseid);
                // Stores the id the server returned so that findSourceId can find it on a later
                // attempt for this file.
                marryDbHelper.replaceUpload(userName, responseid, file.getName(), fileType, topicID, "", file.getAbsolutePath(), file.length(), position, 1, "");


                if (this.fileType.equals("groupPhoto") | this.fileType.equals("fingerPhoto") | this.fileType.equals("videoBitmap")) {
                    LogUtils.logDebug("-------上传的是图片--------" + this.fileType);
                    LogUtils.logDebug("-------图片长度为："+fileLength);
                    LogUtils.logDebug("-------position："+position);
                    // send the compressed image data from the returned position on
                    if (position != fileLength) {
                        // When the offset equals the compressed length, no bytes are written and
                        // only the close and success steps run.
                        outStream.write(btImg,(int)position,btImg.length- (int)position);
                    }
                    outStream.close();
                    inStream.close();
                    socket_upload.close();

                    marryDbHelper.updateUploadedStatus(userName, file.getAbsolutePath(), fileType, topicID, 2);

                    Message message = new Message();
                    message.getData().putString("fileTag", tag);
                    message.what = 2;
                    handler.sendMessage(message);
                    return;
                }

                LogUtils.logDebug("-------上传的不是图片--------");
                // Non-image files are read from the server's offset, so a resumed upload skips the
                // bytes the server already holds.
                fileOutStream = new RandomAccessFile(file, "r");
                fileOutStream.seek(position);
                byte[] buffer = new byte[1024];
                int len = 0;
                // The running flag is checked before each read, so cancel() stops the loop at the
                // next chunk boundary. Each chunk sends message 0 with the cumulative count,
                // offset included: resuming at 4096, the first full chunk reports 5120.
                while (uploader.running && (len = fileOutStream.read(buffer)) != -1) {

                    outStream.write(buffer, 0, len);
                    position += len;
                    Message message = new Message();
                    message.getData().putLong("size", position);
                    message.getData().putString("fileTag", tag);
                    message.what = 0;
                    handler.sendMessage(message);

                }

                fileOutStream.close();
                outStream.close();
                inStream.close();
                socket_upload.close();

                // Success means reaching the file length. A cancelled or short transfer leaves
                // position below it and is stored as status 0 with message 1.
                if (position == file.length()) {
                    marryDbHelper.updateUploadedStatus(userName, file.getAbsolutePath(), fileType, topicID, 2);

                    Message message = new Message();
                    message.getData().putString("fileTag", tag);
                    message.what = 2;
                    handler.sendMessage(message);
                } else {
                    LogUtils.logDebug("上传异常了");
                    marryDbHelper.updateUploadedStatus(userName, file.getAbsolutePath(), fileType, topicID, 0);

                    Message message = new Message();
                    message.getData().putString("fileTag", tag);
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }
        } catch (IOException e) {
            LogUtils.logDebug("上传异常了");
            marryDbHelper.updateUploadedStatus(userName, file.getAbsolutePath(), fileType, topicID, 0);

            Message message = new Message();
            message.getData().putString("fileTag", tag);
            message.what = 1;
            handler.sendMessage(message);
            e.printStackTrace();
        } finally {
            // Runs on every exit, including the early returns and the JSON error path, closing
            // whatever was opened, even streams the code above already closed.
            LogUtils.logDebug("finally");
            if (fileOutStream != null) {
                try {
                    LogUtils.logDebug("fileOutStream.close");
                    fileOutStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outStream != null) {
                try {
                    LogUtils.logDebug("outStream.close");
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inStream != null) {
                try {
                    LogUtils.logDebug("inStream.close");
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (socket_upload != null) {
                try {
                    LogUtils.logDebug("socket.close");
                    socket_upload.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
