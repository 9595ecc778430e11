package sn.nachrichtendarstellung;

import sn.hilfsklassen.SN_Exception;
import sn.hilfsklassen.SN_FehlerListe;
import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.plausipruefung.SN_Plausipruefung;
import sn.steuerung.SN_UtilSG;

/**
 * Schnittstellenklasse zur Anzeige, Gegenstueck zu SN_Plausipruefung: der Konstruktor liest die
 * Ini-Dateien und initialisiert damit die Fabriken, zeige stellt die Nachricht der
 * Nachrichteninfo mit deren Ausgabefabrik dar.
 */
public class SN_Datenanzeigung extends SN_Plausipruefung {

  public SN_Datenanzeigung(String struktur, String datensaetze, String werte, SN_UtilSG sg) throws SN_Exception {
    super(struktur, datensaetze, werte, sg);
  }

  /**
   * Zeigt die Nachricht an und liefert die Strukturfehler, an denen die Anzeige abbrach.
   */
  public SN_FehlerListe zeige(SN_Nachrichteninfo info) throws SN_Exception {
    SN_FehlerListe liste = new SN_FehlerListe();
    new SN_NachrichtenContainerAnzeiger(info).zeigeUndFuelle(liste);
    return liste;
  }

  /**
   * Schreibt jeden Anhang der Nachricht unter seinem Namen (Dateiname Eingang) in den Anhangspfad
   * (Start mit EXTRAKT), ohne sie anzuzeigen; ein Strukturfehler beendet das Schreiben mit einer
   * SN_Exception.
   */
  public void extrahiereAnhang(SN_Nachrichteninfo info) throws SN_Exception {
    SN_FehlerListe liste = new SN_FehlerListe();
    if (!new SN_NachrichtenContainerAnzeiger(info).extrahiere(liste))
      throw new SN_Exception("Anhaenge nicht extrahiert: " + liste.gibFehler(0).gibBeschreibung());
  }
}
