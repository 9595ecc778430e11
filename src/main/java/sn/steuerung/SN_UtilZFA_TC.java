package sn.steuerung;

import sn.fehlerbehandlung.SN_Fehlerbehandlung;
import sn.hilfsklassen.IniFile;
import sn.hilfsklassen.SN_Data_CONST;
import sn.hilfsklassen.SN_Data_VUDL;
import sn.hilfsklassen.SN_Datei;
import sn.hilfsklassen.SN_Exception;
import sn.hilfsklassen.SN_Nachricht;
import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.mqshilfsklassen.SN_MQSManager;
import sn.nachrichtenuebertragung.SN_Nachrichtenversendung;

/***********************************************************************************
* Sachgebietsklasse für ZFA TC
***********************************************************************************/
public class SN_UtilZFA_TC extends SN_UtilSG {
	/**
	 * Used as the key of a static field, so it is shared by every instance of the class.
	 */
	public final static String cvsId = "$Id: SN_UtilZFA_TC.java";

	final static String ZFA = "D70";

	/**
	* Dient dem Zurücksetzen der Felddaten
	*/
	public SN_UtilZFA_TC() {
		// Key position, key length and record length are all zero, so no key is cut out of records
		// for this subject area.
		keyPos = 0;
		keyLaenge = 0;
		satzLaenge = 0;
		nTFeld = 0;
		cTitel = "Viewer";
		// Later read as SN_UtilSG.sachGebiet in versendeDateiVU, so constructing this class sets
		// the value every later send passes on as sachgebiet.
		sachGebiet = "ZFA";
	}

	/**
	* Liefert den übergebenen Schlüssel unverändert zurück
	*/
	public String gibSchluessel(String satzart, String zusatz, int teilDatensatzNr, String versionsNr, int laenge) {

		// zusatz, teilDatensatzNr, versionsNr and laenge are ignored; satzart is returned
		// exactly as passed in.
		return(satzart);
	}

	/**
	* Verarbeitung der abgelegten TCWithYou-Nachricht bzw. Datei
	*/
	public int steuerEinstellen(String vudl, byte[] qStream, SN_Nachrichteninfo nI,
		       String hostGDV, String hostDL, String qmgrGDV, String qmgrDL, int portGDV, int portDL,
                String channelGDV, String channelDL, String eingangsPraefix, IniFile iniFile,
		        boolean mitBestaetigung, String ausgangsPraefix, String sachgebiet, SN_Datei sdf) {

		String str;
		byte[] inhalt;

	// Parameter für Dateinamen aus der Ini-Datei lesen
			str = iniFile.getValue("PLAUSIPRUEFUNG", "STRUKTUR");
			str = iniFile.getValue("PLAUSIPRUEFUNG", "DATENSAETZE");
			str = iniFile.getValue("PLAUSIPRUEFUNG", "WERTE");

		try {
			// The whole file is read into one array in a single step.
			inhalt = nI.gibUFabrik().leseDateiInArray(sdf, sdf.gibLaenge());
		} catch (Exception e) {
	// - Datei X konnte nicht gelesen werden
			System.out.println("FEHLER - Die Datei '" + sdf.gibName() + "'");
			System.out.println("lies sich nicht lesen!");
			// On a read failure nothing is sent and the caller gets -1.
			return -1;
		}

		// steuereFile sends nI.gibNachricht().bytearray rather than its own stream parameter, so
		// this assignment decides what is actually transmitted.
		nI.gibNachricht().bytearray = inhalt;

		// noSend is false here, so return code 4 from the transfer becomes 1 instead of an error.
		return steuereFile(vudl, inhalt, nI, hostGDV, hostDL, qmgrGDV, qmgrDL, portGDV, portDL, channelGDV, channelDL,
		    eingangsPraefix, iniFile, mitBestaetigung, false, ausgangsPraefix, sachgebiet, sdf, sdf.gibLaenge());
		}

/**
	 * Sendet die Datei an den angegebenen Empfänger
	 * @param: aktuelle Datei
	 * @param: Empfänger
	 * @param: Manager für den Queue-Zugriff
	 * @param: Netz-Port
	 * @param: IniFile-Instanz
	 * @param: Nachrichteninfo-Instanz
	 * @exception: Fehlermeldung falls die Übersendung fehlschlägt
	 * @return: Infotext für das Übersendungs-Protokoll
	 */
	public String versendeDateiVU(SN_Datei sdf, String empf, SN_MQSManager mqsManager,
                                       String praefix,
                                       IniFile iniFile,
									   SN_Nachrichteninfo nI) throws SN_Exception {
	    SN_Nachricht nachr = new SN_Nachricht();
		// Bytearray der Nachricht einlesen
		nachr.setzeInhalt(leseDateiInArray(sdf, sdf.gibLaenge()));
		// To-Do: Handling von umfangreichen Dateien (Queuemanagergroesse)!!!!!

		String meldung = "---> Sende Datei '" + sdf.gibPfad() + "'";
		System.out.println(meldung);

		// noSend is true here, so code 4 is not tolerated; any result other than 0, including 1,
		// ends in SN_Exception.
		if (steuereTC(empf, nachr.gibInhalt(),
					   nI,
		               mqsManager, praefix, iniFile, true, true, null, SN_UtilSG.sachGebiet, sdf, sdf.gibLaenge()) != 0) {
			throw new SN_Exception("Fehler bei der Übersendung der Datei " + sdf.gibName());
		}
		return(meldung);
	}

