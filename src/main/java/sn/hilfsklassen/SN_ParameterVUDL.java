package sn.hilfsklassen;

/**
 * Welche Releases ein VUDL annimmt, aus der Gruppe [VUDLRELEASE] der Steuerungs-Ini:
 * <code>VUDL.Nachrichtentyp=Releases</code> oder <code>VUDL=Releases</code>, die Releases durch
 * Komma getrennt, z.B. <code>1234=2000,2003</code>. Ein VUDL ohne Eintrag nimmt jedes Release an.
 */
public class SN_ParameterVUDL {

  public static final String cvsId = "$Id: SN_ParameterVUDL.java $";

  private final IniFile ini;

  public SN_ParameterVUDL(IniFile ini) {
    this.ini = ini;
  }

  /**
   * @param element VUDL in 5 Stellen, Nachrichtentyp in 3 Stellen und Release, z.B. "1234 0012003"
   * @return <code>true</code>, wenn der VUDL das Release fuer den Nachrichtentyp annimmt
   */
  public boolean releasePruefung(String element) {
    String vudl = element.substring(0, 5).trim();
    String release = element.substring(8).trim();

    String erlaubt = ini.getValue("VUDLRELEASE", vudl + "." + element.substring(5, 8));
    if (erlaubt.length() == 0) erlaubt = ini.getValue("VUDLRELEASE", vudl);
    if (erlaubt.length() == 0) return true;

    String[] releases = erlaubt.split(",");
    for (int i = 0; i < releases.length; i++) {
      if (releases[i].trim().equals(release)) return true;
    }
    return false;
  }
}
