package sn.nachrichtenuebertragung;

import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;

import sn.hilfsklassen.SN_Data_Bytearray;

public class SN_NachrichtenauslesungBN {

  public static int liesNachricht(String queue, SN_Data_Bytearray nachricht, MQQueueManager qmgr, MQQueue q, MQGetMessageOptions gmo) { return -1; }
  public static int holeTeilnachricht(MQQueue q, MQQueueManager qmgr, MQGetMessageOptions gmo, SN_Data_Bytearray nachricht) { return -1; }
}
