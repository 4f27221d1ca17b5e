/*
 * Keeps the signed-in user's profile in public static fields that mirror the "config"
 * SharedPreferences file. The static initializer fills them through setUser when the class is
 * first used, so Application.getContext() must already return a context by then. saveUser copies
 * the keys found in a Bundle into the file, and unsaveUser removes them. Both commit and then call
 * setUser again, so the fields match what was just written. The custom-key helpers read and write
 * the same file without touching the fields.
 */
package com.cyterex.kindergartenParents.myres.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.cyterex.kindergartenParents.dao.bean.SchoolInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is public and static, so any code can overwrite one, but setUser reassigns them from
 * the file and replaces such a change.
 */
public class User {
	public static final String ADD_CONCERN = "addConcern";	//增加关注
	public static final String CLASS_SELECTED = "classSelect";	//已选班级改变
	public static String admin ;	//管理员
	public static String userName;	//登录账号手机号之类
	public static String utoken;	//token
	public static String userId;	//用户id
	public static String realName;	//真实姓名
	public static String userNick;	//昵称
	public static String duty;	//职务
	public static Integer contribution = 0;	//当月贡献值
	public static Integer newFlowers	= 0;	//新花
	public static Integer restFlowers	= 0;	//剩花
	public static String headPic;	//头像
	public static String cover;	//封面
	public static String fansCount;	//关注他
	public static int age;	//年龄
	public static long registerTime;	//注册时间距离1970 年1 月1 日之间的毫秒数
	public static String cuserImageId;	//cuserImageId : "2"
	public static List<SchoolInfoBean> schoolInfos;	//学校信息
	public static Integer interersCount = 0;	//关注幼儿数量

	static{
		setUser();
	}

	/**
	 * On commit, removals are applied before puts, so either branch leaves jsonStr stored under k.
	 */
	public static void setSaveCustom(String k,String v,String jsonStr){
		if(isCustomExist(k, v)){
			Application.getContext().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString(k, jsonStr).commit();
		}else{
			Application.getContext().getSharedPreferences("config", Context.MODE_PRIVATE).edit().remove(k).putString(k, jsonStr).commit();
		}
	}

	public static String getCustom(String k,String v){
		return Application.getContext().getSharedPreferences("config", Context.MODE_PRIVATE).getString(k, v);
	}

	/**
	 * A key counts as present only when its stored value differs from v. A missing key returns v
	 * and gives false, and so does a stored value that equals v, such as "" with v = "".
	 */
	public static Boolean isCustomExist(String k,String v){
		return !Application.getContext().getSharedPreferences("config", Context.MODE_PRIVATE).getString(k, v).equals(v);
	}

