package sn.nachrichtengenerierung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sn.hilfsklassen.IniFile;
import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.nachrichtendarstellung.SN_Datenanzeigung;
import sn.nachrichtendarstellung.SN_JPanel;
import sn.nachrichtendarstellung.SN_SatzInfo;
import sn.plausipruefung.SN_Datensatz;
import sn.plausipruefung.SN_SatzartenFabrik;
import unnamed.SN_GDVNachrichtenanzeiger;
import unnamed.SN_Plausipruefer;

/** Erfassung: Vorsatz- und Nachsatzwerte, Satzanzahl, Adressdaten und der Weg durch den Viewer (unter Xvfb). */
public class SN_NachrichtenContainerErfasserTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** Benutzerordner mit vu.ini und der Beispiel-Ini als Ini des Benutzers */
  String benutzer() throws Exception {
    String t = tmp.getRoot().getPath() + "/";
    Files.copy(new File("conf/vu.ini").toPath(), new File(t + "vu.ini").toPath());
    Files.copy(new File("conf/muster.ini").toPath(), new File(t + System.getProperty("user.name") + ".ini").toPath());
    return t;
  }

  SN_Nachrichteninfo info;

  /** Erfasst mit eigener Nachrichteninfo; antwort: auf die Beispielnachricht. Liefert die Nachricht */
  String erfasse(String nt, boolean antwort) throws Exception {
    info = new SN_Nachrichteninfo("KSN");
    info.leseUserIni(benutzer());
    info.setzeParamFile(new IniFile("conf/ViewApp.ini", false));
    info.gibNachricht().bytearray = Files.readAllBytes(new File("conf/beispiele/schadenmeldung.snn").toPath());
    SN_NachrichtenContainerErfasser erf = new SN_NachrichtenContainerErfasser(info);
    erf.anzeige = new SN_Datenanzeigung("conf/ksn/struktur.ini", "conf/ksn/datensaetze.ini", "conf/ksn/werte.ini", info.gibUFabrik());
    erf.baue(nt, antwort);
    return new String(info.gibNachricht().bytearray, "ISO-8859-1");
  }

  @After
  public void schliesse() {
    for (Frame f : Frame.getFrames())
      f.dispose();
  }

  @Test
  public void antwortNimmtAbsenderUndSchluesselDerAngezeigtenNachricht() throws Exception {
    String n = erfasse("Kostenuebernahme", true);
    // Vorsatz: Typ 003, eigene VU 5342/001, DL/DLP, Laender- und amtl. Kennzeichen, Ordnungsnummer
    // des Absenders, Release; ein Datensatz (4710) mit dem Schluessel der Schadenmeldung
    assertEquals("00010010035342 00112W0815", n.substring(0, 25));
    assertEquals("D  M-AB 1234   WS0815-2024-000123", n.substring(70, 103));
    assertEquals("2000", n.substring(208, 212));
    assertEquals("47100015342 KH-4711-0815", n.substring(256, 280));
    assertEquals("99990010000000003", n.substring(1024, 1041));
    assertEquals(1280, n.length());
    // die Antwort geht an den Absender
    assertEquals("12", info.gibEmpfaengerVUDL());
  }

  @Test
  public void neueSchadenmeldungHatPflichtsaetzeMitEigenenPartnerdaten() throws Exception {
    String n = erfasse("Schadenmeldung", false);
    // Vorsatz, Partnerdaten (2 Teildatensaetze), 4200, Nachsatz mit 3 Datensaetzen
    assertEquals(5 * 256, n.length());
    assertEquals("0100", n.substring(256, 260));
    assertEquals("3Muster Versicherung AG", n.substring(256 + 71, 256 + 94));
    assertEquals("20089 1234-0          50089 1234-99", n.substring(512 + 155, 512 + 190));
    assertEquals("4200", n.substring(768, 772));
    assertEquals("99990010000000003", n.substring(1024, 1041));
    // ohne Antwort keine Angaben der Gegenseite
    assertEquals("   ", n.substring(70, 73));
  }

  @Test
  public void adressdatenPackenTelefonUndTelefax() throws Exception {
    String n = erfasse("Kostenuebernahme", false);
    // Vorsatz, Freitext, Adressdaten mit 2 Teildatensaetzen, Nachsatz; mit DL, DLP und Ordnungsnummer,
    // die der Benutzer eintraegt, besteht sie die Pruefung
    File datei = tmp.newFile("kostenuebernahme.snn");
    Files.write(datei.toPath(), (n.substring(0, 18) + "12W0815" + n.substring(25, 85) + "WS0815-2024-000125"
        + n.substring(103)).getBytes("ISO-8859-1"));
    String pruefung = pruefe(datei.getPath());
    assertTrue(pruefung, pruefung.contains("Nachricht OK !"));
    // Teildatensatz 1: DL 98 (VU), VU-Nummer, Adressart 4, Name und Anschrift aus vu.ini und Benutzer-Ini
    assertEquals("001000198  5342 4 ", n.substring(512, 530));
    assertEquals("Muster Versicherung AG", n.substring(551, 581).trim());
    assertEquals("D  80331 Muenchen", n.substring(642, 659));
    assertEquals("100200    80335 Muenchen", n.substring(706, 730));
    // Teildatensatz 2: Telefon 1, dann gleich Telefax 1 (ohne Telefon 2); E-Mail (60) gehoert nicht dazu
    assertEquals("001000198  5342 20089 1234-0          50089 1234-99         ", n.substring(768, 828));
    assertEquals("", n.substring(828, 1023).trim());
    assertEquals("2", n.substring(1023, 1024));
  }

  @Test
  public void anhangsbeschreibungAmEndeDerListeWirdGespeichert() throws Exception {
    erfasse("Kostenuebernahme", false);
    byte[] n = new byte[256];
    SN_Datensatz ds = new SN_Datensatz("9950", SN_SatzartenFabrik.gibSatzart("9950", "", 1, "001"), n, 0);
    Vector liste = new Vector();
    liste.addElement(ds);
    // Laenge 40 ab Offset 1536; als letzter Eintrag der Liste ist sie der letzte Anhang
    assertTrue(ds.speicherAnhang(new SN_SatzInfo(info, n, null), 40, 1536, 0, liste));
    assertEquals("0011", new String(n, 69, 4, "ISO-8859-1"));
    assertEquals("00000015360000000040", new String(n, 197, 20, "ISO-8859-1"));
  }

  SN_GDVNachrichtenanzeiger viewer;
  Frame frame;

  /**
   * Startet den Viewer ohne Datei und erfasst ueber Datei → Neue Nachricht... eine
   * Kostenuebernahme mit DL, DLP, Ordnungsnummer und Freitext.
   */
  void erfasseImMenue() throws Exception {
    String t = benutzer();
    String ksn = new File("conf/ksn").getAbsolutePath() + "/";
    Files.write(new File(t + "ViewApp.ini").toPath(), ("[PARAM]\nSG=KSN\nTYP=Form\nSYS=NEIN\nLANGNAME=NEIN\nANHANG-LOESCH=JA\n"
        + "[KSN]\nSTRUKTUR=" + ksn + "struktur.ini\nDATENSAETZE=" + ksn + "datensaetze.ini\nWERTE=" + ksn + "werte.ini\n"
        + "[PFADE]\nEINGABE=" + t + "\nAUSGABE=" + tmp.newFolder("aus") + "\nSENDEN=" + t
        + "\nANHANG=" + tmp.newFolder("anh") + "\nUSER=" + t + "\n").getBytes());
    viewer = new SN_GDVNachrichtenanzeiger();
    viewer.initAnwendung(t, null, null);
    viewer.starteAppli();
    frame = viewer.gibSNInfo().gibAFabrik().gibFrame();

    SwingUtilities.invokeAndWait(menue("Neue Nachricht...")::doClick);
    final JOptionPane typ = (JOptionPane) warteAufDialog(JOptionPane.class);
    SwingUtilities.invokeAndWait(() -> {
      typ.setInputValue("Kostenuebernahme");
      typ.setValue(JOptionPane.OK_OPTION);
    });
    while (!menue("Speichern").isEnabled()) // die Erfassung ist angezeigt
      Thread.sleep(100);
    setze(frame, "Vorsatz", "DL-Nummer", "12");
    setze(frame, "Vorsatz", "DLP-Nummer", "W0815");
    setze(frame, "Vorsatz", "Ordnungsnummer", "WS0815-2024-000124");
    setze(frame, "Freitext", "Freitext", "Kosten werden uebernommen");
  }

  /** Der Eintrag des Datei-Menues */
  AbstractButton menue(String text) {
    for (Component m : viewer.gibMenu().getMenu(0).getMenuComponents())
      if (m instanceof AbstractButton && ((AbstractButton) m).getText().equals(text))
        return (AbstractButton) m;
    return null;
  }

  static Component warteAufDialog(Class k) throws Exception {
    while (true) {
      Thread.sleep(100);
      for (Window w : Window.getWindows())
        if (w.isShowing() && w instanceof JDialog && finde(w, k, null) != null)
          return finde(w, k, null);
    }
  }

  /** "Anhang hinzufügen...", die Datei im Dateidialog waehlen und warten, bis der Baum sie zeigt */
  void haengeAn(File datei) throws Exception {
    while (finde(frame, AbstractButton.class, "Anhang hinzufügen...") == null)
      Thread.sleep(100);
    SwingUtilities.invokeLater(((AbstractButton) finde(frame, AbstractButton.class, "Anhang hinzufügen..."))::doClick);
    final JFileChooser auswahl = (JFileChooser) warteAufDialog(JFileChooser.class);
    SwingUtilities.invokeAndWait(() -> {
      auswahl.setSelectedFile(datei);
      auswahl.approveSelection();
    });
    while (finde(frame, JTree.class, null) == null || !zeilen((JTree) finde(frame, JTree.class, null)).contains(datei.getName()))
      Thread.sleep(100);
  }

  static String zeilen(JTree baum) {
    String z = "";
    for (int i = 0; i < baum.getRowCount(); i++)
      z += baum.getPathForRow(i).getLastPathComponent() + "\n";
    return z;
  }

  /** Die gespeicherte Nachricht (die einzige Datei im Ausgabepfad) */
  String gespeichert() throws Exception {
    File[] dateien = new File(tmp.getRoot(), "aus").listFiles();
    assertEquals(1, dateien.length);
    String pruefung = pruefe(dateien[0].getPath());
    assertTrue(pruefung, pruefung.contains("Nachricht OK !"));
    return new String(Files.readAllBytes(dateien[0].toPath()), "ISO-8859-1");
  }

  @Test(timeout = 60000)
  public void neueNachrichtMitZweiAnhaengenErfassenSpeichernUndPruefen() throws Exception {
    erfasseImMenue();
    File gutachten = tmp.newFile("gutachten.txt");
    Files.write(gutachten.toPath(), "Gutachten: Heckschaden, Reparatur 2300 EUR\r\n".getBytes());
    File rechnung = tmp.newFile("rechnung.txt");
    Files.write(rechnung.toPath(), "Rechnung: 2300 EUR\r\n".getBytes());
    haengeAn(gutachten);
    haengeAn(rechnung);
    SwingUtilities.invokeAndWait(menue("Speichern")::doClick);

    String n = gespeichert();
    byte[] anhang = Files.readAllBytes(gutachten.toPath());
    assertEquals("0001001003", n.substring(0, 10));
    assertEquals("12W0815", n.substring(18, 25));
    assertEquals("WS0815-2024-000124", n.substring(85, 103));
    assertEquals("Kosten werden uebernommen", n.substring(256 + 71, 256 + 96));
    // die Adressdaten behalten beim Speichern ihre Felder, der Freitext seinen Schluessel
    assertEquals("98  5342 4 ", n.substring(512 + 7, 512 + 18));
    assertEquals("98  5342 20", n.substring(768 + 7, 768 + 18));
    // zwei Anhangsbeschreibungen mit Anhangsnummer 1 und 2, Satznummer 1 und 2
    assertEquals("9950 0010txt 1", n.substring(1024, 1028) + " " + n.substring(1024 + 69, 1024 + 76) + " " + n.charAt(1279));
    assertEquals("9950 0021txt 2", n.substring(1280, 1284) + " " + n.substring(1280 + 69, 1280 + 76) + " " + n.charAt(1535));
    assertEquals(7 * 256 + anhang.length + rechnung.length(), n.length());
    assertEquals(new String(anhang, "ISO-8859-1"), n.substring(1536, 1536 + anhang.length));
  }

  /** V7: eine Aenderung nach dem ersten Speichern gibt Speichern wieder frei und wird gespeichert */
  @Test(timeout = 60000)
  public void aenderungNachDemSpeichernWirdGespeichert() throws Exception {
    erfasseImMenue();
    SwingUtilities.invokeAndWait(menue("Speichern")::doClick);
    assertFalse(menue("Speichern").isEnabled());
    setze(frame, "Freitext", "Freitext", "Kosten werden nicht uebernommen");
    assertTrue(menue("Speichern").isEnabled());
    assertEquals(-1, viewer.gibSNInfo().gibDirty()); // Beenden fragt nach
    SwingUtilities.invokeAndWait(menue("Speichern")::doClick);
    assertEquals("Kosten werden nicht uebernommen", gespeichert().substring(256 + 71, 256 + 102));
  }

  /** Ausgabe des Plausipruefers fuer die Datei */
  static String pruefe(String datei) throws Exception {
    PrintStream alt = System.out;
    ByteArrayOutputStream aus = new ByteArrayOutputStream();
    System.setOut(new PrintStream(aus, true));
    try {
      SN_Plausipruefer.main(new String[] {"conf/ksn.ini", datei});
    } finally {
      System.setOut(alt);
    }
    return aus.toString();
  }

  /** Waehlt im Baum den Satz und traegt den Wert in das Feld mit der Bezeichnung ein */
  static void setze(Frame frame, String satz, String feld, String wert) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      JTree baum = (JTree) finde(frame, JTree.class, null);
      for (int i = 0; i < baum.getRowCount(); i++)
        if (baum.getPathForRow(i).getLastPathComponent().toString().startsWith(satz))
          baum.setSelectionRow(i);
      Component[] c = ((SN_JPanel) finde(frame, SN_JPanel.class, null)).getComponents();
      for (int i = 0; i < c.length - 1; i++)
        if (c[i] instanceof JLabel && ((JLabel) c[i]).getText().equals(feld))
          ((JTextComponent) c[i + 1]).setText(wert);
    });
  }

  /** Die erste sichtbare Komponente der Klasse (mit dem Text) unter c */
  static Component finde(Component c, Class k, String text) {
    if (k.isInstance(c) && c.isShowing() && (text == null || text.equals(((AbstractButton) c).getText())))
      return c;
    if (c instanceof Container)
      for (Component kind : ((Container) c).getComponents()) {
        Component f = finde(kind, k, text);
        if (f != null)
          return f;
      }
    return null;
  }
}
