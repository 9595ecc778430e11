/*
 * Drives the viewer end to end through its main method. starte writes a ViewApp.ini into a
 * temporary folder that has four subfolders, calls main and returns the newest frame. Each test
 * then checks console output, panel fields, files written under aus, or the ini after menu clicks.
 * The static helpers klicke and oeffneImMenue fire menu items and the file chooser on the event
 * thread, and SN_ViewerAnhangTest reuses them. Frames are disposed after every test, and where
 * output only appears after a menu action or in a child process, the tests poll the file system
 * within the 60-second timeout.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

import sn.hilfsklassen.IniFile;
import sn.nachrichtendarstellung.SN_Frame;
import sn.nachrichtendarstellung.SN_Menu;
import sn.nachrichtendarstellung.SN_Panel;
import sn.nachrichtendarstellung.SN_PanelDruck;

/** Startet den Viewer (unter Xvfb) mit einer Kopie von ViewApp.ini und der Beispielnachricht. */
public class SN_GDVNachrichtenanzeigerTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Path of the ViewApp.ini written by starte; tests reread it to see what the viewer saved, or
   * rewrite TYP for a second run.
   */
  File ini;

  /** Startet wie "SN_GDVNachrichtenanzeiger <ordner>/ conf/beispiele/schadenmeldung.snn" (datei: eine andere, "ohne": keine) */
  SN_Frame starte(String typ, String... datei) throws Exception {
    // Absolute, because the ini entries must reach the project's conf/ksn files while the viewer
    // is given the temporary folder as its first argument.
    String ksn = new File("conf/ksn").getAbsolutePath() + "/";
    // TemporaryFolder.newFolder fails if the folder already exists, so starte can be called only
    // once per test.
    for (String d : new String[] {"ein", "aus", "send", "anh"})
      tmp.newFolder(d);
    String t = tmp.getRoot().getPath() + "/";
    ini = new File(t + "ViewApp.ini");
    // TYP picks the display mode (String, Form, HTML, XML or Druck here); SYS=NEIN is the value
    // the menu test later expects to become JA; the PFADE entries point input, output, send and
    // attachment files into the four fresh folders.
    Files.write(ini.toPath(), ("[PARAM]\nSG=KSN\nTYP=" + typ + "\nSYS=NEIN\nLANGNAME=NEIN\nANHANG-LOESCH=JA\n"
        + "[KSN]\nSTRUKTUR=" + ksn + "struktur.ini\nDATENSAETZE=" + ksn + "datensaetze.ini\nWERTE=" + ksn + "werte.ini\n"
        + "[PFADE]\nEINGABE=" + t + "ein\nAUSGABE=" + t + "aus\nSENDEN=" + t + "send\nANHANG=" + t + "anh\nUSER=" + t + "\n").getBytes());
    // Without an extra argument the sample message is loaded, "ohne" passes only the folder, and
    // any other value is the message path; e.g. starte("Form", "ohne") calls main with {t}.
    SN_GDVNachrichtenanzeiger.main(datei.length == 0 ? new String[] {t, "conf/beispiele/schadenmeldung.snn"}
        : datei[0].equals("ohne") ? new String[] {t} : new String[] {t, datei[0]});
    // The viewer's window is taken to be the last frame listed; the cast fails if that frame is
    // not an SN_Frame.
    Frame[] frames = Frame.getFrames();
    return (SN_Frame) frames[frames.length - 1];
  }

  String ausgabe(String name) throws Exception {
    // Decoded as ISO-8859-1 so each byte becomes one char, and umlauts in the output compare
    // directly with the literals in the asserts.
    return new String(Files.readAllBytes(new File(tmp.getRoot(), "aus/" + name).toPath()), "ISO-8859-1");
  }

  @After
  public void schliesse() {
    // Leftover frames would otherwise be visible to the next test's frame and window searches.
    for (Frame f : Frame.getFrames())
      f.dispose();
  }

  @Test(timeout = 60000)
  public void stringZeigtFelderAufDerKonsole() throws Exception {
    PrintStream alt = System.out;
    ByteArrayOutputStream aus = new ByteArrayOutputStream();
    // Empty stdin, so any read from System.in during the run returns end of input at once instead
    // of blocking.
    System.setIn(new ByteArrayInputStream(new byte[0]));
    System.setOut(new PrintStream(aus, true));
    try {
      starte("String");
    } finally {
      // Restored in finally so later output reaches the real console even when starte throws.
      System.setOut(alt);
    }
    // The spaces padding the field name to a fixed column are part of the match.
    assertTrue(aus.toString().contains("Name 1                         = Mustermann"));
    assertTrue(aus.toString().contains("Partnerrolle                   = Versicherungsnehmer"));
  }

  @Test(timeout = 60000)
  public void formZeigtTextUndKopfdatenImPanel() throws Exception {
    SN_Panel p = (SN_Panel) starte("Form").getContentPane();
    assertTrue(p.jNachricht.getText().contains("Satzart                        = Allgemeine Schadendaten"));
    assertEquals("5342", p.jVU.getText());
    assertEquals("12", p.jDL.getText());
    assertEquals("W0815", p.jDLP.getText());
    assertEquals("M-AB 1234", p.jAkz.getText());
    assertEquals("KH-4711-0815", p.jVsnr.getText());
    assertEquals("AZ-2024-0042", p.jAZ.getText());
  }

  @Test(timeout = 60000)
  public void htmlSchreibtKSNviewHtm() throws Exception {
    starte("HTML");
    assertTrue(ausgabe("KSNview.htm").contains("name=\"Partnerrolle\" value=\"Versicherungsnehmer\""));
    assertTrue(ausgabe("KSNview.htm").trim().endsWith("</html>")); // abgeschlossen, solange sie angezeigt wird
  }

  @Test(timeout = 60000)
  public void xmlSchreibtKSNviewXml() throws Exception {
    starte("XML");
    String xml = ausgabe("KSNview.xml");
    // The CRLF between the elements is part of the match, so the XML output must use those line
    // ends.
    assertTrue(xml.contains("<Partnerdaten>\r\n<Satzart>Partnerdaten</Satzart>"));
    assertTrue(xml.contains("<DateinameEingang>unfallbericht.txt</DateinameEingang>"));
    assertTrue(xml.trim().endsWith("</Meldung>"));
  }

  /** Umlaut, / und &: die HTML-Seite in iso-8859-1, wie sie angibt; die XML-Datei auch mit Cp1252 als Plattform-Zeichensatz, die Nachricht im Arbeitsordner */
  @Test(timeout = 60000)
  public void htmlUndXmlHaltenUmlauteWieAngegeben() throws Exception {
    File nachricht = tmp.newFile("umlaut.snn");
    // Each replacement has exactly the length of the text it replaces ("Mustermann " and "Müller &
    // Co" are both 11 chars, the street strings both 15), so the fixed-width record layout stays
    // intact.
    Files.write(nachricht.toPath(), new String(Files.readAllBytes(new File("conf/beispiele/schadenmeldung.snn").toPath()), "ISO-8859-1")
        .replace("Mustermann ", "Müller & Co").replace("Marienplatz 1  ", "Marienplatz 1/3").getBytes("ISO-8859-1"));
    starte("HTML", nachricht.getPath());
    assertTrue(ausgabe("KSNview.htm").contains("value=\"Müller &amp; Co\""));
    // The second run reads this ini, so TYP must be XML before the child process starts.
    new IniFile(ini.getPath(), true).setValue("PARAM", "TYP", "XML");
    // A separate JVM is needed because the platform charset is fixed at JVM start. The working
    // directory is the temporary root, so the bare file name resolves there. Output is discarded
    // so the child never blocks on a full pipe.
    Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dfile.encoding=Cp1252", "-cp", System.getProperty("java.class.path"),
        "unnamed.SN_GDVNachrichtenanzeiger", tmp.getRoot().getPath() + "/", nachricht.getName()).directory(tmp.getRoot()).redirectErrorStream(true)
        .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
    File xml = new File(tmp.getRoot(), "aus/KSNview.xml");
    try {
      // The file can exist before it is complete, so the loop waits for the closing tag. If the
      // timeout interrupts the sleep, finally still kills the child.
      while (!xml.exists() || !ausgabe("KSNview.xml").trim().endsWith("</Meldung>"))
        Thread.sleep(100);
    } finally {
      p.destroy();
    }
    // Parsing checks that the encoding declaration matches the bytes and that & was escaped;
    // getTextContent then yields the unescaped values.
    Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
    assertEquals("Müller & Co", d.getElementsByTagName("Name1").item(0).getTextContent());
    assertEquals("Marienplatz 1/3", d.getElementsByTagName("Strasse").item(0).getTextContent());
  }

  @Test(timeout = 60000)
  public void menueStelltDarstellungUndSystemwerteUmUndSchreibtViewAppIni() throws Exception {
    SN_Menu menu = (SN_Menu) starte("Form").getJMenuBar();
    klicke(menu, "XML");
    klicke(menu, "Systemwerte anzeigen");
    File xml = new File(tmp.getRoot(), "aus/KSNview.xml");
    // The XML click alone may already have produced a file without the code prefix, so the loop
    // also waits for the Partnerrolle written with system values shown.
    while (!xml.exists() || !ausgabe("KSNview.xml").contains("<Partnerrolle>01 - Versicherungsnehmer</Partnerrolle>")
        || !ausgabe("KSNview.xml").trim().endsWith("</Meldung>"))
      Thread.sleep(100);
    // Only requires the final file to be well-formed.
    DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
    // Read back from disk, so the asserts see what the menu actions saved.
    IniFile neu = new IniFile(ini.getPath(), false);
    assertEquals("XML", neu.getValue("PARAM", "TYP"));
    assertEquals("JA", neu.getValue("PARAM", "SYS"));
  }

  /** V3: Druck nach einer anderen Darstellung wieder gewaehlt druckt die Seiten erneut. */
  @Test(timeout = 60000)
  public void druckNachFormZeigtDieSeitenWieder() throws Exception {
    SN_Frame frame = starte("Druck");
    // Druck leaves its pages in aus; they are listed and deleted, so the same names reappearing
    // proves a second print.
    File[] seiten = new File(tmp.getRoot(), "aus").listFiles();
    for (File seite : seiten)
      assertTrue(seite.delete());
    klicke((SN_Menu) frame.getJMenuBar(), "Form");
    // Druck is chosen only after the Form panel shows the message, so the two switches don't
    // overlap.
    while (!(frame.getContentPane() instanceof SN_Panel) || !((SN_Panel) frame.getContentPane()).jNachricht.getText().contains("= Mustermann"))
      Thread.sleep(100);
    klicke((SN_Menu) frame.getJMenuBar(), "Druck");
    for (File seite : seiten)
      SN_ViewerAnhangTest.warte(seite);
    assertTrue(frame.getContentPane() instanceof SN_PanelDruck);
  }

  @Test(timeout = 60000)
  public void oeffnenImMenueZeigtDieGewaehlteDatei() throws Exception {
    // With "ohne" the viewer starts empty, so the text oeffneImMenue waits for can only come from
    // the chosen file.
    SN_Frame frame = starte("Form", "ohne");
    oeffneImMenue(frame, new File("conf/beispiele/schadenmeldung.snn").getAbsoluteFile());
  }

  /** Datei → Öffnen..., die Datei im Dateidialog waehlen und warten, bis sie angezeigt ist. */
  static void oeffneImMenue(SN_Frame frame, File datei) throws Exception {
    klicke((SN_Menu) frame.getJMenuBar(), "Öffnen...");
    // The chooser is found among all showing windows as a JDialog whose first content component is
    // a JFileChooser; the loop retries until the menu action has shown it.
    JFileChooser dlg = null;
    while (dlg == null) {
      Thread.sleep(100);
      for (Window w : Window.getWindows())
        if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser)
          dlg = (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
    }
    final JFileChooser auswahl = dlg;
    // Both calls run on the event thread, as Swing requires; approveSelection closes the dialog
    // with the chosen file.
    SwingUtilities.invokeAndWait(() -> {
      auswahl.setSelectedFile(datei);
      auswahl.approveSelection();
    });
    // Waiting for the sample's name in the panel shows the file was loaded and displayed.
    while (!((SN_Panel) frame.getContentPane()).jNachricht.getText().contains("= Mustermann"))
      Thread.sleep(100);
    assertTrue(frame.getTitle().endsWith(datei.getName()));
  }

  /**
   * Clicks every item with exactly this text in every top-level menu, each on the event thread and
   * waiting for its handler. Separators return null from getItem and are skipped. With no match
   * nothing happens, and the error only shows later as a failed wait or assert.
   */
  static void klicke(SN_Menu menu, String text) throws Exception {
    for (int m = 0; m < menu.getMenuCount(); m++)
      for (int i = 0; i < menu.getMenu(m).getItemCount(); i++) {
        final JMenuItem mI = menu.getMenu(m).getItem(i);
        if (mI != null && mI.getText().equals(text))
          SwingUtilities.invokeAndWait(mI::doClick);
      }
  }
}
