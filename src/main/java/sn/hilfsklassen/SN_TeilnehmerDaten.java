package sn.hilfsklassen;

public class SN_TeilnehmerDaten {

  public SN_TeilnehmerDaten(IniFile ini) { }

  public String[] holeVUDL() { return new String[0]; }
  public String[] holeEmpfangsVUDL() { return new String[0]; }
}
