/*
 * Compares the SHA-1 of each certificate the package manager reports for this app with an expected
 * hex digest; the first match passes, while no signatures or any lookup or digest error fails.
 */
package com.ralnoto.sdk.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * Checks that the app is signed with the expected certificate: the SHA-1 of the signing
 * certificate (hex, case ignored) must equal the one given; an empty expected value accepts any.
 */
public class SignatureVerification {
    private final Context context;
    private final String expectedSha1;

    public SignatureVerification(Context context, String expectedSha1) {
        this.context = context;
        // Colons are stripped so a fingerprint written as "AB:CD:…" compares with the plain hex
        // built below; case is handled by equalsIgnoreCase.
        this.expectedSha1 = expectedSha1 == null ? "" : expectedSha1.replace(":", "");
    }

    public boolean check() {
        if (expectedSha1.isEmpty()) {
            return true;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null) {
                return false;
            }
            for (Signature signature : info.signatures) {
                byte[] digest = MessageDigest.getInstance("SHA1").digest(signature.toByteArray());
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) {
                    // Masks each signed byte and pads it to two hex digits, so byte -1 becomes
                    // "ff" and 10 becomes "0a".
                    sb.append(String.format("%02x", b & 0xFF));
                }
                if (sb.toString().equalsIgnoreCase(expectedSha1)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            LogUtils.e("SignatureVerification", "check: " + e);
            return false;
        }
    }
}
