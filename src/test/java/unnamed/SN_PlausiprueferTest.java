/*
 * Runs the plausibility checker's main in the same JVM with stdout and stderr captured. The cases
 * are a valid message, a message with three field errors written to a protocol file, and a message
 * file that does not exist.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

public class SN_PlausiprueferTest {

  /**
   * Returns {stdout, stderr}; the streams are restored in finally so a failing main does not leave
   * later code writing into the buffers.
   */
  private String[] starte(String... args) {
    PrintStream out = System.out, err = System.err;
    ByteArrayOutputStream o = new ByteArrayOutputStream(), e = new ByteArrayOutputStream();
    System.setOut(new PrintStream(o));
    System.setErr(new PrintStream(e));
    try {
      SN_Plausipruefer.main(args);
    } finally {
      System.setOut(out);
      System.setErr(err);
    }
    return new String[] { o.toString(), e.toString() };
  }

  @Test
  public void prueftNachrichtenUndSchreibtProtokoll() throws Exception {
    String[] ok = starte("conf/ksn.ini", "conf/beispiele/schadenmeldung.snn");
    assertTrue(ok[0], ok[0].contains("Nachrichtentyp: Schadenmeldung.2000") && ok[0].contains("Nachricht OK !"));

    File protokoll = File.createTempFile("plausi", ".prot");
    String[] fehler = starte("conf/ksn.ini", "conf/beispiele/schadenmeldung_feldfehler.snn", protokoll.getPath());
    // The message text is passed first so a failing assert shows the whole output.
    assertTrue(fehler[0], fehler[0].contains("Anzahl der Fehler: 3")
               && fehler[0].contains("Technisch 12: Satzart: 4200 Satznummer: 1 Feldnummer: 7  Nicht in Wertemenge"));
    String text = new String(Files.readAllBytes(protokoll.toPath()));
    // das Protokoll ist geschlossen: kein offener Dateideskriptor zeigt noch darauf
    for (File fd : new File("/proc/self/fd").listFiles())
      assertFalse(fd.getPath(), fd.getCanonicalPath().equals(protokoll.getCanonicalPath()));
    protokoll.delete();
    // Wert ausserhalb der Wertemenge, nicht numerisch im n-Feld, ungueltiges Datum
    assertTrue(text, text.contains("Technisch,12,4200,1,  ,7,") && text.contains("Technisch,11,4200,1,  ,12,")
               && text.contains("Technisch,11,4200,1,  ,13,"));

    String[] fehlt = starte("conf/ksn.ini", "conf/beispiele/gibt-es-nicht.snn");
    // The missing file is reported on stderr; an exception escaping main would fail the test
    // instead.
    assertTrue(fehlt[1], fehlt[1].contains("Nachrichtendatei conf/beispiele/gibt-es-nicht.snn nicht gefunden"));
  }
}
