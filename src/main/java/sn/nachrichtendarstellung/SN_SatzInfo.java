package sn.nachrichtendarstellung;

import sn.hilfsklassen.SN_Nachrichteninfo;

/**
 * <b>SN_SatzInfo</b>: traegt zu einem Datensatz die Nachrichteninfo, die Bytes des Satzes (Teilsatz
 * n beginnt bei n * Satzlaenge) und sein Register, aus dem die Feldwerte geholt werden.
 */
public class SN_SatzInfo {

  public final static String cvsId = "$Id: SN_SatzInfo.java $";

  private SN_Nachrichteninfo meineInfo;
  private byte[] meineNachricht;
  private SN_JPanel meinRegister;

  public SN_SatzInfo(SN_Nachrichteninfo info, byte[] nachricht, SN_JPanel register) {
    meineInfo = info;
    meineNachricht = nachricht;
    meinRegister = register;
  }

  public SN_Nachrichteninfo gibInfo() { return meineInfo; }
  public byte[] gibNachricht() { return meineNachricht; }
  public SN_JPanel gibRegister() { return meinRegister; }
}
