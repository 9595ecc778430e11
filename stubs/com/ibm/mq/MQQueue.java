package com.ibm.mq;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the IBM MQ client class com.ibm.mq.MQQueue: a queue is a folder with one file per
 * message, oldest first by file name. A message file may have a descriptor "&lt;file&gt;.mqmd"
 * (properties characterSet, messageFlags, groupId); without one it is a single message in CCSID
 * 819 (ISO-8859-1), so any file copied into the folder is a message. Files whose names start
 * with "." are not (yet or any more) in the queue.
 * <p>
 * get knows MQGMO_WAIT (waitInterval), MQGMO_SYNCPOINT, MQGMO_CONVERT (from the message's CCSID
 * into the one the MQMessage asks for; where that fails the data comes unconverted with reason
 * MQRC_NOT_CONVERTED), MQGMO_LOGICAL_ORDER (the rest of a begun group first) and
 * MQGMO_ALL_MSGS_AVAILABLE (a group only while its first part and its last part are there). put
 * knows MQPMO_SYNCPOINT; the parts of a group put through one MQQueue share a group id, the file
 * name of their first part.
 */
public class MQQueue {

  private static final AtomicLong ZAEHLER = new AtomicLong();

  public String name;
  public boolean isOpen = true;

  private final MQQueueManager qmgr;
  private final Path ordner;
  private String putGruppe;
  private String leseGruppe;

  MQQueue(MQQueueManager qmgr, Path ordner, String name) {
    this.qmgr = qmgr;
    this.ordner = ordner;
    this.name = name;
  }

  public synchronized void put(MQMessage msg, MQPutMessageOptions pmo) throws MQException {
    pruefe();
    String datei = String.format("%013d-%06d-%d", System.currentTimeMillis(),
        ZAEHLER.incrementAndGet(), ProcessHandle.current().pid());
    Properties kopf = new Properties();
    kopf.setProperty("characterSet", String.valueOf(msg.characterSet));
    kopf.setProperty("messageFlags", String.valueOf(msg.messageFlags));
    if ((msg.messageFlags & (MQC.MQMF_MSG_IN_GROUP | MQC.MQMF_LAST_MSG_IN_GROUP)) != 0) {
      if (putGruppe == null) putGruppe = datei;
      kopf.setProperty("groupId", putGruppe);
      if (gruppenEnde(msg.messageFlags)) putGruppe = null;
    }
    Path versteckt = ordner.resolve("." + datei);
    try (Writer w = Files.newBufferedWriter(ordner.resolve(datei + ".mqmd"))) {
      kopf.store(w, null);
      Files.write(versteckt, msg.gibDaten());
    } catch (IOException e) {
      throw new MQException(MQC.MQCC_FAILED, MQC.MQRC_RESOURCE_PROBLEM, this);
    }
    qmgr.merke(new MQQueueManager.Aktion(versteckt, ordner.resolve(datei), true),
        (pmo.options & MQC.MQPMO_SYNCPOINT) != 0);
  }

  public synchronized void get(MQMessage msg, MQGetMessageOptions gmo) throws MQException {
    pruefe();
    long ende = System.currentTimeMillis() + ((gmo.options & MQC.MQGMO_WAIT) != 0 ? gmo.waitInterval : 0);
    while (!hole(msg, gmo)) {
      if (System.currentTimeMillis() >= ende) throw new MQException(MQC.MQCC_FAILED, MQC.MQRC_NO_MSG_AVAILABLE, this);
      try {
        Thread.sleep(50);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        throw new MQException(MQC.MQCC_FAILED, MQC.MQRC_NO_MSG_AVAILABLE, this);
      }
    }
  }

  public synchronized void close() throws MQException {
    isOpen = false;
  }

