package sn.hilfsklassen;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Dateiauswahl mit Titel, Filter, Startverzeichnis und Beschriftung des Bestaetigungsknopfs.
 */
public class SN_FileDlg extends JFileChooser {

  public SN_FileDlg(String titel, FileFilter filter, String pfad, String knopf) {
    super(pfad);
    setDialogTitle(titel);
    setFileFilter(filter);
    setApproveButtonText(knopf);
  }
}
