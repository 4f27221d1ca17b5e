package com.cyterex.kindergartenParents;

import com.cyterex.kindergartenParents.myres.common.User;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/**
 * A user of the stand-in server calling it over HTTP as that user's app would: another user (a teacher,
 * a classmate's parent) signed in with a WeChat code, or the app's own signed-in user outside its screens,
 * to prepare data or to read what the server stored.
 */
public final class ServerUser {
    public final String userName, utoken, userId;
    /** The WeChat code this user signed in with; null for the app's user. */
    public final String code;

    private ServerUser(String code, String userName, String utoken, String userId) {
        this.code = code;
        this.userName = userName;
        this.utoken = utoken;
        this.userId = userId;
    }

    /** Signs in a parent with a WeChat code (the same code is the same user); a nick, if given, is set. */
    public static ServerUser signIn(String code, String nick) {
        return signIn(code, "2", nick);
    }

    /** Signs in a teacher (userType 1) with a WeChat code; a nick, if given, is set. */
    public static ServerUser signInAsTeacher(String code, String nick) {
        return signIn(code, "1", nick);
    }

    private static ServerUser signIn(String code, String userType, String nick) {
        JSONObject data = post("/tokenProxy/thirdplatform/wxAuth", form("code", code, "userType", userType)).optJSONObject("data");
        ServerUser user = new ServerUser(code, data.optString("userName"), data.optString("utoken"), data.optString("userId"));
        if (nick != null) user.call("user/completeUserInfo", "userNick", nick);
        return user;
    }

    /** The user the app has signed in now (after AppRunner.login). */
    public static ServerUser app() {
        return new ServerUser(null, User.userName, User.utoken, User.userId);
    }

    /** POSTs name/value pairs (a name ending in [] may repeat) to /proxy/path as this user; returns the reply. */
    public JSONObject call(String path, String... pairs) {
        return post("/proxy/" + path + "?" + form("userName", userName, "utoken", utoken, "appVersion", "1.0"), form(pairs));
    }

    /** Stores the bytes under the material id (a_b_ext) as the cloud upload does, so that the server serves them. */
    public void upload(String materialId, byte[] bytes) {
        String sign = post("/uploadProxy/upload/getSign?" + form("userName", userName, "utoken", utoken), form("bucketName", "video")).optString("sign");
        send("PUT", "/video/" + materialId.replaceFirst("_", "/").replaceFirst("_", ".") + "?sign=" + sign, bytes);
    }

    /** An activity of the type made as the editor's album call makes one, with this user as its teacher; returns its id. */
    public String createActivity(int activityType, String title) {
        String id = call("activity/autoCreateAlbum", "activityType", "" + activityType, "data", "[]").optJSONObject("data").optString("activityId");
        call("activity/saveActivityBaseInfo", "teacherIds[]", userId, "activityId", id, "activityTitle", title, "subjectId", "0");
        return id;
    }

    /** A new activity of this user's made from a data-file template; returns its id. */
    public String createActivityFromTemplate(String templateId) {
        JSONObject reply = call("activity/addEmptyActivity", "templateId", templateId);
        if (reply.optJSONObject("data") == null) throw new AssertionError(reply + " as " + userName);
        return String.valueOf(reply.optJSONObject("data").optLong("activityId"));
    }

    /** Adds a record (contentType 1 text, 2 subtitle; materialIds[] for a picture) to the activity; returns the reply. */
    public JSONObject addRecord(String activityId, String... pairs) {
        List<String> all = new ArrayList<>(Arrays.asList("activityId", activityId));
        all.addAll(Arrays.asList(pairs));
        return call("activity/addActivityDetailRecord", all.toArray(new String[0]));
    }

    /** The activity's records as the editor loads them. */
    public JSONArray activityRecords(String activityId) {
        return call("activity/activityAndDetailList", "activityId", activityId).optJSONObject("data").optJSONArray("recordList");
    }

    /** Publishes a grow record with the given materials (ids a_b_ext); returns its msgId. */
    public long publish(String text, String... materialIds) {
        List<String> pairs = new ArrayList<>(Arrays.asList("msgContent", text));
        for (String id : materialIds) pairs.addAll(Arrays.asList("materialIds[]", id, "widths[]", "800", "heights[]", "600"));
        return call("message/addMessage", pairs.toArray(new String[0])).optJSONObject("data").optLong("msgId");
    }

    /** Joins the channel of a class of the data file; returns the channel's id. */
    public long joinClass(long classId) {
        long channelId = call("class/classDetail", "classId", "" + classId).optJSONObject("data").optLong("channelId");
        call("channel/joinChannel", "channelId", "" + channelId);
        return channelId;
    }

    /** Posts a text into a channel; returns the reply's data (msgId, detailIds). */
    public JSONObject postText(long channelId, String text) {
        return call("channel/createMessage", "channelIds[]", "" + channelId, "msgContent", text).optJSONObject("data");
    }

    private static String form(String... pairs) {
        StringBuilder form = new StringBuilder();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(URLEncoder.encode(pairs[i], "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(pairs[i + 1]), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return form.toString();
    }

    private static JSONObject post(String path, String form) {
        return send("POST", path, form.getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject send(String method, String path, byte[] body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppRunner.server() + path).openConnection();
            c.setRequestMethod(method);
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
            try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return new JSONObject(sc.next());
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
