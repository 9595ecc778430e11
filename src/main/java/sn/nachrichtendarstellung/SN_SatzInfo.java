package sn.nachrichtendarstellung;

import sn.hilfsklassen.SN_Nachrichteninfo;

public class SN_SatzInfo {

  public SN_Nachrichteninfo gibInfo() { return null; }
  public byte[] gibNachricht() { return null; }
  public SN_JPanel gibRegister() { return null; }
}
