package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class meinFFilter extends FileFilter {

  public boolean accept(File f) { return true; }
  public String getDescription() { return ""; }
}
