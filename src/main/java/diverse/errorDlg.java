package diverse;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

/**
 * Zeigt einen Fehler an: immer auf System.err, mit Bildschirm zusaetzlich als Dialog.
 */
public class errorDlg {

  public static void zeigeFehlerdialog(String text, String cvsId) {
    System.err.println("Fehler: " + text + " (" + cvsId + ")");
    if (!GraphicsEnvironment.isHeadless()) {
      JOptionPane.showMessageDialog(null, text + "\n\n" + cvsId, "Schadennetz: Fehler",
                                    JOptionPane.ERROR_MESSAGE);
    }
  }
}
