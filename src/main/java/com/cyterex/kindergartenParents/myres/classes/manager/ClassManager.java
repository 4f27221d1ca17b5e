/*
 * Keeps the list of class channels and their unread counts in one shared instance, cached as JSON
 * in the private "config" preferences. getInstance builds the instance on first use and loads the
 * saved list. getClassChannelList fetches a fresh list; its success callback replaces the list,
 * saves it and posts a change event on the default EventBus. Readers use getClassList and
 * getNoReadTotal, and onClassClick clears one class's unread count.
 */
package com.cyterex.kindergartenParents.myres.classes.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyterex.kindergartenParents.myres.classes.bean.ClassBean;
import com.cyterex.kindergartenParents.myres.classes.bean.ClassMsgEvent;
import com.cyterex.kindergartenParents.myres.classes.bean.ClassResponse;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.cgi.ChannelCGI;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ClassManager {
    private static ClassManager classManager;
    private Gson gson;

    private SharedPreferences mSharedPreferences;
    private String SHARED_PREFERENCES_KEY = "SHARE_PREFERENCES_CLASS_LIST_NAME";

    private List<ClassBean> mClassList;

    public ClassManager() {
    }

    /**
     * Fields are set here rather than in the constructor, and gson must exist before the saved
     * list is read, so this order matters.
     */
    public static ClassManager getInstance() {

        if(classManager==null){
            classManager = new ClassManager();
            classManager.gson = new Gson();
            classManager.mSharedPreferences = Application.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
            classManager.mClassList = classManager.getClassListForSharePreferences();
        }
        return classManager;
    }

    /**
     * Requests page 1 with up to 200 entries; the result arrives asynchronously through the two
     * callbacks.
     */
    public void getClassChannelList(){
        Map<String,String> params = new HashMap<>();
        params.put("pageNum","1");
        params.put("pageSize","200");
        params.put("channelType","7");
        params.put("isRecent","2");

        ChannelCGI.channelList(params, getClassChannelListSuccess(),getClassChannelListError());
    }

    public List<ClassBean> getClassList(){
        return mClassList;
    }

    public void clearClassChannelList(){
        if (mClassList != null)
            mClassList = new ArrayList<>();
        saveClassListIntoSharePreferences();
    }

    /**
     * Sums noReadCount over all classes, e.g. counts 2, 0 and 5 give 7; a null or empty list gives
     * 0.
     */
    public int getNoReadTotal() {
        if (mClassList == null || mClassList.size() == 0)
            return 0;
        int total = 0;
        int size = mClassList.size();
        for (int i = 0; i < size; i++)
            total += mClassList.get(i).noReadCount;
        return total;
    }

    /**
     * Zeroes only the first class with a matching channelId and posts the change event; the change
     * stays in memory until the next save writes the list. An unknown id does nothing.
     */
    public void onClassClick(int channelId) {
        int size = mClassList == null ? 0 : mClassList.size();
        for (int i = 0; i < size; i++) {
            ClassBean classBean = mClassList.get(i);
            if (classBean.channelId == channelId) {
                classBean.noReadCount = 0;
                sendEventBus();
                return;
            }
        }
    }

    private Callback getClassChannelListSuccess(){
        return new Callback<JSONObject>(){
            @Override
            public void run(JSONObject result) {
                // A missing errCode reads as -1, so only an explicit 0 replaces the list; other
                // codes leave the current list and cache unchanged.
                int errCode = result.optInt("errCode",-1);
                if (errCode == 0){
                    Gson gson = new Gson();
                    ClassResponse response = gson.fromJson(result.toString(),ClassResponse.class);
                    mClassList = response.data.result;
                    saveClassListIntoSharePreferences();
                    sendEventBus();
                }

            }
        };
    }

    private Callback getClassChannelListError() {
        return new Callback<VolleyError>() {

        };
    }

    private void sendEventBus(){
        EventBus.getDefault().post(new ClassMsgEvent("classListChange"));
    }

    private void saveClassListIntoSharePreferences() {
        String saveString = gson.toJson(mClassList);
        mSharedPreferences.edit().putString(SHARED_PREFERENCES_KEY, saveString).commit();
    }

    private List<ClassBean> getClassListForSharePreferences() {
        Type type = new TypeToken<List<ClassBean>>(){}.getType();
        // With nothing saved, the default "[]" yields an empty list rather than null.
        return gson.fromJson(mSharedPreferences.getString(SHARED_PREFERENCES_KEY, "[]"), type);
    }
}
