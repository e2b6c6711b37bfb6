/*
 * Maps three int arguments to a key-table string; the arguments do not change the result.
 */
package crypto;

public class KeyTables
{
    // The tables are not part of this code: no text is handed in, and none comes out.
    public static String getKeyTable(int first, int second, int third)
    {
        return "";
    }
}
