/*
 * Reads this app's own signing certificate and turns its public key into text, with a helper that
 * pulls the modulus out of that text. getSignInfo fetches the package signatures and passes the
 * first one to parseSignature. getSignKey works on the string getSignInfo returns. Caught failures
 * are printed and yield an empty string.
 */
package com.obtelio.bkclient.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class ApkKeyUtil {

    /**
     * 获取签名信息
     */
    public static String getSignInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;
        String key = "";
        try {
            packageInfo = pm.getPackageInfo(packageName,flags);
            Signature[] signatures = packageInfo.signatures;
            // Only the first signature is used when the package carries several.
            Signature sig = signatures[0];
            key = parseSignature(sig.toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return key;
    }
    
    /**
     * 获取签名秘钥
     */
    public static String getSignKey(String paramString) {
        String key = "";
        if ((paramString == null) || ("".equals(paramString))) {
            return key;
        }
        int index = paramString.indexOf("modulus");
        if (index != -1) {
            // Everything after "modulus" is kept with spaces, newlines and commas removed.
            // substring starts at 1 to skip the character that followed the word and stops at
            // "public". For example, "modulus: ab12, public exponent: 10001" becomes
            // ":ab12publicexponent:10001", then "ab12".
            key = paramString.substring(index + 7).replace(" ", "")
                    .replace("\n", "").replace(",", "");
            index = key.indexOf("public");
            key = key.substring(1, index);
        }
        return key;
    }
    
    public static String parseSignature(byte[] signature) {
        String key = "";
        try {
            CertificateFactory certFactory = CertificateFactory
                    .getInstance("X.509");
            X509Certificate cert = (X509Certificate) certFactory
                    .generateCertificate(new ByteArrayInputStream(signature));
            // The key's toString text is the result, so its layout decides what getSignKey can
            // extract.
            key = cert.getPublicKey().toString();
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        return key;

    }
    
}
