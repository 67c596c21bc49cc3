/*
 * Keeps the app's local SQLite data: favourite routes and stations, saved, recent and detailed
 * guide paths, news items, one row of settings, download progress and route-segment details, plus
 * a static lookup of device audio files. The helper's onCreate builds no tables, so each table is
 * created by a catch block: an insert first runs a count query, and when that throws
 * SQLiteException the catch creates the table and inserts there. open() sets the shared db and
 * dbHelper fields. Some methods call open() and close() themselves; the rest use db as the caller
 * left it, so the caller must call open() first. Each insert method returns -1 when its duplicate
 * check finds a match.
 */
package com.beldetec.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;

import com.beldetec.entity.BusNews;
import com.beldetec.entity.DownLoadInfo;
import com.beldetec.entity.GuidDetailInfo;
import com.beldetec.entity.Route;
import com.beldetec.entity.Station;
import com.beldetec.entity.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Methods fall into two groups. queryStation, queryCollectGuid, insertStation(String, String,
 * String), getAllStations, deleteNews, inertDownload, queryDownLoad, updateDownload,
 * deleteDownload and insertGuidDetail(GuidDetailInfo) open and close the database around their own
 * work. All other instance methods read the db field directly. Calling a self-opening method
 * closes the database, so any later call of the other group must be preceded by another open().
 */
public class DatabaseUtil {
    private static final String DATABASE_NAME = "zsjy.db";
    /**
     * Passed to SQLiteOpenHelper, which compares it with the version stored in the file to decide
     * whether onCreate or onUpgrade runs.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Holds three kinds of rows. Segment rows from insertRoute have empty-string station columns.
     * Station-in-segment rows come from insertStation(Route). Standalone favourite stations from
     * insertStation(String, String, String) have a null segmentId.
     */
    private static final String TB_ROUTE = "tb_route";
    private static final String TB_NEWS = "tb_news";
    /**
     * Rows are told apart by null columns alone. dest and detail both null marks a saved path.
     * dest set and detail null marks a history entry. detail set marks a stored path detail.
     */
    private static final String TB_GUID = "tb_guid";
    /**
     * Settings table that updateUserinfo keeps at a single row by deleting everything before each
     * insert.
     */
    private static final String TB_SET = "tb_set";
    private static final String TB_DOWNLOAD = "tb_download";
    /**
     * Per-segment guide data, keyed in practice by origin, dest and the segment index.
     */
    private static final String TB_GUID_DETAIL = "tb_guid_detail";

    private Context mContext;
    /**
     * The database handed out by the most recent open(). It stays assigned after close(), so a
     * non-opening method called after close() works on a closed database.
     */
    private SQLiteDatabase db;
    private DatabaseHelper dbHelper;

    public DatabaseUtil(Context context) {
        // Only stores the context; no database is opened until open() runs.
        this.mContext = context;
    }

    /**
     * 数据库打开
     */
    public void open() {
        // A new helper is built on every call, so the helper that close() shuts is always the one
        // from the latest open().
        dbHelper = new DatabaseHelper(mContext);
        // Creates the database file if absent. Because onCreate is empty, a new file starts with
        // no app tables.
        db = dbHelper.getWritableDatabase();
    }

    /**
     * 数据库关闭
     */
    public void close() {
        // Closing the helper also closes the database it returned from getWritableDatabase.
        dbHelper.close();
    }

    /**
     * 设置数据库
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Left empty because every table is created lazily, inside the catch block of the first
         * method that fails on it.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if(newVersion<1){
                db.beginTransaction();
                db.execSQL("ALTER TABLE tb_guid ADD  stationId varchar;");
                db.endTransaction();
            }
        }
    }

    /**
     * 增加站点信息
     *
     * @param route
     */
    public long insertStation(Route route) {
        // The table keeps one row per (segmentId, stationId) pair. For example, with segment 12
        // and station 305 already stored, the count is 1 and the method returns -1 without
        // inserting.
        String handle_sql = "select count(1) from " + TB_ROUTE + " where segmentId = ? and stationId = ?;";
        String table = TB_ROUTE;
        String nullColumnHack = null;
        ContentValues values = new ContentValues();
        values.put("segmentId", route.getSegmentID());
        values.put("segmentName", route.getSegmentName());
        values.put("routeId", route.getRouteID());
        values.put("routeName", route.getRouteName());
        values.put("stationName", route.getStation().getStationName());
        values.put("stationId", route.getStation().getStationID());
        long id = 0;
        try {
            // count(1) always yields exactly one row, so the loop body runs once and either marks
            // a duplicate or inserts.
            Cursor c = db.rawQuery(handle_sql, new String[]{String.valueOf(route.getSegmentID()),
                    String.valueOf(route.getStation().getStationID())});
            while (c.moveToNext()) {
                int num = c.getInt(0);
                if (num > 0) {
                    id = -1;
                } else {
                    id = db.insert(table, nullColumnHack, values);;
                }
            }
            c.close();
            // Returns the new rowid, -1 for a duplicate, or -1 when SQLiteDatabase.insert itself
            // fails.
            return id;
        } catch (SQLiteException sqlE) {
            // Reached when the count query fails, for example when tb_route does not exist yet.
            // The freshly created table is empty, so the insert runs without a duplicate check.
            String createSql =
                    "create table " + TB_ROUTE
                            + "( segmentId varchar,segmentName varchar,routeId varchar,routeName varchar,stationName varchar,stationId varchar);";
            db.execSQL(createSql);
            id = db.insert(table, nullColumnHack, values);
            return id;
        }
    }

