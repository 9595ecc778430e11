/*
 * Configuration-file exception whose text is prefixed by a file name shared by all instances.
 */
package sn.plausipruefung;

public class SN_DatensatzDateiException extends SN_IniFileException {
    public static final String cvsId = "$Id: SN_DatensatzDateiException.java,v 1.6 1999/08/24 15:26:14 entwickler Exp $";
    protected static String dateiName = "Datensatzdatei";
    public SN_DatensatzDateiException(String nachricht, String gruppe) {
        super(nachricht, gruppe);
    }
    public SN_DatensatzDateiException(String nachricht) {
        super(nachricht, null);
    }
    /**
     * Gives "name:text" without a group and "name,group:text" with one; setzeDateiname changes the
     * name for every later message.
     */
    public String toString() {
        if (gruppe == null)
            return dateiName + ":" + super.toString();
        else
            return dateiName + "," + gruppe + ":" + super.toString();
    }
    public static void setzeDateiname(String name) {
        SN_DatensatzDateiException.dateiName = name;
    }
    public int gibExceptionNummer() {
        return 2;
    }
}
