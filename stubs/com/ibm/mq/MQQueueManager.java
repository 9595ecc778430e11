package com.ibm.mq;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IBM MQ client class com.ibm.mq.MQQueueManager; the real queue manager cannot
 * be had here. A queue manager is the folder &lt;root&gt;/&lt;name&gt;, each of its queues a
 * subfolder with one file per message (see MQQueue). The root is the system property
 * <code>mq.pfad</code>, else the environment variable <code>MQ_PFAD</code>, else the folder
 * <code>mq</code> in the working directory. Nothing contacts a network.
 * <p>
 * Puts and gets under syncpoint form the unit of work of this connection: they stay hidden (file
 * names starting with ".") until commit; backout undoes them, and so does disconnect.
 */
public class MQQueueManager {

  private final File ordner;
  private final List<Aktion> offen = new ArrayList<>();
  boolean verbunden = true;

  /** A put (hidden file to publish) or a get (hidden file to delete) of the unit of work. */
  record Aktion(Path versteckt, Path ziel, boolean put) {}

  public MQQueueManager(String name) throws MQException {
    String wurzel = System.getProperty("mq.pfad", System.getenv("MQ_PFAD"));
    ordner = new File(wurzel != null ? wurzel : "mq", name == null ? "" : name);
    if (name == null || name.isEmpty() || !ordner.isDirectory())
      throw new MQException(MQC.MQCC_FAILED, MQC.MQRC_Q_MGR_NAME_ERROR, this);
  }

  /** Opens the queue folder; open options are accepted, a queue reads and writes. */
  public synchronized MQQueue accessQueue(String name, int openOptions) throws MQException {
    if (!verbunden) throw new MQException(MQC.MQCC_FAILED, MQC.MQRC_HCONN_ERROR, this);
    File queue = new File(ordner, name);
    if (!queue.isDirectory()) throw new MQException(MQC.MQCC_FAILED, MQC.MQRC_UNKNOWN_OBJECT_NAME, this);
    return new MQQueue(this, queue.toPath(), name);
  }

  public synchronized void commit() throws MQException {
    beende(true);
  }

  public synchronized void backout() throws MQException {
    beende(false);
  }

  public synchronized void disconnect() throws MQException {
    beende(false);
    verbunden = false;
  }

  synchronized void merke(Aktion aktion, boolean syncpoint) throws MQException {
    if (syncpoint) offen.add(aktion);
    else erledige(aktion, true);
  }

  private void beende(boolean commit) throws MQException {
    try {
      for (Aktion aktion : offen) erledige(aktion, commit);
    } finally {
      offen.clear();
    }
  }

  private void erledige(Aktion aktion, boolean commit) throws MQException {
    try {
      // a committed put and a backed-out get show the file again; the others remove it
      if (aktion.put() == commit) {
        Files.move(aktion.versteckt(), aktion.ziel());
      } else {
        Files.delete(aktion.versteckt());
        Files.deleteIfExists(Path.of(aktion.ziel() + ".mqmd"));
      }
    } catch (IOException e) {
      throw new MQException(MQC.MQCC_FAILED, MQC.MQRC_RESOURCE_PROBLEM, this);
    }
  }
}
