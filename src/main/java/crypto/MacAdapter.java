/*
 * Wraps a MacEngine behind the Authenticator interface, keeping the engine and the last accepted
 * MacParameters as shared state. setParams rebuilds and initialises the engine. crypt and
 * computeMac pass the engine's picked parameter set and the per-call parameters to
 * MacEngine.compute. computeMac then trims the result to the encoding's bit length.
 */
package crypto;

public class MacAdapter implements Authenticator
{
    public MacEngine engine;
    public MacParameters params;

    public MacAdapter()
    {
        engine = new MacEngine(KeyTables.getKeyTable(0, 5, 9));
        
        params = new MacParameters();
    }

    @Override
    public MacParameters getParams()
    {
        return params;
    }

    @Override
    public void setParams(MacParameters params_in) throws CryptoException
    {
        engine = new MacEngine(StringTable.lookup("", 5, 5, 48));
        engine.init(params_in);
        
        // Stored only after init returns, so an init that throws leaves the previous params field
        // in place.
        params = params_in;
    }

    // Drops both parameter sets held by the engine.
    @Override
    public void reset()
    {
        engine.primaryParams = null;
        engine.fallbackParams = null;
    }

    @Override
    public boolean verify(byte[] data, byte[] mac) throws CryptoException
    {
        return engine.verify(data, "", mac, false);
    }

    @Override
    public boolean verifyUnsupported(byte[] data, byte[] mac, boolean forceAscii, byte[] sep) throws CryptoException
    {
        // Every call throws, whatever the arguments.
        throw new CryptoException(StringTable.lookup("", 54, 44, 110));
    }

    @Override
    public byte[] crypt(MacParameters opParams, int fileop, byte[] data, byte[] filter, byte[] sep) throws CryptoException
    {
        // Rejected before any computation runs.
        if (fileop == 12)
            throw new CryptoException(StringTable.lookup("", 968, 30, 38));

        return BlockUtils.process(fileop, data, MacEngine.compute(engine.pick(engine.primaryParams, engine.fallbackParams), opParams, "", false, false, null), filter, sep);
    }

    @Override
    public byte[] computeMac(MacParameters opParams, String encoding,
                             byte[] part1, byte[] part2, byte[] part3, byte[] part4, byte[] part5) throws CryptoException
    {
        byte[] data = MacParameters.combine(part1, part2, part3, part4, part5);
        
        byte[] result = MacEngine.compute(engine.pick(engine.primaryParams, engine.fallbackParams), opParams, encoding, false, true, data);
        
        // For example, if getBits gives 256, macLength is 32. A 64-byte result is cut to its first
        // 32 bytes, while a 16-byte result throws.
        int macLength = BlockUtils.getBits(encoding) / 8;
        if (macLength > result.length)
            throw new CryptoException(StringTable.lookup("", 930, 38, 44));
        
        if (macLength == result.length)
            return result;
        
        byte[] macResult = new byte[macLength];
        System.arraycopy(result, 0, macResult, 0, macLength);
        return macResult;
    }

}
