// Stand-in for the Umeng SDK (not served here): the social platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
