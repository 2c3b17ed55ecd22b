/*
 * Fixed settings for the shop app: update and share addresses, image path options, local database
 * and table names, a time pattern, download folder and file names on the storage card, the
 * built-in version number and a dialog id.
 */
package com.brarino.shop.code;

public class AppConfig {
    public final static String WEBSHOP_URL = "Http://www.updatehost.example/Api.aspx";//分享页配置
    public final static String HTTPHEAD = "http://";//图片地址的开头
    public final static String PIC_OPTION = "_s_?x?";//图片一些配置参数
    public final static String DATABASE_NAME = "52266.db";//数据库名
    public final static String TABLE_NAME = "hlbshop_tb";//表名
    public final static String TABLE_NAME_USER = "hlbshop_user";//表名,存放用户信息
    public final static String TIME_FORMAT = "yyyy-MM-dd HH:mm";//时间格式
    public final static String APKXML = "http://www.updatehost.example/apk/update.xml";//apk升级配置
    public final static String APKURL = "Http://www.updatehost.example/apk/hlbshop.apk";//apk下载地址
    public final static String SD_DIR = "hlbshop";//下载到存储卡的目录
    public final static String SD_DIR_APk = "hlbshop.apk";//下载存放的Apk
    public final static float APK_Version = 1.0f;//版本号
    public static final int DIALOG_UPDATE_YES_NO = 1;//对话框唯一标识
}
