/*
 * Turns the login response into a Bundle handed to User.saveUser, and keeps a few of its values in
 * static fields for direct reads elsewhere. saveUser parses the whole response with Gson into
 * UserResponse and copies fields from data.detail into the Bundle. It separately reads schoolInfos
 * from the raw JSON so that value is stored as JSON text. The static fields hold null or 0 until a
 * call succeeds, and afterwards reflect only the most recent successful call.
 */
package com.cyterex.kindergartenParents.myres.common.utils;

import android.os.Bundle;

import com.google.gson.Gson;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.bean.UserBean;
import com.cyterex.kindergartenParents.myres.common.bean.UserResponse;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 登录成功后存的字段信息
 */

public class SPUtil {

    private static UserBean.LatestClassInfoBean sLatestClassInfoBean;
    public static long registerTime;
    public static String userNick;//用户昵称

    public static void saveUser(JSONObject response) {

        String jsonStr = response.toString();
        if (Common.isEmpty(jsonStr) || "null".equals(jsonStr))
            return;

        UserResponse userResponse = new Gson().fromJson(jsonStr, UserResponse.class);
        // Missing data or detail ends the call before anything is saved, so static values from an
        // earlier call stay in place.
        if (userResponse == null || userResponse.data == null || userResponse.data.detail == null) {
            return;
        }

        UserBean userBean = userResponse.data.detail;
        Map<String, String> headPic = Common.getMaterialPath(1, userBean.imageId);
        // A null material map gives an empty string rather than null. The head picture keeps the
        // small size and the cover keeps the big size.
        String headPicSmall = headPic == null ? "" : headPic.get("small");
        Map<String, String> cover = Common.getMaterialPath(1, userBean.growCoverId);
        String headPicBig = cover == null ? "" : cover.get("big");

        Bundle userInfo = new Bundle();
        userInfo.putString("realName", userBean.realName);
        userNick = userBean.userNick;
        userInfo.putString("userNick", userNick);
        userInfo.putString("cuserImageId", userBean.imageId);
        userInfo.putString("duty", userBean.duty);
        userInfo.putInt("age", userBean.age);
        userInfo.putString("headPic", headPicSmall);
        userInfo.putString("cover", headPicBig);
        // redFlower and flower both hold the same flowers count, each as a string.
        userInfo.putString("redFlower", String.valueOf(userBean.flowers));
        userInfo.putString("flower", String.valueOf(userBean.flowers));
        userInfo.putString("contribution", String.valueOf(userBean.contribution));
        userInfo.putString("fansCount", String.valueOf(userBean.fansCount));
        registerTime = userBean.registerTime;
        userInfo.putLong("registerTime", registerTime);

        sLatestClassInfoBean =  userBean.latestClassInfo;

        // If data or detail cannot be read here, the exception is printed and the Bundle is still
        // saved, just without schoolInfos.
        try {
            JSONObject jsObj = response.getJSONObject("data").getJSONObject("detail");
            JSONArray relationship = jsObj.optJSONArray("schoolInfos");
            if (relationship != null) {
                userInfo.putString("schoolInfos", relationship.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        User.saveUser(userInfo);
    }

    /**
     * 最新的班级 信息
     * 意味着现在切换的就是它
     */
    public static  UserBean.LatestClassInfoBean getLatestClassInfo() {
        return sLatestClassInfoBean;
    }
}
