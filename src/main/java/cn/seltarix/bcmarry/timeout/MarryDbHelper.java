/*
 * Keeps the app's local SQLite cache in one database file, "db_marry", at schema version 2. It
 * holds tables for cached users, the verification code and its countdown, wedding records
 * ("save"), per-user drafts ("saving"), upload progress, topics, comments on saves and a config
 * row. Each data method opens the writable database through getWritableDatabase and runs one
 * query, insert, update or delete, or a read followed by a write. It then closes its cursor and
 * the database and returns a plain value or a bean (IdCode, Save, SaveComment, Topic, User). The
 * code and config tables are written as single-row stores: a method looks for any row, updates
 * when one exists and inserts otherwise. State passes between methods only through table contents,
 * so readers such as getCountdownRemaining, getSaving and getIncompleteTopics see only what the
 * matching writers stored earlier.
 */
package cn.seltarix.bcmarry.timeout;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.seltarix.bcmarry.bean.IdCode;
import cn.seltarix.bcmarry.bean.Save;
import cn.seltarix.bcmarry.bean.SaveComment;
import cn.seltarix.bcmarry.bean.Topic;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * As a SQLiteOpenHelper subclass, the framework calls onCreate when the database file does not yet
 * exist. It calls onUpgrade when the stored schema version is lower than the version passed to the
 * constructor; the caller never invokes either directly.
 */
public class MarryDbHelper extends SQLiteOpenHelper {

    /**
     * Table names used when building SQL and in query/update/delete calls. The upload table has no
     * constant, and several methods name "code", "topic" and "user" as literals, so renaming a
     * table here also needs those literal strings changed to match.
     */
    private final String codeTable = "code";
    private final String userTable = "user";
    private final String marryUserTable = "marryuser";
    private final String versionTable = "version";
    private final String saveTable = "save";
    private final String wishTable = "wish";
    private final String commentTable = "comment";
    private final String savingTable = "saving";
    private final String configTable = "config";
    private final String saveCommentTable = "saveComment";
    private final String topicTable = "topic";

    /**
     * Kept as a field because both onCreate and the version-1 upgrade run it. Any column added
     * here must also be added to the column lists of the copy statement in onUpgrade. SQLite
     * ignores the lengths in int(11) or varchar(13): names containing INT get INTEGER affinity and
     * names containing CHAR get TEXT affinity. So the varchar time columns store numbers as text.
     */
    String createUserSql = "create table " + userTable + "(_id INTEGER PRIMARY KEY autoincrement," +
            "userID int(11),userName varchar(255),passWord varchar(255),nickName varchar(255)" +
            ",phone varchar(255),timeStamp varchar(13),lastLoginTime varchar(13),userToken varchar(50)" +
            ",isRememberUserName int(1),isRememberPassWord int(1),isNormalUser int(1),isLogin int(1)," +
            "saveID varchar(255),lastUpdateTime varchar(13),saveNewsCount int(11)," +
            "circleNewsCount int(11),topicCount int(11),followCount int(11),fansCount int(11),headPortraitUrl varchar(255),sex int(1),birthday varchar(13))";

    /**
     * The name and version fix where the data lives and which lifecycle callback runs. Raising the
     * version number makes the framework call onUpgrade with the old number the next time the
     * database is opened.
     */
    public MarryDbHelper(Context context) {
        super(context, "db_marry", null, 2);
    }

    /**
     * Runs only on a fresh install or after the database file is removed, and creates ten tables.
     * Each table gets an autoincrement _id, while most lookups in this class match on other
     * columns such as saveID, userName or topicID.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        LogUtils.logDebug("myDB onCreate  >>>>>>>>>>>");

        // The upload table holds one row per file transfer. Rows are found by combinations of
        // userName, fileLocalPath, fileType and saveType. The uploaded column is a status number,
        // and the readers and deleters below treat the values 0 and 1 as unfinished by using
        // "between 0 and 1". Under SQLite's type-name rules, the long(20) columns get NUMERIC
        // affinity, which still stores whole byte counts as integers.
        db.execSQL("CREATE TABLE upload (_id INTEGER PRIMARY KEY autoincrement," +
                "userName varchar(255),sourceID varchar(13),fileName varchar(255),fileType varchar(255),hdfsPath varchar(255),fileLocalPath varchar(255)," +
                "uploadedLength long(20),allLength long(20),uploaded int(1),saveType int(1),lastUpdateTime varchar(13))");
        // The code table is used as a single row. saveIdCode writes code, phone and useableTime,
        // and saveCountdownTime writes countdownTime and timeStamp. Both update the first row
        // found, so all five values end up sharing one row.
        db.execSQL("create table " + codeTable + "(_id INTEGER PRIMARY KEY autoincrement,phone varchar(20),code varchar(20),useableTime varchar(13),countdownTime varchar(13),timeStamp varchar(13))");
        db.execSQL(createUserSql);
        db.execSQL("create table " + marryUserTable + "(_id INTEGER PRIMARY KEY autoincrement,userID int(11),saveID varchar(255))");

        // The save table caches wedding records. It has two identifiers: saveID, which upsertSave,
        // deleteSave and updateSaveCounts match on, and the numeric id column, which the
        // photo-path updates and getLastSaveId use. payTotal's DECIMAL type name gives NUMERIC
        // affinity.
        db.execSQL("create table " + saveTable + "(_id INTEGER PRIMARY KEY autoincrement,id int(11),saveID varchar(255),saveType int(11)," +
                "saveTime varchar(13),unSaveTime varchar(13),timeStamp varchar(13),userName varchar(255),firstUserName varchar(255),secondUserName varchar(255)," +
                "firstFullName varchar(255),secondFullName varchar(255),isUserNameVisible int(1),isFullNameVisible int(1),oath varchar(255),isOathVisible int(1)," +
                "groupPhotoUrl varchar(255),groupPhotoLocalPath varchar(255),isGroupPhotoVisible int(1)," +
                "fingerPhotoUrl varchar(255),fingerPhotoLocalPath varchar(255),isFingerPhotoVisible int(1)," +
                "audioUrl varchar(255),audioLocalPath varchar(255),audioTime int(11),isAudioVisible int(1),videoUrl varchar(255),videoLocalPath varchar(255),videoBitmapUrl varchar(255),videoBitmapLocalPath varchar(255),videoTime int(11)," +
                "isVideoVisible int(1),isPay int(1),payOrderNO varchar(200),payTotal DECIMAL(11,2),payType varchar(100),level int(10),bcID varchar(255),hash varchar(255)," +
                "blockNO varchar(255),delFlag int(1),wishCount int(11),commentCount int(11))");
        db.execSQL("create table " + commentTable + "(_id INTEGER PRIMARY KEY autoincrement,commentID int(11),commentTime varchar(13),commentText text," +
                "saveID varchar(255),userIDFrom int(11),userIDTo int(11),isRead int(1),isHideName int(1))");
        // The saving table holds a draft of a save for each pair of userName and saveType. It is
        // written by insertSaving, read by getSaving and removed by deleteSaving, always keyed on
        // that pair.
        db.execSQL("create table " + savingTable + "(_id INTEGER PRIMARY KEY autoincrement,saveID varchar(255),saveType int(2),userName varchar(255)" +
                ",oath varchar(255),firstUserName varchar(255),secondUserName varchar(255)" +
                ",firstFullName varchar(255),secondFullName varchar(255),groupPhotoLocalPath varchar(255)" +
                ",fingerPhotoLocalPath varchar(255),audioLocalPath varchar(255),videoLocalPath varchar(255)" +
                ",audioTime int(11),videoTime int(11))");


        // isFirstTimeUse defaults to 1. A config row first created by another setter, such as
        // setAllMarryedCount, therefore reads as first use until setIsFistTimeUse stores 0.
        db.execSQL("create table " + configTable + "(_id INTEGER PRIMARY KEY autoincrement,isFirstTimeUse int(1) default 1" +
                ",homePagePictureUrl varchar(255),homePagePictureLocal varchar(255),homePagePictureDownloaded int(1)" +
                ",allMarryedCount int(11)" +
                ",lastUpdateHomePagePictureTime varchar(13),lastUpdateAllMarryTime varchar(13),lastGetSaveTime varchar(13)" +
                ")");

        // Comments on saves are identified by commentID together with type, so deleteSaveComment
        // needs both values. The userNameFrom and userNameTo columns exist here but
        // insertSaveComment never fills them.
        db.execSQL("create table " + saveCommentTable + "(_id INTEGER PRIMARY KEY autoincrement" +
                ",commentID int(11),type int(1),commentTime varchar(13),commentText varchar(255)" +
                ",saveID varchar(100)" +
                ",firstUserID int(11),secondUserID int(11),userIDFrom int(11),userIDTo int(11)" +
                ",userNameFrom varchar(150),userNameTo varchar(150)" +
                ",nickNameFrom varchar(150),nickNameTo varchar(150)" +
                ",headPortraitUrl varchar(150)" +
                ",isRead int(1),firstSaveMasterIsRead int(1),secondSaveMasterIsRead int(1)" +
                ",isHideName int(1)" +
                ")");

        // A topic has nine photo slots. Each slot has a local path and its own upload flag, and
        // isUploadCompleted covers the whole topic. The flag column names end in
        // "IsUploadComplet", and callers of updateTopicColumn must spell them exactly that way.
        db.execSQL("create table " + topicTable + "(_id INTEGER PRIMARY KEY autoincrement" +
                ",topicID int(11),userID int(11)" +
                ",timeStamp varchar(13),lastUpdateTime varchar(13),topicText varchar(200)" +
                ",firstPhotoUrl varchar(200),secondPhotoUrl varchar(200),thirdPhotoUrl varchar(200)" +
                ",fourthPhotoUrl varchar(200),fifthPhotoUrl varchar(200),sixthPhotoUrl varchar(200)" +
                ",seventhPhotoUrl varchar(200),eighthPhotoUrl varchar(200),ninthPhotoUrl varchar(200)" +
                ",firstPhotoLocalPath varchar(200),secondPhotoLocalPath varchar(200),thirdPhotoLocalPath varchar(200)" +
                ",fourthPhotoLocalPath varchar(200),fifthPhotoLocalPath varchar(200),sixthPhotoLocalPath varchar(200)" +
                ",seventhPhotoLocalPath varchar(200),eighthPhotoLocalPath varchar(200),ninthPhotoLocalPath varchar(200)" +
                ",firstPhotoIsUploadComplet int(1),secondPhotoIsUploadComplet int(1),thirdPhotoIsUploadComplet int(1)" +
                ",fourthPhotoIsUploadComplet int(1),fifthPhotoIsUploadComplet int(1),sixthPhotoIsUploadComplet int(1)" +
                ",seventhPhotoIsUploadComplet int(1),eighthPhotoIsUploadComplet int(1),ninthPhotoIsUploadComplet int(1)" +
                ",commentPower int(1),commentCount int(11),wishCount int(11),readCount int(11)" +
                ",isUploadCompleted int(1)" +
                ")");

    }

    /**
     * Only an oldVersion of 1 is migrated: the user table is rebuilt to add the sex and birthday
     * columns. For any other old version the method changes nothing. SQLiteOpenHelper runs this
     * callback inside a transaction, so a failure at any step rolls back the rename as well.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.logDebug("myDB onUpgrade >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        if (1 == oldVersion) {
            LogUtils.logDebug("here01");
            // The table name resolves to "user_temp". It must not already exist, or the RENAME
            // fails.
            String tempTable = userTable + "_temp";
            LogUtils.logDebug("here02");
            LogUtils.logDebug("here03");
            // Renaming instead of dropping keeps the version-1 rows, so they can be copied into
            // the new table after createUserSql recreates "user" with the extra columns.
            db.execSQL("ALTER TABLE " + userTable + " RENAME TO " + tempTable);
            LogUtils.logDebug("here04");
            db.execSQL(createUserSql);
            LogUtils.logDebug("here05");
            //重建user表，旧数据的sex和birthday取默认值
            db.execSQL("insert into " + userTable + "(_id, userID, userName, passWord, nickName" +
                    ", phone, timeStamp, lastLoginTime, userToken, isRememberUserName, isRememberPassWord" +
                    ", isNormalUser, isLogin, saveID, lastUpdateTime, saveNewsCount" +
                    ", circleNewsCount, topicCount, followCount, fansCount, headPortraitUrl, sex, birthday)" +
                    " select _id,userID, userName, passWord, nickName" +
                    ", phone, timeStamp, lastLoginTime, userToken, isRememberUserName, isRememberPassWord" +
                    ", isNormalUser, isLogin, saveID, lastUpdateTime, saveNewsCount" +
                    ", circleNewsCount, topicCount, followCount, fansCount, headPortraitUrl, \"0\",\"\" from " + tempTable);
            // The temporary table is dropped only after the insert-select has copied every row.
            // Because _id is copied explicitly, existing users keep their ids, and the old rows
            // get sex "0" and an empty birthday.
            db.execSQL("DROP TABLE " + tempTable);
        }
    }

    /**
     * Removes every saveComment row of one save, whatever its type. Android throws
     * IllegalArgumentException when a whereArgs entry is null, so saveID must not be null.
     */
    public void deleteSaveCommentsBySave(String saveID) {
        SQLiteDatabase writableDatabase = getWritableDatabase();

        String table = saveCommentTable;
        String whereClause = "saveID = ?";
        String[] whereArgs = new String[]{saveID};
        writableDatabase.delete(table, whereClause, whereArgs);

        writableDatabase.close();
    }

