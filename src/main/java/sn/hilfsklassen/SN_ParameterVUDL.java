package sn.hilfsklassen;

public class SN_ParameterVUDL {

  public boolean releasePruefung(String release) { return false; }
}
