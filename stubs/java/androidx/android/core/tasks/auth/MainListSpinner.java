// Stand-in for the signature check that SplashActivity.onStart calls, MainListSpinner.onCreate(Activity,
// String), from a package no registry serves. The given value is the expected signing certificate in
// its encoded form (Base64 of the colon-separated upper-case hex SHA-1 fingerprint). It is never
// decoded: the installed package's own certificates are fingerprinted and encoded the same way, and
// the encoded strings are compared. Unless one matches, the check refuses: it logs one line and
// finishes the calling activity. A package without certificates (as under Robolectric) is refused.
package androidx.android.core.tasks.auth;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class MainListSpinner {

    private static final String TAG = "MainListSpinner";

    private MainListSpinner() {
    }

    public static void onCreate(Activity activity, String expected) {
        boolean matches;
        try {
            matches = expected != null && signedWith(activity, expected.trim());
        } catch (Exception e) {
            matches = false;
        }
        if (!matches) {
            Log.w(TAG, "Signing certificate does not match; finishing " + activity.getClass().getSimpleName());
            activity.finish();
        }
    }

    private static boolean signedWith(Activity activity, String expected) throws Exception {
        Signature[] signatures = installedSignatures(activity);
        if (signatures == null || signatures.length == 0 || expected.isEmpty()) return false;
        byte[] wanted = expected.getBytes(StandardCharsets.US_ASCII);
        for (Signature s : signatures) {
            if (s == null) continue;
            String encoded = Base64.encodeToString(
                    fingerprint(s.toByteArray()).getBytes(StandardCharsets.US_ASCII), Base64.NO_WRAP);
            if (MessageDigest.isEqual(encoded.getBytes(StandardCharsets.US_ASCII), wanted)) return true;
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    private static Signature[] installedSignatures(Activity activity) throws PackageManager.NameNotFoundException {
        PackageManager pm = activity.getPackageManager();
        String pkg = activity.getPackageName();
        if (Build.VERSION.SDK_INT >= 28) {
            PackageInfo info = pm.getPackageInfo(pkg, PackageManager.GET_SIGNING_CERTIFICATES);
            SigningInfo signing = info.signingInfo;
            if (signing == null) return null;
            return signing.hasMultipleSigners() ? signing.getApkContentsSigners() : signing.getSigningCertificateHistory();
        }
        return pm.getPackageInfo(pkg, PackageManager.GET_SIGNATURES).signatures;
    }

    /** SHA-1 of the certificate as upper-case hex bytes separated by colons. */
    private static String fingerprint(byte[] certificate) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(certificate);
        StringBuilder sb = new StringBuilder(digest.length * 3);
        for (int i = 0; i < digest.length; i++) {
            if (i > 0) sb.append(':');
            sb.append(String.format("%02X", digest[i] & 0xff));
        }
        return sb.toString();
    }
}
