/*
 * Builds a CREATE TABLE IF NOT EXISTS statement from a map of column name to type, in the map's
 * iteration order; for example, {a: TEXT} on table t gives "CREATE TABLE IF NOT EXISTS t(  a TEXT
 * );".
 */
package com.brarino.shop.db;

import java.util.Map;

/**
 * 数据库建表类
 *
 */
public class TableHelper {

    public static String CreateTable(String tableName, Map<String, String> value) {
        String Table = String.format("CREATE TABLE IF NOT EXISTS %s( ", tableName);
        for (Map.Entry<String, String> e : value.entrySet()) {
            Table += String.format(" %s %s,", e.getKey(), e.getValue());
        }
        if (Table.endsWith(",")) {
            Table = Table.substring(0, Table.length() - 1);
        }
        Table += " );";
        return Table;
    }
}
