package sn.nachrichtengenerierung;

import sn.hilfsklassen.SN_Data_CONST;
import sn.hilfsklassen.SN_Nachrichteninfo;

/**
 * Anschrift des eigenen Teilnehmers fuer die Adressdaten einer erfassten Nachricht: VU-Nummer,
 * Name 1 und Anschrift aus [VU] der vu.ini, Name 2 und 3 aus [USER] der Ini des Benutzers, die
 * Telefon- und Telefaxnummern aus dessen Kommunikationsangaben (KOMTYPn 20 Telefon, 50 Telefax,
 * mit KOMNRn), je Art die ersten zwei.
 */
public class SN_PartnerInfo {

  public static final String cvsId = "$Id: SN_PartnerInfo.java $";

  private SN_Nachrichteninfo info;
  private String[] telefon = {"", ""};
  private String[] telefax = {"", ""};

  public SN_PartnerInfo(SN_Nachrichteninfo info) {
    this.info = info;
    int t = 0, f = 0;
    for (int i = 1; i <= 4; i++) {
      String typ = info.gibIniWert(false, "KOMTYP" + i);
      if (typ.equals("20") && t < 2)
        telefon[t++] = info.gibIniWert(false, "KOMNR" + i);
      if (typ.equals("50") && f < 2)
        telefax[f++] = info.gibIniWert(false, "KOMNR" + i);
    }
  }

  public String gibVuNr() { return info.gibIniWert(true, SN_Data_CONST.VUDL); }
  public String gibName1() { return info.gibIniWert(true, SN_Data_CONST.NAME1); }
  public String gibName2() { return info.gibIniWert(false, SN_Data_CONST.NAME2); }
  public String gibName3() { return info.gibIniWert(false, SN_Data_CONST.NAME3); }
  public String gibLand() { return info.gibIniWert(true, "LAND"); }
  public String gibPlz() { return info.gibIniWert(true, SN_Data_CONST.PLZ); }
  public String gibOrt() { return info.gibIniWert(true, SN_Data_CONST.ORT); }
  public String gibStrasse() { return info.gibIniWert(true, SN_Data_CONST.STRASSE); }
  public String gibPostfach() { return info.gibIniWert(true, SN_Data_CONST.POSTFACH); }
  public String gibPlz_Pfgk() { return info.gibIniWert(true, "PLZ_PFGK"); }
  public String gibOrt_Pfgk() { return info.gibIniWert(true, "ORT_PFGK"); }
  public String gibTelefon1() { return telefon[0]; }
  public String gibTelefon2() { return telefon[1]; }
  public String gibTelefax1() { return telefax[0]; }
  public String gibTelefax2() { return telefax[1]; }
}
