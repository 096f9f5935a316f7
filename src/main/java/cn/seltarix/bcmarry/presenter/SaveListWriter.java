package cn.seltarix.bcmarry.presenter;

import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.timeout.MarryDbHelper;

import cn.seltarix.bcmarry.bean.Save;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

/**
 * 在后台线程中批量写入登记数据
 */
class SaveListWriter extends Thread {
    //owner
    final HeartBeatResultHandler owner;
    final JsonArray saves;
    final Gson gson;
    final String timeStamp;

    SaveListWriter(HeartBeatResultHandler owner, JsonArray saves, Gson gson, String timeStamp) {
        this.owner = owner;
        this.saves = saves;
        this.gson = gson;
        this.timeStamp = timeStamp;
    }

    @Override
    public void run() {
        super.run();
        // Rows are upserted one at a time. The timestamp is stored only after the loop finishes,
        // so a parse failure partway leaves the old fetch time. The thread has its own helper: each
        // call closes its database, which must not close the one the main thread is using.
        MarryDbHelper database = new MarryDbHelper(MyApp.getInstance());
        for (int i = 0; i < saves.size(); i++) {
            Save save = gson.fromJson(saves.get(i), Save.class);
            database.upsertSave(save);
        }
        database.setLastGetSaveTime(timeStamp);
    }
}
