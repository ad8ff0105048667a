package com.ralnoto.sdk.obf;

import com.ralnoto.sdk.tools.LogUtils;

/**
 * Writes an AI-test marker line: the given prefix, the current time and the text.
 */
public final class AiTestReporter {

    private AiTestReporter() {
    }

    public static void report(StringBuilder prefix, String text, String tag) {
        LogUtils.coutIfEnabled(tag, prefix.append(System.currentTimeMillis()).append(text).toString());
    }
}
