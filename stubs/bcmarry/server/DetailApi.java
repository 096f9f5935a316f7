/*
 * Part of the server stand-in (see MarryServer): the save detail endpoints - comments and wishes of a save, search, and the news on the user's own save
 * (with the user's saveNewsCount); also getAppointedSaveData and changeVisible, which the Me page, news and share screens call.
 */
package bcmarry.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class DetailApi {

    /** The comments (type 0) and wishes (type 1) of every save, oldest first, per server. */
    private static final Map<MarryServer, List<JsonObject>> COMMENTS = new ConcurrentHashMap<>();

    private DetailApi() {
    }

    static void register(MarryServer server) {
        List<JsonObject> comments = new ArrayList<>();
        COMMENTS.put(server, comments);
        server.counters.add((user, data) -> data.addProperty("saveNewsCount", news(server, user, true).size()));

        server.endpoints.put("getSaveComment", form -> {
            int type = MarryServer.intOf(form, "type", 0);
            int minCommentID = MarryServer.intOf(form, "minCommentID", -1);
            JsonObject save = save(server, "saveID", form.get("saveID"));
            JsonArray data = new JsonArray();
            if (save != null) {
                count(comments, save);
                for (int i = comments.size() - 1; i >= 0 && data.size() < MarryServer.intOf(form, "getCount", 20); i--) {
                    JsonObject c = comments.get(i);
                    if (c.get("saveID").getAsString().equals(form.get("saveID")) && c.get("type").getAsInt() == type
                            && (minCommentID < 0 || c.get("commentID").getAsInt() < minCommentID)) {
                        data.add(c);
                    }
                }
            }
            JsonObject reply = save == null ? MarryServer.reply("getSaveComment", 1040, "save is deleted")
                    : MarryServer.reply("getSaveComment", data.size() == 0 ? 1057 : 0, data.size() == 0 ? "no more" : "");
            reply.addProperty("type", type);
            reply.addProperty("minCommentID", minCommentID);
            if (save != null) {
                reply.addProperty("wishCount", save.get("wishCount").getAsInt());
                reply.addProperty("commentCount", save.get("commentCount").getAsInt());
                reply.add("data", data);
            }
            return reply;
        });
        server.endpoints.put("saveComment", form -> {
            int type = MarryServer.intOf(form, "type", 0);
            JsonObject user = server.loggedIn(form);
            JsonObject save = save(server, "saveID", form.get("saveID"));
            JsonObject reply = user == null ? MarryServer.reply("saveComment", 1027, "userToken error")
                    : save == null ? MarryServer.reply("saveComment", 1040, "save is deleted") : null;
            if (reply == null) {
                JsonObject wish = type == 1 ? wish(comments, save, user) : null;
                if (wish != null) {
                    reply = MarryServer.reply("saveComment", 1059, "already wished");
                    reply.add("data", wish);
                } else {
                    JsonObject to = server.user("userID", form.get("userIDTo"));
                    JsonObject c = new JsonObject();
                    c.addProperty("commentID", server.nextId());
                    c.addProperty("type", type);
                    c.addProperty("commentTime", MarryServer.now());
                    c.addProperty("commentText", form.get("commentText"));
                    c.addProperty("saveID", save.get("saveID").getAsString());
                    c.addProperty("firstUserID", userID(server, save, "firstUserName"));
                    c.addProperty("secondUserID", userID(server, save, "secondUserName"));
                    c.addProperty("userIDFrom", user.get("userID").getAsInt());
                    c.addProperty("userIDTo", to == null ? 0 : to.get("userID").getAsInt());
                    c.addProperty("nickNameFrom", user.get("nickName").getAsString());
                    c.addProperty("nickNameTo", to == null ? "" : to.get("nickName").getAsString());
                    c.addProperty("headPortraitUrl", user.get("headPortraitUrl").getAsString());
                    c.addProperty("isHideName", MarryServer.intOf(form, "isHideName", 0));
                    c.addProperty("firstSaveMasterIsRead", 0);
                    c.addProperty("secondSaveMasterIsRead", 0);
                    comments.add(c);
                    count(comments, save);
                    reply = MarryServer.reply("saveComment", 0, "");
                    reply.add("data", c);
                }
            }
            reply.addProperty("tag", form.get("tag"));
            reply.addProperty("type", type);
            return reply;
        });
        server.endpoints.put("deleteSaveComment", form -> {
            JsonObject user = server.loggedIn(form);
            JsonObject c = null;
            for (JsonObject each : comments) {
                if (each.get("commentID").getAsString().equals(form.get("commentID"))) {
                    c = each;
                }
            }
            JsonObject save = c == null ? null : save(server, "saveID", c.get("saveID").getAsString());
            JsonObject reply;
            if (user == null) {
                reply = MarryServer.reply("deleteSaveComment", 1027, "userToken error");
            } else if (c == null || save == null || !(c.get("userIDFrom").getAsInt() == user.get("userID").getAsInt()
                    || c.get("type").getAsInt() == 0 && owns(save, user))) {
                reply = MarryServer.reply("deleteSaveComment", 1058, "no such comment of yours");
            } else {
                comments.remove(c);
                count(comments, save);
                reply = MarryServer.reply("deleteSaveComment", 0, "");
                reply.addProperty("type", c.get("type").getAsInt());
            }
            reply.addProperty("commentID", MarryServer.intOf(form, "commentID", 0));
            return reply;
        });
        server.endpoints.put("getIsWishToSave", form -> {
            JsonObject save = save(server, "saveID", form.get("saveID"));
            JsonObject user = server.user("userID", form.get("userID"));
            JsonObject wish = save == null || user == null ? null : wish(comments, save, user);
            JsonObject reply = MarryServer.reply("getIsWishToSave", 0, "");
            reply.addProperty("isWished", wish == null ? 0 : 1);
            JsonObject data = new JsonObject();
            data.addProperty("commentID", wish == null ? 0 : wish.get("commentID").getAsInt());
            reply.add("data", data);
            return reply;
        });
        server.endpoints.put("searchSaveData", form -> {
            int minID = MarryServer.intOf(form, "minID", -1);
            String text = String.valueOf(form.get("searchText"));
            JsonArray data = new JsonArray();
            for (int i = server.saves.size() - 1; i >= 0 && data.size() < MarryServer.intOf(form, "getCount", 8); i--) {
                JsonObject save = server.saves.get(i);
                if ((minID < 0 || save.get("id").getAsInt() < minID) && !text.isEmpty()
                        && (contains(save, "saveID", text) || contains(save, "firstUserName", text)
                        || contains(save, "secondUserName", text) || contains(save, "firstFullName", text)
                        || contains(save, "secondFullName", text))) {
                    data.add(save);
                }
            }
            JsonObject reply = MarryServer.reply("searchSaveData", data.size() == 0 ? 1044 : 0, data.size() == 0 ? "no data" : "");
            reply.addProperty("type", MarryServer.intOf(form, "type", 1));
            reply.addProperty("minID", minID);
            reply.addProperty("searchText", text);
            if (data.size() > 0) {
                reply.addProperty("timeStamp", String.valueOf(server.lastGetSaveTime));
                reply.add("data", data);
            }
            return reply;
        });
        server.endpoints.put("getSaveNews", form -> {
            JsonObject user = server.loggedIn(form);
            int type = MarryServer.intOf(form, "type", 2);
            int minCommentID = MarryServer.intOf(form, "minCommentID", -1);
            if (user == null) {
                return MarryServer.reply("getSaveNews", 1027, "userToken error");
            }
            JsonArray data = new JsonArray();
            for (JsonObject c : news(server, user, type == 1)) {
                if (data.size() < MarryServer.intOf(form, "getCount", 15)
                        && (minCommentID < 0 || c.get("commentID").getAsInt() < minCommentID)) {
                    data.add(c);
                    JsonObject save = save(server, "saveID", c.get("saveID").getAsString());
                    c.addProperty(master(save, user) + "SaveMasterIsRead", 1);
                }
            }
            JsonObject reply = MarryServer.reply("getSaveNews", data.size() == 0 ? 1063 : 0, data.size() == 0 ? "no more" : "");
            reply.addProperty("type", type);
            reply.addProperty("minCommentID", minCommentID);
            reply.add("data", data);
            return reply;
        });
        // Also the Me page's "my save" (saveID -1) and the booking flow's endpoints: kept here until SaveApi and BookingApi have them.
        server.endpoints.put("getAppointedSaveData", form -> {
            JsonObject user = server.loggedIn(form);
            if (user == null) {
                return MarryServer.reply("getAppointedSaveData", 1027, "userToken error");
            }
            JsonObject save = "-1".equals(form.get("saveID")) ? own(server, user) : save(server, "saveID", form.get("saveID"));
            if (save == null) {
                return MarryServer.reply("getAppointedSaveData", 1025, "not saved");
            }
            int type = MarryServer.intOf(form, "type", -1);
            int minCommentID = MarryServer.intOf(form, "minCommentID", 0);
            JsonObject reply = MarryServer.reply("getAppointedSaveData", 0, "");
            reply.addProperty("type", type);
            reply.addProperty("minCommentID", minCommentID);
            reply.add("data", save);
            JsonArray saveCommentsData = new JsonArray();
            for (int i = comments.size() - 1; i >= 0 && minCommentID != 0; i--) {
                JsonObject c = comments.get(i);
                if (c.get("saveID").getAsString().equals(save.get("saveID").getAsString()) && c.get("type").getAsInt() == type
                        && c.get("commentID").getAsInt() >= minCommentID) {
                    saveCommentsData.add(c);
                }
            }
            reply.add("saveCommentsData", saveCommentsData);
            return reply;
        });
        server.endpoints.put("changeVisible", form -> {
            JsonObject user = server.loggedIn(form);
            JsonObject save = user == null ? null : own(server, user);
            if (save == null) {
                return user == null ? MarryServer.reply("changeVisible", 1027, "userToken error")
                        : MarryServer.reply("changeVisible", 1025, "not saved");
            }
            for (String flag : BookingApi.FLAGS) {
                save.addProperty(flag, MarryServer.intOf(form, flag, 0));
            }
            server.lastGetSaveTime = System.currentTimeMillis();
            return MarryServer.reply("changeVisible", 0, "");
        });
    }

    private static JsonObject save(MarryServer server, String key, String value) {
        for (JsonObject save : server.saves) {
            if (save.has(key) && save.get(key).getAsString().equals(value)) {
                return save;
            }
        }
        return null;
    }

    /** The save the user is one of the two parties of, or null. */
    private static JsonObject own(MarryServer server, JsonObject user) {
        for (JsonObject save : server.saves) {
            if (owns(save, user)) {
                return save;
            }
        }
        return null;
    }

    private static boolean owns(JsonObject save, JsonObject user) {
        return master(save, user) != null;
    }

    /** "first" or "second": which party of the save the user is; null for neither. */
    private static String master(JsonObject save, JsonObject user) {
        String name = user.get("userName").getAsString();
        return name.equals(save.get("firstUserName").getAsString()) ? "first"
                : name.equals(save.get("secondUserName").getAsString()) ? "second" : null;
    }

    private static int userID(MarryServer server, JsonObject save, String key) {
        JsonObject user = server.user("userName", save.get(key).getAsString());
        return user == null ? 0 : user.get("userID").getAsInt();
    }

    private static JsonObject wish(List<JsonObject> comments, JsonObject save, JsonObject user) {
        for (JsonObject c : comments) {
            if (c.get("type").getAsInt() == 1 && c.get("saveID").getAsString().equals(save.get("saveID").getAsString())
                    && c.get("userIDFrom").getAsInt() == user.get("userID").getAsInt()) {
                return c;
            }
        }
        return null;
    }

    /** Writes the save's wish and comment counts from its stored comments. */
    private static void count(List<JsonObject> comments, JsonObject save) {
        int[] counts = new int[2];
        for (JsonObject c : comments) {
            if (c.get("saveID").getAsString().equals(save.get("saveID").getAsString())) {
                counts[c.get("type").getAsInt()]++;
            }
        }
        save.addProperty("commentCount", counts[0]);
        save.addProperty("wishCount", counts[1]);
    }

    /** Others' comments and wishes on the user's own save, newest first; only those the user has not read if unread. */
    private static List<JsonObject> news(MarryServer server, JsonObject user, boolean unread) {
        List<JsonObject> news = new ArrayList<>();
        JsonObject save = own(server, user);
        List<JsonObject> comments = COMMENTS.get(server);
        for (int i = comments.size() - 1; save != null && i >= 0; i--) {
            JsonObject c = comments.get(i);
            if (c.get("saveID").getAsString().equals(save.get("saveID").getAsString())
                    && c.get("userIDFrom").getAsInt() != user.get("userID").getAsInt()
                    && !(unread && c.get(master(save, user) + "SaveMasterIsRead").getAsInt() == 1)) {
                news.add(c);
            }
        }
        return news;
    }

    private static boolean contains(JsonObject save, String key, String text) {
        return save.has(key) && !save.get(key).isJsonNull() && save.get(key).getAsString().contains(text);
    }
}
