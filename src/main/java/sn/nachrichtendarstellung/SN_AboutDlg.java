/*
 * The constructor lays out image, text and button but leaves the text empty; setzeText fills it
 * and then sizes and centers the dialog.
 */
package sn.nachrichtendarstellung;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import unnamed.SN_GDVNachrichtenanzeiger;

/**
 * Ueber-Dialog: Bild, Programminfo und ein OK-Knopf, der den Dialog schliesst.
 */
public class SN_AboutDlg extends JDialog {

  JTextArea text = new JTextArea();

  public SN_AboutDlg(Frame frame, String titel, boolean modal) {
    super(frame, titel, modal);
    // Read-only and transparent, the text area looks like a label on the dialog background.
    text.setEditable(false);
    text.setOpaque(false);
    JButton ok = new JButton("OK");
    ok.addActionListener(e -> dispose());
    JPanel unten = new JPanel();
    unten.add(ok);
    // Without a loaded viewer image the image column is left out.
    if (SN_GDVNachrichtenanzeiger.viewerImage != null)
      getContentPane().add(new JLabel(new ImageIcon(SN_GDVNachrichtenanzeiger.viewerImage)), BorderLayout.WEST);
    getContentPane().add(text, BorderLayout.CENTER);
    getContentPane().add(unten, BorderLayout.SOUTH);
  }

  public void setzeText(String text) {
    this.text.setText(text);
    // pack runs after setText, so the dialog fits the new text before it is centered on its owner.
    pack();
    setLocationRelativeTo(getOwner());
  }
}
