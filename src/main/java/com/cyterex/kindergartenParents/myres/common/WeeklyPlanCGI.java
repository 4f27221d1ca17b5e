/*
 * Wraps the weekly-plan server endpoints: each method turns its arguments into request parameters
 * and hands them, with the success and failure callbacks, to CGI.callCGI together with an endpoint
 * path, an HTTP method and an inCircle flag. Every short overload forwards to the longer one with
 * inCircle set to false. Most calls send a Map of trimmed values. editWeeklyBaseInfo instead
 * builds a URL-encoded body string, because it repeats one key. The class keeps no state between
 * calls.
 */
package com.cyterex.kindergartenParents.myres.common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WeeklyPlanCGI {	//周计划
	/**
	 * 获取周活动计划详情
	 * @param subjectId
	 * @param success
	 * @param failure
	 */
	public static void weeklyPlanDetail(final String subjectId,final Callback success,final Callback failure){
		weeklyPlanDetail(subjectId, success, failure, false);
	}
	
	/**
	 * subjectId is the only parameter of this get request.
	 */
	public static void weeklyPlanDetail(final String subjectId,final Callback success,final Callback failure,boolean inCircle){
		Map<String,String> map = new HashMap<String,String>();
		map.put("subjectId", Common.trim(subjectId));
		CGI.callCGI("weeklyPlan/weeklyPlanDetail", "get", map, success, failure, inCircle);
	}
	
	/**
	 * 选好模板后生成默认计划（即周活动计划）
	 * @param templateId
	 * @param success
	 * @param failure
	 */
	public static void createWeeklyPlan(final String templateId,final Callback success,final Callback failure){
		createWeeklyPlan(templateId, success, failure, false);
	}
	
	/**
	 * An empty templateId leaves the key out, so the post carries no templateId at all rather than
	 * an empty one.
	 */
	public static void createWeeklyPlan(final String templateId,final Callback success,final Callback failure,boolean inCircle){
		Map<String,String> map = new HashMap<String,String>();
		if(!templateId.equals("")){
			map.put("templateId", Common.trim(templateId));
		}
		CGI.callCGI("weeklyPlan/createWeeklyPlan", "post", map, success, failure, inCircle);
	}
	
	/**
	 * 切换模板
	 * @param templateId
	 * @param planId
	 * @param success
	 * @param failure
	 */
	public static void changeTemplate(final String templateId,final String planId,final Callback success,final Callback failure){
		changeTemplate(templateId, planId, success, failure, false);
	}
	
	/**
	 * Unlike createWeeklyPlan, both ids are always sent, even when empty.
	 */
	public static void changeTemplate(final String templateId,final String planId,final Callback success,final Callback failure,boolean inCircle){
		Map<String,String> map = new HashMap<String,String>();
		map.put("templateId", Common.trim(templateId));
		map.put("planId", Common.trim(planId));
		CGI.callCGI("weeklyPlan/changeTemplate", "post", map, success, failure, inCircle);
	}
	
	/**
	 * 编辑周计划
	 * @param detailId
	 * @param text
	 * @param success
	 * @param failure
	 */
	public static void editWeeklyPlanDetail(final String detailId,final String text,final Callback success,final Callback failure){
		editWeeklyPlanDetail(detailId, text, success, failure, false);
	}
	
	public static void editWeeklyPlanDetail(final String detailId,final String text,final Callback success,final Callback failure,boolean inCircle){
		Map<String,String> map = new HashMap<String,String>();
		map.put("detailId", Common.trim(detailId));
		map.put("text", Common.trim(text));
		CGI.callCGI("weeklyPlan/editWeeklyPlanDetail", "post", map, success, failure, inCircle);
	}
	
	/**
	 * 编辑基本信息
	 * @param success
	 * @param failure
	 */
	public static void editWeeklyBaseInfo(final Map<String,String> params,final String[] teacherIds,final Callback success,final Callback failure){
		editWeeklyBaseInfo(params, teacherIds, success, failure, false);
	}

	/**
	 * Reads planId, planName, startTime, endTime and classId from params, then trims and encodes
	 * each before adding it as a name=value pair.
	 */
	public static void editWeeklyBaseInfo(final Map<String,String> params,final String[] teacherIds,final Callback success,final Callback failure,boolean inCircle){
		ArrayList<String> datas = new ArrayList<String>();
		datas.add("planId=" + encodeValue(Common.trim(params.get("planId"))));
		datas.add("planName=" + encodeValue(Common.trim(params.get("planName"))));
		datas.add("startTime=" + encodeValue(Common.trim(params.get("startTime"))));
		datas.add("endTime=" + encodeValue(Common.trim(params.get("endTime"))));
		datas.add("classId=" + encodeValue(Common.trim(params.get("classId"))));
		// The key teacherIds[] is repeated once per id.
		for(String teacher: teacherIds){
			// Teacher ids are encoded but not trimmed. For ids 7 and 9, the body ends with
			// teacherIds[]=7&teacherIds[]=9, a form a Map<String,String> cannot carry because its
			// keys are unique.
			datas.add("teacherIds[]=" + encodeValue(teacher));
		}
		// The joined body, for example planId=12&planName=Week+1&…, is passed to callCGI as a
		// String in place of a Map.
		CGI.callCGI("weeklyPlan/editWeeklyPlan", "post", Common.join(datas, "&"), success, failure, inCircle);
	}

	/**
	 * String.valueOf turns null into the text "null", which is then sent as is. URLEncoder writes
	 * a space as "+" and reserved characters as %XX, so "A&B" becomes "A%26B". The catch exists
	 * only for the checked exception, since every Java platform must support UTF-8.
	 */
	private static String encodeValue(String value){
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
	
	/**
	 * 新建计划折叠标题列表(模板列表)
	 * @param params
	 * @param success
	 * @param failure
	 */
	public static void weeklyTemplateList(final Map<String,String> params,final Callback success,final Callback failure){
		weeklyTemplateList(params, success, failure, false);
	}
	
	/**
	 * Only pageSize and pageNum are copied from params; any other entries are ignored.
	 */
	public static void weeklyTemplateList(final Map<String,String> params,final Callback success,final Callback failure,boolean inCircle){
		Map<String,String> map = new HashMap<String,String>();
		map.put("pageSize", Common.trim(params.get("pageSize")));
		map.put("pageNum", Common.trim(params.get("pageNum")));
		CGI.callCGI("weeklyPlan/weeklyPlanTemplate", "post", map, success, failure, inCircle);
	}
	
	/**
	 * 自制模版接口
	 * @param params
	 * @param success
	 * @param failure
	 */
	public static void addTemplate(final Map<String,String> params,final Callback success,final Callback failure){
		addTemplate(params, success, failure, false);
	}
	
	/**
	 * Only materialId is forwarded from params.
	 */
	public static void addTemplate(final Map<String,String> params,final Callback success,final Callback failure,boolean inCircle){
		Map<String,String> map = new HashMap<String,String>();
		map.put("materialId", Common.trim(params.get("materialId")));
		CGI.callCGI("weeklyPlan/addTemplate", "post", map, success, failure, inCircle);
	}
	
	/**
	 * 作为当前版本发布
	 * @param params
	 * @param success
	 * @param failure
	 */
	public static void setDefaultSchoolList(final Map<String,String> params,final Callback success,final Callback failure){
		setDefaultSchoolList(params, success, failure, false);
	}
	
	/**
	 * Sends only planId, to the weeklyPlan/setDefaultPlan endpoint.
	 */
	public static void setDefaultSchoolList(final Map<String,String> params,final Callback success,final Callback failure,boolean inCircle){
		Map<String,String> map = new HashMap<String,String>();
		map.put("planId", Common.trim(params.get("planId")));
		CGI.callCGI("weeklyPlan/setDefaultPlan", "post", map, success, failure, inCircle);
	}
	
	/**
	 * 发布周计划接口
	 * @param id
	 * @param success
	 * @param failure
	 */
	public static void publishPlan(final String id,final String type,final Callback success,final Callback failure){
		publishPlan(id, type, success, failure, false);
	}
	
	/**
	 * A type of "1" sends id as subjectId. Any other type, including null, sends it as planId, so
	 * the caller picks which kind of id the server receives.
	 */
	public static void publishPlan(final String id,final String type,final Callback success,final Callback failure,boolean inCircle){
		Map<String,String> map = new HashMap<String,String>();
		if("1".equals(type)){
			map.put("subjectId", Common.trim(id));
		}else{
			map.put("planId", Common.trim(id));
		}
		CGI.callCGI("weeklyPlan/publishPlan", "post", map, success, failure, inCircle);
	}
}
