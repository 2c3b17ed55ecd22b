/*
 * Member cache access for the signed-in user, built on one static SQLiteDatabase that getDatabase
 * opens through DatabaseHelper and close releases. getDatabase must run before any other method,
 * because insert, update, lookup, delete and list calls all go through that static handle.
 * Switching usernames closes the old database and opens the new user's file. Reads map every
 * column into a MemberItemInfo and swallow query errors, returning an empty list or null instead;
 * the two private helpers join and split comma-separated strings.
 */
package com.brarino.shop.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.brarino.shop.infos.MemberItemInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 数据库操作
 *
 */
public class DbUtil {
    /**
     * Shared by every DbUtil, bound to mUsername until close() clears it or another user signs in.
     */
    private static SQLiteDatabase db;
    /**
     * Username the open db belongs to; close() leaves it set, so a later getDatabase with the same
     * name reopens the same file.
     */
    private static String mUsername;
    /**
     * Single instance handed out by getDatabase; it holds no data of its own, and all data lives
     * in the static fields.
     */
    private static DbUtil dbUtil;
    /**
     * Overwritten on each getDatabase call with the latest context passed in.
     */
    private static Context mContext;
    private final int PAGE_SIZE = 20;// 显示20条数据
    private String TAG = "DbUtil";

    public DbUtil() {

    }

    /**
     * A call with another user than the open database's closes it and opens that user's.
     */
    public static DbUtil getDatabase(Context context, String username) {
        mContext = context;
        // TextUtils.equals treats two nulls as equal, so a null username reuses a database opened
        // for null.
        if (db != null && !TextUtils.equals(username, mUsername)) {
            db.close();
            db = null;
        }
        // Reached on first use, after close(), or after a user switch; DatabaseHelper creates or
        // upgrades the tables here.
        if (db == null) {
            db = new DatabaseHelper(context, username).getWritableDatabase();
            mUsername = username;
        }
        if (dbUtil == null) {
            dbUtil = new DbUtil();
        }
        // Asks SQLite to free memory it can spare; it does not close or change the open database.
        SQLiteDatabase.releaseMemory();//内存优化
        return dbUtil;
    }

    /**
     * Clears the shared static handle, so every DbUtil is affected; call getDatabase again before
     * any other method, since the other methods dereference db.
     */
    public void close() {
        if (db != null) {
            if (db.isOpen())
                db.close();
            db = null;
            System.out.println("----------------关闭数据库操作 close() DB------------------");
        }
    }

    /*会员信息*/
    public void addMember(MemberItemInfo memberInfo) {
        // A null argument is ignored. The row keeps the member's own id as primary key, and
        // SQLiteDatabase.insert catches the constraint error for an id already stored and returns
        // -1, so a duplicate is dropped rather than updated; check with IsExistOfMember and call
        // updateMember instead.
        if (memberInfo != null) {
            ContentValues values = new ContentValues();
            values.clear();
            values.put("id", memberInfo.getId());
            values.put("nickname", memberInfo.getNickname());
            values.put("account", memberInfo.getAccount());
            values.put("imageurl", memberInfo.getAvatar());
            values.put("total", memberInfo.getTotal());
            values.put("city", memberInfo.getCity());
            values.put("stype", memberInfo.getStype());
            values.put("cityname", memberInfo.getCityname());
            values.put("total_click", memberInfo.getTotal_click());
            values.put("total_share", memberInfo.getTotal_share());
            values.put("click", memberInfo.getClick());
            values.put("share", memberInfo.getShare());
            values.put("follow_time", memberInfo.getFollow_time());
            values.put("pinyin", memberInfo.getPinyin());
            db.insert(DbConstant.MEMBER_TB, null, values);
        }
    }

    public void updateMember(MemberItemInfo memberInfo) {
        if (memberInfo != null) {
            ContentValues values = new ContentValues();
            values.clear();
            values.put("nickname", memberInfo.getNickname());
            values.put("account", memberInfo.getAccount());
            values.put("imageurl", memberInfo.getAvatar());
            values.put("total", memberInfo.getTotal());
            values.put("city", memberInfo.getCity());
            values.put("stype", memberInfo.getStype());
            values.put("cityname", memberInfo.getCityname());
            values.put("total_click", memberInfo.getTotal_click());
            values.put("total_share", memberInfo.getTotal_share());
            values.put("click", memberInfo.getClick());
            values.put("share", memberInfo.getShare());
            values.put("follow_time", memberInfo.getFollow_time());
            values.put("pinyin", memberInfo.getPinyin());
            // Matches on id only and never inserts, so if no row has this id nothing changes.
            // Every other column is overwritten, including with nulls taken from the object.
            db.update(DbConstant.MEMBER_TB, values, "id=?", new String[]{String.valueOf(memberInfo.getId())});
        }
    }

