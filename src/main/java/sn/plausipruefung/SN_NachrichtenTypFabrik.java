package sn.plausipruefung;

import java.util.Hashtable;

import sn.hilfsklassen.IniFile;
import sn.hilfsklassen.SN_Data_CONST;
import sn.hilfsklassen.SN_Exception;

/**
 * Die Fabrik fuer die verschiedenen Versionen der Nachrichtentypen.
 * Die Nachrichtentypen werden aus der Ini-Datei der Nachrichtenstruktur
 * gelesen und je Name und Version zwischengespeichert.
 */
public class SN_NachrichtenTypFabrik {
    /** Alle von der nachrichtenTypFabrik gelesenen nachrichtenTypen */
    private static Hashtable nachrichtenTypen = new Hashtable();
    /** Alle von der nachrichtenTypFabrik gelesenen nachrichtenTypenNummern */
    private static Hashtable nachrichtenTypenNr = new Hashtable();
    /** Alle von der nachrichtenTypFabrik gelesenen Steuerungsdaten */
    private static Hashtable steuerungsdaten = new Hashtable();
    /**
     * Die in der Gruppe [Release] der Parameterdatei
     * angegebenen gueltigen Release-Werte
     *
     */
    private static String[] release;

    /**
     * Vom Programm übergebene Ini-Datei der Nachrichtenstruktur
     */
    private static IniFile iniDatei;

    /**
     * Indikator ob die Fabrik schon intialisiert wurde
     */
    private static boolean initialisiert = false;

    public static String SCHADENMELDUNG = "Schadenmeldung";
    public static String REPARATURFREIGABE = "Reparaturfreigabe";
    public static String KOSTENUEBERNAHME = "Kostenuebernahme";
    public static String FEHLERMELDUNG = "Fehlermeldung";

    /** Eigenschaftenvariable, fuer Regel1 */
    public static boolean regel1 = false;
    /** Eigenschaftenvariable, fuer Regel2 */
    public static boolean regel2 = false;

