package sn.nachrichtengenerierung;

import diverse.errorDlg;

import java.awt.Point;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.JOptionPane;

import sn.hilfsklassen.SN_Data_Bytearray;
import sn.hilfsklassen.SN_Data_CONST;
import sn.hilfsklassen.SN_Data_VUDL;
import sn.hilfsklassen.SN_Exception;
import sn.hilfsklassen.SN_FehlerListe;
import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.nachrichtendarstellung.SN_Datenanzeigung;
import sn.nachrichtendarstellung.SN_PanelTree;
import sn.nachrichtendarstellung.SN_PrintTree;
import sn.nachrichtendarstellung.SN_SatzInfo;
import sn.plausipruefung.SN_Datensatz;
import sn.plausipruefung.SN_NachrichtenContainer;
import sn.plausipruefung.SN_NachrichtenFeld;
import sn.plausipruefung.SN_NachrichtenTypFabrik;
import sn.plausipruefung.SN_Satzart;
import sn.plausipruefung.SN_SatzartenFabrik;

/**
 * Erfasst eine Nachricht im Viewer, Gegenstueck zu SN_NachrichtenContainerPruefer und
 * SN_NachrichtenContainerAnzeiger: baut Vorsatz, die Pflichtsaetze des Nachrichtentyps und den
 * Nachsatz und fuellt sie mit den fuelle...-Methoden der Datensaetze (eigene Daten aus vu.ini und
 * der Ini des Benutzers, bei einer Antwort Absender und Schluessel der angezeigten Nachricht). Die
 * Nachricht wird in der Baumstruktur bearbeitet; vor dem Speichern holt holeausMaske die Werte,
 * ergaenzt Satzanzahl und Anhangsbeschreibungen und prueft sie. Die Anhaenge stehen hinter den
 * Datensaetzen vor dem Nachsatz.
 */
public class SN_NachrichtenContainerErfasser extends SN_NachrichtenContainer {

  public static final String cvsId = "$Id: SN_NachrichtenContainerErfasser.java $";

  /** Satzarten der Saetze vor dem Nachsatz (Vorsatz, dann je Teildatensatz eine) */
  Vector arten = new Vector();
  /** Laengen der Anhaenge in der Reihenfolge ihrer Beschreibungen */
  Vector anhangLaengen = new Vector();
  SN_Satzart nachsatzArt;
  SN_Datenanzeigung anzeige;
  /** Datei, in die Speichern (und unter deren Namen Senden) die Nachricht schreibt */
  String datei;

  public SN_NachrichtenContainerErfasser(SN_Nachrichteninfo info) throws SN_Exception {
    super(info);
  }

  /**
   * Erfasst eine neue Nachricht vom Typ nt (Name aus [Nachrichtentypen], null: der Benutzer waehlt)
   * oder, bei antwort, eine Antwort auf die angezeigte Nachricht und zeigt sie zum Bearbeiten in
   * der Baumstruktur. Liefert die Datei, in die Speichern sie schreibt, oder null. Nicht im
   * Swing-Thread aufrufen (die Baumanzeige wartet auf ihn).
   */
  public static String erfasse(SN_Nachrichteninfo info, String nt, boolean antwort) {
    try {
      if (!info.gibPFabrik().frageErsetzen())
        return null;
      if (nt == null) {
        String[] typen = info.gibStruktFile().getVariables(SN_Data_CONST.NT);
        nt = (String) JOptionPane.showInputDialog(info.gibAFabrik().gibFrame(), "Nachrichtentyp:",
            antwort ? "Antwort erfassen" : "Neue Nachricht", JOptionPane.QUESTION_MESSAGE, null, typen, typen[0]);
        if (nt == null)
          return null;
      }
      SN_NachrichtenContainerErfasser erf = new SN_NachrichtenContainerErfasser(info);
      erf.anzeige = new SN_Datenanzeigung(info.gibStruktName(), info.gibDatenName(), info.gibWerteName(), info.gibUFabrik());
      erf.baue(nt, antwort);
      String name = nt + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
      erf.datei = info.gibWPfad(SN_Nachrichteninfo.pfadAusgabe) + name + SN_Data_CONST.SUFFIXN;
      info.setzeNachrDateiName(name);
      // Erfasst wird in der Baumstruktur (ohne ViewApp.ini zu aendern)
      if (!info.gibDarstellung().equals("Baumstruktur")) {
        info.gibPFabrik().Abschluss();
        info.gibPFabrik().resetFenster(true);
        info.setzeDarstellung("Baumstruktur", false);
        info.gibPFabrik().Init(info);
      }
      erf.zeige();
      return erf.datei;
    } catch (Exception e) {
      e.printStackTrace();
      errorDlg.zeigeFehlerdialog("Erfassungs-Fehler: " + e, cvsId);
      return null;
    }
  }

