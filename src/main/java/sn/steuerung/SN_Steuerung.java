package sn.steuerung;

import java.awt.Point;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import com.ibm.mq.MQC;

import sn.fehlerbehandlung.SN_Fehlerbehandlung;
import sn.hilfsklassen.IniFile;
import sn.hilfsklassen.SN_Data_Array;
import sn.hilfsklassen.SN_Data_Bytearray;
import sn.hilfsklassen.SN_Data_CONST;
import sn.hilfsklassen.SN_Data_FehlerListe;
import sn.hilfsklassen.SN_Data_String;
import sn.hilfsklassen.SN_Data_VUDL;
import sn.hilfsklassen.SN_Datei;
import sn.hilfsklassen.SN_Exception;
import sn.hilfsklassen.SN_Fehler;
import sn.hilfsklassen.SN_FehlerListe;
import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.hilfsklassen.SN_ParameterVUDL;
import sn.hilfsklassen.SN_TeilnehmerDaten;
import sn.mqshilfsklassen.SN_MQSManager;
import sn.nachrichtenuebertragung.SN_VersendungsFehler;
import sn.plausipruefung.SN_Plausipruefung;
import zentralruf.Zentralruf;

/**
 * Steuerung des Schadennetzes: die Schritte, die die SN_Util-Klassen der Sachgebiete fuer jede
 * Nachricht aufrufen, und der Start des Dienstes.
 * <p>
 * Die Steuerungs-Ini nennt in [PFADE] die Ordner ARCHIV (eine Datei je Nachricht unter ihrem
 * eindeutigen Namen) und PE (ein Protokolleintrag je Nachricht, Datei &lt;Name&gt;.pe mit der
 * Gruppe [PE]: NAME, ABSENDER, EINGANG, STATUS, NACHRICHTENTYP, ORDNUNGSNUMMER, EMPFAENGER, TEXT).
 * STATUS ist 0 (in Arbeit), 1 (weitergeleitet, TEXT: der Empfaenger aus den ZA-Werten der
 * Nachrichteninfo ohne Queue-Kuerzel, bei KSN etwa 5342001, bei PKV etwa 1234; BN und VA sowie ZFA
 * fuellen sie vor der Empfaengerbestimmung nicht, ihr TEXT bleibt leer) oder -1
 * (zurueckgeschickt, TEXT: Fehler).
 */
public class SN_Steuerung {

  public static final String cvsId = "$Id: SN_Steuerung.java $";

  public static final int modulcode = 2;

  // ------------------------------------------------------------------------- Archiv

  public static int archivierung(SN_Nachrichteninfo ni, SN_Data_String name, IniFile ini) {
    return schreibeArchiv(ni, name, false, ini);
  }

  /** Haengt den gerade gelesenen Teil einer Nachricht an ihre Archivdatei an. */
  public static int archivAnfuegen(SN_Nachrichteninfo ni, SN_Data_String name, IniFile ini) {
    return schreibeArchiv(ni, name, true, ini);
  }

  private static int schreibeArchiv(SN_Nachrichteninfo ni, SN_Data_String name, boolean anfuegen, IniFile ini) {
    File ordner = new File(ini.getValue("PFADE", "ARCHIV"));
    ordner.mkdirs();
    try (FileOutputStream aus = new FileOutputStream(new File(ordner, name.s), anfuegen)) {
      aus.write(ni.gibNachricht().bytearray);
      return 0;
    }
    catch (IOException e) {
      SN_Fehlerbehandlung.behandleFehler(modulcode, 1, "Die Nachricht '" + name.s + "' liess sich nicht archivieren: " + e, ini);
      return -1;
    }
  }

  // ------------------------------------------------------------------------- Protokolleintrag

  /**
   * Legt den PE der Nachricht an, unter <code>alt</code> (dem eindeutigen Namen, auch wenn
   * <code>name</code> schon durch "Systemfehler" ersetzt ist), mit Status 0.
   */
  public static int schreibePEintrag(SN_Nachrichteninfo ni, SN_Data_String name, SN_Data_String alt,
                                     SN_Data_String archiv, SN_Data_VUDL vudl, IniFile ini) {
    return setzePE(alt.s, ini, "NAME", name.s, "ABSENDER", vudl.vudl, "EINGANG", archiv.s,
                   "STATUS", "" + SN_Data_CONST.SN_NACHRICHT_IN_ARBEIT);
  }