    //更新上传状态
    public void updateUploadedStatus(String userName, String fileLocalPath, String fileType,int saveType, int uploaded) {
        // Sets the status of the upload rows that match all four keys. Rows written by
        // insertUploadRecord have a NULL saveType, and "saveType = ?" is never true for NULL, so
        // this update does not reach those rows.
        SQLiteDatabase writableDatabase = getWritableDatabase();

        String table = "upload";
        ContentValues values = new ContentValues();
        values.put("uploaded", uploaded);

        String whereClause = "fileLocalPath = ? and userName = ? and fileType = ? and saveType = ?";
        // Appending "" turns saveType into text for binding. Because the column has INTEGER
        // affinity, SQLite converts the bound text, for example "2", to the integer 2 before
        // comparing, so the match still works.
        String[] whereArgs = new String[]{fileLocalPath, userName, fileType,saveType+""};
        int i = writableDatabase.update(table, values, whereClause, whereArgs);
        // update returns the number of rows changed. A result of 0 means no row matched; the
        // method then does nothing further and reports no error.
        if (i > 0) {
            LogUtils.logDebug("更新uploaded为2成功,i=" + i);
        }

        writableDatabase.close();

    }

    /**
     * Targets one row by its _id, for example the value returned by findUploadId, replaceUpload or
     * insertUploadRecord. Other rows for the same file are not touched.
     */
    public void updateUploaded(int uploadResponse, int _id) {
        SQLiteDatabase writableDatabase = getWritableDatabase();

        String table = "upload";
        ContentValues values = new ContentValues();
        values.put("uploaded", uploadResponse);

        String whereClause = "_id = ?";
        String[] whereArgs = new String[]{_id + ""};
        writableDatabase.update(table, values, whereClause, whereArgs);

        writableDatabase.close();

    }

    //保存id code
    public long saveIdCode(String codePhone, String code, String useableTimeStamp) {

        // Stores a new code in the single code row. The query lists the _id of every row, and only
        // the first is updated. The ContentValues carry only phone, code and useableTime, so
        // countdownTime and timeStamp stay as they were.
        SQLiteDatabase writableDatabase = getWritableDatabase();

        Cursor query = writableDatabase.query(codeTable, new String[]{"_id"}, null, null, null, null, null);

        ContentValues values = new ContentValues();
        values.put("phone", codePhone);
        values.put("code", code);
        values.put("useableTime", useableTimeStamp);

        long id = 0;

        if (query.moveToNext()) {
            String table = "code";
            String whereClause = "_id = ?";
            int _id = query.getInt(0);
            String[] whereArgs = new String[]{_id + ""};
            writableDatabase.update(table, values, whereClause, whereArgs);
            // The result is 0 when an existing row was updated. After an insert it is the new row
            // id, or -1 if the insert failed, so 0 does not by itself show that a row changed.
            id = 0;
        } else {
            String table = "code";
            id = writableDatabase.insert(table, null, values);
        }

        query.close();
        writableDatabase.close();
        return id;
    }

    //保存倒计时时间
    public long saveCountdownTime(int timeStampInt) {

        // Records the countdown length in whole seconds, together with the current time in
        // milliseconds. getCountdownRemaining later subtracts the elapsed time from this pair.
        // Both columns have TEXT affinity, so the numbers are stored as text and read back as
        // strings.
        SQLiteDatabase writableDatabase = getWritableDatabase();

        Cursor query = writableDatabase.query(codeTable, new String[]{"_id"}, null, null, null, null, null);

        ContentValues values = new ContentValues();
        values.put("countdownTime", timeStampInt);
        values.put("timeStamp", System.currentTimeMillis());

        long id = 0;

        if (query.moveToNext()) {
            String table = "code";
            String whereClause = "_id = ?";
            int _id = query.getInt(0);
            String[] whereArgs = new String[]{_id + ""};
            writableDatabase.update(table, values, whereClause, whereArgs);
            id = 0;
        } else {
            String table = "code";
            id = writableDatabase.insert(table, null, values);
        }

        query.close();
        writableDatabase.close();
        return id;

    }

