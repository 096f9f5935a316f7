/*
 * Part of the server stand-in (see MarryServer): the circle endpoints - topics, their comments and likes, read counts, follows and sending a topic.
 */
package bcmarry.server;

final class TopicApi {

    private TopicApi() {
    }

    static void register(MarryServer server) {
    }
}