  public static int statusaktualisierung(SN_Data_String name, int status, String text, IniFile ini) {
    return setzePE(name.s, ini, "STATUS", "" + status, "TEXT", text);
  }

  public static int ntonaktualisierung(SN_Data_String name, int nt, String on, IniFile ini) {
    return setzePE(name.s, ini, "NACHRICHTENTYP", "" + nt, "ORDNUNGSNUMMER", on);
  }

  public static int empfaengeraktualisierung(SN_Data_String name, String empfaenger, boolean flag, IniFile ini) {
    return setzePE(name.s, ini, "EMPFAENGER", empfaenger);
  }

  private static int setzePE(String name, IniFile ini, String... werte) {
    File ordner = new File(ini.getValue("PFADE", "PE"));
    ordner.mkdirs();
    File datei = new File(ordner, name + ".pe");
    IniFile pe = new IniFile(datei.getPath(), true);
    for (int i = 0; i < werte.length; i += 2) {
      pe.setValue("PE", werte[i], werte[i + 1]);
    }
    if (datei.isFile()) return 0;
    SN_Fehlerbehandlung.behandleFehler(modulcode, 1, "Der PE '" + datei + "' liess sich nicht schreiben!", ini);
    return -1;
  }

  // ------------------------------------------------------------------------- Pruefung

  /**
   * Bringt eine Nachricht, deren Saetze durch Zeilenwechsel getrennt sind, in die GDV-Form
   * (Saetze fester Laenge ohne Trenner). Eine Nachricht ohne Trenner bleibt unveraendert.
   */
  public static int konvertiereInGDV(SN_Nachrichteninfo ni) {
    byte[] b = ni.gibNachricht().bytearray;
    int satzLaenge = ni.gibUFabrik().gibSatzLaenge();
    if (satzLaenge <= 0 || b.length <= satzLaenge || (b[satzLaenge] != SN_Data_CONST.CR && b[satzLaenge] != SN_Data_CONST.LF)) return 0;

    ByteArrayOutputStream gdv = new ByteArrayOutputStream(b.length);
    int pos = 0;
    while (pos < b.length) {
      int laenge = Math.min(satzLaenge, b.length - pos);
      gdv.write(b, pos, laenge);
      pos += laenge;
      while (pos < b.length && (b[pos] == SN_Data_CONST.CR || b[pos] == SN_Data_CONST.LF)) pos++;
    }
    ni.gibNachricht().bytearray = gdv.toByteArray();
    return 0;
  }

  /**
   * Prueft die Nachricht gegen die GDV-Definitionen, die [PLAUSIPRUEFUNG] der Steuerungs-Ini nennt,
   * und legt die gefundenen Fehler in <code>fl</code> ab. -1, wenn die Pruefung nicht moeglich war.
   */
  public static int plausipruefung(SN_Nachrichteninfo ni, SN_Data_FehlerListe fl, IniFile ini) {
    try {
      SN_Plausipruefung pruefung = new SN_Plausipruefung(ini.getValue("PLAUSIPRUEFUNG", "STRUKTUR"),
          ini.getValue("PLAUSIPRUEFUNG", "DATENSAETZE"), ini.getValue("PLAUSIPRUEFUNG", "WERTE"), ni.gibUFabrik());
      fl.fl = pruefung.pruefe(ni);
      return 0;
    }
    catch (SN_Exception e) {
      SN_Fehlerbehandlung.behandleFehler(modulcode, 1, "Die Plausipruefung liess sich nicht durchfuehren: " + e, ini);
      return -1;
    }
  }

  /**
   * Der Empfaenger muss SN-Teilnehmer sein: sein VUDL steht in der Eingangsliste [VUDL] oder ist ein
   * Ziel in [EMPFANGSVUDL]. Sonst kommt ein Zustellungsfehler in die Fehlerliste.
   */
  public static int zustellerlaubnis(SN_Nachrichteninfo ni, SN_Data_FehlerListe fl, SN_Data_VUDL vudl, IniFile ini) {
    if (fl.fl == null) fl.fl = new SN_FehlerListe();
    SN_Data_VUDL ziel = new SN_Data_VUDL();
    // Ein unbekannter Empfaengertyp wird vom Aufrufer gemeldet.
    if (ni.gibUFabrik().extrahiereEmpfaengerQVUDL(ziel, ini, ni, vudl) != 0) return 0;

    SN_TeilnehmerDaten teilnehmer = new SN_TeilnehmerDaten(ini);
    if (Arrays.asList(teilnehmer.holeVUDL()).contains(ziel.vudl)
        || Arrays.asList(teilnehmer.holeEmpfangsVUDL()).contains(ziel.vudl)) return 0;
    fl.fl.setzeFehlerart(SN_FehlerListe.UNZUSTELLBAR);
    fl.fl.hinzufuegenFehler(new SN_VersendungsFehler("Der angegebene Empfaenger " + ziel.vudl + " ist kein SN-Teilnehmer!"));
    return 0;
  }

