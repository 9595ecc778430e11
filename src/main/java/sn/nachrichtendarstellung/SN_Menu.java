package sn.nachrichtendarstellung;

import java.awt.event.ActionEvent;

import javax.swing.JMenuBar;

import sn.hilfsklassen.SN_Nachrichteninfo;

public class SN_Menu extends JMenuBar {

  public SN_Menu(SN_Nachrichteninfo info) { }

  public void mIOpen_actionPerformed(ActionEvent e) { }
  public void mISpeicher_actionPerformed(ActionEvent e) { }
  public void mISendenAkt_actionPerformed(ActionEvent e) { }
  public void zeigeSpeicher(boolean wert) { }
  public void setzeZeigeAntwort(boolean wert) { }
}