	/**
	* Prüft, ob das Transport-System Senderichtung DN->VU haben kann
	*/
	public boolean istSenderichtungDLVU(int art) {
		// Always true; a notice is printed on every call.
		System.out.println("istSenderichtungDLVU für ZFA_TC anpassen!!!!");
		return(true);
	}

	/**
	* Prüft, ob eine Medien-Konvertierung stattfinden kann
	*/
	public boolean istKonvertierbar() {
		return(true);
	}

	/**
	* Für ZFA_TC findet keine Empfänger-Extraktion statt.
	* @return: immer 0
	*/
	public int extrahiereEmpfaengerQVUDL(SN_Data_VUDL empf, IniFile iniFile, SN_Nachrichteninfo nI,
                         SN_Data_VUDL absender)  {

		return(0);
	}

	/**
	* Die Endeverarbeitung ist für ZFA_TC noch nicht definiert.
	* @return: immer false
	*/
	public boolean pruefeKommandoNachricht(SN_Nachrichteninfo nI, IniFile iniFile) {

		System.out.println("Endeverarbeitung ZFA_TC muss noch definiert werden");
		return(false);
	}

	/**
	 * Sends over one existing queue manager and returns 0 on success, 1 for a tolerated code 4,
	 * and -1 otherwise. Unexpected exceptions are logged with code 9999.
	 */
	public static final int steuereTC(String empfaenger, byte[] nachricht, SN_Nachrichteninfo nI,
			   SN_MQSManager qManager, String praefix, IniFile iniFile,
		       boolean mitBestaetigung, boolean noSend, String ausgangsPraefix, String sachgebiet,
               SN_Datei sdf, int fLen) {

		SN_Data_VUDL empf = new SN_Data_VUDL();
		int returncode = 0;

		if (ausgangsPraefix == null) {
			ausgangsPraefix = "";
		}

		// Empfänger
		empf.vudl = empfaenger;

	// Nun versenden der Nachricht
		try {
			// No second queue manager and no channel are passed; the file type is always 1.
			returncode = nachrichtenVersendung(empf, nachricht, nI, qManager, null, praefix, null, sachgebiet, iniFile,
				mitBestaetigung, noSend, 1);

			if (returncode == -1)
				return(returncode);

			if (returncode == 0)
				return(0);

			return(returncode);
		} catch (Exception e) {
	//  ---- Unerwartete Exception ---
			SN_Fehlerbehandlung.behandleFehler(modulcode, SN_Data_CONST.SN_UNERWARTETER_FEHLER, "!!!Unerwartete Exception in der Steuerung: " + e, iniFile);
			return(-1);
		}
	}

	/**
	 * Maps transfer codes: 0 stays 0, and 4 becomes 1 only when noSend is false. Every other code
	 * goes to the error analysis and becomes -1.
	 */
	public static int nachrichtenVersendung(SN_Data_VUDL empf, byte[] nachricht,
				    SN_Nachrichteninfo nI, SN_MQSManager qManager, SN_MQSManager qManager1, String eingangsPraefix,
		 			String ausgangsPraefix, String sachgebiet, IniFile iniFile, boolean mitBestaetigung, boolean noSend, int ftyp) {

		int fehler;

		fehler = SN_Nachrichtenversendung.versendeNachricht(empf, nachricht, nI, qManager, qManager1,
						eingangsPraefix, iniFile, mitBestaetigung, ausgangsPraefix, sachgebiet, ftyp);

		if (fehler == 0)
			return(0);
		else if (fehler == 4 && !noSend)
			return(1);

		analysiereVersendeFehler(fehler, empf.vudl, qManager, qManager1, iniFile);
		return(-1);
	}

