/*
 * Part of the server stand-in (see MarryServer): the two upload sockets. 11012 takes the booking's media and the
 * head portrait, resumable: header line in, `sourceid=..;position=..` (or a JSON refusal) out, then the body from
 * that position. 11014 takes a topic's photos: header line in, `begin` (or a JSON refusal) out, then the JPEG.
 * Finished files are kept in MarryServer.files for downLoad/downAudio/downVideo.
 */
package bcmarry.server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Both handlers check the header under the server's lock and answer it, then read the body outside
 * the lock, taking the lock again only to publish the finished bytes in files. media keeps each
 * Upload in server.uploads under its sourceid, so a reconnect with that sourceid and the same
 * userName appends from held.size() instead of starting over; a finished head portrait gets a new
 * sourceid and URL. In media, bytes past Content-Length are dropped, and a connection that closes
 * early leaves the upload pending, unpublished.
 */
final class Uploads {

    /** Files being uploaded or done, by sourceid. */
    static final class Upload {
        final String sourceid, fileType, userName, saveID, fileLocalPath, url;
        final long length;
        final int seconds;
        final ByteArrayOutputStream held = new ByteArrayOutputStream();

        Upload(String sourceid, Map<String, String> header, String url) {
            this.sourceid = sourceid;
            this.fileType = header.get("fileType");
            this.userName = header.get("userName");
            this.saveID = header.get("saveID");
            this.fileLocalPath = header.get("fileLocalPath");
            this.length = Long.parseLong(header.get("Content-Length"));
            this.seconds = "audio".equals(fileType) ? MarryServer.intOf(header, "audioTime", 0)
                    : MarryServer.intOf(header, "videoTime", 0);
            this.url = url;
        }

        boolean complete() {
            return held.size() >= length;
        }
    }

    private Uploads() {
    }

    static Map<String, String> header(String line) {
        Map<String, String> header = new LinkedHashMap<>();
        for (String field : line.split(";")) {
            int eq = field.indexOf('=');
            if (eq > 0) {
                header.put(field.substring(0, eq), field.substring(eq + 1));
            }
        }
        return header;
    }

    static void media(MarryServer server, Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        Map<String, String> header = header(MarryServer.readLine(in));
        Upload upload;
        synchronized (server) {
            JsonObject user = server.user("userName", header.get("userName"));
            if (user == null || !user.get("userToken").getAsString().equals(header.get("userToken"))) {
                MarryServer.writeLine(socket, MarryServer.reply("upload", 1027, "userToken error").toString());
                return;
            }
            upload = server.uploads.get(header.get("sourceid"));
            // A head portrait is kept where the app looks for it (HeadPortraitUploadCallback); a new one replaces it.
            boolean headPortrait = "headPortrait".equals(header.get("fileType"));
            if (upload == null || !upload.userName.equals(header.get("userName")) || headPortrait && upload.complete()) {
                String sourceid = String.valueOf(server.nextId());
                upload = new Upload(sourceid, header, headPortrait ? "/BCMarry/" + user.get("userID").getAsInt() + "/headPortrait/"
                        + header.get("filename") : "/" + header.get("userName") + "/" + sourceid + "_" + header.get("filename"));
                server.uploads.put(sourceid, upload);
            }
        }
        MarryServer.writeLine(socket, "sourceid=" + upload.sourceid + ";position=" + upload.held.size());
        byte[] buffer = new byte[8192];
        for (int n; !upload.complete() && (n = in.read(buffer)) > 0; ) {
            synchronized (upload) {
                upload.held.write(buffer, 0, (int) Math.min(n, upload.length - upload.held.size()));
            }
        }
        if (upload.complete()) {
            synchronized (server) {
                server.files.put(upload.url, upload.held.toByteArray());
                if ("headPortrait".equals(upload.fileType)) {
                    JsonObject user = server.user("userName", upload.userName);
                    user.addProperty("headPortraitUrl", upload.url);
                    user.addProperty("lastUpdateTime", MarryServer.now());
                }
            }
        }
    }

    static void topicPhoto(MarryServer server, Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        Map<String, String> header = header(MarryServer.readLine(in));
        JsonObject topic;
        synchronized (server) {
            topic = server.topic(MarryServer.intOf(header, "topicID", -1));
            if (topic == null || topic.get("userID").getAsInt() != MarryServer.intOf(header, "userID", 0)) {
                MarryServer.writeLine(socket, MarryServer.reply("upload", 1040, "no such topic").toString());
                return;
            }
        }
        MarryServer.writeLine(socket, "begin");
        long length = Long.parseLong(header.get("Content-Length"));
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; photo.size() < length && (n = in.read(buffer)) > 0; ) {
            photo.write(buffer, 0, n);
        }
        synchronized (server) {
            String url = "/topic/" + topic.get("topicID").getAsInt() + "_" + header.get("fileType") + ".jpg";
            server.files.put(url, photo.toByteArray());
            topic.addProperty(header.get("fileType") + "Url", url);
            topic.addProperty(header.get("fileType") + "IsUploadComplet", 2);
        }
    }
}