    /**
     * Any query error is swallowed and reported as "not present". A null memberid is bound as the
     * text "null", which matches no row.
     */
    public boolean IsExistOfMember(String memberid) {
        int resultNo = 0;
        Cursor cursor = null;
        try {
            cursor = db.query(DbConstant.MEMBER_TB, null,
                    "id=? ", new String[]{
                            String.valueOf(memberid)
                    },
                    null, null, null);
            // A count of 1 or more means present; id is the primary key, so at most one row
            // matches.
            resultNo = cursor.getCount();
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return resultNo > 0;
    }

    /**
     * Returns true when a row was deleted. Unlike the lookups, this method does not catch errors,
     * so they reach the caller.
     */
    public boolean removeMemberById(String memberid) {
        int ret = db.delete(DbConstant.MEMBER_TB,
                "id=? ", new String[]{
                        memberid
                });
        return (ret > 0);
    }


    public List<MemberItemInfo> getMembers(int city) {
        List<MemberItemInfo> memberInfoList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Returns the given city's members plus those stored with city 0, newest first; for
            // example, city 5 selects rows with city 5 or 0. follow_time is a text column, so the
            // ordering is by string comparison.
            String sql = "select * from " + DbConstant.MEMBER_TB + " where city=" + city + " or city=0 order by follow_time desc";
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                MemberItemInfo itemInfo = new MemberItemInfo();
                itemInfo.setId(cursor.getInt(cursor
                        .getColumnIndex("id")));
                itemInfo.setAccount(cursor.getString(cursor
                        .getColumnIndex("account")));
                itemInfo.setNickname(cursor.getString(cursor
                        .getColumnIndex("nickname")));
                itemInfo.setAvatar(cursor.getString(cursor
                        .getColumnIndex("imageurl")));
                itemInfo.setTotal(cursor.getString(cursor
                        .getColumnIndex("total")));
                itemInfo.setCity(cursor.getInt(cursor
                        .getColumnIndex("city")));
                itemInfo.setStype(cursor.getString(cursor
                        .getColumnIndex("stype")));
                itemInfo.setCityname(cursor.getString(cursor
                        .getColumnIndex("cityname")));
                itemInfo.setTotal_click(cursor.getString(cursor
                        .getColumnIndex("total_click")));
                itemInfo.setTotal_share(cursor.getString(cursor
                        .getColumnIndex("total_share")));
                // click and share are text columns read with getInt; SQLite converts numeric text,
                // and non-numeric text reads as 0.
                itemInfo.setClick(cursor.getInt(cursor
                        .getColumnIndex("click")));
                itemInfo.setShare(cursor.getInt(cursor
                        .getColumnIndex("share")));
                itemInfo.setFollow_time(cursor.getString(cursor
                        .getColumnIndex("follow_time")));
                itemInfo.setPinyin(cursor.getString(cursor
                        .getColumnIndex("pinyin")));
                memberInfoList.add(itemInfo);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return memberInfoList;
    }

    public MemberItemInfo getMemberItemDetails(String memberid) {
        if (!TextUtils.isEmpty(memberid)) {
            // Lower-cases the id and removes every letter u, not only a leading one: "U1024"
            // becomes "1024", and "u12u3" becomes "123".
            memberid = memberid.toLowerCase(Locale.CHINA).replace("u", "");
        }
        MemberItemInfo itemInfo = null;
        Cursor cursor = null;
        try {
            String sql = "select * from " + DbConstant.MEMBER_TB + " where id=? ";
            cursor = db.rawQuery(sql, new String[]{memberid});
            // The loop keeps the last row read; id is the primary key, so there is at most one
            // match.
            while (cursor.moveToNext()) {
                itemInfo = new MemberItemInfo();
                itemInfo.setId(cursor.getInt(cursor
                        .getColumnIndex("id")));
                itemInfo.setAccount(cursor.getString(cursor
                        .getColumnIndex("account")));
                itemInfo.setNickname(cursor.getString(cursor
                        .getColumnIndex("nickname")));
                itemInfo.setAvatar(cursor.getString(cursor
                        .getColumnIndex("imageurl")));
                itemInfo.setTotal(cursor.getString(cursor
                        .getColumnIndex("total")));
                itemInfo.setCity(cursor.getInt(cursor
                        .getColumnIndex("city")));
                itemInfo.setStype(cursor.getString(cursor
                        .getColumnIndex("stype")));
                itemInfo.setCityname(cursor.getString(cursor
                        .getColumnIndex("cityname")));
                itemInfo.setTotal_click(cursor.getString(cursor
                        .getColumnIndex("total_click")));
                itemInfo.setTotal_share(cursor.getString(cursor
                        .getColumnIndex("total_share")));
                itemInfo.setClick(cursor.getInt(cursor
                        .getColumnIndex("click")));
                itemInfo.setShare(cursor.getInt(cursor
                        .getColumnIndex("share")));
                itemInfo.setFollow_time(cursor.getString(cursor
                        .getColumnIndex("follow_time")));
                itemInfo.setPinyin(cursor.getString(cursor
                        .getColumnIndex("pinyin")));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Null when no row matches or when the query throws; a null memberid makes the bind throw,
        // and the catch turns that into null.
        return itemInfo;
    }


    /**
     * Builds ",a,b" for ["a", "b"] and drops the first character to give "a,b"; the list must hold
     * at least one item, since substring(1) on an empty string throws.
     */
    private String listToString(List<String> list) {
        String appIds = "";
        for (int i = 0; i < list.size(); i++) {
            appIds += ("," + list.get(i));
        }
        return appIds.substring(1);
    }

    private List<String> StringToList(String appIds) {
        List<String> pkgname = new ArrayList<String>();
        if (appIds != null && appIds.length() > 0) {
            // split drops trailing empty strings but keeps inner ones, so "a,,b," gives [a, "",
            // b]; null or empty input gives an empty list.
            String[] appId = appIds.split(",");
            for (int i = 0; i < appId.length; i++) {
                pkgname.add(appId[i]);
            }
        }
        return pkgname;
    }

}
