/*
 * Part of the server stand-in (see MarryServer): the circle news, a user's space and the fans/follows lists.
 * The comments, likes and follows are TopicApi's; a comment the topic's owner has seen in the circle news carries
 * masterIsRead 1.
 */
package bcmarry.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class SpaceApi {

    private SpaceApi() {
    }

    static void register(MarryServer server) {
        server.counters.add((user, data) ->
                data.addProperty("circleNewsCount", news(user.get("userID").getAsInt()).stream().filter(c -> !read(c)).count()));
        server.endpoints.put("getCircleNews", form -> {
            JsonObject user = server.loggedIn(form);
            if (user == null) {
                return MarryServer.reply("getCircleNews", 1027, "userToken error");
            }
            // type 1 the news not seen yet, 2 all of them older than minCommentID (unless -1); newest first
            int type = MarryServer.intOf(form, "type", 2), min = MarryServer.intOf(form, "minCommentID", -1);
            JsonArray data = new JsonArray();
            for (JsonObject comment : news(user.get("userID").getAsInt())) {
                if (data.size() < MarryServer.intOf(form, "getCount", 15) && (type == 1 ? !read(comment)
                        : min == -1 || comment.get("commentID").getAsInt() < min)) {
                    data.add(withPortrait(server, comment));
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
            // the topic's comments (or likes) newest first, down to the appointed one
            int topicID = topic.get("topicID").getAsInt();
            int type = MarryServer.intOf(form, "type", 0), min = MarryServer.intOf(form, "minCommentID", 0);
            JsonArray comments = new JsonArray();
            for (JsonObject comment : newestFirst(TopicApi.comments)) {
                if (comment.get("topicID").getAsInt() == topicID && comment.get("type").getAsInt() == type
                        && comment.get("commentID").getAsInt() >= min) {
                    comments.add(withPortrait(server, comment));
                }
            }
            JsonObject data = TopicApi.withAuthorAndCounts(server, topic);
            JsonObject reply = MarryServer.reply("getAppointedTopicData", 0, "");
            reply.addProperty("type", type);
            reply.addProperty("minCommentID", min);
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
            reply.addProperty("isFollow", TopicApi.isFollow(MarryServer.intOf(form, "userID", -1), owner.get("userID").getAsInt()) ? 1 : 0);
            return reply;
        });
        server.endpoints.put("getFansOrFollowers", form -> {
            JsonObject user = server.loggedIn(form);
            if (user == null) {
                return MarryServer.reply("getFansOrFollowers", 1027, "userToken error");
            }
            // 1 fans: who follows the user; 2 follows: whom the user follows; newest follow first, older than minFollowID
            int userID = user.get("userID").getAsInt();
            int type = MarryServer.intOf(form, "type", 1), min = MarryServer.intOf(form, "minFollowID", -1);
            String self = type == 1 ? "userIDTo" : "userIDFrom", other = type == 1 ? "userIDFrom" : "userIDTo";
            List<JsonObject> list = new ArrayList<>(TopicApi.follows);
            list.sort(Comparator.comparingInt((JsonObject f) -> f.get("followID").getAsInt()).reversed());
            JsonArray data = new JsonArray();
            for (JsonObject follow : list) {
                int followID = follow.get("followID").getAsInt();
                if (follow.get(self).getAsInt() == userID && (min == -1 || followID < min)
                        && data.size() < MarryServer.intOf(form, "getCount", 10)) {
                    JsonObject item = publicData(server, server.user("userID", follow.get(other).getAsString()));
                    item.addProperty("isFollow", TopicApi.isFollow(userID, follow.get(other).getAsInt()) ? 1 : 0);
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
    }

    /** Comments and likes by others on the user's topics, newest first. */
    private static List<JsonObject> news(int userID) {
        List<JsonObject> news = new ArrayList<>();
        for (JsonObject comment : TopicApi.comments) {
            if (comment.get("masterUserID").getAsInt() == userID && comment.get("userIDFrom").getAsInt() != userID) {
                news.add(comment);
            }
        }
        return newestFirst(news);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> comments) {
        List<JsonObject> sorted = new ArrayList<>(comments);
        sorted.sort(Comparator.comparingInt((JsonObject c) -> c.get("commentID").getAsInt()).reversed());
        return sorted;
    }

    private static boolean read(JsonObject comment) {
        return comment.has("masterIsRead") && comment.get("masterIsRead").getAsInt() == 1;
    }

    /** A comment as sent: with its writer's head portrait. */
    private static JsonObject withPortrait(MarryServer server, JsonObject comment) {
        JsonObject row = comment.deepCopy();
        row.add("headPortraitUrl", server.user("userID", comment.get("userIDFrom").getAsString()).get("headPortraitUrl"));
        return row;
    }

    /** A user's data as others may see it: no token. */
    private static JsonObject publicData(MarryServer server, JsonObject user) {
        JsonObject data = server.userData(user);
        data.remove("userToken");
        return data;
    }
}
