package android.support.v4.a;

import android.util.Base64;
import android.util.Log;

import com.android.lock.Cell;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;

/**
 * The app's own security helpers: the lock pattern hash and the purchase signature check.
 */
public final class a {
    private static final String PATTERN_SALT = "info.selmevia.expenseManager.lock";

    private a() {
    }

    /** Hex SHA-256 of the salt and the cells' grid indexes in drawing order. */
    public static String patternToHashWithSalt(List<Cell> pattern) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(PATTERN_SALT.getBytes("UTF-8"));
            for (Cell cell : pattern) {
                digest.update((byte) (cell.row * 3 + cell.column));
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Builds an RSA public key from its Base64 X.509 encoding; an empty or invalid key gives null,
     * which verify always refuses.
     */
    public static PublicKey generatePublicKey(String encodedPublicKey) {
        try {
            byte[] decoded = Base64.decode(encodedPublicKey, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decoded));
        } catch (Exception e) {
            Log.e("moneybb", "Invalid key specification.");
            return null;
        }
    }

    /** True only when signature is the Base64 SHA1withRSA signature of signedData under publicKey. */
    public static boolean verify(PublicKey publicKey, String signedData, String signature) {
        if (publicKey == null) {
            return false;
        }
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(publicKey);
            sig.update(signedData.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.e("moneybb", "Signature check failed.");
            return false;
        }
    }
}
