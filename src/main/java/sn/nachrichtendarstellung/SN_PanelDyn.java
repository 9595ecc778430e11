package sn.nachrichtendarstellung;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import sn.plausipruefung.SN_Feldart;

/**
 * <b>Dynamische Anzeige</b>: je Satzart ein Register (Karteireiter) mit ihren Feldern.
 */
public class SN_PanelDyn extends JPanel {

  public final static String cvsId = "$Id: SN_PanelDyn.java,v 1.0 2000/12/17 14:00:55 autor_b Exp $";

  JTabbedPane register = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);

  public SN_PanelDyn() {
    super(new BorderLayout());
    add(register, BorderLayout.CENTER);
  }

  public SN_JPanel neuesRegister(String name) {
    SN_JPanel reg = new SN_JPanel();
    register.addTab(name, rolle(reg));
    return reg;
  }

  /** Register oben ausgerichtet in einem Rollbereich. */
  static JScrollPane rolle(SN_JPanel reg) {
    JPanel oben = new JPanel(new BorderLayout());
    oben.add(reg, BorderLayout.NORTH);
    return new JScrollPane(oben);
  }

  /** Textfeld nach Feldart (Text, Numerisch, Fliesskomma), editierbar nur bei pruefen. */
  public void neuesFeld(String name, String wert, int laenge, boolean pruefen, int feldnummer, SN_Feldart art, boolean fehler, int ebene, SN_JPanel register) {
    SN_FeldtypText feld = art.erzeugeFeld(wert, laenge, null);
    feld.setEditable(pruefen);
    register.neuesFeld(ebene, feldnummer, name, feld, false);
  }

  /**
   * Feld mit Wertemenge: Auswahl ihrer Bedeutungen, anzahl ist die Position des Werts; ein Wert
   * ausserhalb der Wertemenge (anzahl < 0) wird als Fehler markiert.
   */
  public void neuesFeld(String name, int anzahl, Vector liste, boolean pruefen, int feldnummer, SN_Feldart art, boolean fehler, int ebene, int qualifier, SN_JPanel register) {
    JComboBox feld = new JComboBox(liste.toArray());
    feld.setSelectedIndex(anzahl);
    feld.setEnabled(pruefen);
    register.neuesFeld(ebene, feldnummer, name, feld, anzahl < 0);
  }

  public void resetFenster() {
    register.removeAll();
  }
}