    /**
     * 增加线路信息
     *
     * @param route
     */
    public long insertRoute(Route route) {
        // The check is on segmentId only, so any existing row for the segment blocks this insert,
        // including a station row added earlier by insertStation(Route).
        String handle_sql = "select count(1) from " + TB_ROUTE + " where segmentId = ?";
        String table = TB_ROUTE;
        String nullColumnHack = null;
        ContentValues values = new ContentValues();
        long id = 0;
        values.put("segmentId", route.getSegmentID());
        values.put("segmentName", route.getSegmentName());
        values.put("routeId", route.getRouteID());
        values.put("routeName", route.getRouteName());
        // Station columns get empty strings, not NULL. The row still counts as a segment row for
        // getAllRoutes, and getAllStations and deleteStation, which match segmentId is null, never
        // see it. Because "" differs from a real stationId, a later insertStation(Route) for the
        // same segment is not blocked by this row.
        values.put("stationName", "");
        values.put("stationId", "");
        try {
            Cursor c = db.rawQuery(handle_sql, new String[]{String.valueOf(route.getSegmentID())});
            while (c.moveToNext()) {
                int num = c.getInt(0);
                if (num > 0) {
                    id = -1;
                } else {
                    id = db.insert(table, nullColumnHack, values);;
                }
            }
            c.close();
            return id;
        } catch (SQLiteException sqlE) {
            String createSql =
                    "create table " + TB_ROUTE
                            + "( segmentId varchar,segmentName varchar,routeId varchar,routeName varchar,stationName varchar,stationId varchar);";
            db.execSQL(createSql);
            id = db.insert(table, nullColumnHack, values);
            return id;
        }
    }


    /**
     * 查站点信息
     *
     * @param stationId
     * @param segmentId
     */
    public boolean queryStation(String stationId, String segmentId) {
        // Opens its own connection and closes it in the finally block, which runs after the return
        // value is fixed.
        open();
        int id = 0;
        boolean flag = false;
        String handle_sql = "select count(1) from " + TB_ROUTE + " where segmentId = ? and stationId = ?";
        try {
            // String.valueOf on a null String gives the text "null". A null segmentId therefore
            // never matches the SQL NULL held by standalone station rows.
            Cursor c = db.rawQuery(handle_sql, new String[]{String.valueOf(segmentId), String.valueOf(stationId)});
            while (c.moveToNext()) {
                id = c.getInt(0);
                if (id > 0) {
                    flag = true;
                }
            }
            c.close();
            return flag;
        } catch (Exception e) {
            return flag;
        } finally {
            close();
        }
    }

    /**
     * 查询收藏路径
     *
     * @param stationId
     * @return
     */
    public boolean queryCollectGuid(String stationId) {
        open();
        int id = 0;
        boolean flag = false;
        // Uses the same criteria as the duplicate check in insertGuidCollect. The parameter is
        // compared with the origin column even though it is named stationId.
        String handle_sql = "select count(1) from " + TB_GUID + " where " + " origin = ? and dest is null and detail is null;";
        try {
            Cursor c = db.rawQuery(handle_sql, new String[]{String.valueOf(stationId)});
            while (c.moveToNext()) {
                id = c.getInt(0);
                if (id > 0) {
                    flag = true;
                }
            }
            c.close();
        } catch (SQLiteException e) {
        }
        close();
        return flag;
    }

