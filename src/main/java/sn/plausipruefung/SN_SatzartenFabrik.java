package sn.plausipruefung;

import java.util.Hashtable;

import sn.hilfsklassen.IniFile;
import sn.hilfsklassen.SN_Exception;
import sn.steuerung.SN_UtilSG;

/**
 * Factory class for retrieving objects of type <code>SN_Satzart</code>.
 * The message type descriptions are contained in a structure description file.
 * A message type is distinguished by its type, version number, sub record
 * and release number. There are some pseudo message types, "pre-set (Vorsatz),
 * "post-set" (Nachsatz) and "enclosure description" (Anhang).
 */
public class SN_SatzartenFabrik {
	
/** String containing the version of the file with this class and CVS revision */
public static final String cvsId = 
  "$Id: SN_SatzartenFabrik.java,v 1.9 1999/08/24 15:26:16 beneken Exp $";

  /** List of all of the message types that have been already read. */
  static Hashtable satzarten = new Hashtable();

  /**
   * The <code>IniFile</code> object that must be set by means of the method
   * <code>initialisiere</code>. From this datafile the information needed
   * for building message types is read.
   */
  static IniFile iniDatei;
  
  /**
   * Set to <code>true</code> as soon as the <code>SN_SatzartenFabrik</code>
   * has been initialised by means of the method <code>initialisiere</code>.
   */
  static boolean initialisiert = false;

  /** String constant containing the name of section "message types". */
  private final static String SATZARTEN = "Satzarten";

  /** String constant containing the name of section "logical message type". */
  private final static String LOGISCHE = "Logische";

  /** String constant for storing the name of entry "pre-set". */
  private final static String VORSATZ_TXT = "Vorsatz";

  /** String constant for storing the name of entry "post-set". */
  private final static String NACHSATZ_TXT = "Nachsatz";

  /** String constant for storing the name of entry "enclosure description". */
  private final static String ANHANG_TXT = "Anhang";

  /** String constant for the name of entry "partner data". */
  private final static String PARTNER_TXT = "Partner";

  /** String constant for the name of entry "logical unit". */
  private final static String EINHEIT_TXT = "Einheit";

  /** String containing the key of the message type "pre-set" */
  public static String vorsatz = null;
  
  /** String containing the key of the message type "partner data" */
  public static String partnerdaten = null;

  /** String containing the message header of the message type "address data" */
  public final static String ADRESSDATEN = "0010";

  /** String containing the message header of the message type "damage data" */
  public final static String SCHADENDATEN = "4200";

  /** String containing the message header of the message type "comment" */
  public final static String KOMMENTAR = "4710";

  /** String containing the message header of the message type "receipt" */
  public final static String QUITTUNG = "4850";

  /** String containing the key of the message type "enclosure" */
  public static String anhangsbeschreibung = null;

  /** String containing the key of the message type "post-set" */
  public static String nachsatz = null;

  /** String containing the message type "logical unit" */
  public static String logischeEinheit = null;

  /** <p>String array containing the message types. */
  private static String[] bezeichner = null;

  /** The number of message types excluding "pre-set, "post-set" and "enclosure" */
  private static int anzahlSatzarten = 0;

  /** A <code>SN_UtilSG</code> object. */
  private static SN_UtilSG meinUtil;

