/*
 * SQL text for the member table: its name, a CREATE TABLE IF NOT EXISTS statement with id as
 * integer primary key, and a DROP statement, both run by DatabaseHelper.
 */
package com.brarino.shop.db;

public class DbConstant {


    public DbConstant() {
    }

    /*****
     * 商铺会员表
     ****/
    public static final String MEMBER_TB = "ibendishop_member";
    /**
     * A shared mutable StringBuffer: callers read it through toString(), and any append would
     * change the SQL for every later use.
     */
    public static final StringBuffer MEMBER_TB_BUF = new StringBuffer("CREATE TABLE IF NOT EXISTS ")
            .append(MEMBER_TB).append("(id integer primary key,")
            .append("account text ,")
            .append("nickname text ,")
            .append("imageurl text,")
            .append("city integer,")
            .append("stype text,")
            .append("cityname text,")
            .append("total text,")
            .append("total_click text,")
            .append("total_share text,")
            .append("click text,")
            .append("share text,")
            .append("follow_time text,")
            .append("pinyin text")
            .append(")");

    public static final StringBuffer MEMBER_DROP_BF = new StringBuffer("DROP TABLE IF EXISTS ").append(MEMBER_TB);


}
