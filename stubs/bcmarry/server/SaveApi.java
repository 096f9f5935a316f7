/*
 * Part of the server stand-in (see MarryServer): the registrations ("saves") as the home list, the Me page and the
 * save news read them, the app's version records, and the user's own password and nickname changes.
 */
package bcmarry.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.seltarix.bcmarry.util.StringUtil;

public final class SaveApi {

    /** Version records (packageName, appName, url, versionName, updateLog, versionCode) of the apps offered, by server. */
    public static final Map<MarryServer, List<JsonObject>> versions = new ConcurrentHashMap<>();

    private SaveApi() {
    }

    static void register(MarryServer server) {
        versions.put(server, new ArrayList<>());
        server.endpoints.put("getSaveData", form -> {
            int minID = MarryServer.intOf(form, "minID", -1);
            int count = MarryServer.intOf(form, "getCount", 12);
            JsonArray data = new JsonArray();
            for (int i = server.saves.size() - 1; i >= 0 && data.size() < count; i--) {
                JsonObject save = server.saves.get(i);
                if (minID < 0 || save.get("id").getAsInt() < minID) {
                    data.add(save);
                }
            }
            JsonObject reply = MarryServer.reply("getSaveData", data.size() == 0 ? 1044 : 0, data.size() == 0 ? "no data" : "");
            reply.addProperty("minID", minID);
            if (data.size() > 0) {
                reply.addProperty("timeStamp", String.valueOf(server.lastGetSaveTime));
                reply.add("data", data);
            }
            return reply;
        });
        server.endpoints.put("getNewVersion", form -> {
            JsonObject data = null;
            for (JsonObject version : versions.get(server)) {
                if (version.get("packageName").getAsString().equals(form.get("packageName"))
                        && (data == null || version.get("versionCode").getAsInt() > data.get("versionCode").getAsInt())) {
                    data = version;
                }
            }
            JsonObject reply = MarryServer.reply("getNewVersion", data == null ? 1080 : 0, data == null ? "newest" : "");
            if (data == null) {
                data = new JsonObject();
                data.addProperty("packageName", form.get("packageName"));
            }
            reply.add("data", data);
            return reply;
        });
        server.endpoints.put("updatePsw", form -> {
            JsonObject user = server.loggedIn(form);
            if (user == null) {
                return MarryServer.reply("updatePassWord", 1027, "userToken error");
            }
            if (!user.get("passWord").getAsString().equals(StringUtil.decrypt(form.get("oldPassWord")))) {
                return MarryServer.reply("updatePassWord", 1007, "wrong old password");
            }
            user.addProperty("passWord", StringUtil.decrypt(form.get("newPassWord")));
            user.addProperty("lastUpdateTime", MarryServer.now());
            JsonObject data = new JsonObject();
            data.addProperty("userName", user.get("userName").getAsString());
            data.addProperty("newPassWord", form.get("newPassWord"));
            data.addProperty("lastUpdateTime", user.get("lastUpdateTime").getAsString());
            JsonObject reply = MarryServer.reply("updatePassWord", 0, "");
            reply.add("data", data);
            return reply;
        });
        server.endpoints.put("updateNickName", form -> {
            JsonObject user = server.loggedIn(form);
            if (user == null) {
                return MarryServer.reply("updateNickName", 1027, "userToken error");
            }
            user.addProperty("nickName", form.get("nickName"));
            user.addProperty("lastUpdateTime", MarryServer.now());
            JsonObject data = new JsonObject();
            data.addProperty("userName", user.get("userName").getAsString());
            data.addProperty("nickName", form.get("nickName"));
            data.addProperty("lastUpdateTime", user.get("lastUpdateTime").getAsString());
            JsonObject reply = MarryServer.reply("updateNickName", 0, "");
            reply.add("data", data);
            return reply;
        });
    }
}