    /**
     * 插入单独收藏的站点信息
     *
     * @param stationId
     * @param stationName
     * @param routeId
     */
    public long insertStation(String stationId, String stationName, String routeId) {
        open();
        long id = 0;
        // Covers standalone favourites only: the values put below leave segmentId NULL, and the
        // check matches rows with segmentId is null and the same stationId.
        String handle_sql = "select count(1) from " + TB_ROUTE + " where stationId = ? and segmentId is null";
        String table = TB_ROUTE;
        String nullColumnHack = null;
        ContentValues values = new ContentValues();
        values.put("stationName", stationName);
        values.put("stationId", stationId);
        values.put("routeId", routeId);
        try {
            Cursor c = db.rawQuery(handle_sql, new String[]{String.valueOf(stationId)});
            while (c.moveToNext()) {
                int num = c.getInt(0);
                if (num > 0) {
                    id = -1;
                } else {
                    id = db.insert(table, nullColumnHack, values);;
                }
            }
            c.close();
            return id;
        } catch (SQLiteException sqlE) {
            String createSql =
                    "create table " + TB_ROUTE
                            + "( segmentId varchar,segmentName varchar,routeId varchar,routeName varchar,stationName varchar,stationId varchar);";
            db.execSQL(createSql);
            id = db.insert(table, nullColumnHack, values);
            return id;
        }
        finally {
            close();
        }
    }

