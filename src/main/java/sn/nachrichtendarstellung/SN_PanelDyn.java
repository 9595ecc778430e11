package sn.nachrichtendarstellung;

import java.util.Vector;

import javax.swing.JPanel;

import sn.plausipruefung.SN_Feldart;

public class SN_PanelDyn extends JPanel {

  public SN_JPanel neuesRegister(String name) { return null; }
  public void neuesFeld(String name, String wert, int laenge, boolean pruefen, int feldnummer, SN_Feldart art, boolean fehler, int ebene, SN_JPanel register) { }
  public void neuesFeld(String name, int anzahl, Vector liste, boolean pruefen, int feldnummer, SN_Feldart art, boolean fehler, int ebene, int qualifier, SN_JPanel register) { }
  public void resetFenster() { }
}
