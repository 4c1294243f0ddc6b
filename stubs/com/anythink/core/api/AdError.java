// Stand-in for the TopOn (AnyThink) ad SDK (not served here): why an ad did not load.
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /** The error every load of this stand-in ends with: there is no ad to show. */
    public static AdError noFill() {
        return new AdError("no_fill", "No fill: no ad network is available");
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getFullErrorInfo() {
        return "code[ " + code + " ], desc[ " + desc + " ]";
    }
}
