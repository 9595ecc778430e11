/*
 * Starts the viewer by calling initAnwendung and starteAppli directly, each time on a fresh copy
 * of the sample message with two attachments. The ViewApp.ini used also maps file endings to
 * viewers and defines menu commands. A SecurityManager installed before each test turns
 * System.exit into a recorded exitCode plus a SecurityException, so code paths that end the
 * program can run and their status can be checked. Static helpers find frames, buttons and tree
 * rows and wait for files; byte ranges of the original message are compared with extracted or
 * copied files.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.SN_GDVNachrichtenanzeigerTest.klicke;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sn.nachrichtendarstellung.JPGCanvas;
import sn.nachrichtendarstellung.SN_Frame;
import sn.nachrichtendarstellung.SN_Menu;
import sn.nachrichtendarstellung.SN_Panel;

/**
 * Speichern/Senden/Beenden, Anhaenge (Betrachter, EXTRAKT, NEIN), Kommandos und das Applet, jeweils
 * ueber den Start des Viewers (unter Xvfb) mit eigener ViewApp.ini und einer Kopie der Nachricht
 * mit zwei Anhaengen. System.exit wird abgefangen.
 */
public class SN_ViewerAnhangTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  String t;
  File msg;
  byte[] orig;
  /**
   * Volatile because System.exit may be called on the event thread or a helper thread while the
   * test thread polls this field.
   */
  volatile Integer exitCode;

  @Before
  public void bereite() throws Exception {
    t = tmp.getRoot().getPath() + "/";
    for (String d : new String[] {"ein", "aus", "send", "anh"})
      tmp.newFolder(d);
    msg = new File(t + "schadenmeldung_anhaenge.snn");
    orig = Files.readAllBytes(new File("conf/beispiele/schadenmeldung_anhaenge.snn").toPath());
    Files.write(msg.toPath(), orig);
    // checkPermission allows everything, so only exit is intercepted; the thrown exception unwinds
    // the caller instead of stopping the JVM.
    System.setSecurityManager(new SecurityManager() {
      public void checkPermission(Permission p) { }
      public void checkExit(int status) {
        exitCode = status;
        throw new SecurityException("exit " + status);
      }
    });
  }

  @After
  public void schliesse() {
    // Removed so code running after this test can exit normally again.
    System.setSecurityManager(null);
    for (Frame f : Frame.getFrames())
      f.dispose();
  }

  void ini(String typ) throws Exception {
    String ksn = new File("conf/ksn").getAbsolutePath() + "/";
    // TEXT copies %datei% into aus, so starting it leaves a checkable file; BILD=intern selects
    // the built-in image window. KOPIE substitutes %datei%, while ANHAENGEN has no placeholder, so
    // the file is appended and cp -t puts it into send.
    Files.write(new File(t + "ViewApp.ini").toPath(), ("[PARAM]\nSG=KSN\nTYP=" + typ + "\nSYS=NEIN\nLANGNAME=NEIN\nANHANG-LOESCH=JA\n"
        + "[KSN]\nSTRUKTUR=" + ksn + "struktur.ini\nDATENSAETZE=" + ksn + "datensaetze.ini\nWERTE=" + ksn + "werte.ini\n"
        + "[PFADE]\nEINGABE=" + t + "ein\nAUSGABE=" + t + "aus\nSENDEN=" + t + "send\nANHANG=" + t + "anh\nUSER=" + t
        + "\nTEXT=cp %datei% " + t + "aus\nBILD=intern\n[BETRACHTER]\nTXT=TEXT\nPNG=BILD\n"
        + "[KOMMANDO]\nKOPIE=cp %datei% " + t + "aus\nANHAENGEN=cp -t " + t + "send\n").getBytes());
  }

  /** Start wie "SN_GDVNachrichtenanzeiger <ordner>/ <datei> [NEIN|EXTRAKT]" (der Rumpf von main) */
  SN_GDVNachrichtenanzeiger starte(String typ, String datei, String inaktiv) throws Exception {
    ini(typ);
    // Follows main's body without argument parsing and returns the viewer, so tests can call
    // gibSNInfo, gibMenu or beendeProg on it; inaktiv null means a normal display.
    SN_GDVNachrichtenanzeiger viewer = new SN_GDVNachrichtenanzeiger();
    viewer.initAnwendung(t, datei, inaktiv);
    viewer.starteAppli();
    return viewer;
  }

  /**
   * Walks from the newest frame backwards to the first displayable SN_Frame, skipping disposed
   * frames and other frame types; null if there is none.
   */
  static SN_Frame letzterFrame() {
    Frame[] frames = Frame.getFrames();
    for (int i = frames.length - 1; i >= 0; i--)
      if (frames[i] instanceof SN_Frame && frames[i].isDisplayable())
        return (SN_Frame) frames[i];
    return null;
  }

  /**
   * The extra 200 ms gives a writer that has started time to finish, since a non-empty file may
   * still be partial.
   */
  static void warte(File f) throws Exception {
    while (!f.exists() || f.length() == 0)
      Thread.sleep(100);
    Thread.sleep(200);
  }

  /**
   * Depth-first search in component order; returns the first button whose text equals the given
   * text exactly, or null.
   */
  static AbstractButton knopf(Container c, String text) {
    for (Component k : c.getComponents()) {
      if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()))
        return (AbstractButton) k;
      if (k instanceof Container && knopf((Container) k, text) != null)
        return knopf((Container) k, text);
    }
    return null;
  }

  /**
   * Bytes from von up to von+laenge of the original message; e.g. teil(1792, 108) is the 108 bytes
   * starting at offset 1792.
   */
  byte[] teil(int von, int laenge) {
    return Arrays.copyOfRange(orig, von, von + laenge);
  }

  /** V4: ungespeicherte Aenderungen -> Beenden fragt; "Speichern und Senden" schreibt beide Dateien. */
  @Test(timeout = 60000)
  public void beendenFragtUndSpeichertUndSendet() throws Exception {
    final SN_GDVNachrichtenanzeiger viewer = starte("Form", msg.getPath(), null);
    // Loading the message has already extracted this attachment into a folder named after the
    // message; the final check expects it gone.
    File anhang = new File(t + "anh/schadenmeldung_anhaenge/gutachten.txt");
    assertTrue(anhang.exists());
    // Speichern findet die Anhaenge ueber ihren Namen; einen Namen, den keiner traegt, nicht (auch nicht den letzten)
    assertNull(viewer.gibSNInfo().gibAnhangName("brief.txt"));
    assertNull(viewer.gibSNInfo().gibAnhangInfo("brief.txt"));
    // The file on disk is cut to one byte, so the equality checks below show that saving wrote the
    // full content back from memory.
    Files.write(msg.toPath(), new byte[] {'x'});
    viewer.gibSNInfo().setzeDirty(-1); // wie beim Editieren eines Felds
    // beendeProg waits for a dialog answer and ends in System.exit, so it runs on its own thread,
    // which swallows the resulting SecurityException.
    new Thread(() -> {
      try {
        viewer.beendeProg();
      } catch (SecurityException e) {
      }
    }).start();
    AbstractButton ja = null;
    // Polls for a showing dialog whose content is a JOptionPane and takes its button with that
    // label.
    while (ja == null) {
      Thread.sleep(100);
      for (Window w : Window.getWindows())
        if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)
          ja = knopf((JDialog) w, "Speichern und Senden");
    }
    SwingUtilities.invokeAndWait(ja::doClick);
    // Set by checkExit when the save-and-send path calls System.exit.
    while (exitCode == null)
      Thread.sleep(100);
    assertEquals(0, (int) exitCode);
    assertArrayEquals(orig, Files.readAllBytes(msg.toPath()));
    assertArrayEquals(orig, Files.readAllBytes(new File(t + "send/schadenmeldung_anhaenge.snn").toPath()));
    assertFalse(anhang.exists()); // ANHANG-LOESCH=JA
  }

  /** V5: EXTRAKT schreibt jeden Anhang (Offset und Laenge aus den Anhangsbeschreibungen) mit seinem Namen und endet. */
  @Test(timeout = 60000)
  public void extraktSchreibtJedenAnhangMitSeinemNamenUndEndet() throws Exception {
    try {
      // EXTRAKT calls System.exit inside starte, which arrives here as the SecurityException.
      starte("Form", msg.getPath(), "EXTRAKT");
    } catch (SecurityException e) {
    }
    assertEquals(0, (int) exitCode);
    File ordner = new File(t + "anh/schadenmeldung_anhaenge");
    // One file per attachment and nothing else.
    assertEquals(2, ordner.list().length);
    // "gutachten" + Endung txt; "Foto Heck" + Endung png, Leerzeichen -> '_'
    assertArrayEquals(teil(1792, 108), Files.readAllBytes(new File(ordner, "gutachten.txt").toPath()));
    assertArrayEquals(teil(1900, 1391), Files.readAllBytes(new File(ordner, "Foto_Heck.png").toPath()));
    // eine unbekannte Satzart (Strukturfehler) beendet EXTRAKT mit 1
    byte[] falsch = orig.clone();
    System.arraycopy("4300".getBytes(), 0, falsch, 768, 4);
    Files.write(msg.toPath(), falsch);
    // Reset so the assert below reads the second run's status, not the 0 left by the first.
    exitCode = null;
    try {
      starte("Form", msg.getPath(), "EXTRAKT");
    } catch (SecurityException e) {
    }
    assertEquals(1, (int) exitCode);
  }

  /** V5: mit NEIN wird die Datei geladen, aber nicht angezeigt. */
  @Test(timeout = 60000)
  public void neinLaedtOhneAnzuzeigen() throws Exception {
    SN_GDVNachrichtenanzeiger viewer = starte("Form", msg.getPath(), "NEIN");
    // Taken from the viewer rather than the frame list, since with NEIN the frame exists but shows
    // no message.
    SN_Frame frame = (SN_Frame) viewer.gibSNInfo().gibAFabrik().gibFrame();
    assertTrue(frame.getTitle().endsWith(msg.getPath()));
    assertEquals("", ((SN_Panel) frame.getContentPane()).jNachricht.getText());
  }

  /** V5: der Knopf eines Anhangs startet den Betrachter seiner Endung, fuer Bilder den internen. */
  @Test(timeout = 60000)
  public void anhangKnopfStartetSeinenBetrachter() throws Exception {
    // Each attachment's button is labelled with its full extracted path, and the test selects the
    // attachment's tree row before looking for the button.
    SN_Frame frame = (SN_Frame) starte("Baumstruktur", msg.getPath(), null).gibSNInfo().gibAFabrik().gibFrame();
    String pfad = t + "anh/schadenmeldung_anhaenge/";
    waehle(frame, "gutachten");
    SwingUtilities.invokeAndWait(knopf(frame, pfad + "gutachten.txt")::doClick);
    File kopie = new File(t + "aus/gutachten.txt");
    // The TEXT viewer is cp into aus, so this file appears only if the button ran the command with
    // %datei% replaced.
    warte(kopie);
    assertArrayEquals(teil(1792, 108), Files.readAllBytes(kopie.toPath()));
    waehle(frame, "Foto_Heck");
    SwingUtilities.invokeAndWait(knopf(frame, pfad + "Foto_Heck.png")::doClick);
    boolean bild = false;
    // The internal viewer is recognised as a showing frame titled with the image path whose first
    // component is a JPGCanvas.
    for (Frame f : Frame.getFrames())
      bild |= f.isShowing() && f.getTitle().equals(pfad + "Foto_Heck.png") && f.getComponent(0) instanceof JPGCanvas;
    assertTrue(bild);
  }

  /**
   * Selects, on the event thread, every row of every JTree under c whose node text contains blatt;
   * setSelectionRow replaces the selection, so with several matches the last one stays selected.
   */
  static void waehle(Container c, String blatt) throws Exception {
    for (Component k : c.getComponents()) {
      if (k instanceof JTree) {
        final JTree baum = (JTree) k;
        for (int r = 0; r < baum.getRowCount(); r++)
          if (baum.getPathForRow(r).getLastPathComponent().toString().contains(blatt)) {
            final int zeile = r;
            SwingUtilities.invokeAndWait(() -> baum.setSelectionRow(zeile));
          }
      } else if (k instanceof Container)
        waehle((Container) k, blatt);
    }
  }

  /** V6: jeder Schluessel von [KOMMANDO] ist ein Menueeintrag; %datei% oder angehaengt: die angezeigte Datei. */
  @Test(timeout = 60000)
  public void kommandoLaeuftAufDerAngezeigtenDatei() throws Exception {
    SN_Menu menu = starte("Form", msg.getPath(), null).gibMenu();
    klicke(menu, "KOPIE");
    klicke(menu, "ANHAENGEN");
    File kopie = new File(t + "aus/schadenmeldung_anhaenge.snn");
    File angehaengt = new File(t + "send/schadenmeldung_anhaenge.snn");
    // Both commands run as external cp processes, so their results are awaited as files.
    warte(kopie);
    warte(angehaengt);
    assertArrayEquals(orig, Files.readAllBytes(kopie.toPath()));
    assertArrayEquals(orig, Files.readAllBytes(angehaengt.toPath()));
  }

  /** V8: das Beispiel (Browser-Stand-in) startet das Applet; sein Fenster oeffnet eine Nachricht ueber das Menue. */
  @Test(timeout = 60000)
  public void appletOeffnetNachrichtUeberDasMenue() throws Exception {
    ini("Form");
    // Only the folder is passed; the window it opens reads the ini written just above.
    SN_AppletBeispiel.main(new String[] {t});
    // letzterFrame skips frames that are already disposed, so the applet's window is found even
    // though other frames are listed.
    SN_GDVNachrichtenanzeigerTest.oeffneImMenue(letzterFrame(), msg);
  }
}