    //获取倒计时剩余时间
    public int getCountdownRemaining() {

        // The current time is read before the query, so the time spent querying counts as already
        // elapsed.
        long nowTime = System.currentTimeMillis();
        SQLiteDatabase writableDatabase = getWritableDatabase();

        String table = codeTable;
        String[] columns = new String[]{"countdownTime", "timeStamp"};
        String selection = null;
        String[] selectionArgs = null;
        String groupBy = null;
        String having = null;
        String orderBy = null;
        Cursor query = writableDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        int countdownInt = 0;
        long timeStamp;
        if (query.moveToNext()) {
            String countdownTime = query.getString(query.getColumnIndex("countdownTime"));
            String timeStampStr = query.getString(query.getColumnIndex("timeStamp"));
            // The result stays 0 when there is no code row, or when StringUtil.isEmpty reports
            // either value as empty. That happens, for example, when only saveIdCode has written
            // the row. Integer.valueOf and Long.valueOf throw NumberFormatException if the stored
            // text is not a plain integer.
            if (!StringUtil.isEmpty(countdownTime) && !StringUtil.isEmpty(timeStampStr)) {
                int anInt = Integer.valueOf(countdownTime);
                timeStamp = Long.valueOf(timeStampStr);
                // Elapsed milliseconds are divided by 1000 with integer division, which truncates.
                // Example: countdownTime "60", timeStamp 1000000 and now 1025500 give an elapsed
                // time of 25500 ms, which becomes 25 s, so 35 seconds remain.
                countdownInt = (int) (anInt - (nowTime - timeStamp) / 1000);
                LogUtils.logDebug("timeStamp=" + timeStamp);
                LogUtils.logDebug("nowTime=" + nowTime);
                LogUtils.logDebug("countdownTime=" + countdownInt);
                // Clamps an expired countdown to 0. For example, 90 s after a 60 s countdown the
                // formula gives -30, and the method returns 0.
                if (countdownInt < 0) {
                    countdownInt = 0;
                }
            }
        }
        query.close();

        writableDatabase.close();
        return countdownInt;

    }

    //获取上次更新登录结婚公告时间
    public String getLastUpdateAllMarryTime() {
        // Reads the first config row. When there is no row, or the stored value is NULL or "", the
        // method returns the text "0" instead, so callers always receive a non-null string that
        // parses as a number.
        SQLiteDatabase writableDatabase = getWritableDatabase();
        String lastUpdateAllMarryTime = null;
        Cursor query = writableDatabase.query(configTable, new String[]{"lastUpdateAllMarryTime"}, null, null, null, null, null);
        if (query.moveToNext()) {

            lastUpdateAllMarryTime = query.getString(0);
        }

        if (lastUpdateAllMarryTime == null || lastUpdateAllMarryTime.equals("")) {

            lastUpdateAllMarryTime = "0";
        }

        query.close();
        writableDatabase.close();
        return lastUpdateAllMarryTime;
    }

    //获取首页图片上次更新时间

    public String getHomePagePictureTime() {
        // Uses the same fallback as the other time getters. A missing config row, a NULL value or
        // an empty string all yield "0".
        SQLiteDatabase writableDatabase = getWritableDatabase();
        String lastUpdateHomePagePictureTime = null;
        Cursor query = writableDatabase.query(configTable, new String[]{"lastUpdateHomePagePictureTime"}, null, null, null, null, null);
        if (query.moveToNext()) {

            lastUpdateHomePagePictureTime = query.getString(0);
        }

        if (lastUpdateHomePagePictureTime == null || lastUpdateHomePagePictureTime.equals("")) {

            lastUpdateHomePagePictureTime = "0";
        }

        query.close();
        writableDatabase.close();
        return lastUpdateHomePagePictureTime;

    }


    //获得idCode对象
    public IdCode getIdCode() {

        // Builds an IdCode only when the first code row has phone, code and useableTime all
        // non-null; otherwise it returns null. isCodeTimeOut is true only when the current time is
        // strictly later than useableTime. With useableTime 5000, a current time of 5000 gives
        // false and 5001 gives true.
        IdCode idCode = null;
        SQLiteDatabase writableDatabase = getWritableDatabase();

        String table = "code";
        String[] columns = new String[]{"code", "phone", "useableTime"};
        String selection = null;
        String[] selectionArgs = null;
        String groupBy = null;
        String having = null;
        String orderBy = null;
        Cursor query = writableDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        if (query.moveToNext()) {

            String phone = query.getString(query.getColumnIndex("phone"));
            String code = query.getString(query.getColumnIndex("code"));
            String useableTimeStr = query.getString(query.getColumnIndex("useableTime"));
            if (phone != null && code != null && useableTimeStr != null) {
                // useableTime must contain only digits. Long.valueOf throws NumberFormatException
                // for empty or non-numeric text, and the null check above does not prevent that.
                long useableTimeLong = Long.valueOf(useableTimeStr);

                long nowTime = System.currentTimeMillis();
                idCode = new IdCode();
                idCode.setCode(code);
                idCode.setPhone(phone);
                idCode.setIsCodeTimeOut(nowTime > useableTimeLong ? true : false);
            }
        }
        query.close();

        writableDatabase.close();


        return idCode;
    }

    /**
     * Returns the topics of one user whose isUploadCompleted is 0. The argument "0" is bound as
     * text but compared as the integer 0 because of the column's INTEGER affinity. The list is
     * empty, never null, when nothing matches.
     */
    public ArrayList<Topic> getIncompleteTopics(int userID) {

        ArrayList<Topic> _topics = new ArrayList<>();
        //得到查询结果集
        SQLiteDatabase writableDatabase = getWritableDatabase();
        Cursor query = writableDatabase.query(topicTable,null, "isUploadCompleted = ? and userID = ?", new String[]{"0",userID+""},null,null,null);

        while (query.moveToNext()) {

            // Only topicID and the nine path/flag pairs are copied into each Topic. All other
            // fields, including userID, keep whatever defaults a new Topic has.
            Topic topic = new Topic();

            int topicID = query.getInt(query.getColumnIndex("topicID"));
            String firstPhotoLocalPath = query.getString(query.getColumnIndex("firstPhotoLocalPath"));
            String secondPhotoLocalPath = query.getString(query.getColumnIndex("secondPhotoLocalPath"));
            String thirdPhotoLocalPath = query.getString(query.getColumnIndex("thirdPhotoLocalPath"));
            String fourthPhotoLocalPath = query.getString(query.getColumnIndex("fourthPhotoLocalPath"));
            String fifthPhotoLocalPath = query.getString(query.getColumnIndex("fifthPhotoLocalPath"));
            String sixthPhotoLocalPath = query.getString(query.getColumnIndex("sixthPhotoLocalPath"));
            String seventhPhotoLocalPath = query.getString(query.getColumnIndex("seventhPhotoLocalPath"));
            String eighthPhotoLocalPath = query.getString(query.getColumnIndex("eighthPhotoLocalPath"));
            String ninthPhotoLocalPath = query.getString(query.getColumnIndex("ninthPhotoLocalPath"));
            int firstPhotoIsUploadComplet = query.getInt(query.getColumnIndex("firstPhotoIsUploadComplet"));
            int secondPhotoIsUploadComplet = query.getInt(query.getColumnIndex("secondPhotoIsUploadComplet"));
            int thirdPhotoIsUploadComplet = query.getInt(query.getColumnIndex("thirdPhotoIsUploadComplet"));
            int fourthPhotoIsUploadComplet = query.getInt(query.getColumnIndex("fourthPhotoIsUploadComplet"));
            int fifthPhotoIsUploadComplet = query.getInt(query.getColumnIndex("fifthPhotoIsUploadComplet"));
            int sixthPhotoIsUploadComplet = query.getInt(query.getColumnIndex("sixthPhotoIsUploadComplet"));
            int seventhPhotoIsUploadComplet = query.getInt(query.getColumnIndex("seventhPhotoIsUploadComplet"));
            int eighthPhotoIsUploadComplet = query.getInt(query.getColumnIndex("eighthPhotoIsUploadComplet"));
            int ninthPhotoIsUploadComplet = query.getInt(query.getColumnIndex("ninthPhotoIsUploadComplet"));
            //设置查询内容
            topic.setTopicID(topicID);
            topic.setFirstPhotoLocalPath(firstPhotoLocalPath);
            topic.setSecondPhotoLocalPath(secondPhotoLocalPath);
            topic.setThirdPhotoLocalPath(thirdPhotoLocalPath);
            topic.setFourthPhotoLocalPath(fourthPhotoLocalPath);
            topic.setFifthPhotoLocalPath(fifthPhotoLocalPath);
            topic.setSixthPhotoLocalPath(sixthPhotoLocalPath);
            topic.setSeventhPhotoLocalPath(seventhPhotoLocalPath);
            topic.setEighthPhotoLocalPath(eighthPhotoLocalPath);
            topic.setNinthPhotoLocalPath(ninthPhotoLocalPath);
            topic.setFirstPhotoIsUploadComplet(firstPhotoIsUploadComplet);
            topic.setSecondPhotoIsUploadComplet(secondPhotoIsUploadComplet);
            topic.setThirdPhotoIsUploadComplet(thirdPhotoIsUploadComplet);
            topic.setFourthPhotoIsUploadComplet(fourthPhotoIsUploadComplet);
            topic.setFifthPhotoIsUploadComplet(fifthPhotoIsUploadComplet);
            topic.setSixthPhotoIsUploadComplet(sixthPhotoIsUploadComplet);
            topic.setSeventhPhotoIsUploadComplet(seventhPhotoIsUploadComplet);
            topic.setEighthPhotoIsUploadComplet(eighthPhotoIsUploadComplet);
            topic.setNinthPhotoIsUploadComplet(ninthPhotoIsUploadComplet);
            _topics.add(topic);
        }
        query.close();
        writableDatabase.close();
        return _topics;
    }

