package sn.hilfsklassen;

public class SN_Versionsinfo {

  public SN_Versionsinfo(IniFile ini, int satzLaenge) { }

  public boolean istGefuellt() { return false; }
  public void fuelleHashtable(byte[] daten, String satzart, String version) { }
  public String gibVersion(String schluessel) { return null; }
}
