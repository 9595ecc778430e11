/*
 * Starts the viewer on the sample damage report and inspects the panel built for each display
 * type. The viewer uses a copy of ViewApp.ini in a temporary folder, with the type and the output,
 * attachment and user paths rewritten. starte writes these settings before initAnwendung and
 * starteAppli receive the folder, so every start sees the chosen type. register digs the first
 * SN_JPanel out of a tab's component tree, and the tests read field values from it.
 */
package sn.nachrichtendarstellung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sn.hilfsklassen.IniFile;
import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.nachrichtengenerierung.SN_NachrichtenContainerErfasser;
import unnamed.SN_GDVNachrichtenanzeiger;

/** Zeigt die Beispielnachricht (unter Xvfb) mit den Panel-Darstellungen Dynamisch, Baumstruktur, Druck. */
public class SN_PanelAnzeigeTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** Start wie "SN_GDVNachrichtenanzeiger <ordner>/ conf/beispiele/schadenmeldung.snn" mit einer Kopie von ViewApp.ini */
  JPanel starte(String typ) throws Exception {
    // Shortcut for the sample message; the panel comes from the factory of the info object the
    // viewer hands back.
    return starte(typ, "conf/beispiele/schadenmeldung.snn").gibAFabrik().gibPanel();
  }

  /** Start mit der Datei (null: ohne); ein weiterer Start nimmt dieselben Ordner */
  SN_Nachrichteninfo starte(String typ, String datei) throws Exception {
    File ini = new File(tmp.getRoot(), "ViewApp.ini");
    // REPLACE_EXISTING lets one test call starte several times on the same folder, as the
    // second-viewer test does.
    Files.copy(new File("conf/ViewApp.ini").toPath(), ini.toPath(), StandardCopyOption.REPLACE_EXISTING);
    IniFile param = new IniFile(ini.getPath(), true);
    param.setValue("PARAM", "TYP", typ);
    // Both folders exist before their paths go into the ini. The user path ends in a slash, like
    // the folder given to initAnwendung.
    new File(tmp.getRoot(), "aus").mkdir();
    new File(tmp.getRoot(), "anh").mkdir();
    param.setValue("PFADE", "AUSGABE", tmp.getRoot().getPath() + "/aus");
    param.setValue("PFADE", "ANHANG", tmp.getRoot().getPath() + "/anh");
    param.setValue("PFADE", "USER", tmp.getRoot().getPath() + "/");
    SN_GDVNachrichtenanzeiger viewer = new SN_GDVNachrichtenanzeiger();
    viewer.initAnwendung(tmp.getRoot().getPath() + "/", datei, null);
    viewer.starteAppli();
    return viewer.gibSNInfo();
  }

  /**
   * Depth-first search: it returns c itself if it is an SN_JPanel, else the first match among its
   * descendants, else null. Any other argument is cast to Container. A child that matches is
   * searched twice, once to test and once to return.
   */
  static SN_JPanel register(Component c) {
    if (c instanceof SN_JPanel)
      return (SN_JPanel) c;
    for (Component k : ((Container) c).getComponents())
      if (k instanceof Container && register(k) != null)
        return register(k);
    return null;
  }

  @After
  public void schliesse() {
    // Each start opens new frames, so disposing all of them keeps one test's windows out of the
    // next.
    for (Frame f : Frame.getFrames())
      f.dispose();
  }

  @Test(timeout = 60000)
  public void dynamischZeigtJeSatzEinRegister() throws Exception {
    SN_PanelDyn p = (SN_PanelDyn) starte("Dynamisch");
    // Vorsatz, Partnerdaten, 4200, 4710, 9950 (den Nachsatz nur mit SYS)
    assertEquals(5, p.register.getTabCount());
    // Index 2 is the third tab, the 4200 record, following the order listed above.
    assertEquals("Allgemeine Schadendaten", p.register.getTitleAt(2).trim());
    SN_JPanel schaden = register(p.register.getComponentAt(2));
    assertEquals("Muenchen, Leopoldstrasse", schaden.gibFeldWert(0, 14));
    assertEquals("Unfall", schaden.gibComboWert(0, 7));
  }

  @Test(timeout = 60000)
  public void baumZeigtSaetzeMitTeilsaetzen() throws Exception {
    SN_PanelTree p = (SN_PanelTree) starte("Baumstruktur");
    assertEquals("Schadenmeldung", p.wurzel.getUserObject());
    // The five children match the five tabs of the dynamic view; child 1 holds the partner data
    // with both sub-records in one register.
    assertEquals(5, p.wurzel.getChildCount());
    SN_PanelTree.Blatt partner = (SN_PanelTree.Blatt) ((DefaultMutableTreeNode) p.wurzel.getChildAt(1)).getUserObject();
    assertEquals("Partnerdaten Versicherungsnehmer", partner.toString());
    assertEquals("Mustermann", partner.register.gibFeldWert(0, 8));
    // Teilsatz 2 im selben Register
    assertEquals("70150000", partner.register.gibFeldWert(1, 7));
  }

  @Test(timeout = 60000)
  public void druckGibtSeitenOhneDruckerAlsBilderAus() throws Exception {
    SN_PanelDruck p = (SN_PanelDruck) starte("Druck");
    // Die Seitenzahl haengt von Papier und Schrift ab; die Beispielnachricht braucht mehr als eine
    int n = p.seiten.getComponentCount();
    assertTrue(n > 1);
    // Page images are numbered up to the page count. With three pages, KSNdruck3.png must exist
    // and KSNdruck4.png must not.
    assertTrue(new File(tmp.getRoot(), "aus/KSNdruck" + n + ".png").exists());
    assertTrue(!new File(tmp.getRoot(), "aus/KSNdruck" + (n + 1) + ".png").exists());
  }

  /** Ein zweiter Viewer im selben Lauf (etwa das Applet neu geladen) baut Baum und Druck neu auf */
  @Test(timeout = 60000)
  public void zweiterViewerImSelbenLaufZeigtBaumUndErfasstAusDemDruck() throws Exception {
    // The first viewer stays open, and the second must still build the full tree of five records.
    starte("Baumstruktur");
    assertEquals(5, ((SN_PanelTree) starte("Baumstruktur")).wurzel.getChildCount());
    starte("Druck");
    // With null no file is opened; erfasse must still build a new Schadenmeldung from the info of
    // that viewer.
    assertNotNull(SN_NachrichtenContainerErfasser.erfasse(starte("Druck", null), "Schadenmeldung", false));
  }
}
