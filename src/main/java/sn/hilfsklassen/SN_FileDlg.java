package sn.hilfsklassen;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class SN_FileDlg extends JFileChooser {

  public SN_FileDlg(String titel, FileFilter filter, String pfad, String knopf) { }
}
