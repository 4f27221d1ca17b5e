/*
 * Tells the server how a material upload ended by posting a form body asynchronously, and the
 * three methods differ only in endpoint and fields. Each one builds the address from REQUEST_URL,
 * a relative callback path and the utoken and userName held in User. It then hands that address to
 * HttpUtils.doPostAsyn with the caller's callback, which receives the outcome.
 */
package com.cyterex.kindergartenParents.myres.localdata;

import com.cyterex.kindergartenParents.myres.common.User;

public class CGIDataFetcher {
    public static void reposrtActivityUploadResult(final String materialID, Integer isSuccess, HttpUtils.CallBack iCallBack) {
        final String url = HttpRequestUrl.REQUEST_URL + HttpRequestUrl.UPLOAD_ACTIVITY_MATERIAL_CALLBACK
                + "?utoken=" + User.utoken + "&userName=" + User.userName;
        // isSuccess must be non-null, since toString runs before the try; materialID m1 with 1
        // gives materialId=m1&uploadStatus=1.
        String params = "materialId=" + materialID + "&uploadStatus=" + isSuccess.toString();
        // Exceptions thrown by doPostAsyn itself are printed and not passed on to the caller.
        try {
            HttpUtils.doPostAsyn(url, params, iCallBack );
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void reposrRecordUploadResult(final String materialID, Integer isSuccess, HttpUtils.CallBack iCallBack) {
        final String url = HttpRequestUrl.REQUEST_URL + HttpRequestUrl.UPLOAD_RECORD_MATERIAL_CALLBACK
                + "?utoken=" + User.utoken + "&userName=" + User.userName;
        String params = "materialId=" + materialID + "&uploadStatus=" + isSuccess.toString();
        try {
            HttpUtils.doPostAsyn(url, params, iCallBack );
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void reposrtMsgUploadResult(final String msgId, final String materialID, HttpUtils.CallBack iCallBack) {
        final String url = HttpRequestUrl.REQUEST_URL + HttpRequestUrl.UPLOAD_MSG_MATERIAL_CALLBACK
                + "?utoken=" + User.utoken + "&userName=" + User.userName;
        // Unlike the other two, this sends the message id with the material id and no status.
        String params = "msgId=" + msgId+ "&materialId=" + materialID;
        try {
            HttpUtils.doPostAsyn(url, params, iCallBack );
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
