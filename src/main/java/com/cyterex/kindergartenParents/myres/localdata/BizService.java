/*
 * Holds process-wide upload settings in public static fields, together with a lazily created
 * singleton. The singleton stores the current user's cloud directory both in memory and in private
 * SharedPreferences under a key built from User.userId. init must be given a Context before the
 * preferences can be used; before that, reads return "" and saves stay in memory only.
 */
package com.cyterex.kindergartenParents.myres.localdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyterex.kindergartenParents.myres.common.User;
import com.tencent.upload.Const;

/**
 * 云存储（视频、音频）上传的配置：应用号、空间名、服务器签发的签名，以及已建好的用户目录
 */
public class BizService {
    public static String APPID = "kindergarten";
    public static String VIDEO_BUCKET = "video";
    /** 上传签名，为空时由 UploadService 向服务器 upload/getSign 重新获取 */
    public static String VIDEO_SIGN = "";

    private static final String PREFS = "bizService";
    private static BizService instance;
    private Context context;
    private String userPath;

    public static synchronized BizService getInstance() {
        if (instance == null) {
            instance = new BizService();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context so the singleton does not hold on to an Activity. Clearing
        // the cache makes the next getUserPath re-read the preferences.
        this.context = context.getApplicationContext();
        userPath = null;
    }

    public void updateSign(String appId, Const.FileType fileType, String bucket, String sign) {
        VIDEO_SIGN = sign == null ? "" : sign;
    }

    private SharedPreferences prefs() {
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * 当前用户在云存储里的目录（如 /12/），还没建过时为空串
     */
    public String getUserPath() {
        if (userPath == null) {
            SharedPreferences sp = prefs();
            // The cached value does not follow later changes to User.userId. It is re-read only
            // after init, or replaced by saveUserPath.
            userPath = sp == null ? "" : sp.getString("userPath_" + User.userId, "");
        }
        return userPath;
    }

    public void saveUserPath(String path) {
        userPath = path == null ? "" : path;
        SharedPreferences sp = prefs();
        if (sp != null) {
            // apply() writes to disk asynchronously, while the in-memory value above is already
            // updated, so reads in the same process see the new path at once.
            sp.edit().putString("userPath_" + User.userId, userPath).apply();
        }
    }
}