  /**
   * <p>Receives a message type from the factory.
   * If a message type had not been created before it will be created
   * by means of <code>erzeugeSatzart</code>.</p>
   * @param strNachrichtenTyp Message type (e.g. 0002)
   * @param strVersionsnummer Version number (e.g. 004)
   * @param nTeilDatensatz Current sub record (e.g. 2)
   * @param strReleasenummer Release number (e.g. 004)
   * @return The <code>SN_Satzart</code> object representing the message type
   * @see SN_Satzart
   * @exception SN_Exception One of the classes derived from <code>SN_Exception</code>.
   */
  public static SN_Satzart gibSatzart (String strNachrichtenTyp, String strVersionsnummer,
    int nTeilDatensatz, String strReleasenummer) throws SN_Exception {
    // The key is built with the same arguments as in erzeugeSatzart, so a cached type is stored
    // under the key of the section it was read from.
    String strSchluessel = meinUtil.gibSchluessel (strNachrichtenTyp,
      strVersionsnummer, nTeilDatensatz, strReleasenummer, 4);
    SN_Satzart neueSatzart;

    // Until initialisiere has run, neither the structure file nor the helper is set, so no message
    // type can be built.
    if (!initialisiert)
      throw new SN_Exception ("Programmierfehler: Satzartenfabrik nicht initialisiert");

    // Each distinct key is built once and kept for the lifetime of the class; later calls return
    // the same object.
    neueSatzart = (SN_Satzart) satzarten.get (strSchluessel);
    if (neueSatzart == null)
      neueSatzart = erzeugeSatzart (strNachrichtenTyp, strVersionsnummer, nTeilDatensatz,
        strReleasenummer);
    if (neueSatzart != null)
      satzarten.put (strSchluessel, neueSatzart);

    return neueSatzart;
  }

  /**
   * <p>Creates <code>SN_Satzart</code> objects on the basis of the information
   * in the structure description file and returns them.</p>
   * @param strNachrichtenTyp Message type (e.g. 0002)
   * @param strVersionsNummer Version number (e.g. 004)
   * @param nTeilDatensatz Current sub record (e.g. 2)
   * @param strReleasenummer Release number (e.g. 004)
   * @exception SN_Exception One of the classes derived from <code>SN_Exception</code>.
   */
  private static SN_Satzart erzeugeSatzart (String strNachrichtenTyp, String strVersionsNummer,
    int nTeilDatensatz, String strReleasenummer) throws SN_Exception {
    String strSchluessel = meinUtil.gibSchluessel (strNachrichtenTyp,
      strVersionsNummer, nTeilDatensatz, strReleasenummer, 4);
    // Every entry of the section named by the key is one structure line. A section with no entries
    // means the message type is not configured.
    String[] strVariablen =
      iniDatei.getVariables (strSchluessel);
    String[] strStrukturen;
    SN_Satzart neueSatzart;

    if (strVariablen.length == 0)
      throw new SN_FehlendeSatzartException (
        "Satzart '" + strSchluessel + "' nicht in Konfigurationsdatei", null);

    strStrukturen = new String[strVariablen.length];
    for (int i = 0; i < strVariablen.length; i++)
      strStrukturen[i] = iniDatei.getValue (strSchluessel, strVariablen[i]);

    // The object must exist before its information is filled in, because the sub record number is
    // read back from it.
    neueSatzart = new SN_Satzart (strNachrichtenTyp, strVersionsNummer, nTeilDatensatz,
      strReleasenummer, strStrukturen, meinUtil);

    //
    // Messagetype information
    //
    fuelleSatzartInformationen (strNachrichtenTyp, strVersionsNummer, strReleasenummer, neueSatzart);

    return neueSatzart;
  }

