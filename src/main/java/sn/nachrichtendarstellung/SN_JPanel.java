package sn.nachrichtendarstellung;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/**
 * <b>Register eines Datensatzes</b>: zeigt seine Felder als Zeilen "Bezeichnung  Wert". Die Felder
 * sind nach Teilsatz (vert) und Feldnummer (horiz) abgelegt, Felder mit negativer Kopfnummer
 * zusaetzlich unter dieser Nummer (das erste je Nummer), damit Erfassung und Standardwerte sie
 * zuruecklesen koennen.
 */
public class SN_JPanel extends JPanel {

  public final static String cvsId = "$Id: SN_JPanel.java $";

  private Vector teilsaetze = new Vector();
  private Hashtable kopfFelder = new Hashtable();
  private GridBagConstraints gbc = new GridBagConstraints();

  public SN_JPanel() {
    super(new GridBagLayout());
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(1, 4, 1, 4);
    gbc.gridy = 0;
  }

  /**
   * Haengt ein Feld an den Teilsatz vert an. Kopfnummer 0 heisst: das Feld wird nicht angezeigt,
   * aber fuer das Zuruecklesen gefuehrt.
   */
  public void neuesFeld(int vert, int kopfNr, String name, JComponent feld, boolean fehler) {
    while (teilsaetze.size() <= vert) {
      teilsaetze.addElement(new Vector());
      if (teilsaetze.size() > 1) {
        JLabel teil = new JLabel("Teilsatz " + teilsaetze.size());
        teil.setFont(teil.getFont().deriveFont(Font.BOLD));
        neueZeile(teil, null);
      }
    }
    ((Vector) teilsaetze.elementAt(vert)).addElement(feld);
    // Ein Kopffeld steht einmal im Register (beim ersten Teilsatz); die weiteren nehmen seinen Wert
    if (kopfNr < 0 && kopfFelder.containsKey(new Integer(kopfNr)))
      kopfNr = 0;
    else if (kopfNr < 0)
      kopfFelder.put(new Integer(kopfNr), feld);
    JLabel label = new JLabel(name);
    if (fehler) {
      label.setForeground(Color.red);
      feld.setBorder(BorderFactory.createLineBorder(Color.red, 2));
    }
    label.setVisible(kopfNr != 0);
    feld.setVisible(kopfNr != 0);
    neueZeile(label, feld);
  }

  /** Zeile aus einer Komponente (ueber beide Spalten) oder Bezeichnung und Feld. */
  public void neueZeile(JComponent links, JComponent rechts) {
    gbc.gridx = 0;
    gbc.gridwidth = rechts == null ? 2 : 1;
    add(links, gbc);
    if (rechts != null) {
      gbc.gridx = 1;
      gbc.weightx = 1;
      add(rechts, gbc);
      gbc.weightx = 0;
    }
    gbc.gridy++;
  }

  public String gibFeldWert(int vert, int horiz) {
    JComponent feld = gibFeld(vert, horiz);
    if (feld instanceof JComboBox)
      return (String) ((JComboBox) feld).getSelectedItem();
    return feld == null ? null : ((JTextComponent) feld).getText();
  }

  public String gibComboWert(int vert, int horiz) {
    JComponent feld = gibFeld(vert, horiz);
    return feld instanceof JComboBox ? (String) ((JComboBox) feld).getSelectedItem() : null;
  }

  private JComponent gibFeld(int vert, int horiz) {
    if (horiz < 0)
      return (JComponent) kopfFelder.get(new Integer(horiz));
    if (vert >= teilsaetze.size() || horiz >= ((Vector) teilsaetze.elementAt(vert)).size())
      return null;
    return (JComponent) ((Vector) teilsaetze.elementAt(vert)).elementAt(horiz);
  }
}
