package sn.nachrichtendarstellung;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class SN_Panel extends JPanel {

  public JTextArea jNachricht = new JTextArea();
  public JTextField jVU = new JTextField();
  public JTextField jDL = new JTextField();
  public JTextField jDLP = new JTextField();
  public JTextField jAkz = new JTextField();
  public JTextField jVsnr = new JTextField();
  public JTextField jSnr = new JTextField();
  public JTextField jAZ = new JTextField();
}
