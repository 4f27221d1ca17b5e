/*
 * Rewrites underscore-separated resource strings into slash paths with size suffixes and appends
 * suffixes to other addresses; rejected input yields the literal string "null".
 */
package com.cyterex.kindergartenParents.myres.localdata;

import android.text.TextUtils;

public class ResourceUtil {

    /**
     * 图片url转换成最接近分辨率url
     *
     * @param imgUrl:原始地址
     * @return 转存格式
     */
    public static String toImageUrl(String imgUrl){
        // The input needs at least two underscores, so a_b_jpg becomes a/b_small.jpg, whereas
        // a_jpg would fail in substring.
        if(imgUrl==null||imgUrl.equals("null")||imgUrl.length()==0||imgUrl.indexOf("_")<0){
            return "null";
        }
        String segOne = imgUrl.substring(0, imgUrl.indexOf("_"));
        String segTwo = imgUrl.substring(imgUrl.indexOf("_")+1, imgUrl.lastIndexOf("_"))+"_small";
        String segThr = "." + imgUrl.substring(imgUrl.lastIndexOf("_")+1);
        return segOne + "/" + segTwo + segThr;
    }

    public static String toImageUrlBig(String imgUrl){
        // There is no underscore check here, so input without two underscores throws; a_b_jpg
        // becomes a/b_big.jpg.
        if(imgUrl==null||imgUrl.equals("null")){
            return "null";
        }
        String segOne = imgUrl.substring(0, imgUrl.indexOf("_"));
        String segTwo = imgUrl.substring(imgUrl.indexOf("_")+1, imgUrl.lastIndexOf("_"))+"_big";
        String segThr = "." + imgUrl.substring(imgUrl.lastIndexOf("_")+1);
        return segOne + "/" + segTwo + segThr;
    }

    /**
     * 转成可以显示图片url
     *
     * @param resUrl:操作
     * @return 转成显示图片格式
     */
    public static String toResourceUrl(String resUrl) {

        if(TextUtils.isEmpty(resUrl)||resUrl.equals("null")||resUrl.length()<5) {
            return "null";
        }

        // At least three pieces are required and only the first three are used: a_b_png becomes
        // a/b_small.png, while a_b_mp4 becomes a/b.mp4.
        String[] resUrlArray = resUrl.split("_");
        String firstUrl = resUrlArray[0];
        String secondUrl = resUrlArray[1];
        String subUrl = resUrlArray[2];
        if (subUrl.equals("jpg")||subUrl.equals("jpeg")||subUrl.equals("png")){
            secondUrl += "_small";
        }
        subUrl = "." + subUrl;
        return firstUrl + "/" + secondUrl + subUrl;
    }
    public static String toSubffixBigJpg(String url){
        if(TextUtils.isEmpty(url)||url.equals("null")){
            return "null";
        }
        // The string is cut at the first dot, so x/y.png becomes x/y_big.jpg, and the input must
        // contain a dot.
        url = url.substring(0, url.indexOf("."));
        url += "_big.jpg";
        return url;
    }
    public static String toQcCloudVideoUrl(String resourceUrl){
        return resourceUrl + ".f20.mp4";
    }
}
