/*
 * Part of the server stand-in (see MarryServer): the booking endpoints - submit a registration (save), pay for it, and its visibility flags (changeVisible).
 */
package bcmarry.server;

final class BookingApi {

    private BookingApi() {
    }

    static void register(MarryServer server) {
    }
}
