package sn.nachrichtenuebertragung;

import com.ibm.mq.MQC;
import com.ibm.mq.MQException;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;

import sn.hilfsklassen.SN_Data_Bytearray;
import sn.mqshilfsklassen.SN_MQSManager;

/**
 * Reads one message from a queue into <code>nachricht.bytearray</code>, under syncpoint.
 * Results as SN_UtilSG.analysiereEmpfangsFehler reads them: 0 read, 1 queue manager not
 * connected, 2 queue not to open, 3 get failed, 4 no message, 5 data not to take over, 6 read
 * but not convertible into ISO-8859-1 (the data then stays unconverted).
 */
public class SN_Nachrichtenauslesung {

  /**
   * @param queue         full queue name, e.g. "SN.V1234.IN"
   * @param konvertierbar convert from the message's codepage (e.g. EBCDIC 1141, 273) into
   *                      ISO-8859-1
   */
  public static int liesNachricht(String queue, SN_Data_Bytearray nachricht, MQQueueManager qmgr, boolean konvertierbar) {
    MQQueue q;
    try {
      q = qmgr.accessQueue(queue, MQC.MQOO_INPUT_AS_Q_DEF | MQC.MQOO_FAIL_IF_QUIESCING);
    } catch (MQException e) {
      return e.reasonCode == MQC.MQRC_HCONN_ERROR ? 1 : 2;
    }
    MQGetMessageOptions gmo = new MQGetMessageOptions();
    gmo.options = MQC.MQGMO_WAIT | MQC.MQGMO_SYNCPOINT | MQC.MQGMO_FAIL_IF_QUIESCING
        | (konvertierbar ? MQC.MQGMO_CONVERT : 0);
    try {
      return SN_NachrichtenauslesungBN.holeTeilnachricht(q, qmgr, gmo, nachricht);
    } finally {
      SN_MQSManager.schliesseQueue(q);
    }
  }
}
