// Stand-in for the vendor framework's user info answer (com.zsxf.framework.bean.resp.RespUserInfoBean): a Gson bean.
package com.zsxf.framework.bean.resp;

public class RespUserInfoBean {
    private UserInfo data;

    public UserInfo getData() {
        return data;
    }

    public static class UserInfo {
        private String userName;
        private String avatar;
        private String userType;
        private String endDate;

        public String getUserName() {
            return userName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getUserType() {
            return userType;
        }

        public String getEndDate() {
            return endDate;
        }
    }
}
