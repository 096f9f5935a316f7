/*
 * Part of the server stand-in (see MarryServer): the registrations ("saves") as the home list reads them.
 */
package bcmarry.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

final class SaveApi {

    private SaveApi() {
    }

    static void register(MarryServer server) {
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
    }
}
