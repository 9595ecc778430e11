package sn.nachrichtendarstellung;

/**
 * <b>Dokument fuer numerische Anzeigefelder</b>: nur Ziffern, hoechstens so viele, wie das Feld
 * lang ist.
 */
public class SN_DokumentNumerisch extends SN_DokumentText {

  boolean erlaubt(String text) {
    return text.matches("[0-9]*") && super.erlaubt(text);
  }
}
