package sn.plausipruefung;

/**
 * Umsetzung der Strukturbeschreibung (Inifile);
 * dient z.B. in Sendefirmen-Programmen zur
 * Ausgabe, ob beim Aufbau der Inifile Fehler aufgetreten
 * sind
 */
public class SN_StrukturDateiException extends SN_IniFileException {
    
  /** String content the version of the file and CVS revision */
  public static final String cvsId = 
    "$Id: SN_StrukturDateiException.java,v 1.7 1999/08/25 12:46:58 beneken Exp $";

  /** Dateiname der Strukturdatei für Ausgabe; wird gemerkt */
  protected static String dateiName = "Strukturdatei";

  public SN_StrukturDateiException(String nachricht, String gruppe) {
    super(nachricht, gruppe);
  }
  
  public SN_StrukturDateiException(String nachricht) {
    this(nachricht,null);
  }
  
  /**
   * @return Fehlermeldung mit führendem Dateinamen
   */
  public String toString () {
    // Produces "dateiName:message", or "dateiName,gruppe:message" when a group is set.
    if (gruppe == null) {
      return dateiName + ":" + super.toString ();
    } else {
      return dateiName + "," + gruppe + ":" + super.toString ();
    }
  }
  
  /**
   * Setzt Namen der Strukturbeschreibungsdatei für Ausgabe
   */
  public static void setzeDateiname(String dateiName) {
    // The name is static and read in toString, so it applies to every instance, including ones
    // created before this call.
    SN_StrukturDateiException.dateiName = dateiName;
  }

  /** Diese Exception-Nummer **/
  public int gibExceptionNummer () {
    return 3;
  }
} // of class SN_StrukturDateiException
