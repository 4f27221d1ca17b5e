package com.cyterex.kindergartenParents.myres.channel;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.myres.common.User;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/** Another user's app talking to the stand-in server over HTTP (a teacher, a classmate's parent). */
public final class Remote {
    public final String userName, utoken, userId;

    private Remote(String userName, String utoken, String userId) {
        this.userName = userName;
        this.utoken = utoken;
        this.userId = userId;
    }

    private Remote(JSONObject d) {
        userName = d.optString("userName");
        utoken = d.optString("utoken");
        userId = d.optString("userId");
    }

    /** Signs in with a WeChat code and sets the nick. */
    public static Remote login(String code, String nick) {
        Remote r = new Remote(post("/tokenProxy/thirdplatform/wxAuth", "code=" + code).optJSONObject("data"));
        r.call("user/completeUserInfo", "userNick", nick);
        return r;
    }

    /** The session the app under test is signed in with (after AppRunner.login). */
    public static Remote app() {
        return new Remote(User.userName, User.utoken, User.userId);
    }

    /** POSTs name/value pairs (a "k[]" name may repeat) to /proxy/path; returns the reply. */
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

    /** Stores a video's bytes under its material id (a_b_mp4) as the cloud upload does. */
    public void putVideo(String materialId) {
        String sign = post("/uploadProxy/upload/getSign?userName=" + userName + "&utoken=" + utoken, "bucketName=video").optString("sign");
        String[] p = materialId.split("_");
        send("PUT", "/video/" + p[0] + "/" + p[1] + "." + p[2] + "?sign=" + sign, "video bytes");
    }

    static JSONObject post(String path, String form) {
        return send("POST", path, form);
    }

    static JSONObject send(String method, String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppRunner.server() + path).openConnection();
            c.setRequestMethod(method);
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