    /**
     * 取所有路径线路信息
     *
     * @return
     */
    public List<Route> getAllRoutes(String condition) {
        String querySql;
        // "all" returns every row, standalone stations included. Any other string keeps only rows
        // with a segmentId. A null condition throws NullPointerException at equals.
        querySql = "select * from " + TB_ROUTE + (condition.equals("all") ? "" : " where segmentId not null");
        List<Route> routes = null;
        try {
            Cursor c = db.rawQuery(querySql, null);
            // Assigned only after rawQuery succeeds. If the query throws, for example with no
            // tb_route yet, the method returns null instead of a list.
            routes = new ArrayList<Route>();
            while (c.moveToNext()) {
                String routeId = c.getString(c.getColumnIndex("routeId"));
                String segmentId = c.getString(c.getColumnIndex("segmentId"));
                String segmentName = c.getString(c.getColumnIndex("segmentName"));
                String routeName = c.getString(c.getColumnIndex("routeName"));
                String stationId = c.getString(c.getColumnIndex("stationId"));
                String stationName = c.getString(c.getColumnIndex("stationName"));
                Route route = new Route();
                // A NULL routeId becomes 0. Any other text must parse as an integer, and a
                // NumberFormatException is not caught here.
                route.setRouteID(Integer.valueOf(routeId == null ? "0" : routeId));
                route.setRouteName(routeName);
                route.setSegmentID(segmentId);
                route.setSegmentName(segmentName);
                Station station = new Station();
                station.setStationID(stationId);
                station.setStationName(stationName);
                route.setStation(station);
                routes.add(route);
            }
            c.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return routes;
    }

    /**
     * 取所有站点信息
     *
     * @return
     */
    public List<Station> getAllStations() {

        // Opens and closes the database itself. Returns null instead of an empty list when the
        // query throws SQLiteException.
        open();
        String querySql;
        querySql = "select * from " + TB_ROUTE + " where segmentId is null";
        List<Station> stationts = null;
        try {
            Cursor c = db.rawQuery(querySql, null);
            stationts = new ArrayList<Station>();
            while (c.moveToNext()) {
                String stationId = c.getString(c.getColumnIndex("stationId"));
                String stationName = c.getString(c.getColumnIndex("stationName"));
                String routeId = c.getString(c.getColumnIndex("routeId"));
                Station station = new Station();
                station.setStationID(stationId);
                station.setStationName(stationName);
                // The routeId given to insertStation(String, String, String) is carried back in
                // the station's memo field.
                station.setMemo(routeId);
                stationts.add(station);
            }
            c.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        close();
        return stationts;
    }

    /**
     * 删除站点信息
     *
     * @param segId
     * @param stationId
     */
    public void deleteRoute(String segId, String stationId) {
        // SQL "=" never matches NULL, so this cannot delete standalone station rows; deleteStation
        // handles those.
        String deleteSql = "delete from " + TB_ROUTE + " where segmentId = ?"
                + " and stationId = ?;";
        db.execSQL(deleteSql, new Object[]{segId, stationId});
    }

    /**
     * 删除单独收藏的站点
     *
     * @param stationId
     */
    public void deleteStation(String stationId) {
        // Touches only standalone favourites; segment and station-in-segment rows are kept even
        // when their stationId is the same.
        String deleteSql = "delete from " + TB_ROUTE + " where stationId = ? and segmentId is null;";
        db.execSQL(deleteSql, new Object[]{stationId});
    }

    /**
     * 插收藏路径
     *
     * @param station
     */
    public long insertGuidCollect(Station station) {
        // The origin point, not the station name, is what is stored in the origin column and used
        // for the duplicate check.
        String stationName = station.getOriginPoint();
        long id = 0;
        String handle_sql = "select count(1) from " + TB_GUID + " where "
                + " origin = ? and dest is null and detail is null;";
        String table = TB_GUID;
        String nullColumnHack = null;
        ContentValues values = new ContentValues();
        values.put("stationName", station.getStationName());
        values.put("origin", stationName);
        values.put("info", station.getMemo());
        values.put("stationId", station.getStationID());
        try {
            Cursor c = db.rawQuery(handle_sql, new String[]{String.valueOf(stationName)});
            while (c.moveToNext()) {
                int num = c.getInt(0);
                if (num > 0) {
                    id = -1;
                } else {
                    id = db.insert(table, nullColumnHack, values);;
                }
            }
            c.close();
            return id;
        } catch (SQLiteException sqlE) {
            // The datetime column defaults to local time on insert. insertGuidHistory relies on it
            // to find the oldest history row.
            String createSql =
                    "create table " + TB_GUID
                            + "( stationName varchar,stationId varchar,origin varchar,dest varchar,info varchar,detail text"
                            + ",datetime DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')));";
            db.execSQL(createSql);
            id = db.insert(table, nullColumnHack, values);
            return id;
        }
    }

    /**
     * 更新系统设置
     *
     * @param userInfo
     */
    public void updateUserinfo(UserInfo userInfo) {
        String table = TB_SET;
        ContentValues values = new ContentValues();
        // Booleans are stored as the text "true" or "false", and getUserInfo turns them back with
        // Boolean.parseBoolean.
        values.put("isOpenMusic", String.valueOf(userInfo.isOpenMusic()));
        values.put("isVibrator", String.valueOf(userInfo.isVibrator()));
        values.put("openOffline", String.valueOf(userInfo.isOpenOffline()));
        values.put("musicUri", userInfo.getMusicUri());
        values.put("refreshTime", userInfo.getRefreshTime());
        values.put("round", userInfo.getRound());
        try {
            // Deleting all rows before the insert keeps tb_set at a single row. If the table is
            // missing, this delete throws and the catch creates it.
            db.execSQL("delete from " + TB_SET);
            db.insert(table, null, values);
        } catch (SQLiteException sqlE) {
            String createSql =
                    "create table " + TB_SET
                            + "( isOpenMusic varchar,isVibrator varchar,openOffline varchar, musicUri varchar,refreshTime Integer,round Integer);";
            db.execSQL(createSql);
            db.insert(table, null, values);
        }
    }

    /**
     * 系统设置取值
     */
    public UserInfo getUserInfo() {
        String querySql;
        querySql = "select * from " + TB_SET;
        // Stays null when tb_set has no row. If several rows exist, the last one read wins.
        UserInfo userInfo = null;
        try {
            Cursor c = db.rawQuery(querySql, null);
            while (c.moveToNext()) {
                userInfo = new UserInfo();
                String openMusic = c.getString(c.getColumnIndex("isOpenMusic"));
                String isVibrator = c.getString(c.getColumnIndex("isVibrator"));
                String openOffLine = c.getString(c.getColumnIndex("openOffline"));
                String musicUri = c.getString(c.getColumnIndex("musicUri"));
                // The integer columns are read as text and parsed below, so a stored 30 comes back
                // as "30" and then 30.
                String refreshTime = c.getString(c.getColumnIndex("refreshTime"));
                String round = c.getString(c.getColumnIndex("round"));
                userInfo.setOpenMusic(Boolean.parseBoolean(openMusic));
                userInfo.setVibrator(Boolean.parseBoolean(isVibrator));
                userInfo.setMusicUri(musicUri);
                userInfo.setRefreshTime(Integer.parseInt(refreshTime));
                userInfo.setRound(Integer.parseInt(round));
                userInfo.setOpenOffline(Boolean.parseBoolean(openOffLine));
            }
            c.close();
        } catch (Exception e) {
            // Reached when, for example, tb_set does not exist. The table is created empty and the
            // method returns null.
            String createSql =
                    "create table " + TB_SET
                            + "( isOpenMusic varchar,isVibrator varchar,openOffline varchar,musicUri varchar,refreshTime integer,round integer);";
            db.execSQL(createSql);
        }
        return userInfo;
    }

    //================== 路径历史 ===================

    /**
     * 插收路径历史，最多保留10条
     */
    public long insertGuidHistory(Station origin, Station dest) {
        String originName = origin.getOriginPoint();
        String destName = dest.getOriginPoint();
        long id = 0;
        // History rows are unique per (origin, dest) pair among rows with detail NULL.
        String handle_sql = "select count(1) from " + TB_GUID + " where "
                + " dest = ? and origin = ? and detail is null;";
        String table = TB_GUID;
        String nullColumnHack = null;
        ContentValues values = new ContentValues();
        // The display name joins the two station names with an arrow, and stationId keeps both ids
        // comma-separated, as "A → B" and "7,9".
        values.put("stationName", origin.getStationName() + " → " + dest.getStationName());
        values.put("origin", originName);
        values.put("dest", destName);
        values.put("stationId", origin.getStationID() + "," + dest.getStationID());
        try {
            Cursor c = db.rawQuery(handle_sql, new String[]{String.valueOf(destName), String.valueOf(originName)});
            while (c.moveToNext()) {
                int num = c.getInt(0);
                if (num > 0) {
                    id = -1;
                } else {
                    // Counts every history row before inserting.
                    Cursor cc = db.rawQuery("select count(1) from " + TB_GUID + " where " + "dest not null and detail is null"
                            , null);
                    while (cc.moveToNext()) {
                        int number = cc.getInt(0);
                        // Keeps at most ten entries. With 10 stored, the oldest by datetime is
                        // deleted, leaving 9, and the insert makes 10 again. Only one row is
                        // removed per call, and among rows with equal datetime the one deleted is
                        // whichever SQLite returns first.
                        if (number >= 10) {
                            // 删除最早的一条历史
                            db.execSQL("delete from " + TB_GUID + " where rowid = " +
                                    "(select rowid from " + TB_GUID + " where " + "dest not null and detail is null" + " order by " + "datetime" + " asc limit 1) ");
                        }
                    }
                    cc.close();
                    id = db.insert(table, nullColumnHack, values);;
                }
            }
            c.close();
            return id;
        } catch (SQLiteException sqlE) {
            String createSql =
                    "create table " + TB_GUID
                            + "( stationName varchar,stationId varchar,origin varchar,dest varchar,info varchar,detail text"
                            + ",datetime DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')));";
            db.execSQL(createSql);
            id = db.insert(table, nullColumnHack, values);
            return id;
        }
    }


    /**
     * 取所有路径
     *
     * @return
     */
    public List<Station> getAllGuids() {
        String querySql;
        // Selects saved paths only: no dest and no detail.
        querySql = "select * from " + TB_GUID + " where dest is null and detail is null;";
        // Starts as an empty list, so callers get an empty list rather than null when the query
        // fails.
        List<Station> stationts = new ArrayList<Station>();
        try {
            Cursor c = db.rawQuery(querySql, null);
            stationts = new ArrayList<Station>();
            while (c.moveToNext()) {
                String stationId = c.getString(c.getColumnIndex("stationId"));
                String originPoint = c.getString(c.getColumnIndex("origin"));
                String info = c.getString(c.getColumnIndex("info"));
                String stationName = c.getString(c.getColumnIndex("stationName"));
                Station station = new Station();
                station.setStationID(stationId);
                station.setStationName(stationName);
                station.setOriginPoint(originPoint);
                station.setMemo(info);
                stationts.add(station);
            }
            c.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return stationts;
    }

    /**
     * 取所有路径历史
     *
     * @return
     */
    public List<Station> getAllGuidHistory() {
        String querySql;
        // Newest history first, using the datetime default filled in on insert.
        querySql = "select * from " + TB_GUID + " where dest not null and detail is null order by " + "datetime" + " desc;";
        List<Station> stationts = new ArrayList<Station>();
        try {
            Cursor c = db.rawQuery(querySql, null);
            stationts = new ArrayList<Station>();
            while (c.moveToNext()) {

                String originPoint = c.getString(c.getColumnIndex("origin"));
                String destPoint = c.getString(c.getColumnIndex("dest"));
                String stationName = c.getString(c.getColumnIndex("stationName"));
                String stationIds = c.getString(c.getColumnIndex("stationId"));
                Station station = new Station();
                station.setStationName(stationName);
                station.setOriginPoint(originPoint);
                station.setDestPoint(destPoint);
                station.setStationID(stationIds);
                stationts.add(station);
            }
            c.close();
        } catch (SQLiteException e) {
        }
        return stationts;
    }

    /**
     * 删除收藏路径
     *
     * @param name
     */
    public void deleteGuid(String name) {
        // Matches rows by origin with dest NULL, which are the rows insertGuidCollect writes.
        String deleteSql = "delete from " + TB_GUID + " where origin = ? and dest is null ;";
        db.execSQL(deleteSql, new Object[]{name});
    }

    /**
     * 删除路径历史
     *
     * @param name
     */
    public void deleteGuidHistory(String name, String dest) {
        // Removes one history entry, identified by the origin and dest pair, and leaves any detail
        // row for the same pair.
        String deleteSql = "delete from " + TB_GUID + " where origin = ?" + " and " + "dest" + " = ?" + " and detail is null;";
        db.execSQL(deleteSql, new Object[]{name, dest});
    }

    //================== 收藏线路分段详情 ===================

    /**
     * 插收线路详情
     */
    public long insertGuidDetail(Station station) {
        String originName = station.getOriginPoint();
        String destName = station.getDestPoint();
        long id = 0;
        String handle_sql = "select count(1) from " + TB_GUID + " where "
                + " dest = ? and origin = ? and detail not null;";
        String table = TB_GUID;
        String nullColumnHack = null;
        ContentValues values = new ContentValues();
        values.put("stationName", station.getStationName());
        values.put("origin", originName);
        values.put("dest", destName);
        // The detail text comes from the station's memo. A null memo stores NULL here, and the row
        // would then be classed as a history entry instead of a detail.
        values.put("detail", station.getMemo());
        try {
            Cursor c = db.rawQuery(handle_sql, new String[]{String.valueOf(destName), String.valueOf(originName)});
            while (c.moveToNext()) {
                int num = c.getInt(0);
                if (num > 0) {
                    id = -1;
                } else {
                    id = db.insert(table, nullColumnHack, values);;
                }
            }
            c.close();
            return id;
        } catch (SQLiteException sqlE) {
            String createSql =
                    "create table " + TB_GUID
                            + "( stationName varchar,stationId varchar,origin varchar,dest varchar,info varchar,detail text"
                            + ",datetime DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')));";
            db.execSQL(createSql);
            id = db.insert(table, nullColumnHack, values);
            return id;
        }
    }


    /**
     * 删除路径详情
     *
     * @param name
     */
    public void deleteGuidDetail(String name, String dest) {
        String deleteSql = "delete from " + TB_GUID + " where origin = ?" + " and " + "dest" + " = ?" + " and detail not null;";
        db.execSQL(deleteSql, new Object[]{name, dest});
    }

    /**
     * 取所有路径详情
     *
     * @return
     */
    public List<Station> getAllGuidDetail() {
        String querySql;
        querySql = "select * from " + TB_GUID + " where detail not null;";
        List<Station> stationts = new ArrayList<Station>();
        try {
            Cursor c = db.rawQuery(querySql, null);
            stationts = new ArrayList<Station>();
            while (c.moveToNext()) {

                String originPoint = c.getString(c.getColumnIndex("origin"));
                String destPoint = c.getString(c.getColumnIndex("dest"));
                String stationName = c.getString(c.getColumnIndex("stationName"));
                // insertGuidDetail(Station) never writes stationId, so this is NULL for rows it
                // created.
                String stationIds = c.getString(c.getColumnIndex("stationId"));
                String detail = c.getString(c.getColumnIndex("detail"));
                Station station = new Station();
                station.setStationName(stationName);
                station.setOriginPoint(originPoint);
                station.setDestPoint(destPoint);
                station.setStationID(stationIds);
                station.setMemo(detail);
                stationts.add(station);
            }
            c.close();
        } catch (SQLiteException e) {
        }
        return stationts;
    }

    //================== 资讯 ===================

    /**
     * 插入资讯
     *
     * @param news
     * @return
     */
    public long insertNews(BusNews news) {
        long id = 0;
        // The type is concatenated into the SQL text, so one uid may be stored once for each type.
        String handle_sql = "select count(1) from " + TB_NEWS + " where uid = ? and type = " + news.getType() + ";";
        String table = TB_NEWS;
        String nullColumnHack = null;
        ContentValues values = new ContentValues();
        values.put("uid", news.getId());
        values.put("title", news.getTitle());
        values.put("content", news.getContent());
        values.put("date", news.getDate());
        values.put("type", news.getType());
        try {
            Cursor c = db.rawQuery(handle_sql, new String[]{String.valueOf(news.getId())});
            while (c.moveToNext()) {
                int num = c.getInt(0);
                if (num > 0) {
                    id = -1;
                } else {
                    id = db.insert(table, nullColumnHack, values);;
                }
            }
            c.close();
            return id;
        } catch (SQLiteException sqlE) {
            String createSql =
                    "create table " + TB_NEWS
                            + "( uid varchar,title varchar,content text,date varchar,type integer);";
            db.execSQL(createSql);
            // Creates tb_news on the first insert that finds it missing.
            id = db.insert(table, nullColumnHack, values);
            return id;
        }
    }

    /**
     * 删除资讯
     *
     * @param newsID
     */
    public void deleteNews(String newsID) {
        open();
        // Deletes the uid across all types, not just one.
        String deleteSql = "delete from " + TB_NEWS + " where uid = ?;";
        db.execSQL(deleteSql, new Object[]{newsID});
        close();
    }

    /**
     * 取所有资讯信息
     *
     * @return
     */
    public List<BusNews> getAllNews(int type) {
        String querySql;
        // Only the requested type is returned, and the type is not copied into the BusNews
        // objects.
        querySql = "select * from " + TB_NEWS + " where type = " + type + ";";
        List<BusNews> stationts = new ArrayList<BusNews>();
        try {
            Cursor c = db.rawQuery(querySql, null);
            while (c.moveToNext()) {
                String uid = c.getString(c.getColumnIndex("uid"));
                String title = c.getString(c.getColumnIndex("title"));
                String content = c.getString(c.getColumnIndex("content"));
                String date = c.getString(c.getColumnIndex("date"));
                BusNews news = new BusNews();
                news.setContent(content);
                news.setDate(date);
                news.setId(uid);
                news.setTitle(title);
                stationts.add(news);
            }
            c.close();
        } catch (SQLiteException e) {
        }
        return stationts;
    }

    /**
     * 查询资讯Id
     *
     * @param uid
     * @return
     */
    public boolean queryNewsById(String uid) {
        // Looks only at type 1 rows. The result is inverted: true means the uid is not stored yet,
        // false means it already exists.
        String handle_sql = "select count(1) from " + TB_NEWS + " where uid = ? and type = " + 1 + ";";
        boolean flag = true;
        try {
            Cursor c = db.rawQuery(handle_sql, new String[]{String.valueOf(uid)});
            while (c.moveToNext()) {
                int num = c.getInt(0);
                if (num > 0) {
                    flag = false;
                }
            }
            c.close();
        } catch (SQLiteException sqlE) {
            // A missing tb_news yields true, meaning the uid is treated as new.
            return flag;
        }
        return flag;
    }

    //================== 音乐 ===================

    public static List<Map<String, Object>> getMusic(Context context) {
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI; // 系统媒体数据库的Uri
        // 查询的列
        String proj = MediaStore.Audio.Media.TITLE;
        // 排序,以标题排序
        String orderBy = MediaStore.Audio.Media.TITLE;
        // Passing null as the projection returns all columns, so the TITLE and DATA lookups below
        // both find their indexes.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null,
                orderBy);

        List<Map<String, Object>> musicList = new ArrayList<Map<String, Object>>();
        // Steps through exactly getCount() rows, one moveToNext per pass, from before the first
        // row to the last.
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToNext();
            int columnIndex = cursor.getColumnIndex(proj); // 这里通过列名查询到列的索引
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)); // 这里通过列的索引查询列的值
            String SongName = cursor.getString(columnIndex);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("SongName", SongName);
            // Each map holds the title under "SongName" and the file path from the DATA column
            // under "uri".
            map.put("uri", path);
            musicList.add(map);
        }
        cursor.close();
        return musicList;
    }

    //================== 下载 ===================

    /**
     * 插入下载信息
     *
     * @param downLoadInfo
     */
    public long inertDownload(DownLoadInfo downLoadInfo) {
        open();
        long id = 0;
        // Downloads are unique by filename; a second insert for the same name returns -1 and does
        // not reset progress.
        String handle_sql = "select count(1) from " + TB_DOWNLOAD + " where filename = ?;";
        String table = TB_DOWNLOAD;
        String nullColumnHack = null;
        ContentValues values = new ContentValues();
        values.put("filesize", downLoadInfo.getFileSize());
        values.put("complete", downLoadInfo.getComplete());
        values.put("filename", downLoadInfo.getFileName());
        try {
            Cursor c = db.rawQuery(handle_sql, new String[]{String.valueOf(downLoadInfo.getFileName())});
            while (c.moveToNext()) {
                int num = c.getInt(0);
                if (num > 0) {
                    id = -1;
                } else {
                    id = db.insert(table, nullColumnHack, values);;
                }
            }
            c.close();
            return id;
        } catch (SQLiteException sqlE) {
            String createSql =
                    "create table " + TB_DOWNLOAD
                            + "( filesize integer,complete integer,filename varchar);";
            db.execSQL(createSql);
            id = db.insert(table, nullColumnHack, values);
            return id;
        }
        finally {
            close();
        }
    }

    /**
     * 查询下载
     *
     * @param filename
     * @return
     */
    public DownLoadInfo queryDownLoad(String filename) {
        open();
        // Stays null when no row matches or when any exception occurs, such as a missing
        // tb_download.
        DownLoadInfo downLoadInfo = null;
        String handle_sql = "select * from " + TB_DOWNLOAD + " where filename = ?;";
        try {
            Cursor c = db.rawQuery(handle_sql, new String[]{String.valueOf(filename)});
            while (c.moveToNext()) {
                downLoadInfo = new DownLoadInfo();
                String name = c.getString(c.getColumnIndex("filename"));
                int size = c.getInt(c.getColumnIndex("filesize"));
                downLoadInfo.setComplete(c.getInt(c.getColumnIndex("complete")));
                downLoadInfo.setFileName(name);
                downLoadInfo.setFileSize(size);
            }
            c.close();
        } catch (Exception e) {
        }
        close();
        return downLoadInfo;
    }

    /**
     * 更新下载
     *
     * @param info
     */
    public void updateDownload(DownLoadInfo info) {
        open();
        // Changes only the complete column. With no matching filename it does nothing, and with no
        // table it throws SQLiteException.
        db.execSQL("UPDATE " + TB_DOWNLOAD + " SET complete=? WHERE filename=?", new Object[]{info.getComplete(), info.getFileName()});
        close();
    }

    /**
     * 删除下载
     *
     * @param name
     */
    public void deleteDownload(String name) {
        open();
        // Deletes by exact filename match, the same key inertDownload uses.
        db.execSQL("DELETE FROM " + TB_DOWNLOAD + " WHERE filename=? ", new Object[]{name});
        close();
    }

    /**
     * 插入线路分段信息
     *
     * @param guidDetailInfo
     * @return
     */
    public long insertGuidDetail(GuidDetailInfo guidDetailInfo) {
        open();
        // index is quoted because INDEX is an SQL keyword. The segment index is concatenated while
        // origin and dest are bound, so each (origin, dest, index) triple is stored once.
        String handle_sql = "select count(1) from " + TB_GUID_DETAIL + " where " + " origin = ? and dest = ? and " + "\"index\"" + " = " + guidDetailInfo.getIndex();
        String table = TB_GUID_DETAIL;
        String nullColumnHack = null;
        ContentValues values = new ContentValues();
        long id = 0;
        values.put("origin", guidDetailInfo.getOriginPoint());
        values.put("dest", guidDetailInfo.getDestPoint());
        values.put("originName", guidDetailInfo.getOriginName());
        values.put("destName", guidDetailInfo.getDestName());
        values.put("\"index\"", guidDetailInfo.getIndex());
        values.put("upStationName", guidDetailInfo.getUpStation().getStationName());
        values.put("upStationId", guidDetailInfo.getUpStation().getStationID());
        values.put("downStationName", guidDetailInfo.getDownStation().getStationName());
        values.put("downStationId", guidDetailInfo.getDownStation().getStationID());
        values.put("routeId", guidDetailInfo.getRoute().getRouteID());
        values.put("routeName", guidDetailInfo.getRoute().getRouteName());
        values.put("staNum", guidDetailInfo.getStationNum());
        // walkDistance is stored as text, matching the varchar column in the create statement
        // below.
        values.put("walkDistance", String.valueOf(guidDetailInfo.getWalkDistance()));
        values.put("routeStation", guidDetailInfo.getRouteStation());
        try {
            Cursor c = db.rawQuery(handle_sql, new String[]{String.valueOf(guidDetailInfo.getOriginPoint()),
                    String.valueOf(guidDetailInfo.getDestPoint())});
            while (c.moveToNext()) {
                int num = c.getInt(0);
                if (num > 0) {
                    id = -1;
                } else {
                    id = db.insert(table, nullColumnHack, values);;
                }
            }
            c.close();
            return id;
        } catch (SQLiteException sqlE) {
            // Built on first use. The column list must include every key put into values above, or
            // the insert below fails.
            String createSql =
                    "create table " + TB_GUID_DETAIL
                            + "(origin varchar,dest varchar,originName varchar,destName varchar,\"index\" integer,walkDistance varchar,upStationId varchar,upStationName varchar,downStationId varchar,downStationName varchar,routeId varchar,routeName varchar,routeStation varchar,staNum integer);";
            db.execSQL(createSql);
            id = db.insert(table, nullColumnHack, values);
            return id;
        }
        finally {
            close();
        }
    }
}
