/*
 * Exercises message transfer against queues kept as folders. The system property mq.pfad names a
 * temporary folder, each queue is a directory under QM1/, and each message is a file there,
 * optionally with a .mqmd side file for descriptor fields such as characterSet. The tests cover
 * sending under syncpoint, rollback when a connection closes uncommitted, code-page conversion,
 * reassembly of a grouped BN message, and reading past a file's end. Return code 0 means success.
 * 4 means no queue or no message, and 6 means the message was read without conversion.
 */
package sn.nachrichtenuebertragung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.mq.MQC;
import com.ibm.mq.MQGetMessageOptions;

import sn.hilfsklassen.SN_Data_Bytearray;
import sn.hilfsklassen.SN_Data_VUDL;
import sn.hilfsklassen.SN_Datei;
import sn.hilfsklassen.SN_Exception;
import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.mqshilfsklassen.SN_MQSManager;

public class SN_NachrichtenuebertragungTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Before
  public void legeQueuesAn() {
    // Set before any connection, so every SN_MQSManager works in the temporary folder. Only these
    // three queues exist, so a target without its directory is unknown.
    System.setProperty("mq.pfad", tmp.getRoot().getPath());
    for (String q : new String[] {"SN.V1234.IN", "SN.V1234.OUT", "SN.D12.OUT"})
      new File(tmp.getRoot(), "QM1/" + q).mkdirs();
  }

  @After
  public void raeumeAuf() {
    // Cleared so later tests do not reach a folder that TemporaryFolder has already deleted.
    System.clearProperty("mq.pfad");
  }

  private SN_MQSManager verbinde() throws Exception {
    // Each call opens its own connection. Two connections let a test check what one sees of the
    // other's uncommitted work.
    return new SN_MQSManager("localhost", "QM1", 1414, "KANAL", "SN", "");
  }

  private File legeAb(String queue, String name, byte[] inhalt) throws Exception {
    // Placing a message needs no connection: a file in the queue directory is the message.
    File datei = new File(tmp.getRoot(), "QM1/" + queue + "/" + name);
    Files.write(datei.toPath(), inhalt);
    return datei;
  }

  @Test
  public void versandteNachrichtIstNachCommitLesbar() throws Exception {
    SN_MQSManager sender = verbinde();
    SN_MQSManager leser = verbinde();
    SN_Data_VUDL ziel = new SN_Data_VUDL();
    ziel.vudl = "V1234";
    // A message sent to V1234 is expected in SN.V1234.OUT. The sender has not committed yet.
    assertEquals(0, SN_Nachrichtenversendung.versendeNachricht(ziel, "Nachricht".getBytes(), null, sender, null,
        "SN", null, false, "SN", "KSN", 0));

    SN_Data_Bytearray gelesen = new SN_Data_Bytearray();
    // before the commit the queue is still empty for others
    assertEquals(4, SN_Nachrichtenauslesung.liesNachricht("SN.V1234.OUT", gelesen, leser.gibQueueManager(), true));
    // Closing with true commits, and only then does the second connection get 0 and the text.
    SN_MQSManager.schliesseQMgr(sender.gibQueue(), sender.gibQueueManager(), true);
    assertEquals(0, SN_Nachrichtenauslesung.liesNachricht("SN.V1234.OUT", gelesen, leser.gibQueueManager(), true));
    assertEquals("Nachricht", new String(gelesen.bytearray, "ISO-8859-1"));
  }

  @Test
  public void empfaengerOhneQueueIstKeinTeilnehmer() throws Exception {
    SN_Data_VUDL ziel = new SN_Data_VUDL();
    ziel.vudl = "V9999";
    // V9999 has no queue directory, so sending returns 4 instead of 0.
    assertEquals(4, SN_Nachrichtenversendung.versendeNachricht(ziel, "N".getBytes(), null, verbinde(), null,
        "SN", null, false, "SN", "KSN", 0));
  }

  @Test
  public void zurueckgesetztesLesenLaesstNachrichtInQueue() throws Exception {
    legeAb("SN.V1234.IN", "nachricht1", "GDV".getBytes());
    SN_Data_Bytearray gelesen = new SN_Data_Bytearray();
    SN_MQSManager leser = verbinde();
    assertEquals(0, SN_Nachrichtenauslesung.liesNachricht("SN.V1234.IN", gelesen, leser.gibQueueManager(), false));
    // Closing with false backs out the read, so the next connection finds the message again.
    SN_MQSManager.schliesseQMgr(leser.gibQueueManager(), false);

    // Cleared so the next assert proves the bytes were read again and not left over.
    gelesen.bytearray = null;
    leser = verbinde();
    assertEquals(0, SN_Nachrichtenauslesung.liesNachricht("SN.V1234.IN", gelesen, leser.gibQueueManager(), false));
    assertEquals("GDV", new String(gelesen.bytearray, "ISO-8859-1"));
    // This time the close commits the read, so a fresh connection finds the queue empty and gets
    // 4.
    SN_MQSManager.schliesseQMgr(leser.gibQueueManager(), true);
    assertEquals(4, SN_Nachrichtenauslesung.liesNachricht("SN.V1234.IN", gelesen, verbinde().gibQueueManager(), false));
  }

  @Test
  public void ebcdicWirdNachIsoKonvertiertSofernMoeglich() throws Exception {
    // Cp273 and Cp1141 are EBCDIC code pages; the side file's characterSet tells the reader which
    // one the body uses.
    File a = legeAb("SN.V1234.IN", "a", "Sch\u00e4den".getBytes("Cp273"));
    Files.write(Path.of(a + ".mqmd"), "characterSet=273\n".getBytes());
    File b = legeAb("SN.V1234.IN", "b", "100 \u20ac".getBytes("Cp1141"));
    Files.write(Path.of(b + ".mqmd"), "characterSet=1141\n".getBytes());

    SN_Data_Bytearray gelesen = new SN_Data_Bytearray();
    SN_MQSManager leser = verbinde();
    assertEquals(0, SN_Nachrichtenauslesung.liesNachricht("SN.V1234.IN", gelesen, leser.gibQueueManager(), true));
    assertEquals("Sch\u00e4den", new String(gelesen.bytearray, "ISO-8859-1"));
    // the euro sign has no place in ISO-8859-1: read, but unconverted
    assertEquals(6, SN_Nachrichtenauslesung.liesNachricht("SN.V1234.IN", gelesen, leser.gibQueueManager(), true));
    // The bytes come back still in Cp1141, so decoding them with that code page restores the text.
    assertEquals("100 \u20ac", new String(gelesen.bytearray, "Cp1141"));
  }

  @Test
  public void bnNachrichtWirdInTeilenGanzGelesen() throws Exception {
    SN_Nachrichteninfo ni = new SN_Nachrichteninfo("BN");
    // an unfinished group ahead of the whole one
    SN_MQSManager anderer = verbinde();
    // The last argument is the part number. This connection commits only part 1, leaving a group
    // ahead of the three-part one.
    SN_NachrichtenversendungBN.versendeNachricht("D12", "Fremd".getBytes(), ni, anderer, anderer, "SN", null, false, "SN", "BN", 1);
    SN_MQSManager.schliesseQMgr(anderer.gibQueue(), anderer.gibQueueManager(), true);
    SN_MQSManager sender = verbinde();
    String[] teile = {"Vorsatz", "Teil1", "Teil2"};
    for (int i = 0; i < teile.length; i++)
      assertEquals(0, SN_NachrichtenversendungBN.versendeNachricht("D12", teile[i].getBytes(), ni, sender, sender,
          "SN", null, false, "SN", "BN", i + 1));
    SN_MQSManager.schliesseQMgr(sender.gibQueue(), sender.gibQueueManager(), true);

    SN_MQSManager leser = verbinde();
    leser.erzeugeQueue("SN.D12.OUT", MQC.MQOO_INPUT_AS_Q_DEF);
    MQGetMessageOptions gmo = new MQGetMessageOptions();
    // MQGMO_ALL_MSGS_AVAILABLE lets the first get skip the incomplete group and start on one whose
    // messages are all present.
    gmo.options = MQC.MQGMO_WAIT | MQC.MQGMO_SYNCPOINT | MQC.MQGMO_ALL_MSGS_AVAILABLE;
    SN_Data_Bytearray teil = new SN_Data_Bytearray();
    assertEquals(0, SN_NachrichtenauslesungBN.holeTeilnachricht(leser.gibQueue(), leser.gibQueueManager(), gmo, teil));
    StringBuilder ganz = new StringBuilder(new String(teil.bytearray));
    do {
      gmo = new MQGetMessageOptions();
      // A new options object on each pass carries LOGICAL_ORDER to stay within the group started
      // above. The loop ends when the segment and group status are both 'L', meaning the last
      // segment of the last message.
      gmo.options = MQC.MQGMO_WAIT | MQC.MQGMO_SYNCPOINT | MQC.MQGMO_LOGICAL_ORDER;
      assertEquals(0, SN_NachrichtenauslesungBN.liesNachricht("D12", teil, leser.gibQueueManager(), leser.gibQueue(), gmo));
      ganz.append(new String(teil.bytearray));
    } while (gmo.segmentStatus != 'L' || gmo.groupStatus != 'L');
    assertEquals("VorsatzTeil1Teil2", ganz.toString());
  }

  @Test
  public void dateibereichUeberDasEndeHinausIstEinLesefehler() throws Exception {
    File f = tmp.newFile("nachricht.gdv");
    Files.write(f.toPath(), "VorsatzRumpf".getBytes());
    SN_Datei datei = new SN_Datei(f.getPath());
    // From offset 7, five bytes reach exactly the end of the 12-byte file. Asking for 10 runs five
    // bytes past the end and must throw SN_Exception.
    assertEquals("Rumpf", new String(datei.auslesen(7, 5).gibInhalt(), "ISO-8859-1"));
    try {
      datei.auslesen(7, 10);
      fail("fuenf Bytes fehlen");
    } catch (SN_Exception e) {
    }
  }
}