  /**
   * Fragt den Zentralruf (die Tabelle aus [ZENTRALRUF] TABELLE) nach dem Versicherer des amtlichen
   * Kennzeichens. Fehlt der Empfaenger (ZA noetig), wird er der genannte Versicherer, sonst
   * bestimmt die Antwort VU und, bei ZANOETIG=VUGST, die Geschaeftsstelle. Ohne Antwort bleibt der
   * Empfaenger; ohne Kennzeichen geht die Nachricht an die Fehlerqueue der Zustelladresse. Kennt
   * der Zentralruf bei fehlendem Empfaenger keinen Versicherer, kommt ein Zentralruffehler in die
   * Fehlerliste.
   */
  public static int zentralrufanbindung(SN_Nachrichteninfo ni, SN_Data_FehlerListe fl, IniFile ini) {
    if (fl.fl == null) fl.fl = new SN_FehlerListe();
    String kennzeichen = ni.gibKennzeichen();
    String[] antwort = null;
    try {
      if (kennzeichen.trim().length() > 0)
        antwort = Zentralruf.frageVersicherer(ini.getValue("ZENTRALRUF", "TABELLE"), kennzeichen);
    }
    catch (IOException e) {
      SN_Fehlerbehandlung.behandleFehler(modulcode, 1, "Der Zentralruf ist nicht erreichbar: " + e, ini);
      return -1;
    }

    if (antwort != null) {
      String gst = (ni.gibZaNoetig() || ni.gibGstNoetig() == 2) ? antwort[1] : ni.gibEmpfaengerVUGDLP();
      ni.setzeEmpfaenger(SN_Nachrichteninfo.VU, antwort[0], gst);
      ni.setzeEmpfaengerZA(antwort[0], gst);
    }
    else if (ni.gibZaNoetig()) {
      fl.fl.setzeFehlerart(SN_FehlerListe.ZENTRALRUF);
      fl.fl.hinzufuegenFehler(new SN_Fehler("ZENTRALRUF", 1, "Zentralruffehler 001", 0, "", 0,
          "Der Zentralruf kennt keinen Versicherer zum Kennzeichen '" + kennzeichen.trim() + "'!", "") { });
    }
    else if (kennzeichen.trim().length() == 0) {
      ni.setzeEmpfaenger(ni.gibEmpfaengertyp(), ni.gibEmpfaengerVUDL(), ni.gibVUGDLPZA());
    }
    else {
      ni.setzeEmpfaengerZA(ni.gibEmpfaengerVUDL(), ni.gibEmpfaengerVUGDLP());
    }
    return 0;
  }

  // ------------------------------------------------------------------------- Fehlernachricht

