package sn.hilfsklassen;

/*** Klasse zum Hereinreichen von String-Parametern */
public class SN_Data_String
{
    /** String, den die aufgerufene Methode modifizieren darf. */
    public String s = "";

    /** Konstruktor */
    public SN_Data_String()
    {
    }
}