  /**
   * <p>Sets information about a message type in a <code>SN_Satzart</code> object.</p>
   * @param strNachrichtenTyp Message type (e.g. 0002)
   * @param strVersionsNummer Version number (e.g. 004)
   * @param strReleasenummer Release number (e.g. 004)
   * @param satzart A <code>SN_Satzart</code> object
   * @exception SN_Exception One of the classes derived from <code>SN_Exception</code>.
   */
  static void fuelleSatzartInformationen (String strNachrichtenTyp, String strVersionsNummer,
    String strReleasenummer, SN_Satzart satzart) throws SN_Exception {
    // The sub record is fixed at 1 here, so all sub records of a message type share one entry in
    // section "Satzarten"; the matching record number is picked out below.
    String strSchluessel = meinUtil.gibSchluessel (strNachrichtenTyp,
      strVersionsNummer, 1, strReleasenummer, 3);
    // Expected value: sub record count, address field, then one record number per sub record, all
    // comma separated. Example "3,5,1,2,3" gives count 3, address field 5 and record numbers
    // {1,2,3}.
    String strWert = iniDatei.getValue (SATZARTEN, strSchluessel);
    int nLaenge = strWert.length ();
    char cZeichen;
    int nFeld = 0;
    int nStelle;
    StringBuffer strBuffAkkumulator = new StringBuffer ();
    int nAnzahlTeildatensaetze = 0;
    int[] nSatznummer = null;
    int nAdressKennzeichen = 0;

    if (nLaenge == 0)
      throw new SN_FehlendeSatzartException (
        "Satzart '" + strNachrichtenTyp + "." + strReleasenummer + "' nicht definiert", null);

    try {
      for (int i = 0; i < strWert.length (); i++) {
        // Blanks and tabs are dropped anywhere, even inside a number, so "1 2" reads as 12.
        switch (cZeichen = strWert.charAt (i)) {
          case ' ':
          case '\t':
            break;
          case ',':
            String strTemp = strBuffAkkumulator.toString ();

            strBuffAkkumulator = new StringBuffer ();
            if (nFeld == 0) {
              // The first number sizes the record number array. More record numbers than this
              // count run past its end and are reported as a malformed description.
              nAnzahlTeildatensaetze = Integer.parseInt (strTemp);
              nSatznummer = new int[nAnzahlTeildatensaetze];
              nFeld++;
            } else if (nFeld == 1) {
              nAdressKennzeichen = Integer.parseInt (strTemp);
              nFeld++;
            } else {
              nSatznummer[nFeld - 2] = Integer.parseInt (strTemp);
              nFeld++;
            }
            break;
          default:
            strBuffAkkumulator.append (strWert.charAt (i));
        }
      }
      // The last number has no trailing comma and is only parsed here. With a count of 0 the index
      // becomes -1, so a count of 0 is always rejected.
      if (nFeld == nAnzahlTeildatensaetze + 1) {    // Last value
        nSatznummer[nFeld - 2] = Integer.parseInt (strBuffAkkumulator.toString ());
      }
    } catch (NumberFormatException e) {
      throw new SN_DatensatzDateiException (
        "Beschreibung von Satzart '" + strNachrichtenTyp + "' nicht korrekt: " + strWert);
    } catch (ArrayIndexOutOfBoundsException e) {
      throw new SN_DatensatzDateiException (
        "Beschreibung von Satzart '" + strNachrichtenTyp + "' nicht korrekt: " + strWert);
    }
    // Catches too few numbers, and also a trailing comma, which leaves the field count one too
    // high.
    if (nFeld != nAnzahlTeildatensaetze + 1) {
      throw new SN_DatensatzDateiException (
        "Beschreibung von Satzart '" + strNachrichtenTyp + "' nicht korrekt: " + strWert);
    }

    //
    // Messagetype information has been retrieved from the 
    // section "Satzarten". Fill now the "Satzart" object.
    //
    satzart.setzeAnzahlTeilDatensaetze (nAnzahlTeildatensaetze);
    satzart.setzeFeldAdressKennzeichen (nAdressKennzeichen);
    // Sub record numbers start at 1, the array at 0: sub record 2 uses nSatznummer[1].
    nStelle = satzart.gibTeilDatensatzNummer () - 1;
    // A sub record above the configured count, or a record number of 0, is rejected.
    if (nSatznummer != null && nStelle + 1 <= nAnzahlTeildatensaetze && nSatznummer[nStelle] != 0)
      satzart.setzeFeldSatzNummer (nSatznummer[nStelle]);
    else
      throw new SN_DatensatzDateiException (
        "Beschreibung von Satzart '" + strNachrichtenTyp + "' nicht korrekt: " + strWert);
  }

  /**
   * <p>Retrieves the symbolic names of message types "pre-set", "post-set",
   * "enclosure description", "partner data" and "logical unit" from the
   * structure description file and stores them as keys.</p>
   */
  private static void umsetzenLogischeNamen () {

    // The five logical names are read once here; gibVorsatz, gibNachsatz and gibLogischeEinheit
    // use them as the message type.
    String strWert = iniDatei.getValue (LOGISCHE, VORSATZ_TXT);

    vorsatz = new String (strWert);
    strWert = iniDatei.getValue (LOGISCHE, NACHSATZ_TXT);
    nachsatz = new String (strWert);
    strWert = iniDatei.getValue (LOGISCHE, ANHANG_TXT);
    anhangsbeschreibung = new String (strWert);
    strWert = iniDatei.getValue (LOGISCHE, PARTNER_TXT);
    partnerdaten = new String (strWert);
    strWert = iniDatei.getValue (LOGISCHE, EINHEIT_TXT);
    logischeEinheit = new String (strWert);
  }

