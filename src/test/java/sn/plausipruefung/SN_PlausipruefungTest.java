package sn.plausipruefung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

import sn.hilfsklassen.SN_Fehler;
import sn.hilfsklassen.SN_FehlerListe;
import sn.hilfsklassen.SN_Nachrichteninfo;

public class SN_PlausipruefungTest {

  private static byte[] beispiel(String name) throws Exception {
    return Files.readAllBytes(Paths.get("conf/beispiele/" + name + ".snn"));
  }

  /** Prueft die Nachricht und liefert den einzigen Fehler. */
  private static SN_Fehler einzigerFehler(byte[] nachricht) throws Exception {
    SN_Nachrichteninfo info = new SN_Nachrichteninfo("KSN");
    info.gibNachricht().bytearray = nachricht;
    SN_FehlerListe liste = new SN_Plausipruefung("conf/ksn/struktur.ini", "conf/ksn/datensaetze.ini",
        "conf/ksn/werte.ini", info.gibUFabrik()).pruefe(info);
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
    SN_Fehler f = einzigerFehler(n);
    assertEquals(SN_DatenFeldFehler.MUSS_FEHLER, f.gibFehlerNummer());
    assertEquals(11, f.gibFeldNummer());
  }
}
