// Stand-in for the TopOn (AnyThink) ad SDK (not served here): receives the test device info from ATSDK.testModeDeviceInfo.
package com.anythink.core.api;

public interface DeviceInfoCallback {
    void deviceInfo(String deviceInfo);
}
