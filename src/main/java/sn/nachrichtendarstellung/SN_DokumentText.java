package sn.nachrichtendarstellung;

import javax.swing.text.PlainDocument;

public class SN_DokumentText extends PlainDocument {

  public void setzeLaengen(int laenge, int nachkomma) { }
  public int gibLaenge() { return 0; }
}
