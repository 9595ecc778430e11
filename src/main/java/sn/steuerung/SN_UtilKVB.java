package sn.steuerung;

import java.awt.Point;

import sn.hilfsklassen.IniFile;
import sn.hilfsklassen.SN_Data_Array;
import sn.hilfsklassen.SN_Data_VUDL;
import sn.hilfsklassen.SN_Datei;
import sn.hilfsklassen.SN_Exception;
import sn.hilfsklassen.SN_Nachricht;
import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.mqshilfsklassen.SN_MQSManager;
import sn.plausipruefung.SN_Plausipruefung;

/**
 * <code>SN_UtilKVB</code> ist  die dem Sachgebiet KVB entsprechende Ableitung
 * der abstrakten Klasse <code>SN_UtilSG</code>.
 *
 * Die Methoden, die die für das Sachgebiet KVB spezifischen Prozesse beinhalten,
 * sind hier implementiert.
 *
 * @version    1.4, 21.10.99
 * @see SN_UtilSG
 */
public class SN_UtilKVB extends SN_UtilSG {

  public final static String cvsId =
    "$Id: SN_UtilKVB.java,v 1.4 1999/10/21 14:00:55 mmuster Exp $";

  /**
   * The implicit super() runs first and sets the static satzLaenge to 257 and sachGebiet to "KVB",
   * and the assignments below then take over. keyPos and keyLaenge repeat the field defaults of
   * SN_UtilSG.
   */
  public SN_UtilKVB() {

    keyPos = 1;
    keyLaenge = 2;
    // satzLaenge is static in SN_UtilSG, so this 255 replaces the value for every instance of
    // every subclass until another constructor writes it again.
    satzLaenge = 255;
    nTFeld = 0;
    cTitel = "Versichererwechsel-Viewer";
    sachGebiet = "KVB";

  }
  //--------------------------------------------------------------------------
  /**
   * Liefert, ob eine Senderichtung DLVU bedeutet.
   * Bei KVB noch nicht angepasst, es wird immer <code>true</code> geliefert.
   *
   * @param       richtung  Senderichtung als <code>int</code>.
   * @return      immer <code>true</code>.
   */
  public boolean istSenderichtungDLVU(int richtung) {
System.out.println("istSenderichtungDLVU für VWB anpassen!!!!");
    return true;
  }
  //--------------------------------------------------------------------------
  /**
   * Das Sachgebiet KVB ist konvertierbar
   *
   * @return  <code>true</code>
   */
  public boolean istKonvertierbar() {
    return true;
  }
  //--------------------------------------------------------------------------
/**
 * Liefert den Schlüssel für die Hashtabelle.
 * Bei KVB sind das unverändert die übergebenen Daten.
 *
 * @param satzart <code>String</code> aus dem der Schlüssel abzuleiten ist
 * @return der abgeleitete Schlüssel ( <code>String</code>)
 */
  public String gibSchluessel( String satzart, String zusatz, int teilDatensatzNr, String versionsNr, int laenge ) {
    	// Returns a new string equal to satzart. zusatz, teilDatensatzNr, versionsNr and
    	// laenge are ignored. A null satzart throws NullPointerException from the StringBuffer
    	// constructor.
    	return new StringBuffer(satzart).toString();
  }
  //--------------------------------------------------------------------------
  /**
   * Bei KVB werden keine Empfänger-VUDL-Nummern entnommen.
   *
   * @return  immer 0.
   */
  public int extrahiereEmpfaengerQVUDL(SN_Data_VUDL vudl, IniFile iniFile,
      SN_Nachrichteninfo nachrichteninfo,   SN_Data_VUDL absender) {
    return 0;
 }
  //--------------------------------------------------------------------------
    /**
   * Die Prüfung von Kommandonachrichten ist bei KVB noch nicht definiert.
   *
   * @param nachrichteninfo Nachrichteninfo.
   *
   * @return  immer <code>false</code>.
   */
  public boolean pruefeKommandoNachricht( SN_Nachrichteninfo nachrichteninfo,
                                          IniFile ini ) {
    System.out.println( "Endeverarbeitung VWB muss noch definiert werden");
    // By the contract in SN_UtilSG, false means the command message is not rejected, so every
    // command message passes here.
    return false;
  }
  //--------------------------------------------------------------------------
  private void setzeVorsatzfeld( SN_Nachrichteninfo nachrichteninfo,
                        StringBuffer ausgabepuffer, int feldNr) {
  }
  //--------------------------------------------------------------------------
  private int headerNoetigNutzdaten( SN_Nachrichteninfo nachrichteninfo, String feldname,
                    StringBuffer ausgabepuffer, int feldNr, int teilDatensatzNr, boolean StoreInfo, boolean fuerStandardwerte) {
    return 2;
  }
  //--------------------------------------------------------------------------
    /**
   * Liefert bei KVB immer 2.
   *
   * @return  Rückgabewert
   *          Länge der Folge.
   */
  public int headerNoetig( SN_Nachrichteninfo nachrichteninfo, String feldname,
      StringBuffer ausgabepuffer, String satzart, int feldNr, int teilDatensatzNr,
      boolean refFelder, boolean fuerStandardwerte )  {

    return 2;
  }
  //--------------------------------------------------------------------------
  /**
   * Bei KVB ist jede Satzart nötig.
   *
   * @param nachrichteninfo  Nachrichteninfo.
   *
   * @param satzart  Satzart als String.
   * @return      immer <code>true</code>.
   */
  public boolean satzartNoetig(SN_Nachrichteninfo nachrichteninfo, String satzart) {
    return true;
  }
  //--------------------------------------------------------------------------
  /**
    * Liefert die Satzartskoordinaten.
   *
   * @return      <code>Punkt</code> die SätzartsKoordinaten.
   */
  public Point gibSartKoord() {
    // Der Satzartsschlüssel der ersten Koordinate ist '0'  (Nullbasiert!!!)
    return new Point( 0, 2 );
  }
  //--------------------------------------------------------------------------
	/**
	 * Steuert die Verarbeitung von Daten, die in einem Array vorliegen,
	 * indem an <code>steuereMQS</code> weitergegeben wird.
	 *
	 * @return  Rückgabewert von <code>steuereMQS</code>.
	 */
	public int steuerVerarbeitung( SN_Data_Array vudls, String hostGDV,
																		String hostDL, String qmgrGDV,
																		String qmgrDL, int portGDV, int portDL, String channelGDV,
																		String channelDL, String eingangsPraefix, String ausgangsPraefix,
																		SN_Nachrichteninfo nachrichteninfo, IniFile SN_ini ) {
		// steuereMQS is static final in this class, so this call is bound here at compile time and
		// always yields 0.
		return steuereMQS( vudls, hostGDV, hostDL, qmgrGDV, qmgrDL, portGDV,
		                        portDL,channelGDV, channelDL, eingangsPraefix, ausgangsPraefix, nachrichteninfo, SN_ini );
	}
	//------------------------------------------------------------------------
	/**
	 * Liest die Datei in ein Byte-Array, stellt es in die Nachricht,
	 * führt die Plausiprüfung durch und gibt die Daten dann an
	 * <code>steuereFile</code> weiter.
	 *
	 * @param   SN_ini
	 *          Objekt der Properties. <code>IniFile</code>.
	 *
	 * @param   datei
	 *          Dateiobjekt. <code>SN_Datei</code>.
	 *
	 * @return  Rückgabewert
	 *          -1 bei Fehler, sonst der Rückgabewert von <code>steuereFile</code>.
	 */
	public int steuerEinstellen ( String VUDLnummer, byte[] daten,
																					SN_Nachrichteninfo nachrichteninfo,
	                                        String hostGDV, String hostDL,
	                                        String qmgrGDV, String qmgrDL,
                                          int portGDV, int portDL, String channelGDV,
	                                        String channelDL, String eingangsPraefix,
	                                        IniFile SN_ini, boolean persistent,
	                                        String ausgangsPraefix, String sachgebiet,
	                                        SN_Datei datei ) {
		String strukturpfad = SN_ini.getValue( "PLAUSIPRUEFUNG", "STRUKTUR" );
		String datensaetze = SN_ini.getValue( "PLAUSIPRUEFUNG", "DATENSAETZE" );
		String werte = SN_ini.getValue( "PLAUSIPRUEFUNG", "WERTE" );

		try {
			// The incoming daten is discarded and replaced by the whole file, from position 0 for
			// gibLaenge() bytes. Any exception here, not only SN_Exception, ends the call with -1.
			daten = nachrichteninfo.gibUFabrik().leseDateiInArray( datei, datei.gibLaenge() );
		}
		catch ( Exception ex) {
			System.out.println("FEHLER - Die Datei '" + datei.gibName() + "'");
			System.out.println("lies sich nicht lesen!");
			return -1;
		}
		// This must come before the check, because pruefe receives only nachrichteninfo, so the
		// bytes have to be in its message beforehand.
		nachrichteninfo.gibNachricht().bytearray = daten;

		//Nachricht auf Plausibilität überprüfen
		SN_Plausipruefung SN_pruef;
		// A new checker is built on every call from the three ini values. If it cannot be built,
		// -1 is returned before any data is forwarded.
		try  { SN_pruef = new SN_Plausipruefung( strukturpfad,
																															datensaetze,
																															werte,
																															nachrichteninfo.gibUFabrik() ); }
		catch( SN_Exception s_ex ) {
			System.out.println( "FEHLER -  Plausipruefung konnte nicht erzeugt werden");
			return -1;
		}

		// A failed check prints the exception number and returns -1, so steuereFile only receives
		// data that passed the check.
		try { SN_pruef.pruefe(nachrichteninfo); }
		catch( SN_Exception s_ex ) {
			System.out.println("FEHLER " + s_ex.gibExceptionNummer() + " bei Durchführung der Plausiprüfung ");
			System.out.println(s_ex.toString());
			return -1;
		}

		// commit is passed as false and bytezahl as the file length. steuereFile is static final
		// here and returns 0, so this method yields either 0 or -1.
		return steuereFile( VUDLnummer, daten, nachrichteninfo, hostGDV, hostDL,
														 qmgrGDV, qmgrDL, portGDV, portDL, channelGDV, channelDL, eingangsPraefix,
														 SN_ini, persistent, false, ausgangsPraefix, sachgebiet,
														 datei, datei.gibLaenge() );
	}
	//------------------------------------------------------------------------
	/**
	 * Liest die Datei ein und übergibt ihren Inhalt an <code>steuereTC</code>.
	 *
	 * @param   VUDLnummer
	 *          VUDL. <code>String</code>.
	 *
	 * @param   SN_ini
	 *          Datei der Verzeichnispfade. <code>IniFile</code>.
	 *
	 * @return  Rückgabewert
	 *          die ausgegebene Meldung.
	 * @throws  SN_Exception wenn die Übersendung fehlschlägt.
	 */
	public String versendeDateiVU ( SN_Datei datei, String VUDLnummer,
															 SN_MQSManager manager, String praefix,
															 IniFile SN_ini,  SN_Nachrichteninfo nachrichteninfo )
	throws SN_Exception {
		SN_Nachricht nachricht = new SN_Nachricht();

		// Reads the whole file from position 0. An SN_Exception from reading propagates to the
		// caller before anything is printed or sent.
		byte[] bytetemp = leseDateiInArray( datei, datei.gibLaenge() );

		nachricht.setzeInhalt( bytetemp );
		String meldung = new String( "---> Sende Datei '" + datei.gibPfad() + "'" );
		System.out.println( meldung );

		// nachrichteninfo and ziel are passed as null, and persistent and commit as true. Any non-zero
		// result becomes an SN_Exception naming the file, so meldung is returned only on success.
		if ( steuereTC( VUDLnummer, nachricht.gibInhalt(), null, manager, praefix, SN_ini,
																 true, true, null, sachGebiet,
																 datei, datei.gibLaenge() ) != 0) {

			throw new SN_Exception ( "Fehler bei der Übersendung der Datei " + datei.gibName() );
    }
		return meldung;
	}
  //--------------------------------------------------------------------------
	/**
	 * @return  Liefert immer 0.
	 */
  public static final int steuereMQS( SN_Data_Array vudls, String hostGDV,
																String hostDL, String qmgrGDV,
																String qmgrDL, int portGDV, int portDL, String channelGDV,
																String channelDL, String eingangsPraefix, String ausgangsPraefix,
																SN_Nachrichteninfo nachrichteninfo,  IniFile SN_ini ) {

		return 0;
	}
 //--------------------------------------------------------------------------
	/**
	 * @return  Liefert immer 0.
	 */
	public static final int steuereTC(String VUDLnummer, byte[] inhalt, SN_Nachrichteninfo nachrichteninfo,
																		SN_MQSManager manager, String praefix,  IniFile SN_ini,
																		boolean persistent, boolean commit, String ziel, String sachgebiet,
																		SN_Datei datei, int bytezahl ) {
    return 0;
	}
	//---------------------------------------------------------------------------
	/**
	 * @return  Liefert immer 0.
	 */
  public static final int steuereFile( String VUDLnummer, byte[] inhalt, SN_Nachrichteninfo nachrichteninfo,
																String hostGDV, String hostDL,
																String qmgrGDV, String qmgrDL, int portGDV, int portDL,
																String channelGDV, String channelDL, String eingangsPraefix, IniFile SN_ini,
																boolean persistent, boolean commit, String ausgangsPraefix, String sachgebiet,
																SN_Datei datei, int bytezahl ) {
		return 0;
	}
}
