/*
 * A MAC key with its algorithm name (HmacSHA256 by default), plus a helper that joins byte arrays.
 */
package crypto;

import java.io.ByteArrayOutputStream;

public class MacParameters
{
    public byte[] key;
    public String algorithm = "HmacSHA256";

    // The non-null parts, in order, as one array.
    public static byte[] combine(byte[]... parts)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts)
        {
            // Nulls are skipped: combine(a, null, b) gives a followed by b.
            if (part != null)
                out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}
