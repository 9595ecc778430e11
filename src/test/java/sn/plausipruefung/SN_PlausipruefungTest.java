/*
 * Checks KSN messages from the sample files in conf/beispiele against the definitions in conf/ksn
 * after changing single bytes in them. The tests address a field as record index times 256 plus
 * its 1-based byte position minus one, so bytes 140-147 of the fourth record start at 3*256+139 =
 * 907. pruefe wraps the bytes in a fresh SN_Nachrichteninfo and a fresh SN_Plausipruefung on each
 * call, and einzigerFehler also requires exactly one error. The last test starts the viewer with
 * its own configuration and reads the shown text from the frame it opens.
 */
package sn.plausipruefung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JFrame;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sn.hilfsklassen.SN_Fehler;
import sn.hilfsklassen.SN_FehlerListe;
import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.nachrichtendarstellung.SN_Panel;
import unnamed.SN_GDVNachrichtenanzeiger;

public class SN_PlausipruefungTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Paths are relative to the working directory, so the tests must run from the project root where
   * conf lives.
   */
  private static byte[] beispiel(String name) throws Exception {
    return Files.readAllBytes(Paths.get("conf/beispiele/" + name + ".snn"));
  }

  /** Prueft die Nachricht und liefert die Fehler. */
  private static SN_FehlerListe pruefe(byte[] nachricht) throws Exception {
    SN_Nachrichteninfo info = new SN_Nachrichteninfo("KSN");
    // The info is created for KSN and gets the raw bytes here; its factory from gibUFabrik is
    // handed to the checker below.
    info.gibNachricht().bytearray = nachricht;
    return new SN_Plausipruefung("conf/ksn/struktur.ini", "conf/ksn/datensaetze.ini",
        "conf/ksn/werte.ini", info.gibUFabrik()).pruefe(info);
  }

  /** Prueft die Nachricht und liefert den einzigen Fehler. */
  private static SN_Fehler einzigerFehler(byte[] nachricht) throws Exception {
    SN_FehlerListe liste = pruefe(nachricht);
    // Fails the test both when the message has no error and when it has several.
    assertEquals(1, liste.gibGroesse());
    return liste.gibFehler(0);
  }

  @Test
  public void satzartAusDerReihenfolge() throws Exception {
    SN_Fehler f = einzigerFehler(beispiel("schadenmeldung_strukturfehler"));
    assertEquals(SN_StrukturFehler.REIHENFOLGE_FEHLER, f.gibFehlerNummer());
    assertEquals("4710", f.gibSatzart());
  }

  @Test
  public void satzanzahlImNachsatzMussStimmen() throws Exception {
    byte[] n = beispiel("schadenmeldung");
    // Writes the count 0000000004 into bytes 8-17 of the last 256-byte record, which for a message
    // of n bytes is offset n-256+7 = n-249; the check reads 5 records and reports the mismatch.
    System.arraycopy("0000000004".getBytes("ISO-8859-1"), 0, n, n.length - 256 + 7, 10);
    SN_Fehler f = einzigerFehler(n);
    assertEquals(SN_StrukturFehler.SATZANZAHL_UNGUELTIG, f.gibFehlerNummer());
    assertTrue(f.gibErklaerendenText(), f.gibErklaerendenText().startsWith("Gelesene Datensatzzahl: 5"));
  }

  @Test
  public void leeresMussFeldOhneWertemenge() throws Exception {
    byte[] n = beispiel("schadenmeldung");
    // Ordnungsnummer im Vorsatz (Feld 11, Bytes 86-115) leeren
    System.arraycopy(new String(new char[30]).replace('\0', ' ').getBytes("ISO-8859-1"), 0, n, 85, 30);
    // The 30 bytes from offset 85 are now spaces, so field 11 is empty; it is mandatory, so
    // exactly one MUSS_FEHLER is expected.
    SN_Fehler f = einzigerFehler(n);
    assertEquals(SN_DatenFeldFehler.MUSS_FEHLER, f.gibFehlerNummer());
    assertEquals(11, f.gibFeldNummer());
  }

  @Test
  public void monatUndJahrImDatumsfeldBestehenDiePruefung() throws Exception {
    byte[] n = beispiel("schadenmeldung");
    // Schadendatum (4200 Feld 13, Bytes 140-147) so geschrieben, wie es die Erfassung eintraegt
    SN_FeldartenFabrik.gibFeldart("d8").setzeWert("03.2024", n, 3 * 256 + 139, 8);
    // A month and year written into the eight-byte date field yields no error at all.
    assertEquals(0, pruefe(n).gibGroesse());
    // Ein Datum mit Tag und Monat ohne fuehrende Null gilt nicht als Monat 11.1980
    SN_FeldartenFabrik.gibFeldart("d8").setzeWert("1.1.1980", n, 3 * 256 + 139, 8);
    assertEquals(SN_DatenFeldFehler.FORMAT_FEHLER, einzigerFehler(n).gibFehlerNummer());
  }

  /** Ein zweiter Pruefer mit anderen Satzarten prueft nach diesen */
  @Test
  public void zweiterPrueferPrueftNachSeinenSatzarten() throws Exception {
    byte[] n = beispiel("schadenmeldung");
    // Schadendatum (4200 Feld 13, Bytes 140-147) leeren
    System.arraycopy("        ".getBytes("ISO-8859-1"), 0, n, 3 * 256 + 139, 8);
    // With the stock definitions the emptied date field is mandatory and gives one MUSS_FEHLER.
    assertEquals(SN_DatenFeldFehler.MUSS_FEHLER, einzigerFehler(n).gibFehlerNummer());
    String def = new String(Files.readAllBytes(Paths.get("conf/ksn/datensaetze.ini")), "ISO-8859-1");
    File d = tmp.newFile("datensaetze.ini");
    // Writes a copy of the definitions in which field 13 loses its m flag; the replace only
    // matches if conf/ksn/datensaetze.ini holds this exact line, otherwise the copy is unchanged
    // and the last assertion fails.
    Files.write(d.toPath(), def.replace("13=m,d8,140,8,,Schadendatum", "13=,d8,140,8,,Schadendatum").getBytes("ISO-8859-1"));
    SN_Nachrichteninfo info = new SN_Nachrichteninfo("KSN");
    info.gibNachricht().bytearray = n;
    // A checker built on the changed copy accepts the same bytes, so each SN_Plausipruefung checks
    // by the definition files it was given.
    assertEquals(0, new SN_Plausipruefung("conf/ksn/struktur.ini", d.getPath(), "conf/ksn/werte.ini",
        info.gibUFabrik()).pruefe(info).gibGroesse());
  }

  /** Der Viewer (Form) zeigt eine Nachricht, deren Freitext nach der Definition kein Adresskennzeichen hat, bis zum Ende */
  @Test(timeout = 60000)
  public void freitextOhneAdresskennzeichenWirdAngezeigt() throws Exception {
    // Definition mit einem Freitext der Version 002 ohne Adresskennzeichen (Feldnummer 0)
    String def = new String(Files.readAllBytes(Paths.get("conf/ksn/datensaetze.ini")), "ISO-8859-1");
    // The 4710.1.001 section runs up to the next '['; if it were the last section, indexOf would
    // return -1 and substring would throw.
    int a = def.indexOf("[4710.1.001]");
    Files.write(tmp.newFile("datensaetze.ini").toPath(), (def.replace("4710.001=1,7,9", "4710.001=1,7,9\n4710.002=1,0,9")
        + def.substring(a, def.indexOf("[", a + 1)).replace("[4710.1.001]", "[4710.1.002]")).getBytes("ISO-8859-1"));
    byte[] n = beispiel("schadenmeldung");
    // Sets bytes 5-7 of the fifth record to 002, so that record is read by the new version.
    System.arraycopy("002".getBytes("ISO-8859-1"), 0, n, 4 * 256 + 4, 3);
    File datei = tmp.newFile("freitext.snn");
    Files.write(datei.toPath(), n);
    // Both paths end in a slash because the configuration below joins them directly with file
    // names.
    String t = tmp.getRoot().getPath() + "/", ksn = new File("conf/ksn").getAbsolutePath() + "/";
    Files.write(Paths.get(t + "ViewApp.ini"), ("[PARAM]\nSG=KSN\nTYP=Form\nSYS=NEIN\nLANGNAME=NEIN\nANHANG-LOESCH=JA\n"
        + "[KSN]\nSTRUKTUR=" + ksn + "struktur.ini\nDATENSAETZE=" + t + "datensaetze.ini\nWERTE=" + ksn + "werte.ini\n"
        + "[PFADE]\nEINGABE=" + t + "\nAUSGABE=" + tmp.newFolder("aus") + "\nSENDEN=" + t + "\nANHANG=" + tmp.newFolder("anh")
        + "\nUSER=" + t + "\n").getBytes());
    try {
      // main gets the folder holding ViewApp.ini and the message file.
      SN_GDVNachrichtenanzeiger.main(new String[] {t, datei.getPath()});
      Frame[] f = Frame.getFrames();
      // Assumes the viewer's window is the last frame, and that it is a JFrame whose content pane
      // is an SN_Panel; otherwise the cast throws.
      String text = ((SN_Panel) ((JFrame) f[f.length - 1]).getContentPane()).jNachricht.getText();
      assertTrue(text, text.contains("Satzart                        = Anhangsbeschreibung"));
    } finally {
      // Disposes every frame even when an assertion fails, so no window outlives this test.
      for (Frame f : Frame.getFrames())
        f.dispose();
    }
  }
}
