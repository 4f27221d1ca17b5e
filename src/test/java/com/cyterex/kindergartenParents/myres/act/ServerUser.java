package com.cyterex.kindergartenParents.myres.act;

import com.cyterex.kindergartenParents.AppRunner;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * Another user of the stand-in server (a teacher, or a classmate's parent), calling it over HTTP
 * as that user's app would: wxAuth with a code, then the app's own endpoints.
 */
public final class ServerUser {
    public final String userId, code;
    private final String query;

    /** Signs in with the code; userType 1 is a teacher, 2 a parent. */
    public ServerUser(String code, int userType) {
        JSONObject d = post("/tokenProxy/thirdplatform/wxAuth", "", "code", code, "userType", "" + userType).optJSONObject("data");
        userId = d.optString("userId");
        this.code = code;
        query = "?userName=" + d.optString("userName") + "&utoken=" + d.optString("utoken") + "&appVersion=aj1";
    }

    /** POSTs name=value pairs (a name ending in [] may repeat) to /proxy/path. */
    public JSONObject call(String path, String... pairs) {
        return post("/proxy/" + path, query, pairs);
    }

    /** An activity of the type made the way the editor's album call makes one, with this user as its teacher. */
    public String activity(int type, String title) {
        String id = call("activity/autoCreateAlbum", "activityType", "" + type, "data", "[]").optJSONObject("data").optString("activityId");
        call("activity/saveActivityBaseInfo", "teacherIds[]", userId, "activityId", id, "activityTitle", title, "subjectId", "0");
        return id;
    }

    /** Adds a record (contentType 1 text, 2 subtitle; materialIds[] for a picture) and returns the stored reply. */
    public JSONObject record(String activityId, String... pairs) {
        String[] all = new String[pairs.length + 2];
        all[0] = "activityId";
        all[1] = activityId;
        System.arraycopy(pairs, 0, all, 2, pairs.length);
        return call("activity/addActivityDetailRecord", all);
    }

    /** A vote (selectType 2) or enrollment form (1) with its items; returns the selectId. */
    public String select(String activityId, int selectType, String title, String... items) {
        String sel = call("select/createSelect", "activityId", activityId, "selectType", "" + selectType).optString("data");
        call("select/editSelect", "selectId", sel, "selectTitle", title);
        for (String it : items) call("select/addSelectItem", "selectId", sel, "itemTitle", it);
        return sel;
    }

    /** Uploads bytes under the material id ("a_b_ext") as the cloud upload does, so its file is served. */
    public void upload(String materialId) {
        String sign = post("/uploadProxy/upload/getSign", query, "bucketName", "video").optString("sign");
        String[] p = materialId.split("_");
        post("/video/" + p[0] + "/" + p[1] + "." + p[2], "?sign=" + sign);
    }

    static JSONObject post(String path, String query, String... pairs) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < pairs.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(URLEncoder.encode(pairs[i], "UTF-8")).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(AppRunner.server() + path + query).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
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
