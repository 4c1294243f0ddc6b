// Stand-in for the TopOn (AnyThink) ad SDK (not served here): parameter type of ATSplashExListener.onAdDismiss (never filled, as no ad loads).
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