  /**
   * Baut die Nachricht und macht sie zur Nachricht der Nachrichteninfo. Eine Antwort nimmt
   * Schluessel (aus der Pruefung), Absender, Ordnungsnummer und Kennzeichen (fuelleNI) der
   * angezeigten Nachricht; danach sind Absender und Empfaenger getauscht.
   */
  void baue(String nt, boolean antwort) throws SN_Exception {
    if (antwort) {
      anzeige.pruefe(nachrichtenInfo);
      nachrichtenInfo.gibUFabrik().fuelleNI(nachrichtenInfo);
    } else {
      nachrichtenInfo.setzeVersicherungsscheinnummer("");
      nachrichtenInfo.setzeSchadennummer("");
      nachrichtenInfo.setzeAktenzeichen("");
    }
    nachrichtenInfo.setzeErfNT(nt, antwort);
    nachrichtenTyp = SN_NachrichtenTypFabrik.gibNachrichtenTyp(SN_NachrichtenTypFabrik.gibKey(nt, release));
    steuerung = SN_NachrichtenTypFabrik.gibSteuerung("Steuerung", release);
    nimm(SN_SatzartenFabrik.vorsatz, steuerung.gibFeldNachName(SN_SatzartenFabrik.vorsatz).gibVersionsNummer());
    // Pflichtsaetze: die Anzahl jeder Satzart ohne '-'
    for (int i = 0; i < nachrichtenTyp.gibAnzahlFelder(); i++) {
      SN_NachrichtenFeld f = nachrichtenTyp.gibFeldNachNr(i);
      for (int n = f.gibHoechstens() ? f.gibAnzahl() : 0; n < f.gibAnzahl(); n++)
        nimm(f.gibBezeichner(), f.gibVersionsNummer());
    }
    nachsatzArt = SN_SatzartenFabrik.gibNachsatz(steuerung.gibFeldNachName(SN_SatzartenFabrik.nachsatz).gibVersionsNummer(), "");
    setze(new byte[(arten.size() + 1) * satzLaenge]);
    for (int k = 0; k < arten.size(); k++) {
      SN_Datensatz ds = satz(k);
      String bez = ds.gibBezeichner();
      if (k == 0)
        ds.fuelleVorsatz(nachrichtenInfo);
      else
        ds.fuelleOrgNutz(nachrichtenInfo);
      if (bez.equals(SN_SatzartenFabrik.partnerdaten))
        ds.fuellePartner(nachrichtenInfo);
      else if (bez.equals(SN_SatzartenFabrik.ADRESSDATEN))
        ds.fuelleAdresse(nachrichtenInfo, new SN_PartnerInfo(nachrichtenInfo));
    }
    nachsatz().fuelleNachsatz(nachrichtenInfo);
    // Das Release steht im Vorsatz an der Stelle, die das Sachgebiet nennt
    Point p = nachrichtenInfo.gibUFabrik().gibReleaseKoord();
    System.arraycopy(release.getBytes(), 0, nachricht, p.x, Math.min(p.y, release.length()));
    vervollstaendige();
    if (antwort)
      nachrichtenInfo.tauscheAbsEmpf(new SN_Data_VUDL(), nachrichtenInfo.gibParamFile());
  }