  private boolean hole(MQMessage msg, MQGetMessageOptions gmo) throws MQException {
    File[] dateien = ordner.toFile().listFiles(
        f -> f.isFile() && !f.getName().startsWith(".") && !f.getName().endsWith(".mqmd"));
    Arrays.sort(dateien);
    Properties[] koepfe = new Properties[dateien.length];
    for (int i = 0; i < dateien.length; i++) koepfe[i] = kopf(dateien[i]);

    for (int i = 0; i < dateien.length; i++) {
      int flags = Integer.parseInt(koepfe[i].getProperty("messageFlags", "0"));
      String gruppe = koepfe[i].getProperty("groupId");
      if ((gmo.options & MQC.MQGMO_LOGICAL_ORDER) != 0 && leseGruppe != null && !leseGruppe.equals(gruppe))
        continue;
      if ((gmo.options & MQC.MQGMO_ALL_MSGS_AVAILABLE) != 0 && gruppe != null && !vollstaendig(gruppe, dateien, koepfe))
        continue;
      Path datei = dateien[i].toPath();
      Path versteckt = ordner.resolve("." + dateien[i].getName());
      byte[] daten;
      try {
        daten = Files.readAllBytes(datei);
        Files.move(datei, versteckt);
      } catch (IOException e) {
        continue; // meanwhile taken by another reader
      }
      qmgr.merke(new MQQueueManager.Aktion(versteckt, datei, false), (gmo.options & MQC.MQGMO_SYNCPOINT) != 0);

      leseGruppe = gruppe != null && !gruppenEnde(flags) ? gruppe : null;
      gmo.groupStatus = gruppe == null ? ' ' : (flags & MQC.MQMF_LAST_MSG_IN_GROUP) != 0 ? 'L' : 'G';
      gmo.segmentStatus = (flags & MQC.MQMF_LAST_SEGMENT) != 0 ? 'L' : (flags & MQC.MQMF_SEGMENT) != 0 ? 'S' : ' ';
      msg.messageFlags = flags;
      int ccsid = Integer.parseInt(koepfe[i].getProperty("characterSet", "819"));
      boolean konvertiert = true;
      if ((gmo.options & MQC.MQGMO_CONVERT) != 0 && ccsid != msg.characterSet) {
        try {
          ByteBuffer b = Charset.forName("Cp" + msg.characterSet).newEncoder()
              .encode(Charset.forName("Cp" + ccsid).newDecoder().decode(ByteBuffer.wrap(daten)));
          daten = Arrays.copyOf(b.array(), b.limit());
          ccsid = msg.characterSet;
        } catch (Exception e) {
          konvertiert = false;
        }
      }
      msg.characterSet = ccsid;
      msg.setzeDaten(daten);
      if (!konvertiert) throw new MQException(MQC.MQCC_WARNING, MQC.MQRC_NOT_CONVERTED, this);
      return true;
    }
    return false;
  }

  private void pruefe() throws MQException {
    if (!isOpen || !qmgr.verbunden) throw new MQException(MQC.MQCC_FAILED, MQC.MQRC_HOBJ_ERROR, this);
  }

  /** Last message of its group: last in group and not a segment, or its last segment. */
  private static boolean gruppenEnde(int flags) {
    return (flags & MQC.MQMF_LAST_MSG_IN_GROUP) != 0
        && ((flags & MQC.MQMF_SEGMENT) == 0 || (flags & MQC.MQMF_LAST_SEGMENT) != 0);
  }

  /** Whole: its first part (the file that the group id names) and its last part are there. */
  private static boolean vollstaendig(String gruppe, File[] dateien, Properties[] koepfe) {
    boolean erster = false, letzter = false;
    for (int i = 0; i < dateien.length; i++) {
      if (!gruppe.equals(koepfe[i].getProperty("groupId"))) continue;
      erster |= dateien[i].getName().equals(gruppe);
      letzter |= gruppenEnde(Integer.parseInt(koepfe[i].getProperty("messageFlags", "0")));
    }
    return erster && letzter;
  }

  private static Properties kopf(File datei) {
    Properties kopf = new Properties();
    try (Reader r = new FileReader(datei + ".mqmd")) {
      kopf.load(r);
    } catch (IOException e) {
      // no descriptor: a single message in CCSID 819
    }
    return kopf;
  }
}
