package sn.mqshilfsklassen;

import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;

public class SN_MQSManager {

  public SN_MQSManager(String host, String qmgr, int port, String channel, String user, String passwort) {
  }

  public String gibQMName() { return null; }
  public MQQueue gibQueue() { return null; }
  public MQQueueManager gibQueueManager() { return null; }
  public void erzeugeQueue(String name, int optionen) throws Exception { throw new UnsupportedOperationException(); }
  public void setzeQueue(MQQueue queue) { }
  public void schliesseQMgr(boolean commit) { }
  public static void schliesseQMgr(MQQueue queue, MQQueueManager qmgr, boolean commit) { }
  public static void schliesseQMgr(MQQueueManager qmgr, boolean commit) { }
  public static void schliesseQueue(MQQueue queue) { }
  public static void schliesseQueue(MQQueue queue, MQQueueManager qmgr, boolean commit) { }
}
