/*
 * Stores shop user records (id, account, nickname, avatar and type) in userinfo_table of the
 * per-user database. getInstance keeps one instance for the current username and replaces it when
 * the name changes; each constructor opens the database through DatabaseHelper into a static
 * field. Writes use replace keyed on the text id, so saving a record again overwrites it. Reads
 * normalize the id as DbUtil does and return null on a miss or error, and CreateTable supplies the
 * schema that DatabaseHelper runs.
 */
package com.brarino.shop.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.brarino.shop.infos.ShopInfo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 创建用户信息表
 *
 */
public class UserInfoTable {
    /**
     * Singleton bound to the username passed in; a call with another user opens that user's
     * database.
     */
    private static UserInfoTable instance;
    private static final String TABLE_NAME = "userinfo_table";
    private static final String COLUMN_NAME_UID = "id";
    private static final String COLUMN_NAME_USERNAME = "username";
    private static final String COLUMN_NAME_NICKNAME = "nickname";
    private static final String COLUMN_NAME_IMAGEURL = "imageurl";
    private static final String COLUMN_NAME_TYPE = "type";
    private static final String COLUMN_NAME_SEX = "sex";

    /**
     * Because this field is static, each new instance replaces it, so all instances, older ones
     * included, use the database of the most recently constructed user.
     */
    public static SQLiteDatabase db;
    private Context context;
    /**
     * Compared by getInstance to decide whether the cached instance can be reused.
     */
    private String username;

    public UserInfoTable(Context context, String username) {
        this.context = context;
        this.username = username;
        db = new DatabaseHelper(context, username).getWritableDatabase();
    }

    public static UserInfoTable getInstance(Context context, String username) {
        // TextUtils.equals is null-safe, so a null username matches an instance created with null.
        if (instance == null || !TextUtils.equals(username, instance.username)) {
            instance = new UserInfoTable(context, username);
        }
        return instance;
    }

    /**
     * replace is INSERT OR REPLACE on the id primary key, so a second add with the same id deletes
     * the old row and inserts the new one, which leaves the sex column, never written here, null.
     * synchronized locks only this instance, while the db is shared.
     */
    public synchronized void add(ShopInfo userItemInfo) {
        if (userItemInfo != null) {
            try {
                ContentValues values = new ContentValues();
                values.put(COLUMN_NAME_UID, userItemInfo.getId());
                values.put(COLUMN_NAME_USERNAME, userItemInfo.getAccount());
                values.put(COLUMN_NAME_NICKNAME, userItemInfo.getNickname());
                values.put(COLUMN_NAME_IMAGEURL, userItemInfo.getImageurl());
                values.put(COLUMN_NAME_TYPE, userItemInfo.getStype());
                db.replace(TABLE_NAME, null, values);
            } catch (Exception e) {
                Log.e("GETSHOPDETAILS", e.toString());
            }
        }
    }

    public synchronized void addList(List<ShopInfo> shopInfos) {
        // One try wraps the loop and there is no transaction, so a failing item, such as a null
        // entry, stops the rest while rows already written stay.
        try {
            if (shopInfos != null && shopInfos.size() > 0) {
                for (int i = 0; i < shopInfos.size(); i++) {
                    ShopInfo userItemInfo = shopInfos.get(i);
                    ContentValues values = new ContentValues();
                    values.put(COLUMN_NAME_UID, userItemInfo.getId());
                    values.put(COLUMN_NAME_USERNAME, userItemInfo.getAccount());
                    values.put(COLUMN_NAME_NICKNAME, userItemInfo.getNickname());
                    values.put(COLUMN_NAME_IMAGEURL, userItemInfo.getImageurl());
                    values.put(COLUMN_NAME_TYPE, userItemInfo.getStype());
                    db.replace(TABLE_NAME, null, values);
                }
            }
        } catch (Exception e) {
            Log.e("GETSHOPDETAILS", e.toString());
        }
    }

    public synchronized void addShopList(List<ShopInfo> shopInfos, String type) {
        try {
            if (shopInfos != null && shopInfos.size() > 0) {
                for (int i = 0; i < shopInfos.size(); i++) {
                    ShopInfo userItemInfo = shopInfos.get(i);
                    ContentValues values = new ContentValues();
                    values.put(COLUMN_NAME_UID, userItemInfo.getId());
                    values.put(COLUMN_NAME_USERNAME, userItemInfo.getAccount());
                    values.put(COLUMN_NAME_NICKNAME, userItemInfo.getNickname());
                    values.put(COLUMN_NAME_IMAGEURL, userItemInfo.getImageurl());
                    // Same as addList, except that the type column takes the given value instead
                    // of each item's getStype().
                    values.put(COLUMN_NAME_TYPE, type);
                    db.replace(TABLE_NAME, null, values);
                }
            }
        } catch (Exception e) {
            Log.e("GETSHOPDETAILS", e.toString());
        }
    }

    public synchronized ShopInfo getShopInfoDetails(String shopid) {
        if (!TextUtils.isEmpty(shopid)) {
            // Same id normalization as DbUtil.getMemberItemDetails: the id is lower-cased and
            // every u is removed, so "U88" looks up "88".
            shopid = shopid.toLowerCase(Locale.CHINA).replace("u", "");
        }
        ShopInfo itemInfo = null;
        Cursor cursor = null;
        // A closed database skips the query and returns null, as do no match and a caught error.
        if (db.isOpen()) {
            try {
                String sql = "select * from " + TABLE_NAME + " where id=?";
                cursor = db.rawQuery(sql, new String[]{shopid});
                while (cursor.moveToNext()) {
                    itemInfo = new ShopInfo();
                    // The id column is TEXT, so it is read back as a string.
                    itemInfo.setId(cursor.getString(cursor
                            .getColumnIndex(COLUMN_NAME_UID)));
                    itemInfo.setAccount(cursor.getString(cursor
                            .getColumnIndex(COLUMN_NAME_USERNAME)));
                    itemInfo.setNickname(cursor.getString(cursor
                            .getColumnIndex(COLUMN_NAME_NICKNAME)));
                    itemInfo.setImageurl(cursor.getString(cursor
                            .getColumnIndex(COLUMN_NAME_IMAGEURL)));
                    itemInfo.setStype(cursor.getString(cursor
                            .getColumnIndex(COLUMN_NAME_TYPE)));
                }
            } catch (Exception e) {
                Log.e("GETSHOPDETAILS", e.toString());
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        return itemInfo;
    }

    /**
     * 创建用户信息表(COLUMN_NAME_TYPE 字段是额外添加的)
     * COLUMN_NAME_UID 为主键
     */
    public static String CreateTable() {
        // LinkedHashMap keeps insertion order, so id, put last, is the last column of the
        // generated statement.
        Map<String, String> values = new LinkedHashMap<String, String>();
        values.put(COLUMN_NAME_USERNAME, "VARCHAR(50)");
        values.put(COLUMN_NAME_NICKNAME, "VARCHAR(200)");
        values.put(COLUMN_NAME_IMAGEURL, "VARCHAR(200)");
        values.put(COLUMN_NAME_SEX, "VARCHAR(50)");
        values.put(COLUMN_NAME_TYPE, "VARCHAR(50)");
        values.put(COLUMN_NAME_UID, "TEXT PRIMARY KEY");
        return TableHelper.CreateTable(TABLE_NAME, values);
    }
}
