/*
 * Polls a heartbeat server every two seconds while service.running is true. Each pass reads the
 * logged-in user and stored sync timestamps from a freshly created MarryDbHelper. It sends them as
 * one JSON line over a new TCP connection, reads one line back, and posts each action in the
 * reply's "data" array to service.messageHandler. Network and JSON failures are logged and the
 * loop moves on to the next pass.
 */
package cn.seltarix.bcmarry.service;

import cn.seltarix.bcmarry.util.HttpUtils;

import android.os.Message;
import android.util.Log;

import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.timeout.MarryDbHelper;
import cn.seltarix.bcmarry.upload.LineReader;
import cn.seltarix.bcmarry.util.StringUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HeartBeatThread extends Thread {
    final HeartBeatService service;

    HeartBeatThread(HeartBeatService heartBeatService) {
        service = heartBeatService;
    }

    @Override
    public void run() {
        super.run();
        while (service.running){
            try {
                service.syncHelper = new MarryDbHelper(service);
                JSONObject json = new JSONObject();
                User user = service.syncHelper.getLoginUser();
                // Without a logged-in user the request carries user id 0, an empty token and "0"
                // as the last user update time.
                int userid = 0;
                String token = "";
                String lastUpdateUserTime = "0";
                if(user != null){
                    userid =  user.getUserID();
                    token = user.getUserToken();
                    lastUpdateUserTime = user.getLastUpdateTime();
                }
                String homePagePhotoTime = service.syncHelper.getHomePagePictureTime();
                String lastUpdateAllTime = service.syncHelper.getLastUpdateAllMarryTime();
                String lastGetSaveTime = service.syncHelper.getLastGetSaveTime();
                int maxSaveID = service.syncHelper.getLastSaveId();
                json.put("userID", userid);
                json.put("userToken", token);
                json.put("clientTimeStamp", ""+System.currentTimeMillis());
                json.put("lastUpdateHomePagePictureTime", homePagePhotoTime);
                json.put("lastUpdateAllMarryTime", lastUpdateAllTime);
                json.put("lastGetSaveTime", lastGetSaveTime);
                json.put("lastUpdateUserTime", lastUpdateUserTime);
                json.put("maxSaveID", maxSaveID);
                // 每条数据以回车换行结尾
                String data = json.toString()+"\r\n";
                service.socket = new Socket();
                service.socketAddress = new InetSocketAddress(HttpUtils.HOST,11013);
                // Connect gives up after 3000 ms; the socket is stored on the service so the
                // finally block can close it after any failure.
                service.socket.connect(service.socketAddress, 3000);
                OutputStream out = service.socket.getOutputStream();
                out.write(data.getBytes(
                        Charset.forName("UTF-8")));
                PushbackInputStream pins =
                        new PushbackInputStream(service.socket.getInputStream());
                // No read timeout is set on the socket, so this waits until a line arrives or the
                // connection closes.
                String recv = LineReader.readLine(pins);
                Log.d("heartBeat", "心跳包响应："+recv);
                out.close();
                pins.close();
                service.socket.close();
                // Expects an object like {"data":[{"action":"lastGetSaveTime"}]}, and each element
                // becomes one message with what 0. A missing "action" throws JSONException and
                // skips the remaining elements.
                if(!StringUtil.isEmpty(recv)){
                    JSONArray array = new JSONObject(recv).getJSONArray("data");
                    if(array != null &&array.length() > 0){
                        for(int i = 0; i < array.length(); i++){
                            JSONObject temp = array.getJSONObject(i);
                            String action = temp.getString("action");
                            Message msg = new Message();
                            msg.getData().putString("action", action);
                            // The user id from this pass is attached so the handler acts on the
                            // user whose timestamps were sent.
                            msg.getData().putInt("userID", userid);
                            msg.what = 0;
                            service.messageHandler.sendMessage(msg);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }finally {
                if (service.socket != null) {
                    try {
                        service.socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
