package sn.nachrichtenuebertragung;

import java.io.IOException;

import com.ibm.mq.MQC;
import com.ibm.mq.MQException;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;

import sn.hilfsklassen.SN_Data_Bytearray;

/**
 * Reads a message of BN or PKV part by part from the queue the caller opened, with the caller's
 * get options (MQGMO_CONVERT converts into ISO-8859-1): the first part with holeTeilnachricht,
 * the further ones with liesNachricht. Afterwards <code>gmo.groupStatus</code> and
 * <code>gmo.segmentStatus</code> tell where the part stands, 'L' for the last. Results as
 * SN_Nachrichtenauslesung.
 */
public class SN_NachrichtenauslesungBN {

  /** How long a get waits for a message, in milliseconds. */
  static final int WARTEZEIT = 500;

  /** Reads the next part; <code>vudl</code> only names the participant. */
  public static int liesNachricht(String vudl, SN_Data_Bytearray nachricht, MQQueueManager qmgr, MQQueue q, MQGetMessageOptions gmo) {
    return holeTeilnachricht(q, qmgr, gmo, nachricht);
  }

  public static int holeTeilnachricht(MQQueue q, MQQueueManager qmgr, MQGetMessageOptions gmo, SN_Data_Bytearray nachricht) {
    if (q == null) return 2;
    MQMessage m = new MQMessage(); // asks for CCSID 819, ISO-8859-1
    int ergebnis = 0;
    gmo.waitInterval = WARTEZEIT;
    try {
      q.get(m, gmo);
    } catch (MQException e) {
      if (e.reasonCode == MQC.MQRC_NO_MSG_AVAILABLE) return 4;
      if (e.reasonCode != MQC.MQRC_NOT_CONVERTED) return 3;
      ergebnis = 6;
    }
    try {
      byte[] daten = new byte[m.getDataLength()];
      m.readFully(daten);
      nachricht.bytearray = daten;
    } catch (IOException e) {
      return 5;
    }
    return ergebnis;
  }
}
