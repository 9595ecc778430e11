/*
 * Mutable holder through which a method can hand back an SN_FehlerListe.
 */
package sn.hilfsklassen;

public class SN_Data_FehlerListe
{
    /** Fehlerliste */
    public SN_FehlerListe fl = null;

    /** Konstruktor */
    public SN_Data_FehlerListe() {
    }
}