    //删除婚礼对象
    public void deleteSave(String saveID) {
        // Removes the cached save rows with this saveID. It does not touch the saveComment rows,
        // which deleteSaveCommentsBySave clears separately. The logged count shows how many rows
        // were removed.
        SQLiteDatabase writableDatabase = getWritableDatabase();

        String table = saveTable;
        String whereClause = "saveID = ?";
        String[] whereArgs = new String[]{saveID};
        int i = writableDatabase.delete(table, whereClause, whereArgs);
        LogUtils.logDebug("-----  saveID="+saveID);
        LogUtils.logDebug("-----  i="+i);
        writableDatabase.close();
    }

    //删除upload
    public long deleteUpload(String userName, String fileLocalPath) {
        // Deletes only rows whose uploaded status is 0 or 1, since "between" includes both ends.
        // Rows for the same file with any other status are kept. The returned value is the count
        // of deleted rows, not a row id.
        SQLiteDatabase writableDatabase = getWritableDatabase();

        String table = "upload";
        String whereClause = "userName = ? and fileLocalPath = ? and uploaded between 0 and 1";
        String[] whereArgs = new String[]{userName, fileLocalPath};
        int id = writableDatabase.delete(table, whereClause, whereArgs);
        writableDatabase.close();

        return id;
    }

    //缓存topic
    public long insertTopic(Topic topic) {


        // Caches the fields needed to resume photo uploads: the ids, nine local paths, nine
        // per-slot flags and the overall flag. Text, photo URLs and counters are not stored. There
        // is no duplicate check, so inserting the same topicID twice creates two rows, and the
        // topicID-keyed update and delete then affect both.
        int topicID = topic.getTopicID();
        int userID = topic.getUserID();
        String firstPhotoLocalPath = topic.getFirstPhotoLocalPath();
        String secondPhotoLocalPath = topic.getSecondPhotoLocalPath();
        String thirdPhotoLocalPath = topic.getThirdPhotoLocalPath();
        String fourthPhotoLocalPath = topic.getFourthPhotoLocalPath();
        String fifthPhotoLocalPath = topic.getFifthPhotoLocalPath();
        String sixthPhotoLocalPath = topic.getSixthPhotoLocalPath();
        String seventhPhotoLocalPath = topic.getSeventhPhotoLocalPath();
        String eighthPhotoLocalPath = topic.getEighthPhotoLocalPath();

        String ninthPhotoLocalPath = topic.getNinthPhotoLocalPath();
        int firstPhotoIsUploadComplet = topic.getFirstPhotoIsUploadComplet();
        int secondPhotoIsUploadComplet = topic.getSecondPhotoIsUploadComplet();
        int thirdPhotoIsUploadComplet = topic.getThirdPhotoIsUploadComplet();
        int fourthPhotoIsUploadComplet = topic.getFourthPhotoIsUploadComplet();
        int fifthPhotoIsUploadComplet = topic.getFifthPhotoIsUploadComplet();
        int sixthPhotoIsUploadComplet = topic.getSixthPhotoIsUploadComplet();
        int seventhPhotoIsUploadComplet = topic.getSeventhPhotoIsUploadComplet();
        int eighthPhotoIsUploadComplet = topic.getEighthPhotoIsUploadComplet();
        int ninthPhotoIsUploadComplet = topic.getNinthPhotoIsUploadComplet();
        int isUploadCompleted = topic.getIsUploadCompleted();
        SQLiteDatabase writableDatabase = getWritableDatabase();


        ContentValues values = new ContentValues();
        values.put("topicID", topicID);
        values.put("userID", userID);
        values.put("firstPhotoLocalPath", firstPhotoLocalPath);
        values.put("secondPhotoLocalPath", secondPhotoLocalPath);
        values.put("thirdPhotoLocalPath", thirdPhotoLocalPath);
        values.put("fourthPhotoLocalPath", fourthPhotoLocalPath);
        values.put("fifthPhotoLocalPath", fifthPhotoLocalPath);
        values.put("sixthPhotoLocalPath", sixthPhotoLocalPath);
        values.put("seventhPhotoLocalPath", seventhPhotoLocalPath);
        values.put("eighthPhotoLocalPath", eighthPhotoLocalPath);
        values.put("ninthPhotoLocalPath", ninthPhotoLocalPath);

        values.put("firstPhotoIsUploadComplet", firstPhotoIsUploadComplet);
        values.put("secondPhotoIsUploadComplet", secondPhotoIsUploadComplet);
        values.put("thirdPhotoIsUploadComplet", thirdPhotoIsUploadComplet);
        values.put("fourthPhotoIsUploadComplet", fourthPhotoIsUploadComplet);
        values.put("fifthPhotoIsUploadComplet", fifthPhotoIsUploadComplet);
        values.put("sixthPhotoIsUploadComplet", sixthPhotoIsUploadComplet);
        values.put("seventhPhotoIsUploadComplet", seventhPhotoIsUploadComplet);
        values.put("eighthPhotoIsUploadComplet", eighthPhotoIsUploadComplet);
        values.put("ninthPhotoIsUploadComplet", ninthPhotoIsUploadComplet);
        values.put("isUploadCompleted", isUploadCompleted);

        // insert returns the new row's _id, or -1 when SQLite rejects the row.
        long id = writableDatabase.insert("topic", null, values);
        writableDatabase.close();


        return id;

    }

    //更新topic的字段
    public void updateTopicColumn(String column, int newValue, int userID, int topicID) {
        // Writes one integer into a topic column chosen by name, for rows that match both userID
        // and topicID. Example: ("fifthPhotoIsUploadComplet", 1, 12, 34) marks slot five of topic
        // 34 for user 12. A name that is not a topic column makes the update fail with an SQLite
        // error.
        SQLiteDatabase writableDatabase = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(column, newValue);

        String whereClause = "userID = ? and topicID = ?";
        String[] whereArgs = new String[]{userID + "", topicID + ""};
        writableDatabase.update("topic", values, whereClause, whereArgs);
        writableDatabase.close();

    }

    //更新topic是否上传完成
    public void updateTopicUploadCompleted(int topicID, int isUploadCompleted) {
        // Matches on topicID alone, unlike updateTopicColumn, so rows of any user with that
        // topicID change. Setting the value to anything other than 0 removes the topic from
        // getIncompleteTopics.
        SQLiteDatabase writableDatabase = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("isUploadCompleted", isUploadCompleted);

        String whereClause = "topicID = ?";
        String[] whereArgs = new String[]{topicID + ""};
        writableDatabase.update(topicTable, values, whereClause, whereArgs);
        writableDatabase.close();

    }

    /**
     * Removes every draft for the pair of userName and saveType. insertSaving always adds a new
     * row, and getSaving reads only the first match, so deleting first keeps a single draft per
     * pair.
     */
    public void deleteSaving(String userName, int saveType) {
        SQLiteDatabase writableDatabase = getWritableDatabase();

        String table = savingTable;
        String whereClause = "userName = ? and saveType = ?";
        String[] whereArgs = new String[]{userName, saveType + ""};
        writableDatabase.delete(table, whereClause, whereArgs);

        writableDatabase.close();

    }

