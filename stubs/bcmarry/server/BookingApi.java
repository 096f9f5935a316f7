/*
 * Part of the server stand-in (see MarryServer): the booking endpoints - submit a registration (save) and pay for it.
 */
package bcmarry.server;

import com.google.gson.JsonObject;

import java.util.Map;

import cn.seltarix.bcmarry.util.StringUtil;

final class BookingApi {

    static final String[] FLAGS = {"isUserNameVisible", "isFullNameVisible", "isOathVisible", "isGroupPhotoVisible",
            "isFingerPhotoVisible", "isAudioVisible", "isVideoVisible"};

    private BookingApi() {
    }

    static void register(MarryServer server) {
        server.endpoints.put("save", form -> save(server, form));
        server.endpoints.put("pay", form -> {
            JsonObject user = server.loggedIn(form);
            if (user == null) {
                return MarryServer.reply("pay", 1027, "userToken error");
            }
            JsonObject save = saveOf(server, user, form.get("saveID"));
            if (save == null) {
                return MarryServer.reply("pay", 1040, "no such save");
            }
            if (save.get("isPay").getAsInt() == 1) {
                return MarryServer.reply("pay", 1042, "order is paid");
            }
            String orderNO = "BC" + server.nextId();
            save.addProperty("payOrderNO", orderNO);
            save.addProperty("payType", "alipay");
            save.addProperty("payTotal", 9.0);
            JsonObject data = new JsonObject();
            data.addProperty("payType", "alipay");
            data.addProperty("payInfo", "out_trade_no=\"" + orderNO + "\"&subject=\"" + save.get("saveID").getAsString()
                    + "\"&total_fee=\"9.00\"&payment_type=\"1\"");
            JsonObject reply = MarryServer.reply("pay", 0, "");
            reply.add("data", data);
            return reply;
        });
    }

    private static JsonObject save(MarryServer server, Map<String, String> form) {
        if (server.loggedIn(form) == null) {
            return MarryServer.reply("save", 1027, "userToken error");
        }
        String saveID = form.get("saveID");
        JsonObject first = server.user("userName", form.get("firstUserName"));
        JsonObject second = server.user("userName", form.get("secondUserName"));
        int errNO = first == null ? 1028 : !passWordOk(first, form.get("firstPassWord")) ? 1029
                : second == null ? 1030 : !passWordOk(second, form.get("secondPassWord")) ? 1031
                : married(first, saveID) ? 1032 : married(second, saveID) ? 1033 : 0;
        if (errNO != 0) {
            return MarryServer.reply("save", errNO, "refused");
        }
        for (String field : new String[]{"firstFullName", "secondFullName", "oath"}) {
            String text = String.valueOf(form.get(field));
            if (text.codePointCount(0, text.length()) != text.length()) {
                return MarryServer.reply("save", 1023, "emoji");
            }
        }
        String audioPath = form.get("audioLocalPath"), videoPath = form.get("videoLocalPath");
        Uploads.Upload group = arrived(server, saveID, "groupPhoto", form.get("groupPhotoLocalPath"));
        Uploads.Upload finger = arrived(server, saveID, "fingerPhoto", form.get("fingerPhotoLocalPath"));
        Uploads.Upload audio = arrived(server, saveID, "audio", audioPath);
        Uploads.Upload video = arrived(server, saveID, "video", videoPath);
        Uploads.Upload frame = arrived(server, saveID, "videoBitmap", videoPath);
        errNO = group == null && finger == null && audio == null && video == null && frame == null ? 1034
                : group == null ? 1019 : finger == null ? 1020
                : !StringUtil.isEmpty(audioPath) && audio == null ? 1035
                : !StringUtil.isEmpty(videoPath) && video == null ? 1036
                : !StringUtil.isEmpty(videoPath) && frame == null ? 1060 : 0;
        if (errNO != 0) {
            return MarryServer.reply("save", errNO, "files not uploaded");
        }
        server.saves.removeIf(old -> old.get("saveID").getAsString().equals(saveID));
        JsonObject save = new JsonObject();
        save.addProperty("id", server.nextId());
        save.addProperty("saveID", saveID);
        save.addProperty("saveType", MarryServer.intOf(form, "saveType", 0));
        for (String field : new String[]{"userName", "firstUserName", "secondUserName", "firstFullName", "secondFullName", "oath"}) {
            save.addProperty(field, form.get(field));
        }
        save.addProperty("groupPhotoUrl", group.url);
        save.addProperty("fingerPhotoUrl", finger.url);
        save.addProperty("audioUrl", audio == null ? "" : audio.url);
        save.addProperty("audioTime", audio == null ? 0 : audio.seconds);
        save.addProperty("videoUrl", video == null ? "" : video.url);
        save.addProperty("videoBitmapUrl", frame == null ? "" : frame.url);
        save.addProperty("videoTime", video == null ? 0 : video.seconds);
        for (String flag : FLAGS) {
            save.addProperty(flag, 1);
        }
        save.addProperty("isOathVisible", StringUtil.isEmpty(form.get("oath")) ? 0 : 1);
        save.addProperty("isAudioVisible", audio == null ? 0 : 1);
        save.addProperty("isVideoVisible", video == null ? 0 : 1);
        save.addProperty("isPay", 0);
        save.addProperty("level", 0);
        save.addProperty("hash", Integer.toHexString(save.toString().hashCode()));
        save.addProperty("wishCount", 0);
        save.addProperty("commentCount", 0);
        save.addProperty("saveTime", System.currentTimeMillis());
        save.addProperty("timeStamp", System.currentTimeMillis());
        server.saves.add(save);
        first.addProperty("saveID", saveID);
        second.addProperty("saveID", saveID);
        server.lastUpdateAllMarryTime = server.lastGetSaveTime = System.currentTimeMillis();
        return MarryServer.reply("save", 0, "");
    }

    private static boolean passWordOk(JsonObject user, String encrypted) {
        return user.get("passWord").getAsString().equals(StringUtil.decrypt(encrypted));
    }

    /** Registered in another save than this one (a resubmitted save replaces itself). */
    private static boolean married(JsonObject user, String saveID) {
        return user.has("saveID") && !StringUtil.isEmpty(user.get("saveID").getAsString())
                && !user.get("saveID").getAsString().equals(saveID);
    }

    /** The complete upload of this save's file of that type from that local path, or null. */
    private static Uploads.Upload arrived(MarryServer server, String saveID, String fileType, String path) {
        for (Uploads.Upload upload : server.uploads.values()) {
            if (upload.fileType.equals(fileType) && upload.saveID.equals(saveID) && upload.fileLocalPath.equals(path)
                    && upload.complete()) {
                return upload;
            }
        }
        return null;
    }

    /** The save with this saveID that the user is a party to, or null. */
    private static JsonObject saveOf(MarryServer server, JsonObject user, String saveID) {
        String name = user.get("userName").getAsString();
        for (JsonObject save : server.saves) {
            if (save.get("saveID").getAsString().equals(saveID) && (save.get("firstUserName").getAsString().equals(name)
                    || save.get("secondUserName").getAsString().equals(name) || save.get("userName").getAsString().equals(name))) {
                return save;
            }
        }
        return null;
    }
}
