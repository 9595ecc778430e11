package sn.nachrichtendarstellung;

import diverse.errorDlg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.plausipruefung.SN_Datensatz;

/**
 * <b>Druckanzeige</b>: sammelt die angezeigten Saetze und gibt sie am Ende als Seiten aus
 * (Satzart als Ueberschrift, darunter "Feld  Wert"). Die Zeilen liegen fortlaufend untereinander,
 * Seite n beginnt bei (n-1) * Seitenhoehe; SN_PrintDruck.print schneidet die Seite heraus. Ist
 * kein Drucker eingerichtet, nimmt ein Ersatz die Seiten: sie werden im Fenster gezeigt und als
 * &lt;SG&gt;druck&lt;n&gt;.png in den Ausgabepfad geschrieben.
 */
public class SN_PanelDruck extends SN_PanelTree {

  public final static String cvsId = "$Id: SN_PanelDruck.java $";

  public static int fontSize = 10;

  SN_PrintDruck druck;
  SN_Nachrichteninfo info;
  Vector saetze = new Vector();  // die zu druckenden Saetze
  Box seiten = Box.createVerticalBox();
  Graphics2D graph;             // gesetzt waehrend eines Seitendurchlaufs
  int hoehe, breite, seite, y;

  public SN_PanelDruck(SN_PrintDruck druck) {
    super(druck);
    this.druck = druck;
    removeAll();
    JScrollPane rolle = new JScrollPane(seiten);
    rolle.getVerticalScrollBar().setUnitIncrement(16);
    add(rolle, BorderLayout.CENTER);
  }

  /** Ende eines Seitendurchlaufs: Grafik freigeben. */
  public void Abschluss() {
    graph = null;
  }

  /** Grafik zum Ausmessen der Seiten (ohne Ausgabe). */
  public Graphics2D gibGraph() {
    Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
    g.setFont(new Font("Arial", Font.PLAIN, fontSize));
    return g;
  }

  /** Beginn eines Durchlaufs ueber alle Saetze: oben auf Seite 1. */
  public void setzeGraphSeite(Graphics2D g, int hoehe, int breite) {
    graph = g;
    this.hoehe = hoehe;
    this.breite = breite;
    seite = 1;
    y = 0;
  }

  /** Beim Anzeigen: Satz sammeln. Im Seitendurchlauf: seine Ueberschrift. */
  public void neueSatzart(String satzNr, String satzName, SN_Datensatz satz, SN_Nachrichteninfo info, int level, boolean neuVM) {
    this.info = info;
    if (graph == null) {
      saetze.addElement(satz);
      return;
    }
    y += graph.getFontMetrics().getHeight() / 2;
    zeile((satzNr + " " + satzName).trim(), null, Font.BOLD);
  }

  public void neuerTeilsatz(SN_Datensatz satz, int ebene) {
    saetze.addElement(satz);
  }

  /**
   * Nach dem Anzeigen: die gesammelten Saetze drucken; ohne Drucker nimmt der Ersatz die Seiten.
   */
  public void waehleBlatt() {
    info.gibAFabrik().setzePanel(this);
    druck.setzeWerte(saetze, info);
    saetze = new Vector();
    seiten.removeAll();
    try {
      PrinterJob job = PrinterJob.getPrinterJob();
      PageFormat pf = job.defaultPage();
      druck.ermittleSeitenzahl(pf);
      if (job.getPrintService() != null) {
        job.setPrintable(druck, pf);
        job.print();
        return;
      }
      for (int i = 0; ; i++) {
        BufferedImage bild = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = bild.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, bild.getWidth(), bild.getHeight());
        if (druck.print(g, pf, i) != Printable.PAGE_EXISTS)
          break;
        ImageIO.write(bild, "png", new File(info.gibWPfad(SN_Nachrichteninfo.pfadAusgabe) + info.gibSG() + "druck" + (i + 1) + ".png"));
        JLabel blatt = new JLabel(new ImageIcon(bild));
        blatt.setBorder(BorderFactory.createLineBorder(Color.gray));
        seiten.add(blatt);
      }
      seiten.revalidate();
      seiten.repaint();
    } catch (Exception e) {
      errorDlg.zeigeFehlerdialog(e.getMessage(), cvsId);
    }
  }

  /**
   * Eine Zeile "Feld  Wert"; nicht angezeigte Felder (kopfNr 0) entfallen. Liefert die
   * Seite (ab 0), auf der die Zeile steht, oder -1, wenn die gedruckte Seite (seite, ab 1) voll ist.
   */
  public int druckAusgabe(StringBuffer bezeichnung, StringBuffer wert, Vector liste, int seite, int feldnummer, boolean fehler, int kopfNr, boolean pflicht) {
    if (kopfNr != 0)
      zeile(bezeichnung.toString(), wert.toString(), Font.PLAIN);
    return this.seite > seite ? -1 : this.seite - 1;
  }

  private void zeile(String links, String rechts, int stil) {
    Font alt = graph.getFont();
    graph.setFont(alt.deriveFont(stil));
    FontMetrics fm = graph.getFontMetrics();
    if (y + fm.getHeight() > hoehe) {
      seite++;
      y = 0;
    }
    int basis = (seite - 1) * hoehe + y + fm.getAscent();
    graph.drawString(links, 0, basis);
    if (rechts != null)
      graph.drawString(rechts, breite * 2 / 5, basis);
    y += fm.getHeight();
    graph.setFont(alt);
  }
}
