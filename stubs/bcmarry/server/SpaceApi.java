/*
 * Part of the server stand-in (see MarryServer): the circle news, a user's space and the fans/follows lists.
 */
package bcmarry.server;

final class SpaceApi {

    private SpaceApi() {
    }

    static void register(MarryServer server) {
    }
}
