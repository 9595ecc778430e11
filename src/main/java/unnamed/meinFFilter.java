/*
 * Accepts directories and files whose lower-cased name ends in either message suffix from
 * SN_Data_CONST, and labels the filter with both suffixes.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import sn.hilfsklassen.SN_Data_CONST;

/**
 * Filter des Oeffnen-Dialogs: Verzeichnisse und Schadennetz-Nachrichten (.snn, .snx).
 */
class meinFFilter extends FileFilter {

  public boolean accept(File f) {
    // Only the file name is lower-cased, so the suffix constants match only if they are lower case
    // themselves.
    String name = f.getName().toLowerCase();
    return f.isDirectory() || name.endsWith(SN_Data_CONST.SUFFIXN) || name.endsWith(SN_Data_CONST.SUFFIXX);
  }

  public String getDescription() {
    return "Schadennetz-Nachrichten (*" + SN_Data_CONST.SUFFIXN + ", *" + SN_Data_CONST.SUFFIXX + ")";
  }
}