    /**
     * Bildet von einem als Nummer angegebenen Nachrichtentyp mit
     * Versionsangabe ein Obejkt der Klasse SN_NachrichtenTyp
     *
     * @param nummer die Nummer des im Parameter anzugebenden Nachrichtentyps
     * @param version Die Version des anzugebenden Nachrichtentyps
     * @return Objekt vom Typ SN_NachrichtenTyp gemaess dem oben angegebenen
     * Schluessel
     * @exception SN_Exception falls noch keine Fabrik Initialisiert ist
     */
    public static SN_NachrichtenTyp gibNachrichtenTypNr
	  (String nummer, String version)
	  throws SN_Exception {
      if(!initialisiert)
	throw new SN_Exception("Programmierfehler: NachrichtenTypFabrik " +
			       "nicht initialisiert");

      // Number keys live in their own table, so a number can never collide with a type name that
      // has the same text.
      String key = gibKey(nummer, version);
      SN_NachrichtenTyp typ = (SN_NachrichtenTyp) nachrichtenTypenNr.get(key);
      if(typ != null) return typ;
      // The number is first mapped to its type name via [Nachrichtentypen], so the same type
      // object is shared with name lookups. The result is then also cached under the number key,
      // e.g. "4711.2" next to "Schadenmeldung.2".
      typ = gibNachrichtenTyp(gibKey(findeNachrichtenTypName(nummer), version));
      if(typ != null) {
	nachrichtenTypenNr.put(key, typ);
      }
      return typ;
    }
    /**
     * Bildet von einer als Gruppe angegebenen Steuerungsparameter
     * mit gewaehlter Version ein Objekt der Klasse SN_NachrichtenTyp
     *
     * @param satzart die Nummer der im Parameter anzugebenden Nachrichtentyps
     * @param version die Version der anzugebenden Steuerungsparameters
     * @return Objekt vom Typ SN_NachrichtenTyp gemaess dem oben angegebenen
     * Schluessel
     * @exception SN_Exception falls noch keine Fabrik Initialisiert ist
     *            oder falls die Steuerungsparameterdatei fehlerhaft ist
     */
    public static SN_NachrichtenTyp gibSteuerung
	  (String satzart, String version)
	  throws SN_Exception {
      if(!initialisiert)
	throw new SN_Exception("Programmierfehler: NachrichtenTypFabrik " +
			       "nicht initialisiert");

      // Same key form as the type lookups, but cached apart from nachrichtenTypen, so a group read
      // here and the same group read by gibNachrichtenTyp give two distinct objects.
      String key = gibKey(satzart, version);
      SN_NachrichtenTyp st =
	(SN_NachrichtenTyp) steuerungsdaten.get(key);
      if(st != null) return st;
      String[] variablen = iniDatei.getVariables(key);
      // A missing or empty group counts as not found and throws, so no empty type is ever cached.
      if(variablen.length == 0)
	throw new SN_StrukturDateiException("Steuerungsdaten " + key +
					    " nicht gefunden");
      String[] werte = new String[variablen.length];
      for(int i = 0; i < variablen.length; i++)
	werte[i] = iniDatei.getValue(key, variablen[i]);
      st = new SN_NachrichtenTyp(key, variablen, werte);
      steuerungsdaten.put(key, st);
      return st;
    }
    /**
     * Sucht in einer Gruppe der Nachrichtenstruktur nach einer bestimmten
     * Nachrichtennummer
     * @param nummer die Nummer des gewünschten Nachrichtentyps
     * @return String mit dem gefundenen Nachrichtentyp, falls kein
     *          Nachrichtentyp zur angegebenen Nummer gefunden wird, so wird
     *          eine SN_NachrichtenTypException geworfen.
     * @exception SN_NachrichtenTypException wird geworfen, wenn kein
     *            Nachrichtentyp zur angegebenen Nummer gefunden wurde.
     *
     */
    public static String findeNachrichtenTypName(String nummer)
	  throws SN_Exception {
      // This does not check initialisiert, so iniDatei must already have been set by
      // initialisiere.
      String[] ntypen = iniDatei.getVariables(SN_Data_CONST.NT);
      if(ntypen.length==0) throw new
	SN_StrukturDateiException("Gruppe [Nachrichtentypen] fehlt");

      for (int i = 0; i < ntypen.length; i++) {
	String name = ntypen[i];
	// The match is exact with no trimming. If numbers are duplicated, the first name returned by
	// getVariables wins.
	if(iniDatei.getValue(SN_Data_CONST.NT,name).equals(nummer)) {
	  // <- gefunden!
	  return name;
	}
      }
      throw new SN_NachrichtenTypException("Zu Nachrichtentyp Nummer " +
					   nummer +
					   " ist kein Nachrichtentyp definiert");
    }
    /**
     * Findet die Nummer zu einem Nachrichtentypnamen
     *
     * @param satzart den Namen der Nachrichtenart fuer die eine Nummer gesucht
     * wird
     * @return die Nummer der Nachrichtenart
     */
    public static String findeNachrichtenTypNr(String satzart)
	  throws SN_Exception {
      String[] ntypen = iniDatei.getVariables(SN_Data_CONST.NT);
      if(ntypen.length==0) throw new
	SN_StrukturDateiException("Gruppe [Nachrichtentypen] fehlt fehlt");
      // The value of the entry named satzart is the number itself. A null result means the name is
      // not listed.
      String nummer = iniDatei.getValue(SN_Data_CONST.NT, satzart);
      if(nummer != null) return nummer;
      // <- nicht gefunden!
      throw new SN_NachrichtenTypException("Zu Nachrichtentyp " + satzart +
					   " ist kein Nachrichtentyp definiert");
    }
    /**
     * Bildet von einem Nachrichtentyp mit gegebenen Schluessel ein Objekt der
     * Klasse SN_NachrichtenTyp.
     *
     * @param key Schluessel des Nachrichtentyps
     * @return Objekt vom Typ SN_NachrichtenTyp gemaess dem oben angegebenen
     * Schluessel
     * @exception SN_Exception falls noch keine Fabrik Initialisiert ist
     */
    public static SN_NachrichtenTyp gibNachrichtenTyp(String key)
	  throws SN_Exception {
      if(!initialisiert)
	throw new SN_Exception("Programmierfehler: NachrichtenTypFabrik " +
			       "nicht initialisiert");
      SN_NachrichtenTyp ntyp = (SN_NachrichtenTyp) nachrichtenTypen.get(key);
      if(ntyp != null) return ntyp;
      String[] variablen = iniDatei.getVariables(key);
      if(variablen.length == 0)
	throw new SN_StrukturDateiException("Nachrichtentyp " + key +
					    " nicht gefunden");
      String[] werte = new String[variablen.length];
      for(int i = 0; i < variablen.length; i++)
	werte[i] = iniDatei.getValue(key, variablen[i]);
      ntyp = new SN_NachrichtenTyp(key, variablen, werte);
      nachrichtenTypen.put(key, ntyp);
      return ntyp;
    }
    /**
     * Gibt den Wert von Eigenschaft 'Regel1' zurück
     *
     * @return Wert der Eigenschaft 'Regel1'
     */
    public static boolean gibRegel1() {
      return regel1;
    }

