/*
 * Uploads one photo over a raw socket on a worker thread, reports to a Handler, and tracks its
 * state in a per-topic database column. The photo type picks the column, and the image is
 * re-encoded as JPEG before a one-line header is sent. The server's single reply line decides the
 * rest: JSON means an error report, the exact text "begin" lets the bytes go out, and any I/O
 * failure resets the column to 0 and sends message 1.
 */
package cn.seltarix.bcmarry.upload;

import cn.seltarix.bcmarry.util.HttpUtils;

import android.graphics.Bitmap;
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
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

class ThumbnailUploadTask implements Runnable {
	final ThumbnailUploader uploader ;
	final String photoType;
	final File file;
	final Handler handler;
	final int userID;
	final String userName;
	final int topicID;
	final String tag;

	ThumbnailUploadTask(ThumbnailUploader owner , String photoType, File file, int userID, String userName,int topicID, String tag, Handler tHandler){
		uploader = owner;
		this.photoType = photoType;
		this.file = file;
		this.userID = userID;
		this.userName = userName;
		this.topicID = topicID;
		this.tag = tag;
		handler = tHandler;
	}

	@Override
	public void run() {
		MarryDbHelper marryDbHelper	= new MarryDbHelper(uploader.context);
		// An unknown photo type leaves this null, and it is then passed unchanged to every
		// updateTopicColumn call below.
		String photoID = null;
		if (this.photoType.equals("firstPhoto")) {
			photoID = "firstPhotoIsUploadComplet";
		} else if (this.photoType.equals("secondPhoto")) {
			photoID = "secondPhotoIsUploadComplet";

		} else if (this.photoType.equals("thirdPhoto")) {
			photoID = "thirdPhotoIsUploadComplet";

		} else if (this.photoType.equals("fourthPhoto")) {
			photoID = "fourthPhotoIsUploadComplet";

		} else if (this.photoType.equals("fifthPhoto")) {
			photoID = "fifthPhotoIsUploadComplet";

		} else if (this.photoType.equals("sixthPhoto")) {
			photoID = "sixthPhotoIsUploadComplet";

		} else if (this.photoType.equals("seventhPhoto")) {
			photoID = "seventhPhotoIsUploadComplet";

		} else if (this.photoType.equals("eighthPhoto")) {
			photoID = "eighthPhotoIsUploadComplet";

		} else if (this.photoType.equals("ninthPhoto")) {
			photoID = "ninthPhotoIsUploadComplet";
		}
		Socket socket_upload = null;
		try {
			// The photo is decoded downsampled against a 1080 by 1920 bound and re-encoded at JPEG
			// quality 60. The length sent is the compressed size, not the file's.
			Bitmap bitmap = BitmapUtils.decodeSampledFile(file.getAbsolutePath(), 1080, 1920);
			ByteArrayOutputStream outSteam_  = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 60, outSteam_);
	        byte[] btImg = outSteam_.toByteArray();

			// Semicolon-separated key=value pairs ending in CRLF, for example
			// Content-Length=52341;fileType=firstPhoto;userID=7;..., which the server reads as one
			// line before replying.
			String head =  "Content-Length=" + btImg.length + ";" + "fileType=" + this.photoType + ";" +"userID=" + this.userID + ";" +"userName=" + this.userName + ";" +"topicID=" + this.topicID+ ";" + "fileLocalPath=" + file.getAbsolutePath() + "\r\n";
	        LogUtils.logDebug("head=" + head);
			socket_upload = new Socket();
			// The connect attempt gives up after 5000 ms, and the timeout takes the IOException
			// path below.
			socket_upload.connect(new InetSocketAddress(HttpUtils.HOST,11014),5000);
			OutputStream outStream=socket_upload.getOutputStream();
            outStream.write(head.getBytes(Charset.forName("UTF-8")));
//         获取服务器返回的输入流
		    PushbackInputStream inStream=new PushbackInputStream(socket_upload.getInputStream());
		    String response = LineReader.readLine(inStream);
		    LogUtils.logDebug("response=" + response);

            try {
                // A JSON reply is an error report: the column goes back to 0, and errNO, errMsg
                // and the tag go out as message 3, with no image bytes sent.
                JSONObject jsonObject = new JSONObject(response);//将返回的字符串转换成对象
                marryDbHelper.updateTopicColumn(photoID, 0, this.userID,this.topicID);
                int errNO = jsonObject.getInt("errNO");
                String errMsg = jsonObject.getString("errMsg");
                Message message = new Message();

				message.getData().putString("errMsg", errMsg);
				message.getData().putInt("errNO", errNO);
				message.getData().putString("fileTag", tag);
				message.what = 3;
                handler.sendMessage(message);

                outStream.close();
                inStream.close();
                socket_upload.close();

                return;

            } catch (JSONException e) {
                e.printStackTrace();


                // Only the exact reply "begin" starts the transfer; any other non-JSON text
                // returns without telling the handler.
                if(response.equals("begin")){

                    // Status 1 is stored before the write and 2 only after the streams close, so
                    // an interrupted write leaves 1 unless the IOException path resets it to 0.
                    marryDbHelper.updateTopicColumn(photoID, 1, this.userID,this.topicID);

                    outStream.write(btImg,0,btImg.length);

                    outStream.close();
                    inStream.close();
                    socket_upload.close();

                    marryDbHelper.updateTopicColumn(photoID, 2, this.userID,this.topicID);
                    Message message = new Message();
                    message.getData().putString("fileTag", tag);
                    message.what = 2;
                    handler.sendMessage(message);
                }
                return ;
            }

		} catch (IOException e) {
			LogUtils.logDebug("上传异常了");
			marryDbHelper.updateTopicColumn(photoID, 0, this.userID,this.topicID);

			Message message = new Message();
			message.getData().putString("fileTag", tag);
			message.what = 1;
			handler.sendMessage(message);
			e.printStackTrace();
		} finally {
			if (socket_upload != null) {
				try {
					socket_upload.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
