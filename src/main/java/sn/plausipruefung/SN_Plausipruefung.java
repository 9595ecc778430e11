package sn.plausipruefung;

import java.io.File;

import sn.hilfsklassen.IniFile;
import sn.hilfsklassen.SN_Exception;
import sn.hilfsklassen.SN_FehlerListe;
import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.steuerung.SN_UtilSG;

/**
 * Schnittstellenklasse zur Plausipruefung. Es wird ein
 * SN_Nachrichteninfo-Objekt als Parameter benoetigt.
 */
public class SN_Plausipruefung {
    /**
     * Konstante CVS-ID als String
     */
    public final static String cvsId =
	"$Id: SN_Plausipruefung.java,v 1.8 1999/07/28 18:53:58 entwickler Exp $";

    /** modulcode der Klasse */
    static public int modulcode = 6;

    /** Ini-Datei, welche die Dateistrukturen beschreibt */
    protected IniFile iniDateiStruktur;
    /** Ini-Datei, welche die Struktur der Satzarten beschreibt */
    protected IniFile iniDateiDatensaetze;
    /** Ini-Datei, welche die Wertemengen der Felder beschreibt       */
    protected IniFile iniDateiWerte;


    /**
     * Der Konstruktor liest die Ini-Dateien ein und
     * initialisiert damit die Fabriken
     *
     * @param strukturDatei Dateiname der Nachrichtenstruktur
     * @param datensatzDatei Dateiname der Satzartenstruktur
     * @param werteDatei Dateiname der Wertemengendefinitionen
     * @param sg Steuerungsgebilde, wird an die SatzartenFabrik
     *           weitergegeben
     * @exception SN_Exception fuer Initialisierungsfehler
     */
    public SN_Plausipruefung(String strukturDatei,
			     String datensatzDatei,
			     String werteDatei,
			     SN_UtilSG sg)
	  throws SN_Exception  {

      // Null is checked before equals so that no NullPointerException escapes. An empty werteDatei
      // passes this pair of checks and is rejected by the exists check below, since new File("")
      // does not exist.
      if(strukturDatei == null || datensatzDatei == null ||
	 werteDatei == null)
	throw new SN_Exception("Namen der Ini-Dateien " +
			       "vom Programm nicht angegeben!");
      if(strukturDatei.equals("") || datensatzDatei.equals(""))
	throw new SN_Exception("Namen der Ini-Dateien " +
			       "vom Programm nicht angegeben !");

      /** File-Objekte zu den uebergebenen Initialisierungsdateien anlegen
       */
      File struktur = new File(strukturDatei);
      File datensaetze = new File(datensatzDatei);
      File werte = new File(werteDatei);

      /** Existenz der Initialisierungsdateien kontrollieren,
       * ggf. Exception werfen
       */
      if(!struktur.exists())
	throw new SN_StrukturDateiException("Konnte Initialisierungsdatei " +
		strukturDatei +
		" fuer Nachrichtenstruktur nicht oeffnen");

      if(!datensaetze.exists())
	throw new SN_DatensatzDateiException("Konnte Initialisierungsdatei " +
		datensatzDatei +
		" fuer Dateistruktur nicht oeffnen");

      if(!werte.exists())
	throw new SN_DatensatzDateiException("Konnte Initialisierungsdatei " +
		werteDatei +
		" fuer Dateiwerte nicht oeffnen");

      /** Parsen der Initialisierungsdateien, Strukturbeschreibung
       * wird in IniFile Objekten abgelegt
       */
      iniDateiStruktur = new IniFile(strukturDatei, false);
      iniDateiDatensaetze = new IniFile(datensatzDatei, false);
      iniDateiWerte = new IniFile(werteDatei, false);

      /** Namen der Initialisierungsdateien an die Exceptions uebergeben */
      try {
	 // The file names are stored statically, so the last constructed instance sets them for all
	 // instances.
	 SN_DatensatzDateiException.setzeDateiname(datensatzDatei);
	 SN_StrukturDateiException.setzeDateiname(strukturDatei);
      }
      catch(Exception e) {
	throw new SN_Exception("Fehler beim oeffnen der Konfigurationsdateien");
      }

      /** - Nach dem Erzeugen der IniFile Objekte kann jetzt mit der globalen
       *     Initialisierung der einzelnen Fabriken in der Reihenfolge
       *     ->WertemengenFabrik
       *     ->FeldartenFabrik
       *     ->SatzartenFabrik
       *     ->NachrichtenTypFabrik
       *   begonnen werden
       */

      try {
	// The factories are static, so a second instance reinitialises them for every existing
	// instance.
	SN_WertemengenFabrik.initialisiere(iniDateiWerte);
	SN_FeldartenFabrik.initialisiere();
	SN_SatzartenFabrik.initialisiere(iniDateiDatensaetze, sg);
	SN_NachrichtenTypFabrik.initialisiere(iniDateiStruktur);
      }
      catch(SN_Exception e) {
	// Rethrown unchanged so callers still see subclasses such as SN_StrukturDateiException.
	throw e;
      }
      catch(Exception e) {
	// Any other exception is reduced to its text, and its type and stack trace are lost.
	throw new SN_Exception(e.toString());
      }
    }
    /**
     * Prueft eine Nachricht und liefert eine Liste der Fehler
     * zurueck
     *
     * @param info einige Verwaltungsdaten der Nachricht
     *
     * @return ein Liste an erkannten Fehlern
     * @exception SN_Exception, falls ein eklatantes Problem erkannt wurde
     *        (z.B. nicht erzeugte Feldart)
     */
    public SN_FehlerListe pruefe(SN_Nachrichteninfo info)
	  throws SN_Exception {
      try {
	SN_FehlerListe liste = new SN_FehlerListe();
	// A fresh list and checker are made per call, so no results carry over from an earlier
	// message.
	SN_NachrichtenContainerPruefer p = new SN_NachrichtenContainerPruefer(info);
	p.pruefeUndFuelle(liste);
	if(!liste.keineFehler()) {
	  // The error kind is set only when errors were found. An error-free list keeps its default.
	  liste.setzeFehlerart(SN_FehlerListe.PLAUSI);
	}

	return liste;
      }
      catch(SN_Exception e) {
	throw e;
      }
      catch(Exception e) {
	throw new SN_Exception(e.toString());
      }
    }
}
