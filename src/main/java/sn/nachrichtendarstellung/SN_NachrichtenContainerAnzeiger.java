package sn.nachrichtendarstellung;

import sn.hilfsklassen.SN_Exception;
import sn.hilfsklassen.SN_FehlerListe;
import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.plausipruefung.SN_Datensatz;
import sn.plausipruefung.SN_NachrichtenContainer;
import sn.plausipruefung.SN_Satzart;
import sn.plausipruefung.SN_SatzartenFabrik;
import sn.plausipruefung.SN_StrukturFehler;

/**
 * Zeigt eine Nachricht an: Vorsatz, die logischen Einheiten (gefuellt wie bei der Pruefung) und
 * den Nachsatz; jeder Datensatz geht ueber SN_Datensatz.zeige an die Ausgabefabrik der
 * Nachrichteninfo.
 */
public class SN_NachrichtenContainerAnzeiger extends SN_NachrichtenContainer {

  /** Die Ausgabefabrik, mit der dieser Container angezeigt wurde */
  SN_PrintStr orgFabrik;
  /** false: nur fuellen und die Anhaenge schreiben (Extraktion), nichts anzeigen */
  boolean zeigen = true;

  public SN_NachrichtenContainerAnzeiger(SN_Nachrichteninfo info) throws SN_Exception {
    super(info);
    orgFabrik = info.gibPFabrik();
  }

  public SN_PrintStr gibOrgFabrik() {
    return orgFabrik;
  }

  /**
   * Beginnt eine neue Ausgabe, zeigt alle Datensaetze und schliesst die Ausgabe ab. Ein
   * Strukturfehler beendet das Fuellen; er steht dann in der Liste und es wird false geliefert.
   */
  public boolean zeigeUndFuelle(SN_FehlerListe fLst) throws SN_Exception {
    orgFabrik.resetFenster(true);
    orgFabrik.Init(nachrichtenInfo, this);
    orgFabrik.setzeContainerTyp(this);
    boolean ok = zeigeSaetze(fLst);
    orgFabrik.waehleBlatt();
    orgFabrik.display();
    orgFabrik.Abschluss();
    gefuellt = ok;
    return ok;
  }

  /** Fuellt die Nachricht ohne Anzeige; die Anhaenge werden dabei in den Anhangspfad geschrieben. */
  public boolean extrahiere(SN_FehlerListe fLst) throws SN_Exception {
    zeigen = false;
    return gefuellt = zeigeSaetze(fLst);
  }

  private boolean zeigeSaetze(SN_FehlerListe fLst) throws SN_Exception {
    if (nachricht.length < 2 * satzLaenge) {
      fLst.hinzufuegenFehler(new SN_StrukturFehler(SN_StrukturFehler.NACHRICHT_LAENGE, null,
          "Nachricht ist mit " + nachricht.length + " Bytes zu kurz"));
      return false;
    }
    nachrichtenInfo.setzeVglSA("");
    nachrichtenInfo.setzeVglNr(0);

    // Vorsatz und Release wie bei der Pruefung
    String versionsNummer = gibVersionsNummer(0);
    SN_Satzart satzart = SN_SatzartenFabrik.gibVorsatz(versionsNummer, gibDeckung(0, SN_SatzartenFabrik.vorsatz));
    dsVorsatz = new SN_Datensatz(satzart.gibBezeichner(), satzart, nachricht, 0);
    release = "2000";
    if (versionsNummer.compareTo("002") > 0)
      release = gibRelease().trim();
    nachrichtenInfo.setzeRelease(release);
    int nsPos = nachricht.length - satzLaenge;
    satzart = SN_SatzartenFabrik.gibNachsatz(gibVersionsNummer(nsPos), gibDeckung(nsPos, SN_SatzartenFabrik.nachsatz));
    dsNachsatz = new SN_Datensatz(satzart.gibBezeichner(), satzart, nachricht, nsPos);
    // Die Anzahl der Datensaetze bestimmt, wo die Anhaenge beginnen
    try {
      anzahlDatensaetze = Integer.parseInt(satzart.gibDatenFeld(
          nachrichtenInfo.gibUFabrik().gibFeldNummer(ANZAHLDATENFELDER_FELD, release)).gibWert(nachricht, nsPos));
    } catch (NumberFormatException e) {
    }

    zeigeSatz(dsVorsatz, fLst);

    ende = true;
    offset = satzLaenge;
    blockZaehler = 0;
    gesamtLeLaengeAnhaenge = 0;
    nachrichtenInfo.clearVectorNT();
    boolean leSchon = false;
    while (ende) {
      if (!fuelleLogischeEinheit(fLst))
        return false;
      if (zeigen) {
        if (!leSchon)
          orgFabrik.setzeNachrichtentyp(nachrichtenTyp.gibNachrichtenTyp());
        orgFabrik.neuerNachrichtentyp(nachrichtenTyp.gibNachrichtenTyp(), leSchon);
      }
      leSchon = true;
      benenneAnhaenge();
      nachrichtenInfo.schreibeAnhaenge();
      for (int i = 0; i < datensaetze.size(); i++)
        zeigeSatz((SN_Datensatz) datensaetze.elementAt(i), fLst);
    }

    zeigeSatz(dsNachsatz, fLst);
    return true;
  }

  /**
   * Meldet die Anhaenge der Einheit mit ihrem Namen (Dateiname Eingang) im Anhangspfad an (dort
   * schreibt sie schreibeAnhaenge hin, damit ihr Betrachter sie oeffnen kann) und
   * gibt den Anhangsbeschreibungen ihre Anhangsnummer, unter der die Anzeige den Namen findet.
   */
  private void benenneAnhaenge() throws SN_Exception {
    nachrichtenInfo.clearAnhangInfos();
    int summe = 0;
    int nr = 0;
    for (int i = 0; i < datensaetze.size(); i++) {
      SN_Datensatz ds = (SN_Datensatz) datensaetze.elementAt(i);
      if (!ds.gibBezeichner().equals(SN_SatzartenFabrik.anhangsbeschreibung))
        continue;
      int laenge = gibAnhangLaenge(ds, new SN_FehlerListe());
      nachrichtenInfo.setzeAnhangInfo((anzahlDatensaetze + 1) * satzLaenge + summe, laenge,
          new StringBuffer(nachrichtenInfo.gibWPfad(SN_Nachrichteninfo.pfadAnhang)),
          ds.gibSatzart().gibAnhangName(nachricht, ds.gibStartAdresse(), true), true);
      summe += laenge;
      datensaetze.setElementAt(new SN_Datensatz(ds.gibBezeichner(), ds.gibSatzart(), nachricht,
          ds.gibStartAdresse(), ++nr, false, 0), i);
    }
  }

  private void zeigeSatz(SN_Datensatz ds, SN_FehlerListe fLst) {
    if (zeigen && nachrichtenInfo.gibUFabrik().satzartNoetig(nachrichtenInfo, ds.gibBezeichner()))
      ds.zeige(nachrichtenInfo, nachrichtenTyp, fLst, false);
  }
}
