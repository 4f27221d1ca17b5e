package com.cyterex.kindergartenParents.myres.classes;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.myres.common.User;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/** Test helper: calls the stand-in server over HTTP as the signed-in user or as another one. */
public final class PeopleApi {
    private PeopleApi() {
    }

    /** {userName, utoken, userId} of the user the app has signed in. */
    public static String[] me() {
        return new String[]{User.userName, User.utoken, User.userId};
    }

    /** Signs another user in over HTTP (same code = same user), with a nick; the app's user stays. */
    public static String[] other(String code, String nick) {
        JSONObject d = post(AppRunner.server() + "/tokenProxy/thirdplatform/wxAuth", "code=" + code).optJSONObject("data");
        String[] who = {d.optString("userName"), d.optString("utoken"), d.optString("userId")};
        call(who, "user/completeUserInfo", "userNick", nick, "appellation", "爸爸");
        return who;
    }

    /** The channel of a class of the data file, joined by the user. */
    public static long joinClass(String[] who, long classId) {
        long channelId = call(who, "class/classDetail", "classId", "" + classId).optJSONObject("data").optLong("channelId");
        call(who, "channel/joinChannel", "channelId", "" + channelId);
        return channelId;
    }

    /** Posts a text into a channel as the user; returns the reply's data (msgId, detailIds). */
    public static JSONObject postText(String[] who, long channelId, String text) {
        return call(who, "channel/createMessage", "channelIds[]", "" + channelId, "msgContent", text).optJSONObject("data");
    }

    /** POSTs a form to /proxy/path as the given user and returns the reply. */
    public static JSONObject call(String[] who, String path, String... kv) {
        StringBuilder form = new StringBuilder();
        try {
            for (int i = 0; i + 1 < kv.length; i += 2) {
                form.append(form.length() == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            return post(AppRunner.server() + "/proxy/" + path + "?userName=" + URLEncoder.encode(who[0], "UTF-8")
                    + "&utoken=" + who[1], form.toString());
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    private static JSONObject post(String url, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return new JSONObject(sc.next());
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
