package com.cyterex.kindergartenParents.myres.subjectedit.activity;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.myres.common.User;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** Calls the stand-in server as the signed-in user would, to prepare data or read what it stored. */
public final class Srv {
    private Srv() {
    }

    public static JSONObject call(String path, String form) {
        try {
            URL url = new URL(AppRunner.server() + "/proxy/" + path + "?userName=" + User.userName + "&utoken=" + User.utoken + "&appVersion=aj1");
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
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

    /** A new activity of the user's, made from a data-file template; returns its id. */
    public static String newActivity(String templateId) {
        JSONObject reply = call("activity/addEmptyActivity", "templateId=" + templateId);
        if (reply.optJSONObject("data") == null) throw new AssertionError(reply + " as " + User.userName);
        return String.valueOf(reply.optJSONObject("data").optLong("activityId"));
    }

    /** The activity's records as the editor loads them. */
    public static org.json.JSONArray records(String activityId) {
        return call("activity/activityAndDetailList", "activityId=" + activityId).optJSONObject("data").optJSONArray("recordList");
    }
}
