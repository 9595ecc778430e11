package sn.nachrichtendarstellung;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.io.File;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import sn.hilfsklassen.SN_Data_CONST;
import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.nachrichtengenerierung.SN_NachrichtenContainerErfasser;
import sn.plausipruefung.SN_Datensatz;
import sn.plausipruefung.SN_Feldart;

/**
 * <b>Baumstruktur</b>: links der Baum der Datensaetze (Wurzel: Nachrichtentyp), rechts das Register
 * des gewaehlten Satzes mit seinen Feldern; Teilsaetze stehen im Register ihres Satzes.
 */
public class SN_PanelTree extends SN_PanelDyn {

  public final static String cvsId = "$Id: SN_PanelTree.java $";

  /** Knoten des Baums: ein Satz mit seinen Teilsaetzen (oder ein Anhang) und seinem Register. */
  static class Blatt {
    String satzNr, satzName;
    Vector saetze = new Vector();
    SN_JPanel register = new SN_JPanel();

    Blatt(String satzNr, String satzName) {
      this.satzNr = satzNr;
      this.satzName = satzName;
    }

    public String toString() {
      return (satzNr + " " + satzName).trim();
    }
  }

  SN_PrintTree meinDruck;
  SN_NachrichtenContainerAnzeiger meinContainer;
  DefaultMutableTreeNode wurzel = new DefaultMutableTreeNode("");
  DefaultTreeModel modell = new DefaultTreeModel(wurzel);
  JTree baum = new JTree(modell);
  JPanel rechts = new JPanel(new BorderLayout());
  Blatt aktBlatt;
  /** die hier bearbeitete erfasste Nachricht (null: eine angezeigte) */
  SN_NachrichtenContainerErfasser meinErfasser;
  JButton anhangNeu = new JButton("Anhang hinzufügen...");

