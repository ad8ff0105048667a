package com.ralnoto.sdk.tools.feedback;

import java.util.regex.Pattern;

/**
 * Hides sensitive values in a log line: for each word (e.g. "password"), the value written after
 * it with "=" or ":" (quoted or not) becomes "***".
 */
public final class FeedbackLogRedactor {

    private FeedbackLogRedactor() {
    }

    public static String redact(String line, String[] words) {
        if (line == null || words == null) {
            return line;
        }
        String out = line;
        for (String word : words) {
            if (word == null || word.isEmpty()) {
                continue;
            }
            Pattern p = Pattern.compile("(?i)(\"?" + Pattern.quote(word) + "\"?\\s*[=:]\\s*\"?)([^\"\\s,&}]+)");
            out = p.matcher(out).replaceAll("$1***");
        }
        return out;
    }
}
