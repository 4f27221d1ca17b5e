package com.cyterex.kindergartenParents.myres.showbaby;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.myres.common.User;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/** A user of the stand-in server over HTTP: another parent, or the app's own user outside its screens. */
public final class People {
    public final String userName, utoken, userId;

    private People(String userName, String utoken, String userId) {
        this.userName = userName;
        this.utoken = utoken;
        this.userId = userId;
    }

    /** Another parent, signed in with a WeChat code, with a nick. */
    public static People login(String code, String nick) {
        JSONObject d = post("/tokenProxy/thirdplatform/wxAuth", "code=" + code).optJSONObject("data");
        People p = new People(d.optString("userName"), d.optString("utoken"), d.optString("userId"));
        p.call("user/completeUserInfo", "userNick", nick);
        return p;
    }

    /** The app's signed-in user (after AppRunner.login). */
    public static People me() {
        return new People(User.userName, User.utoken, User.userId);
    }

    /** POSTs name/value pairs ("k[]" names may repeat) to /proxy/path; returns the reply. */
    public JSONObject call(String path, String... kv) {
        StringBuilder form = new StringBuilder();
        try {
            for (int i = 0; i < kv.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return post("/proxy/" + path + "?userName=" + userName + "&utoken=" + utoken + "&appVersion=1.0", form.toString());
    }

    private static JSONObject post(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppRunner.server() + path).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return new JSONObject(sc.next());
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
