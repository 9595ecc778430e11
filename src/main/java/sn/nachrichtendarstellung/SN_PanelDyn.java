package sn.nachrichtendarstellung;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import sn.plausipruefung.SN_Feldart;

/**
 * <b>Dynamische Anzeige</b>: je Satzart ein Register (Karteireiter) mit ihren Feldern.
 */
public class SN_PanelDyn extends JPanel {

  public final static String cvsId = "$Id: SN_PanelDyn.java $";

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
    feld.getDocument().addDocumentListener(new DocumentListener() {
      public void insertUpdate(DocumentEvent e) { geaendert(); }
      public void removeUpdate(DocumentEvent e) { geaendert(); }
      public void changedUpdate(DocumentEvent e) { }
    });
    register.neuesFeld(ebene, feldnummer, name, feld, false);
  }

  /**
   * Feld mit Wertemenge: Auswahl ihrer Bedeutungen, pos ist die Position des Werts; markiert
   * wird es, wenn der Aufrufer es als Fehler meldet.
   */
  public void neuesFeld(String name, int pos, Vector liste, boolean pruefen, int feldnummer, SN_Feldart art, boolean fehler, int ebene, int qualifier, SN_JPanel register) {
    JComboBox feld = new JComboBox(liste.toArray());
    feld.setSelectedIndex(pos);
    feld.setEnabled(pruefen);
    feld.addActionListener(e -> geaendert());
    register.neuesFeld(ebene, feldnummer, name, feld, fehler);
  }

  /** Ein editierbares Feld wurde geaendert; nur eine Erfassung (SN_PanelTree) merkt sich das. */
  void geaendert() {
  }

  public void resetFenster() {
    register.removeAll();
  }
}
