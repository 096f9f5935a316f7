/*
 * Part of the server stand-in (see MarryServer): the account endpoints - user name check, phone code, register,
 * login, find password, the married count and a user's data.
 */
package bcmarry.server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

import cn.seltarix.bcmarry.util.StringUtil;

final class AccountApi {

    private AccountApi() {
    }

    static void register(MarryServer server) {
        server.endpoints.put("userNameIsExit", form -> {
            JsonObject reply = MarryServer.reply("userNameIsExit", 0, "");
            reply.addProperty("userNameIsExit", server.user("userName", form.get("userName")) != null ? 1 : 0);
            return reply;
        });
        server.endpoints.put("idCode", form -> {
            boolean known = server.user("phone", form.get("phone")) != null;
            String action = form.get("action");
            if ("regist".equals(action) && known) {
                return MarryServer.reply("idCode", 1001, "phone is registered");
            }
            if ("findPsw".equals(action) && !known) {
                return MarryServer.reply("idCode", 1000, "phone is not registered");
            }
            return MarryServer.reply("idCode", 0, "");
        });
        server.endpoints.put("regist", form -> {
            if (server.user("phone", form.get("phone")) != null) {
                return MarryServer.reply("regist", 1001, "phone is registered");
            }
            if (server.user("userName", form.get("userName")) != null) {
                return MarryServer.reply("regist", 1003, "user name is taken");
            }
            JsonObject user = new JsonObject();
            user.addProperty("userID", server.nextId());
            user.addProperty("userName", form.get("userName"));
            user.addProperty("passWord", StringUtil.decrypt(form.get("passWord")));
            user.addProperty("phone", form.get("phone"));
            user.addProperty("nickName", form.get("userName"));
            user.addProperty("sex", MarryServer.intOf(form, "sex", 0));
            user.addProperty("birthday", form.get("birthday"));
            user.addProperty("userToken", "");
            user.addProperty("timeStamp", MarryServer.now());
            user.addProperty("lastUpdateTime", MarryServer.now());
            user.addProperty("headPortraitUrl", "");
            server.users.add(user);
            return MarryServer.reply("regist", 0, "");
        });
        server.endpoints.put("login", form -> {
            JsonObject user = server.user("userName", form.get("userName"));
            if (user == null) {
                return MarryServer.reply("login", 1007, "no such user");
            }
            if (!user.get("passWord").getAsString().equals(StringUtil.decrypt(form.get("passWord")))) {
                return MarryServer.reply("login", 1006, "wrong password");
            }
            user.addProperty("userToken", UUID.randomUUID().toString());
            user.addProperty("lastLoginTime", MarryServer.now());
            JsonObject reply = MarryServer.reply("login", 0, "");
            reply.add("data", server.userData(user));
            return reply;
        });
        server.endpoints.put("findPassWord", form -> {
            JsonObject user = server.user("phone", form.get("phone"));
            JsonObject reply = MarryServer.reply("findPassWord", user == null ? 1000 : 0, user == null ? "phone is not registered" : "");
            reply.addProperty("phone", form.get("phone"));
            if (user != null) {
                user.addProperty("passWord", StringUtil.decrypt(form.get("passWord")));
                user.addProperty("lastUpdateTime", MarryServer.now());
                reply.addProperty("lastUpdateTime", user.get("lastUpdateTime").getAsString());
            }
            return reply;
        });
        server.endpoints.put("allMarryedCount", form -> {
            JsonObject data = new JsonObject();
            data.addProperty("allMarryedCount", server.marriedCount());
            data.addProperty("lastUpdateAllMarryTime", String.valueOf(server.lastUpdateAllMarryTime));
            JsonObject reply = MarryServer.reply("allMarryedCount", 0, "");
            reply.add("data", data);
            return reply;
        });
        server.endpoints.put("getUserData", form -> {
            JsonObject user = server.loggedIn(form);
            if (user == null) {
                return MarryServer.reply("getUserData", 1027, "userToken error");
            }
            JsonObject reply = MarryServer.reply("getUserData", 0, "");
            reply.add("data", server.userData(user));
            return reply;
        });
    }
}
