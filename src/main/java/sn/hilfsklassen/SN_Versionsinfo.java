package sn.hilfsklassen;

import java.util.Hashtable;

/**
 * Versionsnummern der Satzarten einer Nachricht. Der Vorsatz fuehrt fuer jede Satzart (und
 * Deckung) ihre Versionsnummer; wo sie im Vorsatz steht, nennt die Gruppe
 * <code>[Versionen.&lt;Vorsatz&gt;.&lt;Version des Vorsatzes&gt;]</code> der Ini-Datei mit
 * Eintraegen <code>Satzart.Deckung=Offset</code> (nullbasiert, jeweils 3 Stellen), z.B.
 * <code>0100.000=98</code>.
 */
public class SN_Versionsinfo {

  public final static String cvsId = "$Id: SN_Versionsinfo.java $";

  private final IniFile ini;

  private final int satzLaenge;

  private final Hashtable versionen = new Hashtable();


  public SN_Versionsinfo(IniFile ini, int satzLaenge) {
    this.ini = ini;
    this.satzLaenge = satzLaenge;
  }


  public boolean istGefuellt() {
    return !versionen.isEmpty();
  }


  /**
   * Liest die Versionsnummern aus dem Vorsatz, dem ersten Satz von <code>daten</code>.
   *
   * @param daten   die Nachricht, beginnend mit dem Vorsatz
   * @param satzart Satzart des Vorsatzes
   * @param version Versionsnummer des Vorsatzes
   */
  public void fuelleHashtable(byte[] daten, String satzart, String version) {
    if (ini == null) return;
    String gruppe = "Versionen." + satzart + "." + version;
    String vorsatz = new String(daten, 0, Math.min(satzLaenge, daten.length));
    String[] schluessel = ini.getVariables(gruppe);
    for (int i = 0; i < schluessel.length; i++) {
      int pos = Integer.parseInt(ini.getValue(gruppe, schluessel[i]));
      if (pos + 3 <= vorsatz.length())
        versionen.put(schluessel[i], vorsatz.substring(pos, pos + 3));
    }
  }


  /**
   * @param schluessel Satzart und Deckung, z.B. <code>0210.030</code>
   * @return die Versionsnummer, <code>null</code> fuer eine unbekannte Satzart
   */
  public String gibVersion(String schluessel) {
    return (String) versionen.get(schluessel);
  }
}
