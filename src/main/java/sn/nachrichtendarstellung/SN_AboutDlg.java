package sn.nachrichtendarstellung;

import java.awt.Frame;

import javax.swing.JDialog;

public class SN_AboutDlg extends JDialog {

  public SN_AboutDlg(Frame frame, String titel, boolean modal) { }

  public void setzeText(String text) { }
}
