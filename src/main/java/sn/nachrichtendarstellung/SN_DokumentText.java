package sn.nachrichtendarstellung;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * <b>Dokument fuer alphanumerische Anzeigefelder</b>: nimmt hoechstens so viele Zeichen an,
 * wie das Feld lang ist.
 */
public class SN_DokumentText extends PlainDocument {

  public final static String cvsId = "$Id: SN_DokumentText.java $";

  // 0: noch keine Laenge gesetzt (der Anfangstext kommt vor setzeLaengen)
  int meineLaenge = 0;
  int meineNk = -1;

  public void setzeLaengen(int laenge, int nachkomma) {
    meineLaenge = laenge;
    meineNk = nachkomma;
  }

  public int gibLaenge() {
    return meineLaenge;
  }

  public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
    if (str == null)
      return;
    String alt = getText(0, getLength());
    if (meineLaenge == 0 || erlaubt(alt.substring(0, offs) + str + alt.substring(offs)))
      super.insertString(offs, str, a);
  }

  /** Prueft den Text, wie er nach der Eingabe aussaehe. */
  boolean erlaubt(String text) {
    return text.length() <= meineLaenge;
  }
}