    /**
     * Gibt den Wert von Eigenschaft 'Regel2' zurück
     *
     * @return Wert der Eigenschaft 'Regel2'
     */
    public static boolean gibRegel2() {
      return regel2;
    }
    /**
     * Prueft, ob die angegebene Version existiert
     * @return true wenn die Version gefunden wird
     */
    public static boolean pruefeRelease(String value){

      // Valid only after initialisiere. The comparison is exact and case-sensitive against the
      // entry names of [Release].
      for (int i = 0; i< release.length; i++) {
	if ( value.equals(release[i]) ) {
	  return true;
	}
      }
      return false;
    }


    /** Bildet aus Name und Versionsangabe einen Schluessel fuer den
     * Nachrichtentyp
     */
    public static String gibKey(String name, String version) {
	// Name and version are joined with a dot, e.g. ("Schadenmeldung", "2") gives
	// "Schadenmeldung.2", which is also the ini group read for that type.
	StringBuffer sb = new StringBuffer(name);
	sb.append(".").append(version);
	return sb.toString();
    }

    /**
     * Initialisiert die Fabrik
     * @param iniDatei die Initialisierungsdatei
     */
    public static void initialisiere(IniFile iniDatei)
	  throws SN_Exception {
      String[] m_k_Plausis = iniDatei.getVariables("muss-kann-Plausis");

      if(m_k_Plausis.length==0) throw new
	SN_StrukturDateiException("Muss-Kann Gruppe nicht definiert");

      String value1 = iniDatei.getValue("muss-kann-Plausis", "Regel1");
      String value2 = iniDatei.getValue("muss-kann-Plausis", "Regel2");

      // The valid releases are the entry names in [Release], not their values.
      String[] releaseNeu = iniDatei.getVariables(SN_Data_CONST.RELEASE);
      if(releaseNeu.length==0) throw new
	SN_StrukturDateiException("Release Gruppe nicht definiert");

      // Set last, so if an initialisation fails, the lookups keep refusing calls or keep reading the
      // earlier file. Types read from an earlier file are dropped.
      // Only the text "ein", after trimming, switches a rule on; any other text switches it off.
      regel1 = value1.trim().equals("ein");
      regel2 = value2.trim().equals("ein");
      release = releaseNeu;
      SN_NachrichtenTypFabrik.iniDatei = iniDatei;
      nachrichtenTypen.clear();
      nachrichtenTypenNr.clear();
      steuerungsdaten.clear();
      initialisiert = true;
    }
}
