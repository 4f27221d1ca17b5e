package com.cyterex.kindergartenParents.myres.classes.bean;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.localdata.SysApplication;
import com.cyterex.kindergartenParents.myres.news.WebViewActivity;

//使用自定义的URLSpan类 不使用系统默认
public class MyURLSpan extends URLSpan {

    /**
     * 构造函数
     * @param url 网址
     */
    public MyURLSpan(String url) {
        super(dealURL(url));
    }

    private static String dealURL(String url) {
        if (url == null)
            return "";
        if (url.indexOf("http://") != -1 || url.indexOf("https://") != -1) {
            return url;
        }
        return "http://" + url;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(0xff4291f7);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        // The URL goes to WebViewActivity under the bundle key "url", launched from the task's top
        // activity.
        if (getURL().contains("examplekids")){
            Bundle intent = new Bundle();
            intent.putString("url", getURL());
            Common.locationActivity(SysApplication.getInstance().getTaskTopActivity(), WebViewActivity.class, intent);
        }else{
            super.onClick(widget);
        }
    }
}
