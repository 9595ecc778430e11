package sn.nachrichtendarstellung;

import javax.swing.JPanel;

public class SN_JPanel extends JPanel {

  public String gibFeldWert(int vert, int horiz) { return null; }
  public String gibComboWert(int vert, int horiz) { return null; }
}