  /** Haengt die Satzart bez mit allen Teildatensaetzen an */
  private void nimm(String bez, String version) throws SN_Exception {
    // Satzarten des KSN haben keine Deckung
    SN_Satzart sa = SN_SatzartenFabrik.gibSatzart(bez, "", 1, version);
    for (int t = 1; t <= sa.gibAnzahlTeilDatensaetze(); t++)
      arten.addElement(SN_SatzartenFabrik.gibSatzart(bez, "", t, version));
  }

  private void setze(byte[] neu) {
    nachricht = neu;
    SN_Data_Bytearray b = new SN_Data_Bytearray();
    b.bytearray = neu;
    nachrichtenInfo.setzeErfNachricht(b);
  }

  SN_Datensatz satz(int k) throws SN_Exception {
    SN_Satzart sa = (SN_Satzart) arten.elementAt(k);
    return new SN_Datensatz(sa.gibBezeichner(), sa, nachricht, k * satzLaenge);
  }

  SN_Datensatz nachsatz() throws SN_Exception {
    return new SN_Datensatz(nachsatzArt.gibBezeichner(), nachsatzArt, nachricht, nachricht.length - satzLaenge);
  }

  /**
   * Anzahl der Datensaetze in den Nachsatz; jede Anhangsbeschreibung erhaelt Nummer, Satznummer,
   * Letzt-Kennung, Offset und Laenge ihres Anhangs.
   */
  void vervollstaendige() throws SN_Exception {
    Vector saetze = new Vector();
    for (int k = 0; k < arten.size(); k++)
      saetze.addElement(satz(k));
    SN_Datensatz ns = nachsatz();
    saetze.addElement(ns);
    anzahlDatensaetze = arten.size() - 1;
    ns.fuelleSatzAnz(nachrichtenInfo, anzahlDatensaetze);
    SN_SatzInfo si = new SN_SatzInfo(nachrichtenInfo, nachricht, null);
    int nr = 0;
    int anfang = arten.size() * satzLaenge;
    for (int k = 0; k < arten.size(); k++) {
      SN_Datensatz ds = (SN_Datensatz) saetze.elementAt(k);
      if (ds.gibBezeichner().equals(SN_SatzartenFabrik.anhangsbeschreibung)) {
        int laenge = ((Integer) anhangLaengen.elementAt(nr)).intValue();
        // speicherAnhang schreibt seinen Wert 'auswahl' als Anhanglaenge, 'gesamt' als Offset
        ds.speicherAnhang(si, laenge, anfang, nr++, saetze);
        // die Anhangsbeschreibungen folgen aufeinander: ihre Satznummern zaehlen weiter
        ds.gibSatzart().gibDatenFeld(ds.gibSatzart().gibFeldSatzNummer()).fuelle(si, String.valueOf(nr), ds.gibStartAdresse(), null);
        anfang += laenge;
      }
    }
  }

  /** Zeigt die Nachricht editierbar in der Baumstruktur; Speichern schreibt sie in datei */
  void zeige() throws SN_Exception {
    nachrichtenInfo.setzeEditierbar(true);
    anzeige.zeige(nachrichtenInfo);
    nachrichtenInfo.setzeEditierbar(false);
    ((SN_PanelTree) nachrichtenInfo.gibPFabrik().gibPanel()).setzeErfasser(this, datei,
        nachrichtenTyp.gibFeldNachName(SN_SatzartenFabrik.anhangsbeschreibung) != null);
    nachrichtenInfo.gibAFabrik().gibFrame().setTitle(nachrichtenInfo.gibUFabrik().cTitel + "    " + datei);
    nachrichtenInfo.setzeDirty(SN_Data_CONST.SN_NACHRICHT_GEAENDERT);
  }