  /**
   * <p>Returns the message type "pre-set".</p>
   * @param strReleasenummer Release number (e.g. 004)
   * @param strVersionsnummer Version number (e.g. 004)
   * @exception SN_Exception One of the classes derived from <code>SN_Exception</code>.
   */
  public static SN_Satzart gibVorsatz (String strReleasenummer, String strVersionsnummer) 
    throws SN_Exception {
    // Parameters come as release then version, while gibSatzart takes version then release. The
    // sub record is always 1.
    return (gibSatzart (vorsatz, strVersionsnummer, 1, strReleasenummer));
  }
  
  /**
   * <p>Returns the message type "logical unit".</p>
   * @param strReleasenummer Release number (e.g. 004)
   * @param strVersionsnummer Version number (e.g. 004)
   * @exception SN_Exception One of the classes derived from <code>SN_Exception</code>.
   */
  public static SN_Satzart gibLogischeEinheit (String strReleasenummer, String strVersionsnummer) 
    throws SN_Exception {
    return (gibSatzart (logischeEinheit, strVersionsnummer, 1, strReleasenummer));
  }

  /**
   * <p>Returns the message type "post-set".</p>
   * @param strReleasenummer Release number (e.g. 004)
   * @param strVersionsnummer Version number (e.g. 004)
   * @exception SN_Exception One of the classes derived from <code>SN_Exception</code>.
   */
  public static SN_Satzart gibNachsatz (String strReleasenummer, String strVersionsnummer) 
    throws SN_Exception {
    return (gibSatzart (nachsatz, strVersionsnummer, 1, strReleasenummer));
  }

  /**
   * <p>Sets the <code>Inifile</code> object <code>iniDatei</code> and the
   * <code>SN_UtilSG</code> object <code>meinUtil</code> and
   * reads the section "logical message type".</p>
   * @param inifile An <code>IniFile</code> object with a structure description file
   * @param meinUtil A <code>SN_UtilSG</code> object
   * @exception SN_Exception One of the classes derived from <code>SN_Exception</code>.
   * @see IniFile
   */
  public static void initialisiere (IniFile inifile, SN_UtilSG meinUtil) 
    throws SN_Exception {
    // Both are set before the check, so after a failing check they stay set while initialisiert
    // keeps its former value.
    SN_SatzartenFabrik.iniDatei = inifile;
    SN_SatzartenFabrik.meinUtil = meinUtil;
    if (SN_SatzartenFabrik.iniDatei.getVariables (SATZARTEN).length == 0)
      throw new SN_DatensatzDateiException ("Gruppe [Satzarten] fehlt", null);
    // The flag is set last, only after the names are read. Types built from an earlier file are
    // dropped.
    satzarten.clear ();
    umsetzenLogischeNamen ();
    initialisiert = true;
  }

  /**
   * <p>Returns characters 5 to 7 of the first message type designator
   * starting with the given filter.</p>
   * @param strFilter Prefix of the message type designator
   * @exception SN_Exception One of the classes derived from <code>SN_Exception</code>.
   */
  public static String gibVersion (String strFilter) throws SN_Exception {
    // Does not check initialisiert; iniDatei must already be set. The first entry name matching
    // the prefix wins; a match shorter than 8 characters throws StringIndexOutOfBoundsException.
    // Returns null when nothing matches.
    String[] strVariablen = iniDatei.getVariables (SATZARTEN);

    for (int i = 0; i < strVariablen.length; i++)
      if (strVariablen[i].startsWith (strFilter))
        return strVariablen[i].substring (5, 8);
    return null;
  }
}
