package sn.nachrichtenuebertragung;

import sn.hilfsklassen.IniFile;
import sn.hilfsklassen.SN_Data_VUDL;
import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.mqshilfsklassen.SN_MQSManager;

public class SN_Nachrichtenversendung {

  public static int versendeNachricht(SN_Data_VUDL empfaenger, byte[] nachricht, SN_Nachrichteninfo ni, SN_MQSManager qmgr, SN_MQSManager qmgr2, String a, IniFile ini, boolean b, String c, String d, int e) { return -1; }
}
