/*
 * Computes and checks HMACs with javax.crypto.Mac, choosing between two parameter sets:
 * primaryParams, set by init, and fallbackParams, built from the key table given to the
 * constructor. verify picks primary over fallback and compares in constant time; compute prefers
 * an operation's own parameters when they hold a key.
 */
package crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class MacEngine
{
    public MacParameters primaryParams;
    public MacParameters fallbackParams;

    // The key table is the engine's fallback key.
    public MacEngine(String keyTable)
    {
        fallbackParams = new MacParameters();
        // The key is the table's UTF-8 bytes; the algorithm keeps the MacParameters default.
        fallbackParams.key = keyTable.getBytes(StandardCharsets.UTF_8);
    }

    public void init(MacParameters params) throws CryptoException
    {
        // A null params, a null key or a zero-length key is refused, and any earlier primaryParams
        // stays in place.
        if (!hasKey(params))
            throw new CryptoException("MAC parameters hold no key");

        primaryParams = params;
    }

    public <T> T pick(T a, T b)
    {
        return a != null ? a : b;
    }

    public boolean verify(byte[] data, String encoding, byte[] mac, boolean forceAscii) throws CryptoException
    {
        // Until init succeeds, primaryParams is null and the fallback key is used. opParams is
        // passed as null, so compute always uses the engine parameters chosen here.
        byte[] expected = compute(pick(primaryParams, fallbackParams), null, encoding, forceAscii, false, data);
        // isEqual does not stop at the first differing byte; arrays of different lengths give
        // false.
        return MessageDigest.isEqual(expected, mac);
    }

    // The MAC of data under opParams when they hold a key, else under engineParams.
    public static byte[] compute(MacParameters engineParams, MacParameters opParams, String encoding,
                                 boolean forceAscii, boolean flag, byte[] data) throws CryptoException
    {
        MacParameters params = hasKey(opParams) ? opParams : engineParams;
        if (!hasKey(params))
            throw new CryptoException("no MAC key");

        try
        {
            // An empty encoding falls back to params.algorithm, so "" with default parameters
            // means HmacSHA256.
            Mac mac = Mac.getInstance(encoding.isEmpty() ? params.algorithm : encoding);
            mac.init(new SecretKeySpec(params.key, mac.getAlgorithm()));
            // A null data is MACed as zero bytes.
            return mac.doFinal(data == null ? new byte[0] : data);
        }
        catch (GeneralSecurityException e)
        {
            throw new CryptoException(e.getMessage());
        }
    }

    private static boolean hasKey(MacParameters params)
    {
        return params != null && params.key != null && params.key.length > 0;
    }
}
