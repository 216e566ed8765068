/*
 * Returns the signing certificates recorded for a package via GET_SIGNATURES, or an empty array
 * when the package is not installed, which Digests.signatureDigest turns into an empty string.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class PackageSigners {

    public static Signature[] getSignatures(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return info.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            return new Signature[0];
        }
    }
}
