/*
 * Part of the server stand-in (see MarryServer): the circle endpoints - topics, their comments and likes, read counts, follows and sending a topic.
 */
package bcmarry.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class TopicApi {

    /** Who follows whom: userIDFrom follows userIDTo; followID grows with each follow. SpaceApi reads them too. */
    static final List<JsonObject> follows = new ArrayList<>();
    /** Comments (type 0) and likes (type 1) on the topics, oldest first. */
    static final List<JsonObject> comments = new ArrayList<>();
    /** The topic's nine photo slots, as the app names them (firstPhotoUrl, firstPhotoLocalPath...). */
    static final String[] PHOTOS = {"first", "second", "third", "fourth", "fifth", "sixth", "seventh", "eighth", "ninth"};

    private TopicApi() {
    }

    static boolean isFollow(int userIDFrom, int userIDTo) {
        for (JsonObject follow : follows) {
            if (follow.get("userIDFrom").getAsInt() == userIDFrom && follow.get("userIDTo").getAsInt() == userIDTo) {
                return true;
            }
        }
        return false;
    }

    /** Moves the user's lastUpdateTime, so that the heartbeat has their app fetch their counts and news again. */
    private static void touch(MarryServer server, int userID) {
        server.user("userID", String.valueOf(userID)).addProperty("lastUpdateTime", MarryServer.now());
    }

    /** A number on a topic, 0 when it was never set. */
    static int num(JsonObject row, String key) {
        return row.has(key) ? row.get(key).getAsInt() : 0;
    }

    private static int count(List<JsonObject> rows, String key, int value, String key2, int value2) {
        int n = 0;
        for (JsonObject row : rows) {
            if (row.get(key).getAsInt() == value && (key2 == null || row.get(key2).getAsInt() == value2)) {
                n++;
            }
        }
        return n;
    }

    /** A topic's comments or likes, newest first, older than minCommentID (unless -1), as the viewer sees them. */
    private static JsonArray commentsOf(MarryServer server, int topicID, int type, int minCommentID, int count, int viewer) {
        JsonArray data = new JsonArray();
        for (int i = comments.size() - 1; i >= 0 && data.size() < count; i--) {
            JsonObject comment = comments.get(i);
            int id = comment.get("commentID").getAsInt();
            if (comment.get("topicID").getAsInt() == topicID && comment.get("type").getAsInt() == type
                    && (minCommentID < 0 || id < minCommentID)) {
                JsonObject row = comment.deepCopy();
                int from = comment.get("userIDFrom").getAsInt();
                row.add("headPortraitUrl", server.user("userID", String.valueOf(from)).get("headPortraitUrl"));
                row.addProperty("isFollow", isFollow(viewer, from) ? 1 : 0);
                data.add(row);
            }
        }
        return data;
    }

    /** A topic as the feed sends it: with its author's name and portrait, its counts and its five newest comments. */
    private static JsonObject topicData(MarryServer server, JsonObject topic, int viewer) {
        JsonObject data = withAuthorAndCounts(server, topic);
        data.add("topicComments", commentsOf(server, topic.get("topicID").getAsInt(), 0, -1, 5, viewer));
        return data;
    }

    /** A copy of the topic with its author's name and portrait and its comment and like counts. */
    static JsonObject withAuthorAndCounts(MarryServer server, JsonObject topic) {
        JsonObject data = topic.deepCopy();
        int topicID = topic.get("topicID").getAsInt();
        JsonObject author = server.user("userID", topic.get("userID").getAsString());
        data.add("nickName", author.get("nickName"));
        data.add("headPortraitUrl", author.get("headPortraitUrl"));
        data.addProperty("commentCount", count(comments, "topicID", topicID, "type", 0));
        data.addProperty("wishCount", count(comments, "topicID", topicID, "type", 1));
        return data;
    }

    /** The topic's comment power: 0 everyone, 1 whom the owner follows and the owner's fans, 2 whom the owner follows, 3 fans. */
    private static boolean mayComment(JsonObject topic, int userID) {
        int owner = topic.get("userID").getAsInt();
        int power = num(topic, "commentPower");
        boolean followed = isFollow(owner, userID), fan = isFollow(userID, owner);
        return owner == userID || power == 0 || power == 1 && (followed || fan) || power == 2 && followed
                || power == 3 && fan;
    }

    private static JsonObject find(int commentID, int topicID, int type) {
        for (JsonObject comment : comments) {
            if (comment.get("commentID").getAsInt() == commentID && comment.get("topicID").getAsInt() == topicID
                    && comment.get("type").getAsInt() == type) {
                return comment;
            }
        }
        return null;
    }

    private static JsonObject like(int topicID, int userID) {
        for (JsonObject comment : comments) {
            if (comment.get("topicID").getAsInt() == topicID && comment.get("type").getAsInt() == 1
                    && comment.get("userIDFrom").getAsInt() == userID) {
                return comment;
            }
        }
        return null;
    }

    static void register(MarryServer server) {
        server.counters.add((user, data) -> {
            int userID = user.get("userID").getAsInt();
            data.addProperty("topicCount", count(server.topics, "userID", userID, null, 0));
            data.addProperty("followCount", count(follows, "userIDFrom", userID, null, 0));
            data.addProperty("fansCount", count(follows, "userIDTo", userID, null, 0));
        });
        server.endpoints.put("getTopicData", form -> {
            int minID = MarryServer.intOf(form, "minID", -1);
            int minReadCount = MarryServer.intOf(form, "minReadCount", -1);
            int spaceUserID = MarryServer.intOf(form, "spaceUserID", -1);
            int userID = MarryServer.intOf(form, "userID", -1);
            int orderBy = MarryServer.intOf(form, "orderBy", 0);
            boolean hot = orderBy == 1 && spaceUserID < 0;
            // 0 latest, 1 hot (most read first), 2 the topics of whom the viewer follows; or one user's topics
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject topic : server.topics) {
                int author = topic.get("userID").getAsInt();
                if (spaceUserID >= 0 ? author == spaceUserID : orderBy != 2 || isFollow(userID, author)) {
                    found.add(topic);
                }
            }
            Comparator<JsonObject> newest = Comparator.comparingInt(topic -> -topic.get("topicID").getAsInt());
            found.sort(hot ? Comparator.<JsonObject>comparingInt(topic -> -num(topic, "readCount")).thenComparing(newest) : newest);
            JsonArray data = new JsonArray();
            for (JsonObject topic : found) {
                int id = topic.get("topicID").getAsInt(), readCount = num(topic, "readCount");
                if (data.size() < MarryServer.intOf(form, "getCount", 10) && (minID < 0 || (hot
                        ? readCount < minReadCount || readCount == minReadCount && id < minID : id < minID))) {
                    data.add(topicData(server, topic, userID));
                }
            }
            JsonObject reply = MarryServer.reply("getTopicData", data.size() == 0 ? 1044 : 0, data.size() == 0 ? "no data" : "");
            reply.addProperty("userID", userID);
            reply.addProperty("orderBy", orderBy);
            reply.addProperty("minID", minID);
            if (data.size() > 0) {
                reply.add("data", data);
                reply.addProperty("timeStamp", MarryServer.now());
            }
            return reply;
        });
        server.endpoints.put("getTopicComment", form -> {
            JsonObject topic = server.topic(MarryServer.intOf(form, "topicID", -1));
            int type = MarryServer.intOf(form, "type", 0), minCommentID = MarryServer.intOf(form, "minCommentID", -1);
            JsonArray data = topic == null ? null : commentsOf(server, topic.get("topicID").getAsInt(), type,
                    minCommentID, MarryServer.intOf(form, "getCount", 20), MarryServer.intOf(form, "userID", -1));
            int errNO = topic == null ? 1040 : data.size() == 0 ? 1057 : 0;
            JsonObject reply = MarryServer.reply("getTopicComment", errNO, errNO == 1040 ? "topic is deleted" : errNO == 1057 ? "no more" : "");
            reply.addProperty("type", type);
            reply.addProperty("minCommentID", minCommentID);
            if (topic != null) {
                reply.addProperty("wishCount", count(comments, "topicID", topic.get("topicID").getAsInt(), "type", 1));
                reply.addProperty("commentCount", count(comments, "topicID", topic.get("topicID").getAsInt(), "type", 0));
                reply.addProperty("readCount", num(topic, "readCount"));
                reply.add("data", data);
            }
            return reply;
        });
        server.endpoints.put("topicComment", form -> {
            JsonObject user = server.loggedIn(form);
            JsonObject topic = server.topic(MarryServer.intOf(form, "topicID", -1));
            int type = MarryServer.intOf(form, "type", 0);
            JsonObject comment = user == null || topic == null || type != 1 ? null
                    : like(topic.get("topicID").getAsInt(), user.get("userID").getAsInt());
            int errNO = user == null ? 1027 : topic == null ? 1072 : comment != null ? 1059
                    : type == 0 && !mayComment(topic, user.get("userID").getAsInt()) ? 1078 : 0;
            if (errNO == 0) {
                int userIDTo = MarryServer.intOf(form, "userIDTo", 0);
                comment = new JsonObject();
                comment.addProperty("commentID", server.nextId());
                comment.add("topicID", topic.get("topicID"));
                comment.addProperty("commentTime", MarryServer.now());
                comment.addProperty("type", type);
                comment.add("userIDFrom", user.get("userID"));
                comment.addProperty("userIDTo", userIDTo);
                comment.add("nickNameFrom", user.get("nickName"));
                comment.addProperty("nickNameTo", userIDTo == 0 ? "" : server.user("userID", String.valueOf(userIDTo)).get("nickName").getAsString());
                comment.addProperty("commentText", form.get("commentText"));
                comment.add("masterUserID", topic.get("userID"));
                comment.addProperty("isHideName", MarryServer.intOf(form, "isHideName", 0));
                comments.add(comment);
                touch(server, topic.get("userID").getAsInt());
            }
            JsonObject reply = MarryServer.reply("topicComment", errNO, errNO == 1027 ? "userToken error"
                    : errNO == 1072 ? "topic is deleted" : errNO == 1059 ? "already liked" : errNO == 1078 ? "no comment power" : "");
            reply.addProperty("tag", form.get("tag"));
            reply.addProperty("type", type);
            if (comment != null) {
                reply.add("data", comment);
            }
            return reply;
        });
        server.endpoints.put("deleteTopicComment", form -> {
            JsonObject user = server.loggedIn(form);
            JsonObject topic = server.topic(MarryServer.intOf(form, "topicID", -1));
            int type = MarryServer.intOf(form, "type", 0);
            JsonObject comment = topic == null ? null : find(MarryServer.intOf(form, "commentID", -1), topic.get("topicID").getAsInt(), type);
            // a comment goes by its writer or by the topic's owner; a like only by its giver
            int errNO = user == null ? 1027 : comment == null || comment.get("userIDFrom").getAsInt() != user.get("userID").getAsInt()
                    && (type != 0 || topic.get("userID").getAsInt() != user.get("userID").getAsInt()) ? 1061 : 0;
            if (errNO == 0) {
                comments.remove(comment);
                touch(server, topic.get("userID").getAsInt());
            }
            JsonObject reply = MarryServer.reply("deleteTopicComment", errNO, errNO == 1027 ? "userToken error" : errNO == 1061 ? "no such comment of yours" : "");
            reply.addProperty("commentID", MarryServer.intOf(form, "commentID", -1));
            reply.addProperty("type", type);
            return reply;
        });
        server.endpoints.put("getIsWishToTopic", form -> {
            JsonObject topic = server.topic(MarryServer.intOf(form, "topicID", -1));
            if (topic == null) {
                return MarryServer.reply("getIsWishToTopic", 1040, "topic is deleted");
            }
            JsonObject like = like(topic.get("topicID").getAsInt(), MarryServer.intOf(form, "userID", -1));
            JsonObject data = new JsonObject();
            data.addProperty("commentID", like == null ? 0 : like.get("commentID").getAsInt());
            JsonObject reply = MarryServer.reply("getIsWishToTopic", 0, "");
            reply.addProperty("isWished", like == null ? 0 : 1);
            reply.add("data", data);
            return reply;
        });
        server.endpoints.put("addTopicReadCount", form -> {
            JsonObject topic = server.topic(MarryServer.intOf(form, "topicID", -1));
            if (topic == null) {
                return MarryServer.reply("addTopicReadCount", 1040, "topic is deleted");
            }
            topic.addProperty("readCount", num(topic, "readCount") + 1);
            JsonObject reply = MarryServer.reply("addTopicReadCount", 0, "");
            reply.addProperty("readCount", num(topic, "readCount"));
            return reply;
        });
        server.endpoints.put("follow", form -> {
            JsonObject user = server.loggedIn(form);
            int userIDTo = MarryServer.intOf(form, "userIDTo", -1), type = MarryServer.intOf(form, "type", 1);
            int errNO = user == null ? 1027 : server.user("userID", String.valueOf(userIDTo)) == null ? 1007 : 0;
            if (errNO == 0) {
                int userID = user.get("userID").getAsInt();
                follows.removeIf(follow -> follow.get("userIDFrom").getAsInt() == userID && follow.get("userIDTo").getAsInt() == userIDTo);
                if (type == 1) {
                    JsonObject follow = new JsonObject();
                    follow.addProperty("userIDFrom", userID);
                    follow.addProperty("userIDTo", userIDTo);
                    follow.addProperty("followID", server.nextId());
                    follows.add(follow);
                }
                touch(server, userID);
                touch(server, userIDTo);
            }
            JsonObject reply = MarryServer.reply("follow", errNO, errNO == 1027 ? "userToken error" : errNO == 1007 ? "no such user" : "");
            reply.addProperty("type", type);
            reply.addProperty("userIDTo", userIDTo);
            return reply;
        });
        server.endpoints.put("sendTopic", form -> {
            JsonObject user = server.loggedIn(form);
            if (user == null) {
                return MarryServer.reply("sendTopic", 1027, "userToken error");
            }
            int isHavePhoto = MarryServer.intOf(form, "isHavePhoto", 0);
            JsonObject topic = new JsonObject();
            topic.addProperty("topicID", server.nextId());
            topic.add("userID", user.get("userID"));
            topic.addProperty("topicText", form.get("topicText"));
            topic.addProperty("timeStamp", MarryServer.now());
            topic.addProperty("lastUpdateTime", MarryServer.now());
            topic.addProperty("commentPower", MarryServer.intOf(form, "commentPower", 0));
            topic.addProperty("readCount", 0);
            topic.addProperty("isUploadCompleted", isHavePhoto == 1 ? 0 : 1);
            JsonObject reply = MarryServer.reply("sendTopic", 0, "");
            reply.add("topicID", topic.get("topicID"));
            reply.addProperty("isHavePhoto", isHavePhoto);
            reply.add("userID", user.get("userID"));
            for (String photo : isHavePhoto == 1 ? PHOTOS : new String[0]) {
                String path = form.containsKey(photo + "PhotoLocalPath") ? form.get(photo + "PhotoLocalPath") : "";
                topic.addProperty(photo + "PhotoLocalPath", path);
                reply.addProperty(photo + "PhotoLocalPath", path);
            }
            server.topics.add(topic);
            touch(server, user.get("userID").getAsInt());
            return reply;
        });
        server.endpoints.put("changeTopicComplete", form -> {
            JsonObject user = server.loggedIn(form);
            JsonObject topic = server.topic(MarryServer.intOf(form, "topicID", -1));
            int errNO = user == null ? 1027 : topic == null || !topic.get("userID").equals(user.get("userID")) ? 1072 : 0;
            if (errNO == 0) {
                topic.addProperty("isUploadCompleted", MarryServer.intOf(form, "isUploadComplete", 1));
            }
            JsonObject reply = MarryServer.reply("changeTopicComplete", errNO, errNO == 1027 ? "userToken error" : errNO == 1072 ? "topic is deleted" : "");
            reply.addProperty("topicID", MarryServer.intOf(form, "topicID", -1));
            return reply;
        });
    }
}
