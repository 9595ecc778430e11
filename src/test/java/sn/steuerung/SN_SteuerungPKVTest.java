/*
 * Runs SN_Steuerung for PKV with the helpers from SN_SteuerungBNTest, splitting each message after
 * its 348-byte header. The receive test routes messages by receiver, sends the message of an
 * unknown receiver back to the sender, and ends with -1 when a receiver's queue is missing. The
 * other tests put or send a file and check the parts and their flags.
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
import static sn.steuerung.SN_SteuerungBNTest.stelleEin;
import static sn.steuerung.SN_SteuerungBNTest.teile;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sn.hilfsklassen.IniFile;

/** Der Dienst SN_Steuerung fuer PKV mit conf/pkv.ini: Kopf von 348 Bytes, dann der Rumpf. */
public class SN_SteuerungPKVTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * A single boundary for stelleEin: two flags give the parts 0-348 and 348 to the end.
   */
  static final int[] KOPF = { 348 };

  @Test(timeout = 60000)
  public void s1LeitetAnTeilnehmerWeiterUndSchicktDenRestZurueck() throws Exception {
    String ini = richteEin(tmp, "pkv", "D4711", "D1234");
    // Teilnehmer ist auch, wer Ziel in [EMPFANGSVUDL] ist
    new IniFile(ini, true).setValue("EMPFANGSVUDL", "D5555", "D5678");
    // D5555 maps to D5678, whose OUT folder richteEin did not create, so it is made here.
    new File(tmp.getRoot(), "mq/SN/PKV.D5678.OUT").mkdirs();
    byte[] n = lies("pkv_nachricht.dat");
    byte[] an5555 = n.clone();
    // Four bytes at offset 77 (bytes 78-81) become 5555, so this copy goes through the mapping to
    // D5678.
    System.arraycopy("5555".getBytes(), 0, an5555, 77, 4);
    byte[] fehler = lies("pkv_fehler.dat");
    // Flag 9 is message in group with segmentation allowed; 17 is last message in group with
    // segmentation allowed.
    stelleEin("PKV.D4711.IN", n, KOPF, 9, 17);
    stelleEin("PKV.D4711.IN", an5555, KOPF, 9, 17);
    stelleEin("PKV.D4711.IN", fehler, KOPF, 9, 17);
    stelleEin("PKV.D4711.IN", lies("pkv_beenden.dat"), KOPF, 9, 17);

    assertEquals(0, SN_Steuerung.starte(new String[] { ini }));

    assertArrayEquals(n, ausgang(tmp, "PKV.D1234.OUT"));
    assertArrayEquals(an5555, ausgang(tmp, "PKV.D5678.OUT"));
    assertEquals("1", pe(tmp, 0).getValue("PE", "STATUS"));
    // D9999 ist kein Teilnehmer: die Nachricht geht mit Kennzeichen '6' an den Absender zurueck
    fehler[226] = '6';
    // The expected return is the error message with byte 227 set to '6'.
    assertArrayEquals(fehler, ausgang(tmp, "PKV.D4711.OUT"));
    assertEquals("-1", pe(tmp, 2).getValue("PE", "STATUS"));
    // Unlike BN, no part of the rejected message stays in the IN queue.
    assertEquals(0, teile(tmp, "PKV.D4711.IN"));

    // fehlt die Queue des Empfaengers, endet die Steuerung, statt die Nachricht immer wieder abzuholen
    new File(tmp.getRoot(), "mq/SN/PKV.D1234.OUT").renameTo(new File(tmp.getRoot(), "D1234.OUT"));
    stelleEin("PKV.D4711.IN", n, KOPF, 9, 17);
    assertEquals(-1, SN_Steuerung.starte(new String[] { ini }));
    // Both parts of the message stay in the IN queue for a later run.
    assertEquals(2, teile(tmp, "PKV.D4711.IN"));
  }

  @Test
  public void s2UndS3SendenKopfUndRumpf() throws Exception {
    String ini = richteEin(tmp, "pkv", "D1234");
    byte[] n = lies("pkv_nachricht.dat");

    assertEquals(0, SN_Steuerung.starte(new String[] { ini, "conf/beispiele/pkv_nachricht.dat" }));
    assertArrayEquals(n, ausgang(tmp, "PKV.D1234.OUT"));
    assertEquals(0, SN_Steuerung.starte(new String[] { ini, "conf/beispiele/pkv_nachricht.dat", "D1234" }));
    // Each call adds header and body, so two runs leave four parts.
    assertEquals(4, teile(tmp, "PKV.D1234.OUT"));
  }

  @Test
  public void s4UebermitteltDenRumpf() throws Exception {
    String ini = richteEin(tmp, "pkv", "D1234");
    byte[] n = lies("pkv_nachricht.dat");
    assertEquals(0, SN_Steuerung.starte(new String[] { ini, "conf/beispiele/pkv_nachricht.dat", "D1234", "RUMPF" }));
    // Only the bytes after the 348-byte header arrive.
    assertArrayEquals(Arrays.copyOfRange(n, 348, n.length), ausgang(tmp, "PKV.D1234.OUT"));

    // ein Rumpf von genau einem Block schliesst die Gruppe (Flag 17)
    File gross = tmp.newFile("gross.dat");
    Files.write(gross.toPath(), Arrays.copyOf(n, 348 + 4194304));
    assertEquals(0, SN_Steuerung.starte(new String[] { ini, gross.getPath(), "D1234", "RUMPF" }));
    File[] teile = dateien(new File(tmp.getRoot(), "mq/SN/PKV.D1234.OUT"));
    // The descriptor file of the second part holds the flags it was put with.
    assertTrue(Files.readString(new File(teile[1] + ".mqmd").toPath()).contains("messageFlags=17"));
  }
}
