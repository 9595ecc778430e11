package sn.nachrichtendarstellung;

import java.awt.Canvas;

public class JPGCanvas extends Canvas {

  public JPGCanvas(SN_PrintDyn druck, String datei) { }
}
