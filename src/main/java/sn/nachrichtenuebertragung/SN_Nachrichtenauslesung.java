package sn.nachrichtenuebertragung;

import com.ibm.mq.MQQueueManager;

import sn.hilfsklassen.SN_Data_Bytearray;

public class SN_Nachrichtenauslesung {

  public static int liesNachricht(String queue, SN_Data_Bytearray nachricht, MQQueueManager qmgr, boolean konvertierbar) { return -1; }
}
