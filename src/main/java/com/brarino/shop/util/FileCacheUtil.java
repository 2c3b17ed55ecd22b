/*
 * Lays out per-user cache folders under a root that is in external storage when it is mounted and
 * in the app cache directory otherwise. getInstance recomputes the static rootPath on every call
 * and returns one shared instance, so it must be called before the other methods use rootPath.
 * mkUserDir creates a user's folder tree. getCachePath maps a FileMode to a subfolder of the
 * current user taken from SharePreferenceUtil. clearCache deletes the files in one such subfolder
 * for a given user id.
 */
package com.brarino.shop.util;

import android.content.Context;
import android.os.Environment;

import com.brarino.shop.code.Const;

import java.io.File;
import java.io.IOException;

/*
    存储规则
    1、有SDCard的首先检测是否存在应用目录，不存在则创建
    2、创建用户目录并创建二级或三级子目录
    3、其中photo目录设置成系统屏蔽目录
    4、用户切换根据用户名的不同读取不同用户存储目录
* */

public class FileCacheUtil {

    /**
     * Each mode names one subfolder under the user's directory.
     */
    public enum FileMode {FIND, SHOP, ATTENTION, ARTICLE, WEBCACHE, USER, HEAD, GOODS, MEMBER}

    private static String rootPath;
    private static FileCacheUtil util;

    public static FileCacheUtil getInstance(Context context) {
        // isSDCardexist also creates the package folder under whichever root it picks.
        if (isSDCardexist(context)) {
            rootPath = Environment.getExternalStorageDirectory() + File.separator + Const.PACK_NAME;
        } else {
            rootPath = context.getCacheDir().getAbsolutePath() + File.separator + Const.PACK_NAME;
        }
        if (util == null) {
            util = new FileCacheUtil();
        }
        return util;
    }

    public File getCachePath(FileMode mode) {

        File userDir = null;
        File dir = null;
        SharePreferenceUtil preferenceUtil = SharePreferenceUtil.getInstance();
        // The user comes from the stored username, not from a parameter as in mkUserDir and
        // clearCache.
        userDir = new File(rootPath, preferenceUtil.getUsername());
        if (mode == FileMode.FIND) {//发现页
            dir = new File(userDir, "find");
        } else if (mode == FileMode.ARTICLE) {//文章
            dir = new File(userDir, "article");
        } else if (mode == FileMode.WEBCACHE) {//网页内容
            dir = new File(userDir, "webcache");
        } else if (mode == FileMode.ATTENTION) {//关注
            dir = new File(userDir, "attention");
        } else if (mode == FileMode.SHOP) {//店铺相关
            dir = new File(userDir, "shop");
        } else if (mode == FileMode.HEAD) {//商家头像
            dir = new File(userDir, "head");
        } else if (mode == FileMode.USER) {//用户信息
            dir = new File(userDir, "user");
        } else if(mode == FileMode.GOODS) {//商品
        	dir = new File(userDir, "goods");
        } else if(mode == FileMode.MEMBER) {//会员
        	dir = new File(userDir, "member");
        }
        // All nine modes are matched, so dir is non-null. The folder is only named here, not
        // created.
        return dir;
    }

    /**
     * Creates image, photo, and msg with its img and audio children. mkdirs also builds missing
     * parents, and existing folders are left as they are.
     */
    public void mkUserDir(String userId) {
        File userDir = new File(rootPath, userId);
        if (!userDir.exists()) {
            userDir.mkdirs();
        }
        File imageDir = new File(userDir, "image");
        File msgDir = new File(userDir, "msg");
        File photoDir = new File(userDir, "photo");
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        if (!msgDir.exists()) {
            msgDir.mkdirs();
        }
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        File imgDir = new File(msgDir, "img");
        File audioDir = new File(msgDir, "audio");
        if (!imgDir.exists()) {
            imgDir.mkdirs();
        }
        if (!audioDir.exists()) {
            audioDir.mkdirs();
        }
        // An empty .nomedia file tells the Android media scanner to skip the photo folder.
        File spFile = new File(photoDir, ".nomedia");
        if (!spFile.exists()) {
            try {
                spFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * GOODS and MEMBER are not matched here, so file stays null and nothing is deleted for them.
     */
    public void clearCache(String userId, FileMode mode) {
        File file = null;
        if (mode == FileMode.FIND) {//发现页
            file = new File(rootPath + File.separator + userId + File.separator + "find");
        } else if (mode == FileMode.ARTICLE) {//文章
            file = new File(rootPath + File.separator + userId + File.separator + "article");
        } else if (mode == FileMode.WEBCACHE) {//网页
            file = new File(rootPath + File.separator + userId + File.separator + "webcache");
        } else if (mode == FileMode.ATTENTION) {//关注
            file = new File(rootPath + File.separator + userId + File.separator + "attention");
        } else if (mode == FileMode.SHOP) {//店铺相关
            file = new File(rootPath + File.separator + userId + File.separator + "shop");
        } else if (mode == FileMode.HEAD) {//商家头像
            file = new File(rootPath + File.separator + userId + File.separator + "head");
        } else if (mode == FileMode.USER) {//用户信息
            file = new File(rootPath + File.separator + userId + File.separator + "user");
        }
        if (file != null && file.exists()) {
            deleteFile(file);
        }
    }

    private void deleteFile(File file) {
        // Recurses into subfolders and calls delete on each plain file it reaches.
        if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            for (int i = 0; i < childFile.length; i++) {
                deleteFile(childFile[i]);
            }
        } else {
            file.delete();
        }
    }

    public static boolean isSDCardexist(Context context) {
        boolean b;
        // Returns true only when external storage is mounted. The value chooses between the two
        // roots in getInstance.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            //有SDCARD创建SDCARD目录
            File file = new File(Environment.getExternalStorageDirectory(),
                    Const.PACK_NAME);
            if (!file.exists()) {
                file.mkdir();
            }
            b = true;
        } else {
            File file = new File(context.getCacheDir().getAbsolutePath(),
                    Const.PACK_NAME);
            if (!file.exists()) {
                file.mkdir();
            }
            b = false;
        }
        return b;
    }

}
