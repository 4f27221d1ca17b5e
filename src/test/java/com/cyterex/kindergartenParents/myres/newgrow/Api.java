package com.cyterex.kindergartenParents.myres.newgrow;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.myres.common.User;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/** Calls the stand-in server over HTTP as one user would (another parent, a teacher, or the app's user). */
public final class Api {
    public final String userName;
    public final String utoken;
    public final long userId;

    private Api(String userName, String utoken, long userId) {
        this.userName = userName;
        this.utoken = utoken;
        this.userId = userId;
    }

    /** Signs in over WeChat with the code; userType 1 is a teacher, 2 a parent. */
    public static Api login(String code, int userType) {
        JSONObject d = post(AppRunner.server() + "/tokenProxy/thirdplatform/wxAuth", "code", code, "userType", "" + userType).optJSONObject("data");
        return new Api(d.optString("userName"), d.optString("utoken"), d.optLong("userId"));
    }

    /** The session the app holds now. */
    public static Api app() {
        return new Api(User.userName, User.utoken, Long.parseLong(User.userId));
    }

    /** POSTs a form to /proxy/path as this user and returns the reply. */
    public JSONObject call(String path, String... kv) {
        String[] all = new String[kv.length + 4];
        System.arraycopy(kv, 0, all, 4, kv.length);
        all[0] = "userName";
        all[1] = userName;
        all[2] = "utoken";
        all[3] = utoken;
        return post(AppRunner.server() + "/proxy/" + path, all);
    }

    /** Posts a record with the given materials (ids a_b_ext) and returns its msgId. */
    public long publish(String text, String... materialIds) {
        String[] kv = new String[2 + materialIds.length * 6];
        kv[0] = "msgContent";
        kv[1] = text;
        for (int i = 0; i < materialIds.length; i++) {
            String[] m = {"materialIds[]", materialIds[i], "widths[]", "800", "heights[]", "600"};
            System.arraycopy(m, 0, kv, 2 + 6 * i, 6);
        }
        return call("message/addMessage", kv).optJSONObject("data").optLong("msgId");
    }

    /** Uploads the bytes to the cloud root as the app's uploader does, under the id a_b_ext. */
    public void upload(String materialId, byte[] bytes) {
        String sign = post(AppRunner.server() + "/uploadProxy/upload/getSign", "userName", userName, "utoken", utoken).optString("sign");
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppRunner.server() + "/video/"
                    + materialId.replaceFirst("_", "/").replaceFirst("_", ".") + "?sign=" + sign).openConnection();
            c.setRequestMethod("PUT");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(bytes);
            }
            c.getInputStream().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static JSONObject post(String url, String... kv) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return new JSONObject(sc.next());
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