    //插入自动缓存saving所需数据
    public void insertSaving(String saveID, String userName, int saveType, String firstUserName, String secondUserName,
                             String firstFullName, String secondFullName,
                             int audioTime, int videoTime,
                             String groupPhotoLocalPath, String fingerPhotoLocalPath, String oath, String audioLocalPath, String videoLocalPath) {

        // saveID, userName, saveType and both durations are always written. Each string field is
        // written only when it is non-null, so a skipped field stays NULL in the new row.
        // getSaving reads such a NULL back as null.
        SQLiteDatabase writableDatabase = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("saveID", saveID);
        values.put("userName", userName);
        values.put("saveType", saveType);
        values.put("audioTime", audioTime);
        values.put("videoTime", videoTime);


        if (firstUserName != null) {

            values.put("firstUserName", firstUserName);
        }

        if (secondUserName != null) {

            values.put("secondUserName", secondUserName);
        }
        if (firstFullName != null) {

            values.put("firstFullName", firstFullName);
        }
        if (secondFullName != null) {

            values.put("secondFullName", secondFullName);
        }
        if (groupPhotoLocalPath != null) {

            values.put("groupPhotoLocalPath", groupPhotoLocalPath);
        }
        if (fingerPhotoLocalPath != null) {
            values.put("fingerPhotoLocalPath", fingerPhotoLocalPath);
        }
        if (oath != null) {
            values.put("oath", oath);
        }
        if (audioLocalPath != null) {

            values.put("audioLocalPath", audioLocalPath);
        }
        if (videoLocalPath != null) {

            values.put("videoLocalPath", videoLocalPath);
        }
        writableDatabase.insert(savingTable, null, values);
        writableDatabase.close();
    }

    //读取缓存的saving数据
    public Save getSaving(String userName, int saveType) {
        // Returns null when no draft exists for the pair, and otherwise the first matching row.
        // When several drafts exist, which row comes first is not fixed, because the query has no
        // ordering.
        SQLiteDatabase writableDatabase = getWritableDatabase();

        String table = savingTable;
        String[] columns = new String[]{"saveID", "firstUserName", "secondUserName", "firstFullName", "secondFullName",
                "groupPhotoLocalPath", "fingerPhotoLocalPath", "oath", "audioLocalPath", "videoLocalPath", "audioTime",
                "videoTime"};
        String selection = "userName = ? and saveType = ?";
        String[] selectionArgs = new String[]{userName, saveType + ""};
        String groupBy = null;
        String having = null;
        String orderBy = null;
        Cursor query = writableDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        Save save = null;

        if (query.moveToNext()) {
            save = new Save();
            // userName and saveType are copied from the arguments, not read from the row. They
            // equal the selection values, so the result is the same.
            save.setUserName(userName);
            save.setSaveType(saveType);

            String saveID = query.getString(query.getColumnIndex("saveID"));
            String firstUserName = query.getString(query.getColumnIndex("firstUserName"));
            String secondUserName = query.getString(query.getColumnIndex("secondUserName"));
            String firstFullName = query.getString(query.getColumnIndex("firstFullName"));
            String secondFullName = query.getString(query.getColumnIndex("secondFullName"));
            String groupPhotoLocalPath = query.getString(query.getColumnIndex("groupPhotoLocalPath"));
            String fingerPhotoLocalPath = query.getString(query.getColumnIndex("fingerPhotoLocalPath"));
            String oath = query.getString(query.getColumnIndex("oath"));
            String audioLocalPath = query.getString(query.getColumnIndex("audioLocalPath"));
            String videoLocalPath = query.getString(query.getColumnIndex("videoLocalPath"));
            int audioTime = query.getInt(query.getColumnIndex("audioTime"));
            int videoTime = query.getInt(query.getColumnIndex("videoTime"));

            //空字符串按null处理
            save.setSaveID(saveID);
            // Columns left NULL by insertSaving and columns holding "" both reach the Save as
            // null, so callers need only one check. audioTime and videoTime are passed through
            // unchanged.
            save.setFirstUserName(StringUtil.isEmpty(firstUserName) ? null : firstUserName);
            save.setSecondUserName(StringUtil.isEmpty(secondUserName) ? null : secondUserName);
            save.setFirstFullName(StringUtil.isEmpty(firstFullName) ? null : firstFullName);
            save.setSecondFullName(StringUtil.isEmpty(secondFullName) ? null : secondFullName);
            save.setGroupPhotoLocalPath(StringUtil.isEmpty(groupPhotoLocalPath) ? null : groupPhotoLocalPath);
            save.setFingerPhotoLocalPath(StringUtil.isEmpty(fingerPhotoLocalPath) ? null : fingerPhotoLocalPath);
            save.setOath(StringUtil.isEmpty(oath) ? null : oath);
            save.setAudioLocalPath(StringUtil.isEmpty(audioLocalPath) ? null : audioLocalPath);
            save.setVideoLocalPath(StringUtil.isEmpty(videoLocalPath) ? null : videoLocalPath);
            save.setAudioTime(audioTime);
            save.setVideoTime(videoTime);
        }

        query.close();
        writableDatabase.close();
        return save;
    }

    //更新saveCount
    public void updateSaveCounts(String saveID, int wishCount, int commentCount) {

        // -1 is the value for "leave unchanged". When both counts are -1, the method returns
        // without opening the database. Example: (id, 5, -1) writes only wishCount.
        if (wishCount == -1 && commentCount == -1) {

            return;
        }
        SQLiteDatabase writableDatabase = getWritableDatabase();

        String table = saveTable;
        String whereClause = "saveID = ?";
        String[] whereArgs = new String[]{saveID};
        ContentValues values = new ContentValues();
        if (wishCount != -1) {
            // 更新点赞数
            values.put("wishCount", wishCount);
        }

        if (commentCount != -1) {
            // 更新评论数
            values.put("commentCount", commentCount);
        }

        // If one count is -1, only the other column appears in values. No save row matching saveID
        // means no change and no error.
        writableDatabase.update(table, values, whereClause, whereArgs);

        writableDatabase.close();

    }

    //删除评论
    public void deleteSaveComment(int commentID, int type) {
        // Both the id and the type must match, so a comment and another entry of a different type
        // that share a commentID are kept separate.
        SQLiteDatabase writableDatabase = getWritableDatabase();

        String table = saveCommentTable;
        String whereClause = "commentID = ? and type = ?";
        String[] whereArgs = new String[]{commentID + "", type + ""};
        writableDatabase.delete(table, whereClause, whereArgs);

        writableDatabase.close();

    }

    //更新合影本地路径
    public void updateGroupPhotoPath(int id, String groupPhotoLocalPath) {
        // Matches on the numeric id column, not on saveID or _id. This path is then kept by
        // upsertSave, which copies local paths from the existing row over incoming ones.
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("groupPhotoLocalPath", groupPhotoLocalPath);
        writableDatabase.update(saveTable, values, "id = ?", new String[]{id + ""});
        writableDatabase.close();
    }

    //更新视频缩略图本地路径
    public int updateVideoBitmapPath(int id, String videoBitmapLocalPath) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("videoBitmapLocalPath", videoBitmapLocalPath);
        // Returns the number of rows changed, which is 0 when no cached save has that id.
        int i = writableDatabase.update(saveTable, values, "id = ?", new String[]{id + ""});
        writableDatabase.close();

