/*
 * Lays out the main window content: a header grid of seven labelled, read-only text fields above a
 * scrollable monospaced text area. The fields are public so other code can fill them.
 */
package sn.nachrichtendarstellung;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Inhalt des Hauptfensters: oben die Kopfdaten der Nachricht (SN_UtilKSN schreibt sie beim
 * Anzeigen), darunter der Nachrichtentext der Form-Darstellung.
 */
public class SN_Panel extends JPanel {

  public JTextArea jNachricht = new JTextArea();
  public JTextField jVU = new JTextField();
  public JTextField jDL = new JTextField();
  public JTextField jDLP = new JTextField();
  public JTextField jAkz = new JTextField();
  public JTextField jVsnr = new JTextField();
  public JTextField jSnr = new JTextField();
  public JTextField jAZ = new JTextField();

  public SN_Panel() {
    super(new BorderLayout());
    // GridLayout fills row by row, so the seven labels make the first row and the seven fields the
    // second. namen and felder must therefore keep the same length and order.
    JPanel kopf = new JPanel(new GridLayout(2, 7, 4, 0));
    String[] namen = {"VU", "DL", "DLP", "Amtl. Kennzeichen", "VS-Nummer", "Schaden-Nr.", "Aktenzeichen"};
    JTextField[] felder = {jVU, jDL, jDLP, jAkz, jVsnr, jSnr, jAZ};
    for (int i = 0; i < namen.length; i++)
      kopf.add(new JLabel(namen[i]));
    for (int i = 0; i < felder.length; i++) {
      // Header fields only display values and cannot be typed into.
      felder[i].setEditable(false);
      kopf.add(felder[i]);
    }
    // In a monospaced font every character has the same width.
    jNachricht.setFont(new Font("Monospaced", Font.PLAIN, 12));
    add(kopf, BorderLayout.NORTH);
    add(new JScrollPane(jNachricht), BorderLayout.CENTER);
  }
}
