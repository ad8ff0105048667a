/* Stand-in for JCore (cn.jiguang, the push service's core, not served): with no push server, the test country code has nothing to steer. */
package cn.jiguang.api;

import android.content.Context;

public class JCoreInterface {
    public static void testCountryCode(Context context, String countryCode) {
    }
}
