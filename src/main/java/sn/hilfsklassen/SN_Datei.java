package sn.hilfsklassen;

import java.io.File;

/**
 * Eine Datei der Steuerung: Name, Pfad, Laenge und das Auslesen eines Bereichs.
 */
public class SN_Datei {

  private final File datei;


  public SN_Datei(String dateiName) {
    datei = new File(dateiName);
  }


  /**
   * Liest ab Position <code>von</code> <code>laenge</code> Bytes in eine SN_Nachricht.
   */
  public SN_Nachricht auslesen(int von, int laenge) throws SN_Exception {
    return new SN_Nachricht(datei, von, laenge);
  }


  public int gibLaenge() {
    return (int) datei.length();
  }


  public String gibName() {
    return datei.getName();
  }


  public String gibPfad() {
    return datei.getPath();
  }
}
