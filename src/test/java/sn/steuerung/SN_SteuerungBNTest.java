/*
 * Runs SN_Steuerung end to end for BN and VA against queues kept as folders under the temporary
 * folder, and offers static helpers that the other subject-area tests import. richteEin points the
 * system property mq.pfad at tmp/mq, creates one IN and one OUT folder per VUDL, and writes a copy
 * of the configuration whose paths lead into tmp; it must run before starte. stelleEin puts parts
 * through the MQ classes. ausgang, teile, dateien and pe read the results back in name order,
 * skipping the .mqmd files that sit next to each part.
 */
package sn.steuerung;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.mq.MQC;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;

import sn.hilfsklassen.IniFile;
import sn.plausipruefung.SN_DatenFeld;
import sn.plausipruefung.SN_NachrichtenTypFabrik;
import sn.plausipruefung.SN_SatzartenFabrik;

/**
 * Der Dienst SN_Steuerung fuer BN und VA mit conf/bn.ini bzw. conf/va.ini; die Hilfen hier nutzen
 * auch die Tests der anderen Sachgebiete.
 */
public class SN_SteuerungBNTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Die Fabriken der Plausipruefung halten die Definitionen und die Satzlaenge des zuerst
   * geprueften Sachgebiets statisch; vor und nach Tests mit anderen Sachgebieten geleert.
   */
  @Before @After
  public void leereFabriken() throws Exception {
    // Each named field must be a static Map; a renamed field makes getDeclaredField throw, so the
    // tests fail rather than run with stale definitions.
    leere(SN_NachrichtenTypFabrik.class, "nachrichtenTypen", "nachrichtenTypenNr", "steuerungsdaten");
    leere(SN_SatzartenFabrik.class, "satzarten");
    // satzLaenge is static as well, hence the null target for setInt.
    Field f = SN_DatenFeld.class.getDeclaredField("satzLaenge");
    f.setAccessible(true);
    f.setInt(null, -1);
  }

  static void leere(Class<?> c, String... felder) throws Exception {
    for (String n : felder) {
      Field f = c.getDeclaredField(n);
      f.setAccessible(true);
      ((Map<?, ?>) f.get(null)).clear();
    }
  }

  /** MQ-Stand-in mit den Queues der VUDL und eine Kopie von conf/&lt;sg&gt;.ini mit Ordnern in tmp. */
  static String richteEin(TemporaryFolder tmp, String sg, String... vudls) throws Exception {
    // stelleEin opens queue manager SN and ausgang reads tmp/mq/SN, so the queue folders live
    // below the path set here.
    File mq = new File(tmp.getRoot(), "mq/SN");
    System.setProperty("mq.pfad", mq.getParent());
    for (String v : vudls) {
      // Queue names take the subject area in upper case, so bn and D4711 give BN.D4711.IN.
      new File(mq, sg.toUpperCase() + "." + v + ".IN").mkdirs();
      new File(mq, sg.toUpperCase() + "." + v + ".OUT").mkdirs();
    }
    File ini = new File(tmp.getRoot(), sg + ".ini");
    Files.copy(new File("conf/" + sg + ".ini").toPath(), ini.toPath(), StandardCopyOption.REPLACE_EXISTING);
    IniFile i = new IniFile(ini.getPath(), true);
    // Archive, PE records and error log go into tmp, so the tests never write to the configured
    // folders.
    for (String p : new String[] { "ARCHIV", "PE", "FEHLERPROTOKOLL" }) i.setValue("PFADE", p, tmp.getRoot() + "/" + p);
    return ini.getPath();
  }

  static byte[] lies(String beispiel) throws Exception {
    return Files.readAllBytes(new File("conf/beispiele/" + beispiel).toPath());
  }

  /** Legt die Nachricht in Teilen (bis zu den Stellen <code>bis</code>) mit den MQMF-Flags in die Queue. */
  static void stelleEin(String queue, byte[] n, int[] bis, int... flags) throws Exception {
    MQQueue q = new MQQueueManager("SN").accessQueue(queue, MQC.MQOO_OUTPUT);
    for (int i = 0; i < flags.length; i++) {
      MQMessage m = new MQMessage();
      // Flag 8 marks a message in a group; 18 and 20 mark the last message in the group as a
      // segment and as the last segment.
      m.messageFlags = flags[i];
      // Part i runs from bis[i-1] (0 for the first) to bis[i] (or to the end once bis is used up):
      // bis {256, 512} with three flags gives 0-256, 256-512 and 512 to the end. There is one part
      // per flag, so bis needs at least flags.length-1 entries.
      m.write(Arrays.copyOfRange(n, i == 0 ? 0 : bis[i - 1], i < bis.length ? bis[i] : n.length));
      q.put(m, new MQPutMessageOptions());
    }
  }

  static File[] dateien(File ordner) {
    // listFiles returns null for a missing folder, so the sort throws if the queue folder was
    // never created or was moved away.
    File[] f = ordner.listFiles((d, n) -> !n.startsWith(".") && !n.endsWith(".mqmd"));
    Arrays.sort(f);
    return f;
  }

  /** Die Teile in der Queue, aneinandergehaengt. */
  static byte[] ausgang(TemporaryFolder tmp, String queue) throws Exception {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    // Joining the parts in name order rebuilds the message for comparison with the input.
    for (File f : dateien(new File(tmp.getRoot(), "mq/SN/" + queue))) b.write(Files.readAllBytes(f.toPath()));
    return b.toByteArray();
  }

  static int teile(TemporaryFolder tmp, String queue) {
    return dateien(new File(tmp.getRoot(), "mq/SN/" + queue)).length;
  }

  static IniFile pe(TemporaryFolder tmp, int nr) {
    // nr counts PE files in name order, starting at 0.
    return new IniFile(dateien(new File(tmp.getRoot(), "PE"))[nr].getPath(), false);
  }

  @Test(timeout = 60000)
  public void s1LeitetDenSegmentiertenRumpfWeiterUndEndetMitBEENDEN() throws Exception {
    String ini = richteEin(tmp, "bn", "D4711", "V12345");
    byte[] n = lies("bn_nachricht.gdv");
    // Kopf (MSG_IN_GROUP), dann der Rumpf als letzte Nachricht der Gruppe in zwei Segmenten
    stelleEin("BN.D4711.IN", n, new int[] { 256, 512 }, 8, 18, 20);
    // Each of the other two messages is a header and then a body, both in one group.
    stelleEin("BN.D4711.IN", lies("bn_fehler.gdv"), new int[] { 256 }, 8, 20);
    stelleEin("BN.D4711.IN", lies("bn_beenden.gdv"), new int[] { 256 }, 8, 20);

    assertEquals(0, SN_Steuerung.starte(new String[] { ini }));

    // The message leaves in three parts as it came, and the joined parts equal the input.
    assertEquals(3, teile(tmp, "BN.V12345.OUT"));
    assertArrayEquals(n, ausgang(tmp, "BN.V12345.OUT"));
    assertArrayEquals(n, Files.readAllBytes(dateien(new File(tmp.getRoot(), "ARCHIV"))[0].toPath()));
    assertEquals("1", pe(tmp, 0).getValue("PE", "STATUS"));
    // nur eine Fehlermeldung: der Rest der fehlerhaften Gruppe wird nicht zur naechsten Nachricht
    assertEquals(1, teile(tmp, "BN.D4711.OUT"));
    assertTrue(new String(ausgang(tmp, "BN.D4711.OUT"), "ISO-8859-1").contains("V99999 ist kein SN-Teilnehmer"));
    assertEquals("-1", pe(tmp, 1).getValue("PE", "STATUS"));
    // ihr Rumpf bleibt in der Queue: ohne den Kopf ist die Gruppe nicht mehr vollstaendig
    assertArrayEquals(Arrays.copyOfRange(lies("bn_fehler.gdv"), 256, 512), ausgang(tmp, "BN.D4711.IN"));

    // scheitert die Fehlermeldung, endet die Steuerung mit einem Systemfehler
    new File(tmp.getRoot(), "mq/SN/BN.D4711.OUT").renameTo(new File(tmp.getRoot(), "D4711.OUT"));
    stelleEin("BN.D4711.IN", lies("bn_fehler.gdv"), new int[] { 256 }, 8, 20);
    // The return is -1 here, against 0 for the normal end by BEENDEN above.
    assertEquals(-1, SN_Steuerung.starte(new String[] { ini }));
  }

  @Test(timeout = 60000)
  public void s1VA() throws Exception {
    String ini = richteEin(tmp, "va", "D4711", "V12345");
    byte[] n = lies("bn_nachricht.gdv");
    stelleEin("VA.D4711.IN", n, new int[] { 256 }, 8, 20);
    stelleEin("VA.D4711.IN", lies("bn_beenden.gdv"), new int[] { 256 }, 8, 20);

    assertEquals(0, SN_Steuerung.starte(new String[] { ini }));

    assertArrayEquals(n, ausgang(tmp, "VA.V12345.OUT"));
  }

  @Test
  public void s2StelltKopfUndRumpfAlsGruppeEin() throws Exception {
    // Both subject areas share one temporary folder; each richteEin call overwrites the copy and
    // adds its own queue folders.
    for (String sg : new String[] { "bn", "va" }) {
      String ini = richteEin(tmp, sg, "V12345");
      // With a file as the second argument, the message is put at its receiver's queue as header
      // and body, which makes two parts.
      assertEquals(0, SN_Steuerung.starte(new String[] { ini, "conf/beispiele/bn_nachricht.gdv" }));
      assertEquals(2, teile(tmp, sg.toUpperCase() + ".V12345.OUT"));
      assertArrayEquals(lies("bn_nachricht.gdv"), ausgang(tmp, sg.toUpperCase() + ".V12345.OUT"));
    }
  }

  @Test
  public void s3SendetDieDateiAnDenVUDL() throws Exception {
    String ini = richteEin(tmp, "bn", "V12345");
    // A third argument names the receiver; V4444 has no queue, so that call returns -1 and adds
    // nothing.
    assertEquals(0, SN_Steuerung.starte(new String[] { ini, "conf/beispiele/bn_nachricht.gdv", "V12345" }));
    assertEquals(-1, SN_Steuerung.starte(new String[] { ini, "conf/beispiele/bn_nachricht.gdv", "V4444" }));

    assertEquals(2, teile(tmp, "BN.V12345.OUT"));
    assertArrayEquals(lies("bn_nachricht.gdv"), ausgang(tmp, "BN.V12345.OUT"));
  }

  @Test
  public void s3SchliesstDieGruppeBeiEinemRumpfVonGenau4MB() throws Exception {
    String ini = richteEin(tmp, "bn", "V12345");
    File datei = tmp.newFile("gross.gdv");
    // copyOf pads with zeros to a 256-byte header plus a body of exactly 4194304 bytes (4 MiB).
    Files.write(datei.toPath(), Arrays.copyOf(lies("bn_nachricht.gdv"), 256 + 4194304));
    assertEquals(0, SN_Steuerung.starte(new String[] { ini, datei.getPath(), "V12345" }));

    File[] teile = dateien(new File(tmp.getRoot(), "mq/SN/BN.V12345.OUT"));
    // Header and body leave as two parts even at this size.
    assertEquals(2, teile.length);
    // der Rumpf ist der letzte Teil der Gruppe (MQMF_LAST_MSG_IN_GROUP | MQMF_LAST_SEGMENT)
    assertTrue(new String(Files.readAllBytes(new File(teile[1] + ".mqmd").toPath()), "ISO-8859-1").contains("messageFlags=20"));
  }

  @Test
  public void s4UebermitteltDenRumpf() throws Exception {
    String ini = richteEin(tmp, "bn", "V12345");
    byte[] n = lies("bn_nachricht.gdv");
    // With RUMPF, only the bytes after the 256-byte header are sent.
    assertEquals(0, SN_Steuerung.starte(new String[] { ini, "conf/beispiele/bn_nachricht.gdv", "V12345", "RUMPF" }));
    assertArrayEquals(Arrays.copyOfRange(n, 256, n.length), ausgang(tmp, "BN.V12345.OUT"));
  }
}
