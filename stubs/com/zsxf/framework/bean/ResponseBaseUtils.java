// Stand-in for the vendor framework's response helper (com.zsxf.framework.bean.ResponseBaseUtils):
// the backend answers plain JSON, so the real response is the body itself.
package com.zsxf.framework.bean;

public class ResponseBaseUtils {

    public static String getRealResponse(String response) {
        return response;
    }
}
