/* Stand-in for Huawei's Scan Kit (not served): receives the codes found in a camera frame. */
package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

public interface OnResultCallback {
    void onResult(HmsScan[] result);
}
