// Stand-in for the TopOn (AnyThink) ad SDK (not served here): parameter type of the listener callbacks (never filled, as no ad loads).
package com.anythink.core.api;

public class ATAdInfo {
}
