package sn.nachrichtendarstellung;

import javax.swing.JFrame;
import javax.swing.JPanel;

import sn.hilfsklassen.SN_Nachrichteninfo;

/**
 * Verbindet die Ausgabeklassen (SN_Print...) mit dem Hauptfenster: das Panel einer Darstellung
 * wird zum Inhalt des Fensters, der Ausgabetext der Form-Darstellung sammelt sich in myText.
 */
public abstract class ApplFabrik {

  public StringBuffer myText = new StringBuffer();

  SN_Nachrichteninfo info;
  JPanel panel;

  public ApplFabrik(SN_Nachrichteninfo info) {
    this.info = info;
  }

  /** Das Hauptfenster des Viewers */
  public JFrame gibFrame() {
    return info.gibMeister().viewFrame;
  }

  public JPanel gibPanel() {
    return panel;
  }

  /** Das Panel der aktuellen Darstellung wird Inhalt des Hauptfensters */
  public void setzePanel(JPanel panel) {
    this.panel = panel;
    gibFrame().setContentPane(panel);
    validate();
  }

  /** Zeigt den gesammelten Ausgabetext im Panel und das Fenster an */
  public void display() {
    if (panel instanceof SN_Panel) {
      ((SN_Panel) panel).jNachricht.setText(myText.toString());
      ((SN_Panel) panel).jNachricht.setCaretPosition(0);
    }
    validate();
    gibFrame().setVisible(true);
  }

  public void validate() {
    gibFrame().validate();
    gibFrame().repaint();
  }
}
