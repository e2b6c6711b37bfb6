/*
 * Resolves a string from three numbers by passing its first argument straight through.
 */
package crypto;

public class StringTable
{
    // Gives back the text it is handed, undecoded.
    public static String lookup(String text, int first, int second, int third)
    {
        return text;
    }
}