  /** Holt die Werte der Maske in die Saetze; die Schluessel des ersten Datensatzes gelten fuer alle */
  void hole() throws SN_Exception {
    SN_PrintTree pt = (SN_PrintTree) nachrichtenInfo.gibPFabrik();
    for (int k = 0; k < arten.size(); k++) {
      SN_Datensatz ds = satz(k);
      pt.holeSatzart(ds.gibBezeichner(), "", ds, nachrichtenInfo, false);
      if (k > 1)
        ((SN_PanelTree) pt.gibPanel()).setzeStandardwerte(ds, nachrichtenInfo);
    }
  }

  /**
   * Vor dem Speichern: holt die Werte der Maske, ergaenzt Satzanzahl und Anhangsbeschreibungen und
   * meldet die Fehler der Plausibilitaetspruefung.
   */
  public void holeausMaske() {
    try {
      hole();
      vervollstaendige();
      SN_Nachrichteninfo pruefInfo = new SN_Nachrichteninfo(nachrichtenInfo.gibSG());
      pruefInfo.gibNachricht().bytearray = nachricht;
      SN_FehlerListe liste = anzeige.pruefe(pruefInfo);
      StringBuffer text = new StringBuffer("Plausibilitaetspruefung: " + liste.gibGroesse() + " Fehler");
      for (int i = 0; i < liste.gibGroesse(); i++)
        text.append("\n").append(liste.gibFehler(i).gibBeschreibung());
      if (!liste.keineFehler())
        errorDlg.zeigeFehlerdialog(text.toString(), cvsId);
    } catch (SN_Exception e) {
      errorDlg.zeigeFehlerdialog("Erfassungs-Fehler: " + e.getMessage(), cvsId);
    }
  }

  /**
   * Haengt die Datei an: eine neue Anhangsbeschreibung (Dateiname und -endung) hinter den
   * Datensaetzen, der Anhang vor dem Nachsatz; die Nachricht wird neu angezeigt. Nicht im
   * Swing-Thread aufrufen.
   */
  public void haengeAn(File anhangDatei) {
    try {
      hole();
      byte[] anhang = Files.readAllBytes(anhangDatei.toPath());
      byte[] alt = nachricht;
      int ende = arten.size() * satzLaenge;
      byte[] neu = new byte[alt.length + satzLaenge + anhang.length];
      System.arraycopy(alt, 0, neu, 0, ende);
      System.arraycopy(alt, ende, neu, ende + satzLaenge, alt.length - satzLaenge - ende);
      System.arraycopy(anhang, 0, neu, neu.length - satzLaenge - anhang.length, anhang.length);
      System.arraycopy(alt, alt.length - satzLaenge, neu, neu.length - satzLaenge, satzLaenge);
      setze(neu);
      nimm(SN_SatzartenFabrik.anhangsbeschreibung,
          nachrichtenTyp.gibFeldNachName(SN_SatzartenFabrik.anhangsbeschreibung).gibVersionsNummer());
      anhangLaengen.addElement(Integer.valueOf(anhang.length));
      SN_Datensatz ds = satz(arten.size() - 1);
      ds.fuelleOrgNutz(nachrichtenInfo);
      String name = anhangDatei.getName();
      // Felder wie in SN_Satzart.gibAnhangName: 9 Endung, 11 Datei Eingang, 12 Datei Ausgang
      ds.gibSatzart().gibDatenFeld(9).fuelle(nachrichtenInfo, name.substring(name.lastIndexOf('.') + 1), ende, null);
      ds.gibSatzart().gibDatenFeld(11).fuelle(nachrichtenInfo, name, ende, null);
      ds.gibSatzart().gibDatenFeld(12).fuelle(nachrichtenInfo, name, ende, null);
      vervollstaendige();
      zeige();
    } catch (Exception e) {
      e.printStackTrace();
      errorDlg.zeigeFehlerdialog("Anhang-Fehler: " + e, cvsId);
    }
  }
}