  public SN_PanelTree(SN_PrintTree druck) {
    meinDruck = druck;
    removeAll();
    baum.addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
        zeigeRegister(e.getNewLeadSelectionPath());
      }
    });
    JScrollPane links = new JScrollPane(baum);
    links.setPreferredSize(new Dimension(250, 400));
    add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, links, rechts), BorderLayout.CENTER);
    anhangNeu.setVisible(false);
    anhangNeu.addActionListener(e -> waehleAnhang());
    add(anhangNeu, BorderLayout.SOUTH);
  }

  /**
   * Die erfasste Nachricht dieses Baums: Speichern und Senden des Menues schreiben sie in datei;
   * anhaenge: ihr Nachrichtentyp erlaubt Anhaenge.
   */
  public void setzeErfasser(SN_NachrichtenContainerErfasser erfasser, String datei, boolean anhaenge) {
    meinErfasser = erfasser;
    meinDruck.gibInfo().gibMenuBar().datei = datei;
    anhangNeu.setVisible(anhaenge);
  }

  void waehleAnhang() {
    JFileChooser dlg = new JFileChooser(meinDruck.gibInfo().gibWPfad(SN_Nachrichteninfo.pfadDefOpen));
    dlg.setDialogTitle("Anhang hinzufügen");
    if (dlg.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
      final File datei = dlg.getSelectedFile();
      new Thread(() -> meinErfasser.haengeAn(datei)).start();
    }
  }

  void zeigeRegister(TreePath pfad) {
    rechts.removeAll();
    Object knoten = pfad == null ? null : ((DefaultMutableTreeNode) pfad.getLastPathComponent()).getUserObject();
    if (knoten instanceof Blatt)
      rechts.add(rolle(((Blatt) knoten).register), BorderLayout.CENTER);
    rechts.revalidate();
    rechts.repaint();
  }

  public void setzeContainerTyp(SN_NachrichtenContainerAnzeiger art) {
    meinContainer = art;
  }

  public SN_NachrichtenContainerAnzeiger gibContainerTyp() {
    return meinContainer;
  }

  public void setzeName(String name) {
    wurzel.setUserObject(name);
    modell.nodeChanged(wurzel);
  }

  public void resetFenster(boolean laden) {
    wurzel.removeAllChildren();
    modell.reload();
    aktBlatt = null;
    zeigeRegister(null);
  }

  /** Holt die Werte aller Register in ihre Saetze; eine erfasste Nachricht holt sie selbst. */
  public void speicherBaum(SN_NachrichtenContainerErfasser erfasser) {
    if (erfasser == null)
      erfasser = meinErfasser;
    if (erfasser != null) {
      erfasser.holeausMaske();
      return;
    }
    for (Enumeration e = wurzel.children(); e.hasMoreElements();) {
      Blatt b = (Blatt) ((DefaultMutableTreeNode) e.nextElement()).getUserObject();
      for (int i = 0; i < b.saetze.size(); i++)
        holeRegister(b.satzNr, b.satzName, (SN_Datensatz) b.saetze.elementAt(i), meinDruck.gibInfo(), false);
    }
  }

  /** Das Blatt, in dessen Register der Satz an der Stelle von satz steht */
  Blatt gibBlatt(SN_Datensatz satz) {
    for (Enumeration e = wurzel.children(); e.hasMoreElements();) {
      Object o = ((DefaultMutableTreeNode) e.nextElement()).getUserObject();
      for (int i = 0; o instanceof Blatt && i < ((Blatt) o).saetze.size(); i++)
        if (((SN_Datensatz) ((Blatt) o).saetze.elementAt(i)).gibStartAdresse() == satz.gibStartAdresse())
          return (Blatt) o;
    }
    return null;
  }

  /**
   * Holt die Feldwerte aus dem Register des Satzes in die Bytes von satz (satzNr/satzName benennen
   * ihn nur); die Teilsaetze des Registers liegen ab dem Anfang seines ersten Satzes.
   */
  public void holeRegister(String satzNr, String satzName, SN_Datensatz satz, SN_Nachrichteninfo info, boolean neuVM) {
    Blatt b = gibBlatt(satz);
    if (b != null)
      mitRegister(satz, info, b, b.register, false);
  }

  /** Die Kopffelder (Schluessel) im Register des ersten Datensatzes als Standardwerte in satz */
  public void setzeStandardwerte(SN_Datensatz satz, SN_Nachrichteninfo info) {
    Blatt b = gibBlatt(satz);
    if (b != null && wurzel.getChildCount() > 1)
      mitRegister(satz, info, b, ((Blatt) ((DefaultMutableTreeNode) wurzel.getChildAt(1)).getUserObject()).register, true);
  }

  private void mitRegister(SN_Datensatz satz, SN_Nachrichteninfo info, Blatt b, SN_JPanel register, boolean standard) {
    byte[] nachricht = satz.gibNachricht();
    int anfang = ((SN_Datensatz) b.saetze.firstElement()).gibStartAdresse();
    byte[] puffer = Arrays.copyOfRange(nachricht, anfang, nachricht.length);
    if (standard)
      satz.setzeStandardwerte(new SN_SatzInfo(info, puffer, register));
    else
      satz.hole(new SN_SatzInfo(info, puffer, register));
    System.arraycopy(puffer, 0, nachricht, anfang, puffer.length);
  }

  /** Eine Aenderung in der Maske ist eine ungespeicherte Aenderung (Speichern, Frage beim Beenden) */
  void geaendert() {
    meinDruck.gibInfo().setzeDirty(SN_Data_CONST.SN_NACHRICHT_GEAENDERT);
  }

  /** Vor dem Ersetzen einer erfassten, noch nicht gespeicherten Nachricht nachfragen. */
  public boolean frageErsetzen() {
    return meinDruck.gibInfo().gibDirty() != SN_Data_CONST.SN_NACHRICHT_GEAENDERT
        || JOptionPane.showConfirmDialog(this, "Die erfasste Nachricht ist nicht gespeichert. Soll sie ersetzt werden?",
               "Schadennetz-Viewer:", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
  }

  /** Anhang als Blatt mit einem Knopf, der ihn zeigt. */
  public void fuelleAnhangInfo(String name, File datei, boolean anzeigen) {
    Blatt b = new Blatt("Anhang", name);
    b.register.neueZeile(anhangKnopf(datei.getPath()), null);
    DefaultMutableTreeNode knoten = new DefaultMutableTreeNode(b);
    modell.insertNodeInto(knoten, wurzel, wurzel.getChildCount());
    if (anzeigen)
      baum.setSelectionPath(new TreePath(knoten.getPath()));
  }

  JButton anhangKnopf(final String datei) {
    JButton knopf = new JButton(datei);
    knopf.addActionListener(e -> meinDruck.zeigeAnhang(datei));
    return knopf;
  }

  /** Neuer Satz als Blatt; seine Felder kommen ueber feldAusgabe in sein Register. */
  public void neueSatzart(String satzNr, String satzName, SN_Datensatz satz, SN_Nachrichteninfo info, int level, boolean neuVM) {
    aktBlatt = new Blatt(satzNr, satzName);
    aktBlatt.saetze.addElement(satz);
    modell.insertNodeInto(new DefaultMutableTreeNode(aktBlatt), wurzel, wurzel.getChildCount());
    baum.expandRow(0);
    satz.zeigeFelder(info, info.gibNachricht().bytearray);
  }

  /** Folgesatz derselben Satzart: seine Felder kommen als weiterer Teilsatz ins Register. */
  public void neuerTeilsatz(SN_Datensatz satz, int ebene) {
    SN_Nachrichteninfo info = meinDruck.gibInfo();
    aktBlatt.saetze.addElement(satz);
    satz.zeigeFelder(info, info.gibNachricht().bytearray);
  }

  public void neuesFeld(String tag, String wert, int laenge, SN_Feldart art, boolean fehler, int ebene, boolean pruefen, int feldnummer) {
    neuesFeld(tag, wert, laenge, pruefen, feldnummer, art, fehler, ebene - 1, aktBlatt.register);
  }

  public void neuesFeld(String tag, int pos, Vector werte, SN_Feldart art, boolean fehler, int ebene, boolean pruefen, int feldnummer, int qualifier) {
    neuesFeld(tag, pos, werte, pruefen, feldnummer, art, fehler, ebene - 1, qualifier, aktBlatt.register);
  }

  /** Waehlt den ersten Satz und zeigt sein Register. */
  public void waehleBlatt() {
    if (wurzel.getChildCount() > 0)
      baum.setSelectionPath(new TreePath(((DefaultMutableTreeNode) wurzel.getFirstChild()).getPath()));
  }

  /** Knopf zum Zeigen eines Anhangs im Register des aktuellen Satzes. */
  public void buttonErgaenzen(String label, SN_Nachrichteninfo info) {
    aktBlatt.register.neueZeile(anhangKnopf(label), null);
  }

  /** Die erste logische Einheit benennt die Wurzel; leschon: eine Einheit steht schon im Baum. */
  public void aendereTop(String name, boolean leschon) {
    if (!leschon)
      setzeName(name);
  }

  /** Der Baum hat keine Seiten; SN_PanelDruck zeichnet sie. */
  public int druckAusgabe(StringBuffer bezeichnung, StringBuffer wert, Vector liste, int seite, int feldnummer, boolean fehler, int kopfNr, boolean pflicht) {
    return 0;
  }

  public void setzeGraphSeite(Graphics2D g, int hoehe, int breite) {
  }
}