  /**
   * Erzeugt die Fehlernachricht an den Absender, eine Nachricht vom Typ Fehlermeldung (099): der
   * Vorsatz der fehlerhaften Nachricht mit diesem Nachrichtentyp, je Fehler ein Freitextsatz 4710
   * mit dem Schluessel (VU-Nummer bis Aktenzeichen) ihres ersten Datensatzes und der
   * Fehlerbeschreibung, zuletzt der Nachsatz mit der Anzahl dieser Saetze. Steht der
   * Nachrichtentyp nicht im ersten Satz (VA: im dritten), bleibt der kopierte Satz, wie er ist.
   */
  public static int fnErzeugung(SN_Data_Bytearray fn, SN_Nachrichteninfo ni, SN_Data_FehlerListe fl, IniFile ini) {
    byte[] alt = ni.gibNachricht().bytearray;
    int satzLaenge = ni.gibUFabrik().gibSatzLaenge();
    if (fl.fl == null || alt == null) {
      SN_Fehlerbehandlung.behandleFehler(modulcode, 1, "Die Fehlernachricht liess sich nicht erzeugen!", ini);
      return -1;
    }
    // Sachgebiete ohne feste Satzlaenge (ZFA) erhalten die Fehler als Text.
    if (satzLaenge <= 0) {
      fn.bytearray = fl.fl.erzeugeDBString().getBytes(StandardCharsets.ISO_8859_1);
      return 0;
    }
    int anzahl = fl.fl.gibGroesse();
    byte[] neu = new byte[(anzahl + 2) * satzLaenge];
    Arrays.fill(neu, (byte) ' ');
    System.arraycopy(alt, 0, neu, 0, Math.min(satzLaenge, alt.length));
    Point nt = ni.gibUFabrik().gibNTKoord(ni);
    if (nt.y > 0 && nt.x + nt.y <= satzLaenge) schreibe(neu, nt.x, "099");

    for (int i = 1; i <= anzahl; i++) {
      schreibe(neu, i * satzLaenge, "4710001");
      if (alt.length >= 2 * satzLaenge) System.arraycopy(alt, satzLaenge + 7, neu, i * satzLaenge + 7, 62);
      String text = fl.fl.gibFehler(i - 1).gibBeschreibung();
      schreibe(neu, i * satzLaenge + 71, text.substring(0, Math.min(text.length(), satzLaenge - 72)));
      schreibe(neu, i * satzLaenge + satzLaenge - 1, "1");
    }
    schreibe(neu, (anzahl + 1) * satzLaenge, "9999001" + String.format("%010d", anzahl));
    schreibe(neu, neu.length - 1, "1");
    fn.bytearray = neu;
    return 0;
  }

  private static void schreibe(byte[] ziel, int pos, String text) {
    byte[] b = text.getBytes(StandardCharsets.ISO_8859_1);
    System.arraycopy(b, 0, ziel, pos, b.length);
  }

  // ------------------------------------------------------------------------- Start

  /**
   * <code>SN_Steuerung &lt;Steuerungs-Ini&gt; [&lt;Datei&gt; [&lt;VUDL&gt;]]</code>: ohne Datei
   * wird die Verarbeitung gesteuert, bis die Kommandonachricht BEENDEN kommt; mit Datei wird sie
   * ins Netz eingestellt; mit Datei und VUDL an diesen VUDL uebersandt, mit RUMPF nur ihr Rumpf
   * (BN, PKV: die Datei ohne ihren ersten Satz) in die Queue des VUDL.
   */
  public static void main(String[] args) {
    if (args.length < 1 || args.length > 4 || (args.length == 4 && !args[3].equals("RUMPF"))) {
      System.out.println("usage: SN_Steuerung <Steuerungs-Ini> [<Datei> [<VUDL> [RUMPF]]]");
      return;
    }
    System.exit(starte(args) == 0 ? 0 : 1);
  }

  static SN_Nachrichteninfo erzeugeNachrichteninfo(String sg, IniFile ini) {
    SN_Nachrichteninfo ni = new SN_Nachrichteninfo(sg);
    ni.setzeDatenFile(new IniFile(ini.getValue("PLAUSIPRUEFUNG", "DATENSAETZE"), false));
    ni.erzeugeUtilFabrik(sg);
    ni.setzeParamVUDL(new SN_ParameterVUDL(ini));
    return ni;
  }

