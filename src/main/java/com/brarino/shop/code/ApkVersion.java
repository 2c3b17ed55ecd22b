/*
 * Turns an XML update descriptor into an ApkInfo. getUpdateInfo makes one pass over the
 * pull-parser events and copies the text of the version, url and description elements into the
 * matching setters.
 */
package com.brarino.shop.code;

import android.util.Log;
import android.util.Xml;

import com.brarino.shop.infos.ApkInfo;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class ApkVersion {
    /**
     * 返回一个ApkInfo对象
     */
    public static ApkInfo getUpdateInfo(InputStream is) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        // Any of the three elements that is missing leaves its ApkInfo field unset, and elements
        // with other names are skipped.
        parser.setInput(is, "utf-8");
        Log.i("inputstream", ">>>>>>>>>>>>>>" + is.toString());
        int type = parser.getEventType();
        Log.i("version", ">>>>>>>>>>>>>" + type + parser.toString() + "2");

        ApkInfo info = new ApkInfo();
        while (type != XmlPullParser.END_DOCUMENT) {
            switch (type) {
                case XmlPullParser.START_TAG:
                    if ("version".equals(parser.getName())) {
                        // nextText leaves the parser on this element's end tag, so the next()
                        // below moves past it; an element that holds child tags makes it throw.
                        info.setApkversion(parser.nextText());
                    } else if ("url".equals(parser.getName())) {
                        info.setApkpath(parser.nextText());
                    } else if ("description".equals(parser.getName())) {
                        info.setApkdescription(parser.nextText());
                    }
                    Log.i("type", ">>>>>>>>>>>>>>>>>>>" + type);
                    break;

            }
            type = parser.next();
            Log.i("type", ">>>>>>>>>>>>>>>>>>>" + type);
        }

        return info;

    }

}
