package sn.nachrichtenuebertragung;

import java.io.IOException;

import com.ibm.mq.MQC;
import com.ibm.mq.MQException;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueue;

import sn.hilfsklassen.IniFile;
import sn.hilfsklassen.SN_Data_VUDL;
import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.mqshilfsklassen.SN_MQSManager;

/**
 * Puts a message into the queue of its receiver, <code>&lt;prefix&gt;.&lt;VUDL&gt;.OUT</code>:
 * the prefix is the output prefix, where that is empty the input prefix. A VUDL starting with
 * 'V' goes through the first (GDV) queue manager, any other through the second (DL) one, or the
 * first where no second is given. The queue stays open on its SN_MQSManager for the next part;
 * the put runs under syncpoint and takes effect when the manager is closed with commit.
 * <p>
 * Results as SN_UtilSG.analysiereVersendeFehler reads them: 0 put, 1 no VUDL, 2 / 3 GDV / DL
 * queue manager not connected, 4 no such queue (the receiver is no SN participant), 5 put
 * failed.
 */
public class SN_Nachrichtenversendung {

  /**
   * @param flag 0 for a single message, else the part (1 first, 2 further, 3 last) that the
   *             Sachgebiet's setzeFlags turns into the message flags
   */
  public static int versendeNachricht(SN_Data_VUDL empfaenger, byte[] nachricht, SN_Nachrichteninfo ni,
      SN_MQSManager qmgrGDV, SN_MQSManager qmgrDL, String eingangsPraefix, IniFile ini, boolean persistent,
      String ausgangsPraefix, String sachgebiet, int flag) {
    return versende(empfaenger.vudl, nachricht, ni, qmgrGDV, qmgrDL, eingangsPraefix, ausgangsPraefix, flag);
  }

  static int versende(String vudl, byte[] nachricht, SN_Nachrichteninfo ni, SN_MQSManager qmgrGDV,
      SN_MQSManager qmgrDL, String eingangsPraefix, String ausgangsPraefix, int flag) {
    if (vudl == null || vudl.length() == 0) return 1;
    boolean dl = vudl.charAt(0) != 'V' && qmgrDL != null;
    SN_MQSManager qmgr = dl ? qmgrDL : qmgrGDV;
    String praefix = ausgangsPraefix == null || ausgangsPraefix.length() == 0 ? eingangsPraefix : ausgangsPraefix;
    MQQueue queue = qmgr.gibQueue();
    // Ohne Praefix (Rumpf einer Datei) geht der Teil in die Queue, die auf dem Manager offen ist.
    String name = praefix == null && queue != null ? queue.name : praefix + "." + vudl + ".OUT";
    try {
      if (queue == null || !queue.isOpen || !name.equals(queue.name))
        qmgr.erzeugeQueue(name, MQC.MQOO_OUTPUT | MQC.MQOO_FAIL_IF_QUIESCING);
    } catch (MQException e) {
      if (e.reasonCode == MQC.MQRC_HCONN_ERROR) return dl ? 3 : 2;
      return 4;
    }
    MQMessage m = new MQMessage();
    m.messageFlags = flag == 0 ? 0 : ni.gibUFabrik().setzeFlags(flag);
    MQPutMessageOptions pmo = new MQPutMessageOptions();
    pmo.options = MQC.MQPMO_SYNCPOINT | MQC.MQPMO_LOGICAL_ORDER;
    try {
      m.write(nachricht);
      qmgr.gibQueue().put(m, pmo);
    } catch (MQException | IOException e) {
      return 5;
    }
    return 0;
  }
}