  static int starte(String[] args) {
    if (!new File(args[0]).isFile()) {
      System.out.println("FEHLER - Die Steuerungs-Ini '" + args[0] + "' fehlt!");
      return -1;
    }
    IniFile ini = new IniFile(args[0], false);
    String sg = ini.getValue("PLAUSIPRUEFUNG", "SG");
    SN_Nachrichteninfo ni = erzeugeNachrichteninfo(sg, ini);
    SN_UtilSG util = ni.gibUFabrik();

    String hostGDV = ini.getValue("MQ", "HOST_GDV"), hostDL = ini.getValue("MQ", "HOST_DL");
    String qmgrGDV = ini.getValue("MQ", "QMGR_GDV"), qmgrDL = ini.getValue("MQ", "QMGR_DL");
    int portGDV = Integer.parseInt(ini.getValue("MQ", "PORT_GDV")), portDL = Integer.parseInt(ini.getValue("MQ", "PORT_DL"));
    String channelGDV = ini.getValue("MQ", "CHANNEL_GDV"), channelDL = ini.getValue("MQ", "CHANNEL_DL");
    String eingang = ini.getValue("MQ", "EINGANG"), ausgang = ini.getValue("MQ", "AUSGANG");

    if (args.length == 1) {
      SN_Data_Array vudls = new SN_Data_Array();
      vudls.setzeArray(ini.getVariables("VUDL"));
      int rt;
      do {
        // je Nachricht eine neue Nachrichteninfo, damit keine Angaben der vorigen uebrig bleiben
        rt = util.steuerVerarbeitung(vudls, hostGDV, hostDL, qmgrGDV, qmgrDL, portGDV, portDL,
                                     channelGDV, channelDL, eingang, ausgang, erzeugeNachrichteninfo(sg, ini), ini);
      } while (rt != 999 && rt != -1);
      if (rt == -1) {
        System.out.println("FEHLER - Systemfehler (siehe Fehlerprotokoll): Steuerung beendet.");
        return -1;
      }
      System.out.println("Kommandonachricht BEENDEN: Steuerung beendet.");
      return 0;
    }

    SN_Datei datei = new SN_Datei(args[1]);
    if (args.length == 2) {
      // Der Empfaenger ergibt sich wie bei der Verarbeitung aus der geprueften Nachricht.
      SN_Data_VUDL ziel = new SN_Data_VUDL();
      try {
        ni.gibNachricht().bytearray = datei.auslesen(0, datei.gibLaenge()).gibInhalt();
      }
      catch (SN_Exception e) {
        System.out.println("FEHLER - " + e.getMessage());
        return -1;
      }
      konvertiereInGDV(ni);
      // ZFA: fuelleNI liest das Dokument, das pruefeKommandoNachricht einliest; eine Datei hat
      // keinen technischen Absender, eine Datei ohne ZFA-Header also keinen Empfaenger.
      if (util instanceof SN_UtilZFA) {
        SN_UtilZFA.technischerAbsender = null;
        util.pruefeKommandoNachricht(ni, ini);
      }
      // Sachgebiete ohne GDV-Definitionen (STRUKTUR) pruefen beim Einstellen nicht.
      if ((ini.getValue("PLAUSIPRUEFUNG", "STRUKTUR").length() > 0 && plausipruefung(ni, new SN_Data_FehlerListe(), ini) != 0) || util.fuelleNI(ni) != 0
          || util.extrahiereEmpfaengerQVUDL(ziel, ini, ni, new SN_Data_VUDL()) != 0) {
        System.out.println("FEHLER - Der Empfaenger der Datei '" + args[1] + "' ist nicht zu bestimmen.");
        return -1;
      }
      // Nennt die Nachricht keinen Empfaenger (ZFA-TC, KVB), gilt der aus [MQ] EINSTELLEN.
      if (ziel.vudl.length() == 0) ziel.vudl = ini.getValue("MQ", "EINSTELLEN");
      int rt = util.steuerEinstellen(ziel.vudl, ni.gibNachricht().bytearray, ni, hostGDV, hostDL, qmgrGDV, qmgrDL,
                                     portGDV, portDL, channelGDV, channelDL, eingang, ini, false, ausgang, sg, datei);
      System.out.println(rt == 0 ? "Datei '" + args[1] + "' an " + ziel.vudl + " eingestellt."
                                 : "FEHLER - Die Datei '" + args[1] + "' wurde nicht eingestellt.");
      return rt;
    }

    SN_MQSManager qmgr = null;
    try {
      qmgr = new SN_MQSManager(hostGDV, qmgrGDV, portGDV, channelGDV, eingang, ausgang);
      if (args.length == 4) {
        qmgr.erzeugeQueue(ausgang + "." + args[2] + ".OUT", MQC.MQOO_OUTPUT);
        util.nachrichtenUebermittlung(datei, args[2], qmgr);
      }
      else util.versendeDateiVU(datei, args[2], qmgr, ausgang, ini, ni);
      SN_MQSManager.schliesseQMgr(qmgr.gibQueue(), qmgr.gibQueueManager(), true);
      return 0;
    }
    catch (Exception e) {
      if (qmgr != null) SN_MQSManager.schliesseQMgr(qmgr.gibQueue(), qmgr.gibQueueManager(), false);
      System.out.println("FEHLER - " + e.getMessage());
      return -1;
    }
  }
}
