/*
 * A contract for MAC authenticators: setParams stores parameters, verify checks a MAC against
 * data, crypt runs data through a cipher, and computeMac covers up to five byte parts; every
 * failure is a CryptoException.
 */
package crypto;

public interface Authenticator
{
    MacParameters getParams();

    void setParams(MacParameters params_in) throws CryptoException;

    void reset();

    boolean verify(byte[] data, byte[] mac) throws CryptoException;

    boolean verifyUnsupported(byte[] data, byte[] mac, boolean forceAscii, byte[] sep) throws CryptoException;

    byte[] crypt(MacParameters opParams, int fileop, byte[] data, byte[] filter, byte[] sep) throws CryptoException;

    byte[] computeMac(MacParameters opParams, String encoding,
                      byte[] part1, byte[] part2, byte[] part3, byte[] part4, byte[] part5) throws CryptoException;
}
