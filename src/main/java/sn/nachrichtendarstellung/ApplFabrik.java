package sn.nachrichtendarstellung;

import javax.swing.JFrame;
import javax.swing.JPanel;

public abstract class ApplFabrik {

  public StringBuffer myText = new StringBuffer();

  public JFrame gibFrame() { return null; }
  public JPanel gibPanel() { return null; }
  public void setzePanel(JPanel panel) { }
  public void display() { }
  public void validate() { }
}
