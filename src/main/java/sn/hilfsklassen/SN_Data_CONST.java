/*
 * Shared constants used without an instance: numeric status and type codes, single marker
 * characters, configuration file names, file suffixes, and string keys and labels. Apart from CR
 * and LF, all of them are final.
 */
package sn.hilfsklassen;

public class SN_Data_CONST
{

	/**
	 * The status codes overlap: -1 stands for both ZURUECKGESCHICKT and NT_UNLESBAR, so a value of
	 * -1 alone cannot tell them apart.
	 */
	public static final int   SN_UNERWARTETER_FEHLER = 9999;
	public static final int   SN_NACHRICHT_IN_ARBEIT = 0;
	public static final int   SN_NACHRICHT_ZURUECKGESCHICKT = -1;
	public static final int   SN_NACHRICHT_WEITERGELEITET = 1;
	public static final int   SN_NACHRICHT_NT_UNLESBAR = -1;
	public static final String   SN_NACHRICHT_ON_UNLESBAR = "-UNLESBAR-";
	public static final String  SN_NACHRICHT_EM_UNBEKANNT = "-";
	public static final String	SN_NACHRICHT_SB_UNBEKANNT = "-";
	/**
	 * These type codes share values with status codes: 0 equals SN_NACHRICHT_IN_ARBEIT. The
	 * context decides which meaning applies.
	 */
	public static final int   SN_VTyp_KH = 5;
	public static final int   SN_VTyp_KF = 6;
	public static final int 	SN_VTyp_VSV = 0;
	/**
	 * -99 differs from every other int constant here (-1, 0, 1, 5, 6, 9999), so it cannot be
	 * mistaken for one of them.
	 */
	public static final int   SN_Queue_leer = -99;
	/**
	 * Single chars, compared with == rather than equals.
	 */
	public static final char   SN_istVU = 'V';
	public static final char	SN_istDL = 'D';
	/**
	 * Unlike their neighbours, CR and LF are not final. Any code can reassign them, and every
	 * later reader sees the new value.
	 */
	public static  char   CR = '\r';
	public static  char 	 LF = '\n';
	/**
	 * Bare file names with no directory part.
	 */
	public static final String  paramDateiName = "ViewApp.ini";
	public static final String  vuDateiName = "vu.ini";

	public static final String  ANHANGLOESCH = "ANHANG-LOESCH";
	public static final String  ARBEIN = "EINGABE";
	public static final String  ARBANH = "ANHANG";
	public static final String  ARBAUS = "AUSGABE";
	public static final String  ARBSEND = "SENDEN";
	public static final String  AT = "Antworttypen";
	public static final String  BETRACHTER = "BETRACHTER";
	public static final String  DATENSAETZE = "DATENSAETZE";
	public static final String  DATEIPLATZ = "%datei%";
	public static final String  INIT = "INIT";
	public static final String  JA = "JA";
	public static final String  KOMMANDO = "KOMMANDO";
	public static final String  LEERSTELLEN = " Leerstellen";
	public static final String  LANGNAME = "LANGNAME";
	public static final String  LEER = "<leer>";
	public static final String  MENUE = "MENUE";
	public static final String  NEIN = "NEIN";
	public static final String  NT = "Nachrichtentypen";
	public static final String  PARAM = "PARAM";
	public static final String  PARTNERROLLE = "Partnerrolle";
	public static final String  PFADE = "PFADE";
	public static final String  PROGNAME = "GDV-Schadennetz-Viewer";
	public static final String  SATZART = "Satzart";
	public static final String  SATZARTEN = "Satzarten";
	public static final String  SG = "SG";
	public static final String  STRUKTUR = "STRUKTUR";
	/**
	 * The suffixes include the leading dot, so they can be appended directly to a base name.
	 */
	public static final String  SUFFIXN = ".snn";
	public static final String  SUFFIXX = ".snx";
	public static final String  SUFFIXXML = ".xml";
	public static final String  SYS = "SYS";
	public static final String  TYP = "TYP";
	public static final String  USER = "USER";
	public static final String  WERTE = "WERTE";
	public static final String  WAEHLEN = "Auswählen";
	public static final String  ZEIGEN = "Anzeigen";
	public static final String	RELEASE ="Release";

	/**
	 * USERK has the same value as USER above, so string comparisons cannot tell the two keys
	 * apart.
	 */
	public static final String USERK = "USER";
	public static final String ANREDE = "ANREDE";
	public static final String NAME2 = "NAME2";
	public static final String NAME3 = "NAME3";
	public static final String KOMTYP1 = "KOMTYP1";
	public static final String KOMNR1 = "KOMNR1";
	public static final String KOMTYP2 = "KOMTYP2";
	public static final String KOMNR2 = "KOMNR2";
	public static final String KOMTYP3 = "KOMTYP3";
	public static final String KOMNR3 = "KOMNR3";
	public static final String KOMTYP4 = "KOMTYP4";
	public static final String KOMNR4 = "KOMNR4";
	public static final String EMAIL1 = "EMAIL1";
	public static final String EMAIL2 = "EMAIL2";
	public static final String ADRESS = "ADRESS";
	public static final String VUK = "VU";
	public static final String VUDL = "VUDL";
	public static final String GSTDLP = "GSTDLP";
	public static final String NAME1 = "NAME1";
	public static final String PLZ = "PLZ";
	public static final String ORT = "ORT";
	public static final String STRASSE = "STRASSE";
	public static final String POSTFACH = "POSTFACH";

	/**
	 * These save states reuse -1, 0 and 1 from the message states above; for example, GEAENDERT
	 * equals ZURUECKGESCHICKT.
	 */
	public static final int SN_NACHRICHT_GEAENDERT = -1;
	public static final int SN_NACHRICHT_GESPEICHERT = 0;
	public static final int SN_NACHRICHT_FREIGEGEBEN = 1;
	
	
	public static final String  SCHADENMELDUNG = "Schadenmeldung";
	public static final String  STEUERUNG = "Steuerung";
	public static final String  PRODUKTION = "Produktion";
	public static final String  TEST = "Test";
	public static final String  ENTWICKLUNG = "Entwicklung";	

}
