package sn.nachrichtendarstellung;

import java.awt.Graphics2D;

public class SN_PanelDruck extends SN_PanelTree {

  public static int fontSize = 10;

  public SN_PanelDruck(SN_PrintDruck druck) { super(druck); }

  public void Abschluss() { }
  public Graphics2D gibGraph() { return null; }
}
