/*
 * Derives a channel label from the MD5 of the app's first signing certificate. Two known hashes
 * map to r1 and d1, and any other hash yields its first five characters. The result is cached in
 * ChannelPrefs, and later calls return the cached value without hashing again.
 */
package ads;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 校验安装包签名hash
 */
public class SignatureChecker {
    /**
     * 正式签名hash
     */
    public static final String RELEASE_SIGNATURE_HASH = "1ae8hwo8cmbajcgha3kjlcw8s";

    /**
     * 测试签名hash
     */
     public static final String DEBUG_SIGNATURE_HASH = "3ykehxviru4ujezmdntbcwzwp";

    private static final String TAG = "SignatureChecker";
    private static final boolean DEBUG = false;

    public static final String RELEASE_CHANNEL = "r1";
    public static final String DEBUG_CHANNEL = "d1";

    /**
     * 返回分包channel DEBUG：d1 RELEASE：r1，其他签名返回hash前5位
     */
    public static String getChannel(Context context) {
        // 读取缓存
        ChannelPrefs prefs = ChannelPrefs.getInstance(context);
        String channel = prefs.getChannel();
        if (channel != null) {
            return channel;
        }
        
        try {
            Signature[] signatures = PackageUtils.getPackageInfo(AppConstants.PACKAGE_NAME).getSignatures();
            if (signatures != null && signatures.length > 0) {
                Signature signature = signatures[0];
                String sigHash = md5Hash(signature.toByteArray());
                // channel is still null here, so a failed hash returns null and nothing is cached.
                if (sigHash == null) {
                    return channel;
                }
                if (RELEASE_SIGNATURE_HASH.equals(sigHash)) {
                    channel = RELEASE_CHANNEL;
                } else if (DEBUG_SIGNATURE_HASH.equals(sigHash)) {
                    channel = DEBUG_CHANNEL;
                } else {
                    String shortHash = sigHash.substring(0, 5);
                    channel = shortHash;
                }
                // This is reached only when signatures exist. A missing package or an empty
                // signature list therefore returns null without caching.
                prefs.setChannel(channel);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return channel;
    }

    static String md5Hash(byte[] signature) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(signature);
            // The digest is read as a signed number, and its absolute value is printed in base 36
            // (Character.MAX_RADIX). The text therefore has no sign and is not padded to a fixed
            // length.
            BigInteger hash = new BigInteger(md.digest());
            return hash.abs().toString(Character.MAX_RADIX);
        } catch (Exception e) {
            return null;
        }
    }

}
