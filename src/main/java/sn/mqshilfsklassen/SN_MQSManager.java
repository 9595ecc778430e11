package sn.mqshilfsklassen;

import com.ibm.mq.MQException;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;

/**
 * Connection to one queue manager together with the queue last opened on it.
 * <p>
 * Behind it stands the MQ stand-in of <code>stubs/com/ibm/mq</code>: a queue manager is the
 * folder <code>&lt;root&gt;/&lt;queue manager&gt;</code>, each queue a subfolder of it with one
 * file per message, the oldest (smallest name) first. The root is the system property
 * <code>mq.pfad</code>, else the environment variable <code>MQ_PFAD</code>, else the folder
 * <code>mq</code> in the working directory. Queue managers and queues are made as folders; a
 * queue manager that has no folder cannot be connected, a queue without one cannot be opened.
 * Host, port, channel, user and password are accepted and not used.
 * <p>
 * The SN_Util classes read from <code>&lt;input prefix&gt;.&lt;VUDL&gt;.IN</code>;
 * SN_Nachrichtenversendung writes to <code>&lt;output prefix&gt;.&lt;VUDL&gt;.OUT</code>. Gets and
 * puts run under syncpoint: they take effect when the manager is closed with commit (true) and
 * are undone with false.
 */
public class SN_MQSManager {

  private MQQueueManager qMgr;
  private MQQueue queue;
  private String qmName;

  public SN_MQSManager(String host, String qmgr, int port, String channel, String user, String passwort)
      throws MQException {
    // SN_UtilSG.erzeugeQmgr, SN_UtilBN.steuereFile and SN_UtilZFA_TC hand (host, queue manager,
    // ..): the second name counts, the first where the second names no queue manager.
    try {
      qMgr = new MQQueueManager(qmgr);
      qmName = qmgr;
    } catch (MQException e) {
      qMgr = new MQQueueManager(host);
      qmName = host;
    }
  }

  public String gibQMName() {
    return qmName;
  }

  public MQQueue gibQueue() {
    return queue;
  }

  public MQQueueManager gibQueueManager() {
    return qMgr;
  }

  /** Opens the queue <code>name</code> as this manager's queue. */
  public void erzeugeQueue(String name, int optionen) throws MQException {
    queue = qMgr.accessQueue(name, optionen);
  }

  public void setzeQueue(MQQueue queue) {
    this.queue = queue;
  }

  /** Closes the queue and commits or backs out, keeping the connection for further sends. */
  public void schliesseQMgr(boolean commit) {
    schliesse(queue, qMgr, commit, false);
  }

  /** Closes the queue, commits or backs out and disconnects. */
  public static void schliesseQMgr(MQQueue queue, MQQueueManager qmgr, boolean commit) {
    schliesse(queue, qmgr, commit, true);
  }

  public static void schliesseQMgr(MQQueueManager qmgr, boolean commit) {
    schliesse(null, qmgr, commit, true);
  }

  public static void schliesseQueue(MQQueue queue) {
    schliesse(queue, null, false, false);
  }

  /** Closes the queue and commits or backs out; the connection stays. */
  public static void schliesseQueue(MQQueue queue, MQQueueManager qmgr, boolean commit) {
    schliesse(queue, qmgr, commit, false);
  }

  private static void schliesse(MQQueue queue, MQQueueManager qmgr, boolean commit, boolean trennen) {
    try {
      if (queue != null) queue.close();
      if (qmgr == null) return;
      if (commit) qmgr.commit();
      else qmgr.backout();
      if (trennen) qmgr.disconnect();
    } catch (MQException e) {
      throw new IllegalStateException("Queuemanager: " + e.getMessage(), e);
    }
  }
}
