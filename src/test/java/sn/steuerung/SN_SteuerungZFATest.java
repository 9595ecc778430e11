/*
 * Runs SN_Steuerung for ZFA with XML messages and for ZFA-TC, using richteEin and the read helpers
 * from SN_SteuerungBNTest. Messages are written straight into IN folders as files, named so that
 * BEENDEN sorts last in its folder. The tests check routing by message type, the return of
 * unreadable messages, the error message to D98, and a -1 end when that error message cannot be
 * put.
 */
package sn.steuerung;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sn.steuerung.SN_SteuerungBNTest.ausgang;
import static sn.steuerung.SN_SteuerungBNTest.dateien;
import static sn.steuerung.SN_SteuerungBNTest.lies;
import static sn.steuerung.SN_SteuerungBNTest.pe;
import static sn.steuerung.SN_SteuerungBNTest.richteEin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Der Dienst SN_Steuerung fuer ZFA (XML, conf/zfa.ini) und ZFA-TC (conf/zfatc.ini). */
public class SN_SteuerungZFATest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  void stelleEin(String vudl, String name, byte[] n) throws Exception {
    Files.write(new File(tmp.getRoot(), "mq/SN/ZFA." + vudl + ".IN/" + name).toPath(), n);
  }

  @Test(timeout = 60000)
  public void s1RoutetNachMeGdUndSchicktUnlesbaresZurueck() throws Exception {
    String ini = richteEin(tmp, "zfa", "V1234", "D70", "D98");
    byte[] auftrag = lies("zfa_auftrag.xml");
    // Builds the answer from the order by replacing its type text, so both share the rest of the
    // content.
    byte[] antwort = new String(auftrag, "ISO-8859-1").replace("AZ Zulassungsauftrag", "AA Antwort").getBytes("ISO-8859-1");
    stelleEin("V1234", "1", auftrag);
    stelleEin("V1234", "2", lies("zfa_kaputt.xml"));
    stelleEin("D70", "1", antwort);
    stelleEin("D70", "2", lies("zfa_beenden.xml"));

    assertEquals(0, SN_Steuerung.starte(new String[] { ini }));

    // AZ geht vom VU an den technischen Auftragnehmer D70, AA von D70 an den VU des Anbieters
    assertArrayEquals(auftrag, ausgang(tmp, "ZFA.D70.OUT"));
    ByteArrayOutputStream v1234 = new ByteArrayOutputStream();
    v1234.write(antwort);
    v1234.write(lies("zfa_kaputt.xml"));
    // V1234 gets the answer and then its own unreadable message back, in that order.
    assertArrayEquals(v1234.toByteArray(), ausgang(tmp, "ZFA.V1234.OUT"));
    // PE nach Namen (VUDL, Zeit): D70 AA, D70 BEENDEN, V1234 AZ, V1234 unlesbar
    assertEquals("72", pe(tmp, 0).getValue("PE", "NACHRICHTENTYP"));
    assertEquals("70", pe(tmp, 2).getValue("PE", "NACHRICHTENTYP"));
    // The IN folder of D70 is empty after the run, so both of its messages were taken.
    assertEquals(0, dateien(new File(tmp.getRoot(), "mq/SN/ZFA.D70.IN")).length);
  }

  @Test
  public void s2StelltBeimGenanntenEmpfaengerEinUndLehntAnderesAb() throws Exception {
    String ini = richteEin(tmp, "zfa", "V1234", "D70");
    assertEquals(0, SN_Steuerung.starte(new String[] { ini, "conf/beispiele/zfa_auftrag.xml" }));
    // The unreadable file is refused with -1 and nothing is put.
    assertEquals(-1, SN_Steuerung.starte(new String[] { ini, "conf/beispiele/zfa_kaputt.xml" }));
    assertArrayEquals(lies("zfa_auftrag.xml"), ausgang(tmp, "ZFA.D70.OUT"));
  }

  @Test
  public void zfaTcS2UndS3SendenDieDateiAnD70() throws Exception {
    String ini = richteEin(tmp, "zfatc", "D70");
    byte[] n = lies("zfa_auftrag.xml");

    assertEquals(0, SN_Steuerung.starte(new String[] { ini, "conf/beispiele/zfa_auftrag.xml" }));
    assertArrayEquals(n, ausgang(tmp, "ZFATC.D70.OUT"));
    assertEquals(0, SN_Steuerung.starte(new String[] { ini, "conf/beispiele/zfa_auftrag.xml", "D70" }));
    // The second call adds one more part, for two files in all.
    assertEquals(2, dateien(new File(tmp.getRoot(), "mq/SN/ZFATC.D70.OUT")).length);
  }

  @Test(timeout = 60000)
  public void fehlerhafteNachrichtErhaeltIhreFehlernachricht() throws Exception {
    String ini = richteEin(tmp, "zfa", "V1234", "D70", "D98");
    stelleEin("D70", "1", lies("zfa_fehler.xml"));
    stelleEin("D70", "2", lies("zfa_beenden.xml"));

    assertEquals(0, SN_Steuerung.starte(new String[] { ini }));

    // The error message goes to D98, not to the sender D70.
    assertTrue(new String(ausgang(tmp, "ZFA.D98.OUT"), "ISO-8859-1").contains("kein SN-Teilnehmer"));
    assertEquals("-1", pe(tmp, 0).getValue("PE", "STATUS"));

    // scheitert die Fehlernachricht, endet die Steuerung, statt die Nachricht immer wieder abzuholen
    new File(tmp.getRoot(), "mq/SN/ZFA.D98.OUT").renameTo(new File(tmp.getRoot(), "D98.OUT"));
    stelleEin("D70", "3", lies("zfa_fehler.xml"));
    assertEquals(-1, SN_Steuerung.starte(new String[] { ini }));
    // The third message stays in the IN folder for a later run.
    assertEquals(1, dateien(new File(tmp.getRoot(), "mq/SN/ZFA.D70.IN")).length);
  }
}