	/**
	 * Opens its own two queue managers from the host, queue manager, port and channel pairs. Both use the
	 * same eingangsPraefix and ausgangsPraefix.
	 */
	public static final int steuereFile(String empfaenger, byte[] nachricht, SN_Nachrichteninfo nI,
			   String hostGDV, String hostDL, String qmgrGDV, String qmgrDL, int portGDV, int portDL,
                String channelGDV, String channelDL, String eingangsPraefix, IniFile iniFile,
		       boolean mitBestaetigung, boolean noSend, String ausgangsPraefix, String sachgebiet,
               SN_Datei sdf, int fLen) {

		SN_Data_VUDL empf = new SN_Data_VUDL();
		SN_MQSManager qManager = null;
		SN_MQSManager qManager1 = null;
		int returncode = 0;

		empf.vudl = empfaenger;

		// Ausgangspraefix darf nicht null sein
		if (ausgangsPraefix == null) {
			ausgangsPraefix = "";
		}

	// Nun versenden der Nachricht
		try {
			try {
				// The second manager is created only after the first one succeeds.
				qManager = new SN_MQSManager (hostGDV, qmgrGDV, portGDV, channelGDV, eingangsPraefix, ausgangsPraefix);
			} catch (Exception e1) {
				if (qManager != null)
					SN_MQSManager.schliesseQMgr(qManager.gibQueueManager(), false);
				SN_Fehlerbehandlung.behandleFehler(modulcode, 1,
					"Die Verbindung zum Queuemanager '" + qmgrGDV + "' liess sich nicht erzeugen!",
					iniFile);
				return(-1);
			}
			try {
				qManager1 = new SN_MQSManager (hostDL, qmgrDL, portDL, channelDL, eingangsPraefix, ausgangsPraefix);
			} catch (Exception e1) {
				SN_MQSManager.schliesseQMgr(qManager.gibQueueManager(), false);
				if (qManager1 != null)
					SN_MQSManager.schliesseQMgr(qManager1.gibQueueManager(), false);
				SN_Fehlerbehandlung.behandleFehler(modulcode, 1,
					"Die Verbindung zum Queuemanager '" + qmgrDL + "' liess sich nicht erzeugen!",
					iniFile);
				return(-1);
			}

			returncode = nachrichtenVersendung(empf, nI.gibNachricht().bytearray, nI, qManager, qManager1, eingangsPraefix,
					ausgangsPraefix, sachgebiet, iniFile, mitBestaetigung, noSend, 1);
			// After a failed send both managers are closed without their queues.
			if (returncode == -1) {
				SN_MQSManager.schliesseQMgr(qManager.gibQueueManager(), false);
				SN_MQSManager.schliesseQMgr(qManager1.gibQueueManager(), false);
				return(returncode);
			}
			// After success both managers are closed together with their queues.
			if (returncode == 0) {
				SN_MQSManager.schliesseQMgr(qManager.gibQueue(), qManager.gibQueueManager(), true);
				SN_MQSManager.schliesseQMgr(qManager1.gibQueue(), qManager1.gibQueueManager(), true);
				return(0);
			}

			// Only code 1 reaches this line; both managers are closed as after a failed send.
			SN_MQSManager.schliesseQMgr(qManager.gibQueueManager(), false);
			SN_MQSManager.schliesseQMgr(qManager1.gibQueueManager(), false);
			return(returncode);
		} catch (Exception e) {
	//  ---- Unerwartete Exception ---
			SN_Fehlerbehandlung.behandleFehler(modulcode, SN_Data_CONST.SN_UNERWARTETER_FEHLER, "!!!Unerwartete Exception in der Steuerung: " + e, iniFile);
			if (qManager != null) SN_MQSManager.schliesseQMgr(qManager.gibQueueManager(), false);
			if (qManager1 != null) SN_MQSManager.schliesseQMgr(qManager1.gibQueueManager(), false);
			return(-1);
		}

	}

}
