package sn.plausipruefung;

import sn.hilfsklassen.SN_Fehler;

/**
 * <p>Fehler, die aufntreten können beim Überprüfung der Reihenfolge von Satzarten</p>
 */
public class SN_StrukturFehler extends SN_Fehler {
	    
  /** String containing the version of the file with this class and CVS revision */
  public static final String cvsId = 
      "$Id: SN_StrukturFehler.java,v 1.4 1999/07/28 16:38:16 beneken Exp $";

  /** String constant for the section "structure" */
  public final static String STRUKTUR = "Struktur";

  //
  // Fehlernummern der einzelnen Freigabeverfahrens-Fehler
  // Vor Ändern der Werte: bitte BASIS anpassen!!
  // außerdem: gegebenes Array mit Fehlermeldungen für diese Fehlernummern ändern

  /** Fehlernummer REIHENFOLGE_FEHLER */
  public static final int REIHENFOLGE_FEHLER = 20;

  /** Fehlernummer SATZART_FEHLT */
  public static final int SATZART_FEHLT = 21;

  /** Fehlernummer SATZART_ZU_HAEUFIG */
  public static final int SATZART_ZU_HAEUFIG = 22;

  /** Fehlernummer SATZART_ZU_SELTEN */
  public static final int SATZART_ZU_SELTEN = 23;

  /** Fehlernummer SATZART_NICHT_ERLAUBT */
  public static final int SATZART_NICHT_ERLAUBT = 24;

  /** Fehlernummer TEILDATENSAETZE_UNVOLLSTAENDIG */
  public static final int TEILDATENSAETZE_UNVOLLSTAENDIG = 25;

  /** Fehlernummer FALSCHE_TEILDATENSATZ_NR */
  public static final int FALSCHE_TEILDATENSATZ_NR = 26;

  /** Fehlernummer NACHRICHT_LAENGE */
  public static final int NACHRICHT_LAENGE = 27;

  /** Fehlernummer NACHRICHTENTYP_UNBEKANNT */
  public static final int NACHRICHTENTYP_UNBEKANNT = 28;

  /** Fehlernummer SATZANZAHL_UNGUELTIG */
  public static final int SATZANZAHL_UNGUELTIG = 29;

  /** Fehlernummer VORSATZ_FEHLT */
  public static final int VORSATZ_FEHLT = 30;

  /** Fehlernummer NACHSATZ_FEHLT */
  public static final int NACHSATZ_FEHLT = 31;

  /** Fehlernummer ANHANGBESCHREIBUNG_UNGUELTIG */
  public static final int ANHANGBESCHREIBUNG_UNGUELTIG = 32;

  /** Fehlernummer DATENSAETZE_VERSCHOBEN */
  public static final int DATENSAETZE_VERSCHOBEN = 33;

  /** Fehlernummer FALSCHE_SATZNUMMER */
  public static final int FALSCHE_SATZNUMMER = 34;

  /** Fehlernummer SATZNUMMER_UNGUELTIG */
  public static final int SATZNUMMER_UNGUELTIG = 35;

  /** Fehlernummer VORSATZ_UNGUELTIG */
  public static final int VORSATZ_UNGUELTIG = 36;

  /** Fehlernummer RELEASENUMMER_UNGUELTIG */
  public static final int RELEASENUMMER_UNGUELTIG = 37;

  /** Fehlernummer VERSIONSNUMMER_NICHT_ERLAUBT */
  public static final int VERSIONSNUMMER_NICHT_ERLAUBT = 38;

  /** Fehlernummer LOGISCHEEINHEIT_FEHLT */
  public static final int LOGISCHEEINHEIT_FEHLT = 39;

  /** Fehlernummer RELEASENUMMER_NICHT_ERLAUBT */
  public static final int RELEASENUMMER_NICHT_ERLAUBT = 40;

  /** Minimum error code */
  public static final int BASIS = REIHENFOLGE_FEHLER;

  /**
   * <p>Error messages</p>
   */
  private static final String [] fehlerBeschreibungen = new String[]{
    "Reihenfolge der Datensaetze falsch",
    "Satzart fehlt",
    "Satzart zu haeufig",
    "Satzart zu selten",
    "Satzart nicht erlaubt",
    "Teildatensaetze unvollstaendig",
    "Falsche Teildatensatznummer",
    "Nachrichtenlaenge unstimmig",
    "Nachrichten Typ unbekannt",
    "Satzanzahl ungueltig",
    "Vorsatz fehlt",
    "Nachsatz fehlt",
    "Anhangbeschreibung ungueltig",
    "Moegliche Ursache: Datensaetze verschoben oder falsche Anhangsbeschreibung",
    "Falsche Satznummer",
    "Satznummer ungueltig",
    "Vorsatz ungueltig",
    "Releasenummer ungueltig",
    "Versionsnummer nicht erlaubt",
    "Logische Einheit fehlt",
    "Kombination Releasennr. und log. Einheit fuer Empfaenger nicht erlaubt"
  };

  /**
   * <p>Constructs a <code>SN_StrukturFehler</code> object</p>
   * <p>Section in error message is set to "Struktur"</p>
   * <p>Message type and line are not set</p>
   * @param nFehlernummer Error code
   * @see SN_Exception
   * @see SN_Fehler
   */
  public SN_StrukturFehler (int nFehlernummer) {
    // The message is looked up at nFehlernummer - BASIS, so the array must hold one message per
    // number from 20 to 40 in the same order, and BASIS must stay the lowest number. Example:
    // SATZART_FEHLT (21) gives index 1, "Satzart fehlt". A number outside 20 to 40 throws
    // ArrayIndexOutOfBoundsException here. A new error number needs a new constant and a message
    // at the matching position.
    super (STRUKTUR, nFehlernummer, null, 0, null, 0, 
      fehlerBeschreibungen[nFehlernummer-BASIS], null);
  }

  /**
   * <p>Constructs a <code>SN_StrukturFehler</code> object</p>
   * <p>Section in error message is set to "Struktur"</p>
   * <p>Line is not set</p>
   * @param nFehlernummer Error code
   * @param strNachrichtTyp Message type
   * @see SN_Exception
   * @see SN_Fehler
   */
  public SN_StrukturFehler (int nFehlernummer, String strNachrichtTyp) {
    // Same lookup as the first constructor; only the message type is passed in addition.
    super (STRUKTUR, nFehlernummer, strNachrichtTyp, 0, null, 0, 
      fehlerBeschreibungen[nFehlernummer-BASIS], null);
  }
  
  /**
   * <p>Constructs a <code>SN_StrukturFehler</code> object</p>
   * <p>Section in error message is set to "Struktur"</p>
   * @param nFehlernummer Error code
   * @param strNachrichtTyp Message type
   * @param strSonderInfos Special information
   * @see SN_Exception
   * @see SN_Fehler
   */
  public SN_StrukturFehler (int nFehlernummer, String strNachrichtTyp, String strSonderInfos) {
    // Same lookup again, with the special information passed as the last argument.
    super (STRUKTUR, nFehlernummer, strNachrichtTyp, 0, null, 0, 
      fehlerBeschreibungen[nFehlernummer-BASIS], strSonderInfos);
  }
}
