package sn.hilfsklassen;

/**
 * Die SN-Teilnehmer laut Steuerungs-Ini: die VUDL der Eingangsliste [VUDL] und die Ziele der
 * Empfaengerzuordnung [EMPFANGSVUDL].
 */
public class SN_TeilnehmerDaten {

  public final static String cvsId = "$Id: SN_TeilnehmerDaten.java $";

  private final IniFile ini;


  public SN_TeilnehmerDaten(IniFile ini) {
    this.ini = ini;
  }


  /** Die VUDL, deren Eingangsqueues die Steuerung liest. */
  public String[] holeVUDL() {
    return ini.getVariables("VUDL");
  }


  /** Die VUDL, auf die [EMPFANGSVUDL] Empfaenger abbildet. */
  public String[] holeEmpfangsVUDL() {
    String[] schluessel = ini.getVariables(SN_Nachrichteninfo.EMPFANGSVUDL);
    String[] ziele = new String[schluessel.length];
    for (int i = 0; i < schluessel.length; i++)
      ziele[i] = ini.getValue(SN_Nachrichteninfo.EMPFANGSVUDL, schluessel[i]);
    return ziele;
  }
}
