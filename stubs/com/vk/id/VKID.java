/* Stand-in for the VK ID sign-in SDK (com.vk.id, not served): set up at start, it never signs anyone in. */
package com.vk.id;

import android.content.Context;

public class VKID {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public void init(Context context) {
        }
    }
}
