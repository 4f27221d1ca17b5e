/*
 * Holds a server reply for a user profile as plain public fields: a message, an error code and a
 * data wrapper whose detail field is a UserBean. There are no methods, so something outside must
 * fill the fields, and nested objects stay null until it does.
 */
package com.cyterex.kindergartenParents.myres.common.bean;

public class UserResponse {
    /**
     * msg :
     * data : {"detail":{"userNick":"","userId":10032,"realName":"","imageId":"localKI1442904963339","userType":1,"duty":"家长","age":0,"sex":0,"mail":null,"registerTime":1442904763000,"flowers":11,"restFlowers":11,"newFamilyCount":1,"growCoverId":"manKI1420275387464","customerService":"","latestClassInfo":{"channelId":2529,"channelName":"官方认证四级用户","materialId":"readKI1486717716176"},"schoolInfos":[{"schoolChannelId":2529,"hasJoinSchool":0,"orderBy":2011100000000,"orderType":7,"_sebTableIndex":null,"schoolId":2011,"schoolName":"官方认证四级用户","ranking":0,"schoolChannelName":"官方认证四级用户"}],"fansCount":2,"beCommentCount":4,"beThumbsUpCount":3,"contribution":100,"newFlowers":0,"schools":[],"reportRight":true,"canEditInfo":false,"canEditPwd":true}}
     * errCode : 0
     */

    public String msg;
    /**
     * The profile sits two levels down, so callers reach user fields as response.data.detail and
     * must allow for either level being null.
     */
    public DataBean data;
    public int errCode;

    /**
     * Exists only to match the nesting of the reply, where the data object carries just a detail
     * object.
     */
    public static class DataBean {
        /**
         * detail : {"userNick":"","userId":10032,"realName":"","imageId":"localKI1442904963339","userType":1,"duty":"家长","age":0,"sex":0,"mail":null,"registerTime":1442904763000,"flowers":11,"restFlowers":11,"newFamilyCount":1,"growCoverId":"manKI1420275387464","customerService":"","latestClassInfo":{"channelId":2529,"channelName":"官方认证四级用户","materialId":"readKI1486717716176"},"schoolInfos":[{"schoolChannelId":2529,"hasJoinSchool":0,"orderBy":2011100000000,"orderType":7,"_sebTableIndex":null,"schoolId":2011,"schoolName":"官方认证四级用户","ranking":0,"schoolChannelName":"官方认证四级用户"}],"fansCount":2,"beCommentCount":4,"beThumbsUpCount":3,"contribution":100,"newFlowers":0,"schools":[],"reportRight":true,"canEditInfo":false,"canEditPwd":true}
         */

        public UserBean detail;
    }
}