	/**
	 * Rebuilds the fields from the file, with "" for missing strings and 0 for missing numbers.
	 */
	private static void setUser(){
		SharedPreferences sp = Application.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
		admin = sp.getString("admin", "");
		userName = sp.getString("userName", "");
		utoken = sp.getString("utoken", "");
		userId = sp.getString("userId", "");
		realName = sp.getString("realName", "");
		userNick = sp.getString("userNick", "");
		duty = sp.getString("duty", "");
		// A value saved from a null Bundle string is removed by putString, so the "0" default
		// applies. Stored text that is not a number reads as 0, and a decimal is truncated.
		contribution = parseCount(sp.getString("contribution", "0"));
		newFlowers = parseCount(sp.getString("newFlowers", "0"));
		restFlowers = parseCount(sp.getString("restFlowers", "0"));
		headPic = sp.getString("headPic", "");
		cover = sp.getString("cover", "");
		cuserImageId = sp.getString("cuserImageId", "");
		fansCount = sp.getString("fansCount", "");
		age = sp.getInt("age", 0);
		registerTime = sp.getLong("registerTime", 0);

		String schoolInfoStr = sp.getString("schoolInfos","");
		// With no stored list, schoolInfos is cleared.
		if(Common.isEmpty(schoolInfoStr)){
			schoolInfos = null;
		}else{
			// Each element must hold orderBy, orderType, ranking, schoolChannelId and schoolId as
			// integers, because getInt throws when one is missing or not numeric. The three string
			// fields fall back to "" through optString.
			List<SchoolInfoBean> list = new ArrayList<SchoolInfoBean>();
			try {
				JSONArray jsonArray = new JSONArray(schoolInfoStr);
				for(int i = 0;i<jsonArray.length();i++){
					JSONObject json = jsonArray.getJSONObject(i);
					SchoolInfoBean bean = new SchoolInfoBean();
					bean.hasJoinSchool = json.optString("hasJoinSchool");
					bean.schoolChannelName = json.optString("schoolChannelName");
					bean.schoolName = json.optString("schoolName");
					bean.orderBy = json.getInt("orderBy");
					bean.orderType = json.getInt("orderType");
					bean.ranking = json.getInt("ranking");
					bean.schoolChannelId = json.getInt("schoolChannelId");
					bean.schoolId = json.getInt("schoolId");
					list.add(bean);
				}
				// This is assigned only after the whole array parses, so on a JSONException
				// schoolInfos keeps what it held before the call, which is null on the first load.
				schoolInfos = list;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The cast truncates toward zero, so 3.9 becomes 3 and -2.5 becomes -2. A value past the int
	 * range saturates, so "3e10" gives 2147483647.
	 */
	private static Integer parseCount(String s){
		try {
			return (int) Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Only keys present in the Bundle are written, so a partial Bundle updates those fields and
	 * leaves the rest as stored.
	 */
	public static void saveUser(Bundle b){
		SharedPreferences.Editor editor = Application.getContext().getSharedPreferences("config", Context.MODE_PRIVATE).edit();
		// With a null Bundle nothing is committed and the fields are not reloaded.
		if (b == null) {
			return;
		}
		// An exception from any get or put ends the copying early, and the keys already queued are
		// still committed below.
		try {
			if (b.containsKey("admin")) {
				editor.putString("admin", b.getString("admin"));
			}
			if (b.containsKey("userName")) {
				editor.putString("userName", b.getString("userName"));
			}
			if (b.containsKey("utoken")) {
				editor.putString("utoken", b.getString("utoken"));
			}
			if (b.containsKey("cuserImageId")) {
				editor.putString("cuserImageId", b.getString("cuserImageId"));
			}
			if (b.containsKey("userId")) {
				editor.putString("userId", b.getString("userId"));
			}
			if (b.containsKey("realName")) {
				editor.putString("realName", b.getString("realName"));
			}
			if (b.containsKey("userNick")) {
				String userNick = b.getString("userNick");
				// The literal text "null" is stored as an empty nickname.
				if("null".equals(userNick)){
					userNick = "";
				}
				editor.putString("userNick", userNick);
			}
			if (b.containsKey("duty")) {
				editor.putString("duty", b.getString("duty"));
			}
			if (b.containsKey("contribution")) {
				editor.putString("contribution", b.getString("contribution"));
			}
			if (b.containsKey("newFlowers")) {
				editor.putString("newFlowers", b.getString("newFlowers"));
			}
			if (b.containsKey("restFlowers")) {
				editor.putString("restFlowers", b.getString("restFlowers"));
			}
			if (b.containsKey("headPic")) {
				editor.putString("headPic", b.getString("headPic"));
			}
			if (b.containsKey("cover")) {
				editor.putString("cover", b.getString("cover"));
			}
			if (b.containsKey("fansCount")) {
				editor.putString("fansCount", b.getString("fansCount"));
			}
			if (b.containsKey("age")) {
				editor.putInt("age", b.getInt("age"));
			}
			if (b.containsKey("registerTime")) {
				editor.putLong("registerTime", b.getLong("registerTime"));
			}
			if (b.containsKey("hasJoinSchool")) {
				editor.putString("hasJoinSchool", b.getString("hasJoinSchool"));
			}
			if (b.containsKey("schoolInfos")) {
				editor.putString("schoolInfos", b.getString("schoolInfos"));
			}
		} catch (Exception e) {
		}
		editor.commit();
		// Reloads so readers see the committed values at once, including the reparsed schoolInfos.
		setUser();
	}

	/**
	 * Removes every key that saveUser can write, plus "growfragment" from the separate "cache"
	 * file. It then reloads, so the strings become "", the numbers 0 and schoolInfos null.
	 */
	public static void unsaveUser(){
		SharedPreferences.Editor editor = Application.getContext().getSharedPreferences("config", Context.MODE_PRIVATE).edit();
		editor.remove("admin");
		editor.remove("userName");
		editor.remove("utoken");
		editor.remove("userId");
		editor.remove("realName");
		editor.remove("userNick");
		editor.remove("duty");
		editor.remove("contribution");
		editor.remove("newFlowers");
		editor.remove("restFlowers");
		editor.remove("headPic");
		editor.remove("cover");
		editor.remove("cuserImageId");
		editor.remove("fansCount");
		editor.remove("registerTime");
		editor.remove("hasJoinSchool");
		editor.remove("age");
		editor.remove("schoolInfos");
		editor.commit();

        //清除缓存
        SharedPreferences mSharedPreferences = Application.getContext().getSharedPreferences("cache", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.remove("growfragment");
        mEditor.commit();
		setUser();
	}

	/**
	 * These getters return "" in place of null so callers can use the value directly.
	 */
	public static String getUserNick(){
		return userNick != null ? userNick : "";
	}

	public static String getDuty(){
		return duty != null ? duty : "";
	}

	public static String getRealName(){
		return realName != null ? realName : "";
	}

}
