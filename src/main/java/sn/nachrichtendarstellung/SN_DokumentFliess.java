package sn.nachrichtendarstellung;

/**
 * <b>Dokument fuer Fliesskomma-Anzeigefelder</b> (Darstellung wie "12.345,67"): Ziffern,
 * Tausenderpunkte und ein Komma; hoechstens so viele Ziffern, wie das Feld lang ist, und nach dem
 * Komma hoechstens die Nachkommastellen.
 */
public class SN_DokumentFliess extends SN_DokumentText {

  boolean erlaubt(String text) {
    int komma = text.indexOf(',');
    if (komma >= 0 && (komma != text.lastIndexOf(',') || text.length() - komma - 1 > meineNk))
      return false;
    String ziffern = text.replace(".", "").replace(",", "");
    return ziffern.matches("[0-9]*") && ziffern.length() <= meineLaenge;
  }
}
