/* Stand-in for the renamed ad SDK (com.brilano.sdk, not served): prepare info with the views that open the ad's creative. */
package com.brilano.sdk.nativead.api;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ATNativePrepareExInfo extends ATNativePrepareInfo {
    private List<View> creativeClickViewList = new ArrayList<>();

    public void setCreativeClickViewList(List<View> creativeClickViewList) {
        this.creativeClickViewList = creativeClickViewList != null ? creativeClickViewList : new ArrayList<>();
    }

    public List<View> getCreativeClickViewList() {
        return creativeClickViewList;
    }
}
