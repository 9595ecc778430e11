package sn.nachrichtenuebertragung;

import sn.hilfsklassen.IniFile;
import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.mqshilfsklassen.SN_MQSManager;

/**
 * Sends a message or one part of it as SN_Nachrichtenversendung does, for the receiver given as
 * a string. BN and PKV send in parts: flag 1 the first, 2 a further, 3 the last; the
 * Sachgebiet's setzeFlags makes them one message group, so that the reader sees the end as
 * groupStatus / segmentStatus 'L'.
 */
public class SN_NachrichtenversendungBN {

  public static int versendeNachricht(String empfaenger, byte[] nachricht, SN_Nachrichteninfo ni,
      SN_MQSManager qmgrGDV, SN_MQSManager qmgrDL, String eingangsPraefix, IniFile ini, boolean persistent,
      String ausgangsPraefix, String sachgebiet, int flag) {
    return SN_Nachrichtenversendung.versende(empfaenger, nachricht, ni, qmgrGDV, qmgrDL, eingangsPraefix,
        ausgangsPraefix, flag);
  }
}
