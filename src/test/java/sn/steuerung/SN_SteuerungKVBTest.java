/*
 * Runs SN_Steuerung for KVB with the helpers from SN_SteuerungBNTest. Putting a file checks it,
 * while the call with a named receiver returns 0 and puts nothing in the OUT queue. A values file
 * that does not exist makes the check, and so the start, fail.
 */
package sn.steuerung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sn.steuerung.SN_SteuerungBNTest.richteEin;
import static sn.steuerung.SN_SteuerungBNTest.teile;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sn.hilfsklassen.IniFile;

/** KVB mit conf/kvb.ini: prueft beim Einstellen; steuereFile und steuereTC liefern 0 und senden nichts. */
public class SN_SteuerungKVBTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Before @After
  public void leereFabriken() throws Exception {
    // leereFabriken is an instance method, hence the fresh instance.
    new SN_SteuerungBNTest().leereFabriken();
  }

  @Test
  public void s2PrueftUndS3Liefert0() throws Exception {
    String ini = richteEin(tmp, "kvb", "V1234");
    String datei = "conf/beispiele/kvb_nachricht.dat";

    assertEquals(0, SN_Steuerung.starte(new String[] { ini, datei }));
    assertEquals(0, SN_Steuerung.starte(new String[] { ini, datei, "V1234" }));
    assertEquals(0, teile(tmp, "KVB.V1234.OUT"));

    new IniFile(ini, true).setValue("PLAUSIPRUEFUNG", "WERTE", "conf/kvb/fehlt.ini");
    assertTrue(SN_Steuerung.starte(new String[] { ini, datei }) != 0);
  }
}
