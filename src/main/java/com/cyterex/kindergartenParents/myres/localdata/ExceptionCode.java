/*
 * Integer codes that tell failure kinds apart: 10000 is generic, 10001 to 10003 are network
 * failures, and 10010 is for JSON.
 */
package com.cyterex.kindergartenParents.myres.localdata;

public class ExceptionCode {
    public static final int EXCEPTION = 10000;// 未知异常
    public static final int HTTP_HOST_CONNECT_EXCEPTION = 10001;// 连接异常
    public static final int CONNNECT_TIMEOUT_EXCEPTION = 10002;// 连接超时异常
    public static final int SOCKET_TIMEOUT_EXCEPTION = 10003;// socket超时异常
    public static final int JSON_EXCEPTION = 10010;// json异常
}
