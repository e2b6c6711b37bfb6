/*
 * Wraps JCA cipher and MAC calls, turning each provider failure into CryptoException so that
 * callers handle a single checked type.
 */
package crypto;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BlockUtils
{
    // data through AES/CTR (zero IV) under key; fileop is the cipher mode (1 encrypt, 2 decrypt).
    public static byte[] process(int fileop, byte[] data, byte[] key, byte[] filter, byte[] sep) throws CryptoException
    {
        try
        {
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            // The key length picks AES-128, 192 or 256 (16, 24 or 32 bytes); any other length
            // fails init. Because the IV is fixed, the same key and data always give the same
            // output.
            cipher.init(fileop, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
            // CTR needs no padding, so the output is as long as data: 9 bytes in give 9 bytes out.
            return cipher.doFinal(data);
        }
        catch (GeneralSecurityException | IllegalArgumentException e)
        {
            // InvalidParameterException extends IllegalArgumentException, so an unknown fileop
            // such as 12, which init refuses, also becomes CryptoException.
            throw new CryptoException(e.getMessage());
        }
    }

    // The MAC length in bits of that algorithm.
    public static int getBits(String encoding) throws CryptoException
    {
        try
        {
            // getMacLength counts bytes: HmacSHA256 gives 32, so this returns 256; an unknown name
            // throws NoSuchAlgorithmException, which becomes CryptoException.
            return Mac.getInstance(encoding).getMacLength() * 8;
        }
        catch (GeneralSecurityException e)
        {
            throw new CryptoException(e.getMessage());
        }
    }
}
