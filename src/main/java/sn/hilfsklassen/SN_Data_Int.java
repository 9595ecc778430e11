package sn.hilfsklassen;

/*** Klasse zum Hereinreichen von integer-Parametern*/
public class SN_Data_Int
{
    /** Integer-Wert. */
    public int i = 0;

    /**
     * i starts at 0, so a callee that never assigns it hands back zero.
     */
    public SN_Data_Int() {
    }
}
