// Stand-in for the vendor framework's video ad listener (com.zsxf.framework.ad.AdVideoCallBackListener).
package com.zsxf.framework.ad;

import android.os.Bundle;

public interface AdVideoCallBackListener extends AdCallBackListener {
    void playComplete();

    void skipped();

    void rewardVerify(boolean isTemplate, int ecpm, String extra);

    void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);
}
