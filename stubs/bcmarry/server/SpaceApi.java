/*
 * Part of the server stand-in (see MarryServer): the circle news, a user's space and the fans/follows lists.
 * A topic in server.topics holds all its comments and likes (type 0/1) in its "comments" array; a comment the topic's
 * owner has not seen in the circle news yet has no masterIsRead 1. The follows are TopicApi's (follow endpoint).
 */
package bcmarry.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class SpaceApi {

    private SpaceApi() {
    }

    static void register(MarryServer server) {
        server.counters.add((user, data) -> {
            int userID = user.get("userID").getAsInt();
            data.addProperty("topicCount", server.topics.stream().filter(t -> t.get("userID").getAsInt() == userID).count());
            data.addProperty("followCount", follows().stream().filter(f -> f.get("userIDFrom").getAsInt() == userID).count());
            data.addProperty("fansCount", follows().stream().filter(f -> f.get("userIDTo").getAsInt() == userID).count());
            data.addProperty("circleNewsCount", news(server, userID).stream().filter(c -> !read(c)).count());
        });
        server.endpoints.put("getCircleNews", form -> {
            JsonObject user = server.loggedIn(form);
            if (user == null) {
                return MarryServer.reply("getCircleNews", 1027, "userToken error");
            }
            int type = MarryServer.intOf(form, "type", 2), min = MarryServer.intOf(form, "minCommentID", -1);
            JsonArray data = new JsonArray();
            for (JsonObject comment : news(server, user.get("userID").getAsInt())) {
                if (data.size() < MarryServer.intOf(form, "getCount", 15) && (type == 1 ? !read(comment)
                        : min == -1 || comment.get("commentID").getAsInt() < min)) {
                    data.add(comment.deepCopy());
                    if (type == 1) {
                        comment.addProperty("masterIsRead", 1);
                        user.addProperty("lastUpdateTime", MarryServer.now());
                    }
                }
            }
            JsonObject reply = MarryServer.reply("getCircleNews", data.size() == 0 ? 1063 : 0, data.size() == 0 ? "no more news" : "");
            reply.addProperty("type", type);
            reply.addProperty("minCommentID", min);
            reply.add("data", data);
            return reply;
        });
        server.endpoints.put("getAppointedTopicData", form -> {
            if (server.loggedIn(form) == null) {
                return MarryServer.reply("getAppointedTopicData", 1027, "userToken error");
            }
            JsonObject topic = server.topic(MarryServer.intOf(form, "topicID", 0));
            if (topic == null) {
                return MarryServer.reply("getAppointedTopicData", 1040, "topic is deleted");
            }
            int type = MarryServer.intOf(form, "type", 0), min = MarryServer.intOf(form, "minCommentID", 0);
            // the topic's comments of that type, newest first, down to the appointed one
            JsonArray comments = new JsonArray();
            List<JsonObject> all = sorted(comments(topic));
            for (JsonObject comment : all) {
                if (comment.get("type").getAsInt() == type && comment.get("commentID").getAsInt() >= min) {
                    comments.add(comment.deepCopy());
                }
            }
            JsonObject reply = MarryServer.reply("getAppointedTopicData", 0, "");
            reply.addProperty("type", type);
            reply.addProperty("minCommentID", min);
            JsonObject data = topic.deepCopy();
            data.remove("comments");
            reply.add("data", data);
            reply.add("topicCommentsData", comments);
            return reply;
        });
        server.endpoints.put("getSpaceUserData", form -> {
            JsonObject owner = server.user("userID", form.get("spaceUserID"));
            if (owner == null) {
                return MarryServer.reply("getSpaceUserData", 1007, "no such user");
            }
            JsonObject reply = MarryServer.reply("getSpaceUserData", 0, "");
            reply.add("data", publicData(server, owner));
            reply.addProperty("isFollow", follow(MarryServer.intOf(form, "userID", -1), owner.get("userID").getAsInt()) != null ? 1 : 0);
            return reply;
        });
        server.endpoints.put("getFansOrFollowers", form -> {
            JsonObject user = server.loggedIn(form);
            if (user == null) {
                return MarryServer.reply("getFansOrFollowers", 1027, "userToken error");
            }
            int userID = user.get("userID").getAsInt();
            int type = MarryServer.intOf(form, "type", 1), min = MarryServer.intOf(form, "minFollowID", -1);
            // 1 fans: who follows the user; 2 follows: whom the user follows; newest follow first
            String self = type == 1 ? "userIDTo" : "userIDFrom", other = type == 1 ? "userIDFrom" : "userIDTo";
            List<JsonObject> list = new ArrayList<>(follows());
            list.sort(Comparator.comparingInt((JsonObject f) -> f.get("followID").getAsInt()).reversed());
            JsonArray data = new JsonArray();
            for (JsonObject follow : list) {
                int followID = follow.get("followID").getAsInt();
                if (follow.get(self).getAsInt() == userID && (min == -1 || followID < min)
                        && data.size() < MarryServer.intOf(form, "getCount", 10)) {
                    JsonObject item = publicData(server, server.user("userID", follow.get(other).getAsString()));
                    item.addProperty("isFollow", follow(userID, follow.get(other).getAsInt()) != null ? 1 : 0);
                    item.addProperty("followID", followID);
                    data.add(item);
                }
            }
            JsonObject reply = MarryServer.reply("getFansOrFollowers", data.size() == 0 ? 1044 : 0, data.size() == 0 ? "no data" : "");
            reply.addProperty("type", type);
            reply.addProperty("minFollowID", min);
            reply.add("data", data);
            return reply;
        });
        registerTopicApiStandIns(server);
    }

    /** Comments and likes by others on the user's topics, newest first. */
    private static List<JsonObject> news(MarryServer server, int userID) {
        List<JsonObject> news = new ArrayList<>();
        for (JsonObject topic : server.topics) {
            if (topic.get("userID").getAsInt() == userID) {
                for (JsonObject comment : comments(topic)) {
                    if (comment.get("userIDFrom").getAsInt() != userID) {
                        news.add(comment);
                    }
                }
            }
        }
        return sorted(news);
    }

    private static List<JsonObject> comments(JsonObject topic) {
        List<JsonObject> comments = new ArrayList<>();
        if (topic.has("comments")) {
            for (JsonElement comment : topic.getAsJsonArray("comments")) {
                comments.add(comment.getAsJsonObject());
            }
        }
        return comments;
    }

    private static List<JsonObject> sorted(List<JsonObject> comments) {
        comments.sort(Comparator.comparingInt((JsonObject c) -> c.get("commentID").getAsInt()).reversed());
        return comments;
    }

    private static boolean read(JsonObject comment) {
        return comment.has("masterIsRead") && comment.get("masterIsRead").getAsInt() == 1;
    }

    /** A user's data as others may see it: no token. */
    private static JsonObject publicData(MarryServer server, JsonObject user) {
        JsonObject data = server.userData(user);
        data.remove("userToken");
        return data;
    }

    private static JsonObject follow(int userIDFrom, int userIDTo) {
        for (JsonObject follow : follows()) {
            if (follow.get("userIDFrom").getAsInt() == userIDFrom && follow.get("userIDTo").getAsInt() == userIDTo) {
                return follow;
            }
        }
        return null;
    }

    /** The follows, {followID, userIDFrom, userIDTo}. */
    static List<JsonObject> follows() {
        return follows; // TODO(merge): TopicApi.follows once issue 8's TopicApi has it, and drop the block below
    }

    // ------------------------------------------------------------------------------------------------------------
    // BEGIN stand-ins for issue 8's TopicApi endpoints (follow, getTopicData by spaceUserID), only until TopicApi has
    // them: registered with putIfAbsent, so TopicApi's own versions win. The coordinator drops this block on merge.
    private static final List<JsonObject> follows = new ArrayList<>();

    private static void registerTopicApiStandIns(MarryServer server) {
        server.endpoints.putIfAbsent("follow", form -> {
            JsonObject user = server.loggedIn(form);
            int type = MarryServer.intOf(form, "type", 1);
            JsonObject to = server.user("userID", form.get("userIDTo"));
            if (user == null || to == null) {
                return MarryServer.reply("follow", user == null ? 1027 : 1007, user == null ? "userToken error" : "no such user");
            }
            JsonObject follow = follow(user.get("userID").getAsInt(), to.get("userID").getAsInt());
            if (type == 1 && follow == null) {
                follow = new JsonObject();
                follow.addProperty("followID", server.nextId());
                follow.addProperty("userIDFrom", user.get("userID").getAsInt());
                follow.addProperty("userIDTo", to.get("userID").getAsInt());
                follows.add(follow);
            } else if (type == 2) {
                follows.remove(follow);
            }
            JsonObject reply = MarryServer.reply("follow", 0, "");
            reply.addProperty("type", type);
            reply.addProperty("userIDTo", to.get("userID").getAsInt());
            return reply;
        });
        server.endpoints.putIfAbsent("getTopicData", form -> {
            int minID = MarryServer.intOf(form, "minID", -1), spaceUserID = MarryServer.intOf(form, "spaceUserID", -1);
            List<JsonObject> list = new ArrayList<>(server.topics);
            list.sort(Comparator.comparingInt((JsonObject t) -> t.get("topicID").getAsInt()).reversed());
            JsonArray data = new JsonArray();
            for (JsonObject topic : list) {
                if ((spaceUserID == -1 || topic.get("userID").getAsInt() == spaceUserID)
                        && (minID == -1 || topic.get("topicID").getAsInt() < minID) && data.size() < MarryServer.intOf(form, "getCount", 10)) {
                    JsonObject item = topic.deepCopy();
                    item.remove("comments");
                    data.add(item);
                }
            }
            JsonObject reply = MarryServer.reply("getTopicData", data.size() == 0 ? 1044 : 0, data.size() == 0 ? "no data" : "");
            reply.addProperty("userID", MarryServer.intOf(form, "userID", -1));
            reply.addProperty("orderBy", MarryServer.intOf(form, "orderBy", 0));
            reply.addProperty("minID", minID);
            reply.add("data", data);
            reply.addProperty("timeStamp", MarryServer.now());
            return reply;
        });
    }
    // END stand-ins for issue 8's TopicApi endpoints
}