        return i;
    }

    /**
     * Replaces the stored password and lastUpdateTime, and resets isRememberPassWord to 0 on every
     * user row with this phone. The return value is the count of those rows. The password is
     * stored exactly as passed.
     */
    public int updatePasswordByPhone(String phone, String password, String timeStamp) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isRememberPassWord", 0);
        values.put("passWord", password);
        values.put("lastUpdateTime", timeStamp);

        int i = writableDatabase.update(userTable, values, "phone = ?", new String[]{phone});


        writableDatabase.close();

        return i;
    }

    /**
     * Same changes as updatePasswordByPhone, but matched on userName. getNormalUser later passes
     * the stored value through StringUtil.decrypt, while getLoginUser returns it unchanged.
     */
    public int updatePassword(String userName, String password, String timeStamp) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isRememberPassWord", 0);
        values.put("passWord", password);
        values.put("lastUpdateTime", timeStamp);

        int i = writableDatabase.update(userTable, values, "userName = ?", new String[]{userName});


        writableDatabase.close();

        return i;
    }

    /**
     * Only the URL changes. Rows for other users and the other columns of this user keep their
     * values.
     */
    public void updateHeadPortrait(String headPortraitUrl, String userName) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("headPortraitUrl", headPortraitUrl);

        writableDatabase.update(userTable, values, "userName = ?", new String[]{userName});


        writableDatabase.close();

    }

    /**
     * Deletes every topic row with this topicID, whichever user it belongs to, and returns how
     * many rows were removed.
     */
    public int deleteTopic(int topicID) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        String whereClause = "topicID = ?";
        String[] whereArgs = new String[]{topicID + ""};
        int i = writableDatabase.delete(topicTable, whereClause, whereArgs);
        writableDatabase.close();

        return i;
    }

    /**
     * Besides the nickname and update time, this also resets isRememberPassWord to 0 for that
     * user, the same as the password updates do.
     */
    public int updateNickName(String userName, String nickName, String timeStamp) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isRememberPassWord", 0);
        values.put("nickName", nickName);
        values.put("lastUpdateTime", timeStamp);

        int i = writableDatabase.update(userTable, values, "userName = ?", new String[]{userName});


        writableDatabase.close();

        return i;
    }

    public void saveUser(int userID, String userName, String passWord, String userToken, String phone, String nickName,
                         String timeStamp, String lastLoginTime, String lastUpdateTime, boolean isLogin,
                         boolean isRememberUserName, boolean isRememberPassWord, String saveID, int saveNewsCount,
                         int circleNewsCount, int topicCount, int followCount, int fansCount, boolean isNormalUser, String headPortraitUrl, int sex, String birthday) {


        // Inserts or updates one cached user keyed by userName. The flag resets below run first,
        // so they cannot clear the flags of the row this call is about to write.
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        //只能一个用户是登录状态，只能一个用户是normal user


        // logout user
        if (isLogin) {
            values.put("isLogin", 0);
            // Clears isLogin on every row currently logged in. The row written below then becomes
            // the only one with isLogin = 1.
            writableDatabase.update(userTable, values, "isLogin = ?", new String[]{1 + ""});
        }
        //logout Normal user
        if (isNormalUser) {
            // values still holds isLogin = 0 when isLogin was true. That extra column changes
            // nothing further, because the previous update already cleared every logged-in row.
            values.put("isNormalUser", 0);
            writableDatabase.update(userTable, values, "isNormalUser = ?", new String[]{1 + ""});
        }
        // Empties values so the row data starts fresh. The flag keys are put again below with this
        // user's own values.
        values.clear();
        values.put("userID", userID);
        values.put("userName", userName);
        values.put("passWord", passWord);
        values.put("userToken", userToken);
        values.put("phone", phone);
        values.put("nickName", nickName);
        values.put("timeStamp", timeStamp);
        values.put("lastLoginTime", lastLoginTime);
        values.put("isRememberUserName", isRememberUserName ? 1 : 0);
        values.put("isRememberPassWord", isRememberPassWord ? 1 : 0);
        values.put("lastUpdateTime", lastUpdateTime);
        values.put("saveID", saveID);
        values.put("saveNewsCount", saveNewsCount);
        values.put("circleNewsCount", circleNewsCount);
        values.put("topicCount", topicCount);
        values.put("followCount", followCount);
        values.put("fansCount", fansCount);
        values.put("isNormalUser", isNormalUser ? 1 : 0);
        values.put("isLogin", isLogin ? 1 : 0);
        // A null headPortraitUrl or birthday is stored as "", so getLoginUser reads back an empty
        // string rather than null for these two columns.
        values.put("headPortraitUrl", headPortraitUrl == null ? "" : headPortraitUrl);

        values.put("sex", sex);
        values.put("birthday", birthday == null ? "" : birthday);


        LogUtils.logDebug("sex=" + sex);
        LogUtils.logDebug("birthday=" + birthday);


        // Existence is tested by userName. An existing row is updated in place and keeps its _id;
        // otherwise a new row is inserted. Any user rows with the same userName would all receive
        // the update.
        Cursor query = writableDatabase.query(userTable, null, "userName = ? ", new String[]{userName}, null, null, null);

        if (query.moveToNext()) {
            writableDatabase.update(userTable, values, "userName = ?", new String[]{userName});
        } else {
            writableDatabase.insert(userTable, null, values);
        }
        query.close();


        writableDatabase.close();

    }

    //更新 phone & nickName  & `saveID`

    public int updateUserProfile(int userID, String nickName, String phone, String saveID, String timeStamp,
                                 int saveNewsCount, int circleNewsCount, int topicCount, int followCount, int fansCount,
                                 String headPortraitUrl, int sex, String birthday) {
        // Matches on userID, not userName, and returns the number of rows changed, which is 0 when
        // that user is not cached. headPortraitUrl is written as given, possibly null, while a
        // null birthday is stored as "", unlike saveUser, which applies that substitution to both.
        SQLiteDatabase writableDatabase = getWritableDatabase();
        String table = "user";
        String whereClause = "userID = ?";
        String[] whereArgs = new String[]{userID + ""};
        ContentValues values = new ContentValues();

        values.put("nickName", nickName);
        values.put("phone", phone);
        values.put("saveID", saveID);
        values.put("lastUpdateTime", timeStamp);
        values.put("saveNewsCount", saveNewsCount);
        values.put("circleNewsCount", circleNewsCount);
        values.put("topicCount", topicCount);
        values.put("followCount", followCount);
        values.put("fansCount", fansCount);
        values.put("headPortraitUrl", headPortraitUrl);
        values.put("sex", sex);
        values.put("birthday", birthday == null ? "" : birthday);


        int i = writableDatabase.update(table, values, whereClause, whereArgs);

        writableDatabase.close();
        return i;
    }

    /**
     * Copies the bean's fields into one new saveComment row without checking for an existing
     * commentID and type, so storing the same comment twice creates two rows. deleteSaveComment
     * removes both.
     */
    public void insertSaveComment(SaveComment saveComment) {

        int commentID = saveComment.getCommentID();
        int type = saveComment.getType();
        String commentTime = saveComment.getCommentTime();
        String commentText = saveComment.getCommentText();
        String saveID = saveComment.getSaveID();
        int firstUserID = saveComment.getFirstUserID();
        int secondUserID = saveComment.getSecondUserID();
        int userIDFrom = saveComment.getUserIDFrom();
        int userIDTo = saveComment.getUserIDTo();
        String nickNameFrom = saveComment.getNickNameFrom();
        String nickNameTo = saveComment.getNickNameTo();
        String headPortraitUrl = saveComment.getHeadPortraitUrl();
        int isRead = saveComment.getIsRead();
        int firstSaveMasterIsRead = saveComment.getFirstSaveMasterIsRead();
        int secondSaveMasterIsRead = saveComment.getSecondSaveMasterIsRead();
        int isHideName = saveComment.getIsHideName();

        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("commentID", commentID);
        values.put("type", type);
        values.put("commentTime", commentTime);
        values.put("commentText", commentText);
        values.put("saveID", saveID);
        values.put("firstUserID", firstUserID);
        values.put("secondUserID", secondUserID);
        values.put("userIDFrom", userIDFrom);
        values.put("userIDTo", userIDTo);
        values.put("nickNameFrom", nickNameFrom);
        values.put("nickNameTo", nickNameTo);
        values.put("headPortraitUrl", headPortraitUrl);
        values.put("isRead", isRead);
        values.put("firstSaveMasterIsRead", firstSaveMasterIsRead);
        values.put("secondSaveMasterIsRead", secondSaveMasterIsRead);
        values.put("isHideName", isHideName);
        writableDatabase.insert(saveCommentTable, null, values);

        writableDatabase.close();


    }

    //设置是否第一次使用
    public void setIsFistTimeUse(int isFristUse) {
        // Writes only when needed. If the first config row already holds the requested value,
        // nothing is written; if no row exists, one is inserted. Example: a stored 1 and an
        // argument of 0 run the update, while an argument of 1 skips it.
        LogUtils.logDebug("setIsFirstTimeUse   isFirstUse=" + isFristUse);
        SQLiteDatabase writableDatabase = getWritableDatabase();
        String table = configTable;
        ContentValues values = new ContentValues();
        values.put("isFirstTimeUse", isFristUse);
        Cursor cursor = writableDatabase.query(configTable, new String[]{"isFirstTimeUse"}, null, null, null, null, null);
        if (cursor.moveToNext()) {
            int    FirstTimeUse = cursor.getInt(cursor.getColumnIndex("isFirstTimeUse"));
            if (!(FirstTimeUse == isFristUse)) {
                String whereClause = null;
                String[] whereArgs = null;
                // A null whereClause updates every config row. The comparison above looked only at
                // the first row.
                writableDatabase.update(table, values, whereClause, whereArgs);
            }
        } else {
            writableDatabase.insert(table, null, values);
        }

        cursor.close();
        writableDatabase.close();

    }

    /**
     * Returns true when there is no config row yet, and also for any non-zero stored value. Only a
     * stored 0 makes it false.
     */
    public boolean isFirstTImeUse() {
        boolean  isFristUse  =true;
        SQLiteDatabase writableDatabase = getWritableDatabase();

        String table = configTable;
       String[] columns = new String[]{"isFirstTimeUse"};
       String selection = null;
       String[] selectionArgs = null;
       String groupBy = null;
       String having = null;
       String orderBy = null;
        Cursor query = writableDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);

        if (query.moveToNext()) {
            int isFirstTIme = query.getInt(query.getColumnIndex("isFirstTimeUse"));
            isFristUse  = isFirstTIme==0?false:true;
        }
        query.close();
        writableDatabase.close();


        return  isFristUse ;
    }

    //更新  allMarryedCount
    public void setAllMarryedCount(int allMarryedCount) {
        // Stores the count in the config row, using the same pattern as the other config setters:
        // update every row when one exists, insert otherwise.
        SQLiteDatabase writableDatabase = getWritableDatabase();
        String table = configTable;
        ContentValues values = new ContentValues();
        values.put("allMarryedCount",  allMarryedCount);
        // Reads all columns only to learn whether any config row exists; the values themselves are
        // not used.
        Cursor cursor = writableDatabase.query(configTable, null, null, null, null, null, null);
        if (cursor.moveToNext()) {
            String whereClause = null;
            String[] whereArgs = null;
            writableDatabase.update(table, values, whereClause, whereArgs);
        } else {
            writableDatabase.insert(table, null, values);
        }

        cursor.close();
        writableDatabase.close();

    }

    //清空save
    public void clearSaves() {
        // A null whereClause deletes every row of the save table. saveComment and saving rows are
        // not touched.
        SQLiteDatabase writableDatabase = getWritableDatabase();

        String table = saveTable;
        String whereClause = null;
        String[] whereArgs = null;
        writableDatabase.delete(table, whereClause, whereArgs);

        writableDatabase.close();
    }

    /**
     * Sorting ascending and moving to the last row yields the largest id. Example: ids 3, 7 and 5
     * return 7. With no rows, the method returns -1. SQLite sorts NULL first in ascending order,
     * so rows without an id do not hide a larger one.
     */
    public int getLastSaveId() {

        SQLiteDatabase writableDatabase = getWritableDatabase();


        String table = saveTable;
        String[] columns = new String[]{"id"};
        String selection = null;
        String[] selectionArgs = null;
        String groupBy = null;
        String having = null;
        String orderBy = "id ASC";
        Cursor query = writableDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        int id  = -1;


        if (query.moveToLast()) {

            id = query.getInt(query.getColumnIndex("id"));

        }

        query.close();

        writableDatabase.close();


        return id;

    }

    //获取已结婚人数
    public int getAllMarryedCount() {

        // Returns 0 when no config row exists yet. A NULL column in an existing row is read
        // through Cursor.getInt.
        SQLiteDatabase writableDatabase = getWritableDatabase();

        String table = configTable;
        String[] columns = new String[]{"allMarryedCount"};
        String selection = null;
        String[] selectionArgs = null;
        String groupBy = null;
        String having = null;
        String orderBy = null;
        Cursor query = writableDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        int allMarryedCount = 0;

        if (query.moveToNext()) {
            allMarryedCount = query.getInt(0);
        }

        query.close();
        writableDatabase.close();

        return allMarryedCount;
    }

    //更新   lastUpdateAllMarryTime
    public void setLastUpdateAllMarryTime(String lastUpdateAllMarryTime) {
        // Same upsert as setAllMarryedCount. getLastUpdateAllMarryTime reads this back and maps
        // null or "" to "0".
        SQLiteDatabase writableDatabase = getWritableDatabase();
        String table = configTable;
        ContentValues values = new ContentValues();
        values.put("lastUpdateAllMarryTime",  lastUpdateAllMarryTime);
        Cursor cursor = writableDatabase.query(configTable, null, null, null, null, null, null);
        if (cursor.moveToNext()) {
            String whereClause = null;
            String[] whereArgs = null;
            writableDatabase.update(table, values, whereClause, whereArgs);
        } else {
            writableDatabase.insert(table, null, values);
        }

        cursor.close();
        writableDatabase.close();

    }

    //更新   lastGetSaveTime
    public void setLastGetSaveTime(String lastGetSaveTime) {
        // Same upsert pattern. getLastGetSaveTime reads this back and maps null or "" to "0".
        SQLiteDatabase writableDatabase = getWritableDatabase();
        String table = configTable;
        ContentValues values = new ContentValues();
        values.put("lastGetSaveTime",  lastGetSaveTime);
        Cursor cursor = writableDatabase.query(configTable, null, null, null, null, null, null);
        if (cursor.moveToNext()) {
            String whereClause = null;
            String[] whereArgs = null;
            writableDatabase.update(table, values, whereClause, whereArgs);
        } else {
            writableDatabase.insert(table, null, values);
        }

        cursor.close();
        writableDatabase.close();

    }


    //获取上次获取婚宴日子时间
    public String getLastGetSaveTime() {
        // The value comes from the first config row. A missing row, NULL or "" all yield "0".
        SQLiteDatabase writableDatabase = getWritableDatabase();
        String lastGetSaveTime = null;
        Cursor query = writableDatabase.query(configTable, new String[]{"lastGetSaveTime"}, null, null, null, null, null);
        if (query.moveToNext()) {

            lastGetSaveTime = query.getString(0);
        }

        if (lastGetSaveTime == null || lastGetSaveTime.equals("")) {

            lastGetSaveTime = "0";
        }

        query.close();
        writableDatabase.close();
        return lastGetSaveTime;
    }

    //获取未上传完成的文件类型
    public List<String> listUploadFileTypes(String userName,int saveType) {
        // Lists the fileType of every unfinished upload, meaning status 0 or 1, for one user and
        // saveType. A type appears once per matching row, so duplicates are kept, and the list is
        // empty rather than null when nothing matches.
        SQLiteDatabase writableDatabase = getWritableDatabase();
        String table = "upload";
        String[] columns = new String[]{"fileType"};
        String selection = "userName = ? and saveType = ? and uploaded between 0 and 1";
        String[] selectionArgs = new String[]{userName,saveType+""};
        String groupBy = null;
        String having = null;
        String orderBy = null;
        Cursor query = writableDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        List<String> fileTypes = new ArrayList<>();
        while (query.moveToNext()) {

            String fileType = query.getString(0);

            fileTypes.add(fileType);
        }
        query.close();
        writableDatabase.close();

        return  fileTypes;
    }

    /**
     * Returns the _id of the first row matching all four values, or -1. It does not filter on
     * saveType, so rows from insertUploadRecord, whose saveType is NULL, can match here.
     */
    public int findUploadId(String userName, String fileType, String fileLocalPath, long allLength) {

        SQLiteDatabase writableDatabase = getWritableDatabase();

        String table = "upload";
        String[] columns = new String[]{"_id"};
        String selection = "userName = ? and fileType = ? and fileLocalPath = ? and allLength = ? ";
        String[] selectionArgs = new String[]{userName, fileType, fileLocalPath, allLength + ""};
        String groupBy = null;
        String having = null;
        String orderBy = null;
        Cursor query = writableDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        int id = -1;

        if (query.moveToNext()) {

            id = query.getInt(0);
        }

        query.close();

        writableDatabase.close();
        return id;
    }

    /**
     * Returns the sourceID of the first row matching all four keys, or null when there is none or
     * the stored value is NULL.
     */
    public String findSourceId(String userName, String fileLocalPath, String fileType,int saveType) {

        SQLiteDatabase writableDatabase = getWritableDatabase();

        String table = "upload";
        String[] columns = new String[]{"sourceID"};
        String selection = "userName = ? and fileLocalPath = ? and fileType = ? and saveType = ?";
        String[] selectionArgs = new String[]{userName, fileLocalPath, fileType,saveType+""};
        String groupBy = null;
        String having = null;
        String orderBy = null;
        Cursor query = writableDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        String sourceID = null;

        if (query.moveToNext()) {

            sourceID = query.getString(query.getColumnIndex("sourceID"));
        }

        query.close();

        writableDatabase.close();
        return sourceID;
    }


    /**
     * Removes every existing row for the same user, fileName, fileLocalPath and fileType, then
     * inserts one fresh row. The delete ignores saveType, so a row for the same file under another
     * saveType is removed as well. The result is the new _id, or -1 if the insert fails.
     */
    public long replaceUpload(String userName, String sourceID, String fileName, String fileType, int saveType,String hdfsPath,
                              String fileLocalPath, long allLength, long uploadedLength, int uploaded, String lastUpdateTime) {

        SQLiteDatabase writableDatabase = getWritableDatabase();

        String table = "upload";
        String whereClause = "userName = ? and fileName = ? and fileLocalPath = ? and fileType = ?";
        String[] whereArgs = new String[]{userName, fileName, fileLocalPath, fileType};
        int ii = writableDatabase.delete(table, whereClause, whereArgs);
        // ii is the number of rows the delete removed. It is logged only, and the insert happens
        // regardless.
        LogUtils.logDebug("--------- ii=" + ii);

        ContentValues values = new ContentValues();
        values.put("userName", userName);
        values.put("sourceID", sourceID);
        values.put("fileName", fileName);
        values.put("fileType", fileType);
        values.put("saveType", saveType);
        values.put("hdfsPath", hdfsPath);
        values.put("fileLocalPath", fileLocalPath);
        values.put("allLength", allLength);
        values.put("uploadedLength", uploadedLength);
        values.put("uploaded", uploaded);
        values.put("lastUpdateTime", lastUpdateTime);

        long _id = writableDatabase.insert("upload", null, values);
        writableDatabase.close();
        return _id;
    }

    //根据婚宴对象更新数据库
    public Save upsertSave(Save save) {
        // Writes the whole Save into the save table, keyed by saveID, and returns the same object.
        // On an update, the five local file paths are taken from the existing row, not from the
        // argument. They replace both the values to be written and the fields of the passed Save,
        // so paths stored earlier, for example by updateGroupPhotoPath, win.
        SQLiteDatabase writableDatabase = getWritableDatabase();
        String saveID = save.getSaveID();
        ContentValues values = new ContentValues();
        values.put("id", save.getId());
        values.put("saveID", saveID);
        values.put("saveType", save.getSaveType());
        values.put("saveTime", save.getSaveTime());
        values.put("unSaveTime", save.getUnSaveTime());
        values.put("timeStamp", save.getTimeStamp());
        values.put("audioTime", save.getAudioTime());
        values.put("videoTime", save.getVideoTime());
        values.put("userName", save.getUserName());
        values.put("firstUserName", save.getFirstUserName());
        values.put("secondUserName", save.getSecondUserName());
        values.put("firstFullName", save.getFirstFullName());
        values.put("secondFullName", save.getSecondFullName());
        values.put("isUserNameVisible", save.getIsUserNameVisible());
        values.put("isFullNameVisible", save.getIsFullNameVisible());
        values.put("oath", save.getOath());
        values.put("isOathVisible", save.getIsOathVisible());
        values.put("groupPhotoUrl", save.getGroupPhotoUrl());
        values.put("groupPhotoLocalPath", save.getGroupPhotoLocalPath());
        values.put("isGroupPhotoVisible", save.getIsGroupPhotoVisible());
        values.put("fingerPhotoUrl", save.getFingerPhotoUrl());
        values.put("fingerPhotoLocalPath", save.getFingerPhotoLocalPath());
        values.put("isFingerPhotoVisible", save.getIsFingerPhotoVisible());
        values.put("audioUrl", save.getAudioUrl());
        values.put("audioLocalPath", save.getAudioLocalPath());
        values.put("isAudioVisible", save.getIsAudioVisible());
        values.put("videoUrl", save.getVideoUrl());
        values.put("videoLocalPath", save.getVideoLocalPath());

        values.put("videoBitmapUrl", save.getVideoBitmapUrl());
        values.put("videoBitmapLocalPath", save.getVideoBitmapLocalPath());

        values.put("isVideoVisible", save.getIsVideoVisible());
        values.put("isPay", save.getIsPay());
        values.put("payOrderNO", save.getPayOrderNO());
        values.put("payTotal", save.getPayTotal());
        values.put("payType", save.getPayType());
        values.put("level", save.getLevel());
        values.put("bcID", save.getBcID());
        values.put("hash", save.getHash());
        values.put("blockNO", save.getBlockNO());

        values.put("delFlag", save.getDelFlag());
        values.put("wishCount", save.getWishCount());
        values.put("commentCount", save.getCommentCount());


        String table = saveTable;

        // Reads all columns of the existing row, because its local paths are needed before the
        // update. The trailing null argument means no row limit.
        Cursor query = writableDatabase.query(table, null, "saveID = ?", new String[]{saveID}, null, null, null, null);

        //如果存在更新，否则插入

        if (query.moveToNext()) {

            String groupPhotoLocalPath = query.getString(query.getColumnIndex("groupPhotoLocalPath"));
            String fingerPhotoLocalPath = query.getString(query.getColumnIndex("fingerPhotoLocalPath"));
            String audioLocalPath = query.getString(query.getColumnIndex("audioLocalPath"));
            String videoLocalPath = query.getString(query.getColumnIndex("videoLocalPath"));
            String videoBitmapLocalPath = query.getString(query.getColumnIndex("videoBitmapLocalPath"));

            // The caller's Save is changed in place here. After the call, its local paths match
            // what the database keeps, not what the caller passed.
            save.setGroupPhotoLocalPath(groupPhotoLocalPath);
            save.setFingerPhotoLocalPath(fingerPhotoLocalPath);
            save.setAudioLocalPath(audioLocalPath);
            save.setVideoLocalPath(videoLocalPath);
            save.setVideoBitmapLocalPath(videoBitmapLocalPath);


            values.put("groupPhotoLocalPath", groupPhotoLocalPath);
            values.put("fingerPhotoLocalPath", fingerPhotoLocalPath);
            values.put("audioLocalPath", audioLocalPath);
            values.put("videoLocalPath", videoLocalPath);
            values.put("videoBitmapLocalPath", videoBitmapLocalPath);


            String whereClause2 = "saveID = ?";
            String[] whereArgs2 = new String[]{saveID};
            writableDatabase.update(table, values, whereClause2, whereArgs2);


        } else {
            //不存在则插入婚宴

            writableDatabase.insert(saveTable, null, values);

        }


        query.close();
        writableDatabase.close();

        return save;

    }

    //添加upload记录
    public long insertUploadRecord(String userName, String sourceID, String fileName, String fileType, String hdfsPath,
                                   String fileLocalPath, long allLength, long uploadedLength, int uploaded, String lastUpdateTime) {
        // Adds an upload row without first removing older rows. saveType is not written and stays
        // NULL, so the saveType-filtered methods (updateUploadedStatus, findSourceId,
        // listUploadFileTypes) do not see these rows. The result is the new _id, or -1 on failure.
        long _id = 0;
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userName", userName);
        values.put("sourceID", sourceID);
        values.put("fileName", fileName);
        values.put("fileType", fileType);
        values.put("hdfsPath", hdfsPath);
        values.put("fileLocalPath", fileLocalPath);
        values.put("allLength", allLength);
        values.put("uploadedLength", uploadedLength);
        values.put("uploaded", uploaded);
        values.put("lastUpdateTime", lastUpdateTime);

        _id = writableDatabase.insert("upload", null, values);

        writableDatabase.close();

        return _id;
    }

    /**
     * Returns the first user flagged as normal, or null. Only userName, the password and the two
     * remember flags are filled. The password goes through StringUtil.decrypt on the way out.
     */
    public User getNormalUser() {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        Cursor query = writableDatabase.query(userTable, null, "isNormalUser = ?", new String[]{1 + ""}, null, null, null);
        User user = null;
        if (query.moveToNext()) {
            user = new User();
            user.setUserName(query.getString(query.getColumnIndex("userName")));
            user.setPassWord(StringUtil.decrypt(query.getString(query.getColumnIndex("passWord"))));
            user.setIsRememberUserName(query.getInt(query.getColumnIndex("isRememberUserName")) == 1);
            user.setIsRememberPassWord(query.getInt(query.getColumnIndex("isRememberPassWord")) == 1);
        }
        query.close();
        writableDatabase.close();
        return user;
    }

    /**
     * Returns the first row with isLogin = 1, or null when nobody is logged in. The password is
     * returned exactly as stored, and the remember flags and isNormalUser are not copied into the
     * User.
     */
    public User getLoginUser() {
        // 获取已经登录的用户
        SQLiteDatabase writableDatabase = getWritableDatabase();
        Cursor query = writableDatabase.query(userTable, null, "isLogin = ?", new String[]{1 + ""}, null, null, null);

        User user = null;

        if (query.moveToNext()) {
            user = new User();
            user.setUserID(query.getInt(query.getColumnIndex("userID")));
            user.setUserName(query.getString(query.getColumnIndex("userName")));
            user.setPassWord(query.getString(query.getColumnIndex("passWord")));
            user.setNickName(query.getString(query.getColumnIndex("nickName")));
            user.setPhone(query.getString(query.getColumnIndex("phone")));
            user.setLastLoginTime(query.getString(query.getColumnIndex("lastLoginTime")));
            user.setUserToken(query.getString(query.getColumnIndex("userToken")));
            user.setSaveID(query.getString(query.getColumnIndex("saveID")));
            user.setLastUpdateTime(query.getString(query.getColumnIndex("lastUpdateTime")));
            user.setSaveNewsCount(query.getInt(query.getColumnIndex("saveNewsCount")));
            user.setCircleNewsCount(query.getInt(query.getColumnIndex("circleNewsCount")));
            user.setTopicCount(query.getInt(query.getColumnIndex("topicCount")));
            user.setFollowCount(query.getInt(query.getColumnIndex("followCount")));
            user.setFansCount(query.getInt(query.getColumnIndex("fansCount")));
            user.setHeadPortraitUrl(query.getString(query.getColumnIndex("headPortraitUrl")));
            user.setSex(query.getInt(query.getColumnIndex("sex")));
            user.setBirthday(query.getString(query.getColumnIndex("birthday")));
        }
        query.close();
        writableDatabase.close();


        return user;
    }

    /**
     * Sets isLogin to 0 on every logged-in row and returns how many rows changed, which is 0 when
     * nobody was logged in. getLoginUser then returns null until saveUser stores a user with
     * isLogin true.
     */
    public int logoutUsers() {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isLogin", 0);
        int i = writableDatabase.update(userTable, values, "isLogin = ?", new String[]{1 + ""});
        writableDatabase.close();
        return i;
    }


}
