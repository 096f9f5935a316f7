/*
 * Part of the server stand-in (see MarryServer): the save detail endpoints - comments and wishes of a save, search, and the news on the user's own save.
 */
package bcmarry.server;

final class DetailApi {

    private DetailApi() {
    }

    static void register(MarryServer server) {
    }
}
