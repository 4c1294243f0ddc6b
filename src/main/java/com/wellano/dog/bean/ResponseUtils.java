package com.wellano.dog.bean;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wellano.dog.constants.Constants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks server answers and keeps the login state and user data in SPUtils under the Constants
 * keys. The token is kept under "login_token", the key the app's own request classes read.
 */
public class ResponseUtils {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * An answer is a success only when its "code" is "0". A null, empty or unparsable answer is
     * not.
     */
    public static boolean isSuccess(String json) {
        try {
            JsonObject object = new Gson().fromJson(json, JsonObject.class);
            if (object == null) {
                return false;
            }
            JsonElement code = object.get("code");
            return code != null && !code.isJsonNull() && "0".equals(code.getAsString());
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isLogin() {
        return !StringUtils.isEmpty(getUserToken());
    }

    public static String getUserToken() {
        return SPUtils.getInstance().getString(Constants.LOGIN_TOKEN, "");
    }

    public static void setUserToken(String token) {
        SPUtils.getInstance().put(Constants.LOGIN_TOKEN, token);
    }

    /**
     * A VIP is a user of type "1" whose expiry date has not passed yet.
     */
    public static boolean isVipUser() {
        if (!"1".equals(SPUtils.getInstance().getString(Constants.USER_TYPE))) {
            return false;
        }
        Date expires = getExpiresDate();
        return expires != null && expires.getTime() > System.currentTimeMillis();
    }

    /**
     * Whole days left until the stored expiry date, "0" when it has passed or none is stored.
     */
    public static String getExpiresDateDays() {
        Date expires = getExpiresDate();
        if (expires == null) {
            return "0";
        }
        long left = expires.getTime() - System.currentTimeMillis();
        return String.valueOf(left > 0 ? left / DAY_MILLIS : 0);
    }

    private static Date getExpiresDate() {
        String date = SPUtils.getInstance().getString(Constants.EXPIRES_DATE);
        if (StringUtils.isEmpty(date)) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Clears the token and the stored user data.
     */
    public static void loginOut() {
        SPUtils.getInstance().remove(Constants.LOGIN_TOKEN);
        SPUtils.getInstance().remove(Constants.USER_NAME);
        SPUtils.getInstance().remove(Constants.USER_AVATAR);
        SPUtils.getInstance().remove(Constants.USER_TYPE);
        SPUtils.getInstance().remove(Constants.EXPIRES_DATE);
    }

    /**
     * Marks the user data as changed (after a payment), so screens showing it load it again.
     */
    public static void updateLogin() {
        setUserDataUpdate("1");
    }

    public static void setUserDataUpdate(String value) {
        SPUtils.getInstance().put(Constants.USER_DATA_UPDATE, value);
    }

    public static String getUserName() {
        return SPUtils.getInstance().getString(Constants.USER_NAME);
    }

    public static void setUserName(String userName) {
        SPUtils.getInstance().put(Constants.USER_NAME, userName);
    }

    public static String getUserAvatar() {
        return SPUtils.getInstance().getString(Constants.USER_AVATAR);
    }

    public static void setUserAvatar(String avatar) {
        SPUtils.getInstance().put(Constants.USER_AVATAR, avatar);
    }

    public static void setUserType(String userType) {
        SPUtils.getInstance().put(Constants.USER_TYPE, userType);
    }

    public static void setExpiresDate(String expiresDate) {
        SPUtils.getInstance().put(Constants.EXPIRES_DATE, expiresDate);
    }
}
