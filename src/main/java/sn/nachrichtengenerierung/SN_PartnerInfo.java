package sn.nachrichtengenerierung;

public class SN_PartnerInfo {
  public String gibVuNr() { return null; }
  public String gibName1() { return null; }
  public String gibName2() { return null; }
  public String gibName3() { return null; }
  public String gibLand() { return null; }
  public String gibPlz() { return null; }
  public String gibOrt() { return null; }
  public String gibStrasse() { return null; }
  public String gibPostfach() { return null; }
  public String gibPlz_Pfgk() { return null; }
  public String gibOrt_Pfgk() { return null; }
  public String gibTelefon1() { return null; }
  public String gibTelefon2() { return null; }
  public String gibTelefax1() { return null; }
  public String gibTelefax2() { return null; }
}
