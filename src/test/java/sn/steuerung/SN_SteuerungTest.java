/*
 * Runs SN_Steuerung for KSN with queues as folders below tmp/mq/SN, created for four VUDLs before
 * each test, a copy of conf/ksn.ini whose paths lead into tmp, and the sample schadenmeldung.snn.
 * Messages are written straight into the IN folder of D12 as files. steuere adds the BEENDEN
 * command and starts the service, which returns 0 on a normal end and -1 on failure. ausgang and
 * pe read results back in name order, so the tests address them by index.
 */
package sn.steuerung;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sn.hilfsklassen.IniFile;

/**
 * Der Dienst SN_Steuerung fuer KSN mit conf/ksn.ini, den Beispielnachrichten und dem MQ-Stand-in
 * in einem temporaeren Ordner.
 */
public class SN_SteuerungTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  File mq;
  String ini;
  byte[] meldung;

  @Before
  public void richteEin() throws Exception {
    mq = new File(tmp.getRoot(), "mq/SN");
    // The queue manager folder SN lies below the path given as mq.pfad.
    System.setProperty("mq.pfad", mq.getParent());
    for (String q : new String[] { "D12", "V5342", "V6789", "D12W0815" }) {
      new File(mq, "KSN." + q + ".IN").mkdirs();
      new File(mq, "KSN." + q + ".OUT").mkdirs();
    }
    File kopie = tmp.newFile("ksn.ini");
    Files.copy(new File("conf/ksn.ini").toPath(), kopie.toPath(), StandardCopyOption.REPLACE_EXISTING);
    ini = kopie.getPath();
    setze("PFADE", "ARCHIV", tmp.getRoot() + "/archiv");
    setze("PFADE", "PE", tmp.getRoot() + "/pe");
    setze("PFADE", "FEHLERPROTOKOLL", tmp.getRoot() + "/fehler.log");
    meldung = Files.readAllBytes(new File("conf/beispiele/schadenmeldung.snn").toPath());
  }

  void setze(String gruppe, String schluessel, String wert) {
    // Each call opens the copied ini, never conf/ksn.ini itself.
    new IniFile(ini, true).setValue(gruppe, schluessel, wert);
  }

  void stelleEin(String queue, String name, byte[] nachricht) throws Exception {
    Files.write(new File(mq, "KSN." + queue + ".IN/" + name).toPath(), nachricht);
  }

  int steuere(byte[]... nachrichten) throws Exception {
    // Files are named 0_nachricht, 1_nachricht and so on; 9_beenden sorts after them as long as
    // fewer than ten messages are passed.
    for (int i = 0; i < nachrichten.length; i++) stelleEin("D12", i + "_nachricht", nachrichten[i]);
    stelleEin("D12", "9_beenden", Files.readAllBytes(new File("conf/kommando/beenden.snn").toPath()));
    return SN_Steuerung.starte(new String[] { ini });
  }

  byte[][] ausgang(String queue) throws Exception {
    // Each part file becomes one array; hidden and .mqmd files are skipped.
    File[] f = new File(mq, "KSN." + queue + ".OUT").listFiles((d, n) -> !n.startsWith(".") && !n.endsWith(".mqmd"));
    Arrays.sort(f);
    byte[][] b = new byte[f.length][];
    for (int i = 0; i < f.length; i++) b[i] = Files.readAllBytes(f[i].toPath());
    return b;
  }

  IniFile pe(int nr) {
    // listFiles has no filter here, so every file in the PE folder counts for nr.
    File[] f = new File(tmp.getRoot(), "pe").listFiles();
    Arrays.sort(f);
    return new IniFile(f[nr].getPath(), false);
  }

  /**
   * Returns a changed copy; wert.length() counts characters, so wert must be ASCII for the byte
   * count to match. For example, aendere(meldung, 10, "6789 002") replaces bytes 10-17.
   */
  static byte[] aendere(byte[] nachricht, int pos, String wert) {
    byte[] b = nachricht.clone();
    System.arraycopy(wert.getBytes(), 0, b, pos, wert.length());
    return b;
  }

  @Test(timeout = 60000)
  public void s1LeitetNachrichtenAnIhreEmpfaengerBisBEENDEN() throws Exception {
    // A second message that differs from the sample only from offset 10 on.
    byte[] an6789 = aendere(meldung, 10, "6789 002");

    assertEquals(0, steuere(meldung, an6789));

    // V5342G001 aus dem Vorsatz wird ueber EMPFANGSVUDL zur Queue von V5342
    assertArrayEquals(meldung, ausgang("V5342")[0]);
    assertArrayEquals(an6789, ausgang("V6789")[0]);
    // The archive holds both messages and the BEENDEN command.
    assertEquals(3, new File(tmp.getRoot(), "archiv").list().length);
    assertEquals("1", pe(0).getValue("PE", "STATUS"));
    assertEquals("V5342", pe(0).getValue("PE", "EMPFAENGER"));
    assertEquals("WS0815-2024-000123", pe(0).getValue("PE", "ORDNUNGSNUMMER"));
    // The third PE file has status 0.
    assertEquals("0", pe(2).getValue("PE", "STATUS"));
  }

  @Test(timeout = 60000)
  public void fehlerhafteNachrichtGehtAlsFehlermeldungZumAbsender() throws Exception {
    steuere(Files.readAllBytes(new File("conf/beispiele/schadenmeldung_feldfehler.snn").toPath()));

    assertEquals(0, ausgang("V5342").length);
    // The error message is the first file in the OUT folder of D12, and its text names the faulty
    // field Schadenart.
    String fn = new String(ausgang("D12")[0], "ISO-8859-1");
    assertTrue(fn.startsWith("0001001099"));
    assertTrue(fn.contains("Schadenart"));
    assertEquals("-1", pe(0).getValue("PE", "STATUS"));
    assertTrue(pe(0).getValue("PE", "TEXT").contains("Schadenart"));
  }

  @Test(timeout = 60000)
  public void empfaengerOhneQueueBekommtNichtsUndAbsenderEineFehlermeldung() throws Exception {
    // Replaces the receiver with 4444, for which no queue exists.
    steuere(aendere(meldung, 10, "4444 "));

    assertTrue(new String(ausgang("D12")[0], "ISO-8859-1").contains("V4444G001 ist kein SN-Teilnehmer"));
    assertEquals("-1", pe(0).getValue("PE", "STATUS"));
  }

  @Test(timeout = 60000)
  public void direktanbindungLeitetAnDieQueueDesPartners() throws Exception {
    // D12 is marked for direct connection, and W0815 is registered as a VUDL with its own queue.
    setze("DIREKTANBINDUNG", "D12", "J");
    setze("VUDL", "D12W0815", "Werkstatt W0815");
    // Reparaturfreigabe der VU 5342 an DL 12, Partner W0815
    byte[] freigabe = aendere(Files.readAllBytes(new File("conf/kommando/beenden.snn").toPath()), 18, "12W0815               ");

    steuere(aendere(freigabe, 305, "AZ-1                "));

    // The message goes to the partner queue D12W0815 and none to D12 itself.
    assertEquals(1, ausgang("D12W0815").length);
    assertEquals(0, ausgang("D12").length);
  }

  @Test(timeout = 60000)
  public void releaseDasDerEmpfaengerNichtAnnimmtGehtZurueck() throws Exception {
    // Sets the release for receiver 6789 to 2003; the message below is then refused with an error
    // about structure 40.
    setze("VUDLRELEASE", "6789", "2003");

    steuere(aendere(meldung, 10, "6789 002"));

    assertEquals(0, ausgang("V6789").length);
    assertTrue(new String(ausgang("D12")[0], "ISO-8859-1").contains("Struktur 40"));

    // scheitert die Fehlermeldung an den Absender, geht die Nachricht trotzdem nicht weiter
    new File(mq, "KSN.D12.OUT").renameTo(new File(tmp.getRoot(), "D12.OUT"));
    // The error message cannot be put, so the run returns -1.
    assertEquals(-1, steuere(aendere(meldung, 10, "6789 002")));
    assertEquals(0, ausgang("V6789").length);
  }

  @Test(timeout = 60000)
  public void zentralrufBestimmtDenFehlendenVersicherer() throws Exception {
    // Eight spaces at offset 10 empty the insurer; the service still routes to V5342 and logs
    // 5342001 as text.
    steuere(aendere(meldung, 10, "        "));

    assertEquals(1, ausgang("V5342").length);
    assertEquals("5342001", pe(0).getValue("PE", "TEXT"));
  }

  @Test
  public void s2StelltDieDateiBeiIhremEmpfaengerEin() throws Exception {
    assertEquals(0, SN_Steuerung.starte(new String[] { ini, "conf/beispiele/schadenmeldung.snn" }));

    assertArrayEquals(meldung, ausgang("V5342")[0]);
  }

  @Test
  public void s3SendetDieDateiAnDenGenanntenVU() throws Exception {
    assertEquals(0, SN_Steuerung.starte(new String[] { ini, "conf/beispiele/schadenmeldung.snn", "V6789" }));
    // V4444 has no queue, so this call returns -1.
    assertEquals(-1, SN_Steuerung.starte(new String[] { ini, "conf/beispiele/schadenmeldung.snn", "V4444" }));

    assertArrayEquals(meldung, ausgang("V6789")[0]);
  }
}
