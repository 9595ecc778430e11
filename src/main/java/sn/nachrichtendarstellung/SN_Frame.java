package sn.nachrichtendarstellung;

import javax.swing.JFrame;

import sn.hilfsklassen.SN_Nachrichteninfo;

public class SN_Frame extends JFrame {

  public static int w = 800;
  public static int h = 600;

  public SN_Frame(SN_Nachrichteninfo info) { }
}
