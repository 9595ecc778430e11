package sn.steuerung;

import java.awt.Point;

import sn.fehlerbehandlung.SN_Fehlerbehandlung;
import sn.hilfsklassen.IniFile;
import sn.hilfsklassen.SN_Data_Array;
import sn.hilfsklassen.SN_Data_CONST;
import sn.hilfsklassen.SN_Data_VUDL;
import sn.hilfsklassen.SN_Datei;
import sn.hilfsklassen.SN_Exception;
import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.mqshilfsklassen.SN_MQSManager;

  /**
 * Enthält sachgebietsspezifische Eigenschaften, definiert abstrakte Schnittstellen
 * für sachgebietsspezfische Methoden und implementiert Standardverhalten,
 * das von den Sachgebieten überschrieben werden kann.
 *
 * @version    1.4, 21.10.99
 * @see SN_UtilKVB
 */
public abstract class SN_UtilSG {

  public final static String cvsId =
    "$Id: SN_UtilSG.java,v 1.4 1999/10/21 14:00:55 mmuster Exp $";

  /**
   * This field is static and so is shared by all instances of all subclasses. Every constructor
   * writes it, and the object constructed last determines the value. gibSatzLaenge and gibSLaenge
   * both return this shared value.
   */
  static int satzLaenge;
  public  static boolean debug = false;
  public  final static int modulcode     = 2;
  /**
   * This field is also static. SN_UtilSG() resets it to "KVB" and subclasses may then overwrite
   * it, so gibSachgebiet reports the value of the subclass constructed most recently, not
   * necessarily that of this object.
   */
  static  String sachGebiet;
  int keyPos = 1;  // Offset des Keys im Nutzdatenrecord
  int keyLaenge = 2;
  int nTFeld = 0;
  public  String cTitel;


  /**
   * This runs first in every subclass constructor, so subclass assignments to satzLaenge,
   * sachGebiet and nTFeld replace these defaults.
   */
  public SN_UtilSG( ) {
    satzLaenge = 257;
    sachGebiet = "KVB";
    nTFeld = 0;
  }
  /**
   * ini is not used; only the defaults of the no-argument constructor apply.
   */
  public SN_UtilSG( IniFile ini ) {
		this();
  }
  //--------------------------------------------------------------------------
  /**
   * Liefert, ob eine Senderichtung DLVU bedeutet. <br>
   * Für jedes implementierte Sachgebiet wird dieser Prozess separat benötigt.
   *
   * @param       richtung  Senderichtung als <code>int</code>.
   * @return      <code>true</code>, wenn DLVU. <code>false</code> sonst.
   */
  public abstract boolean istSenderichtungDLVU(int richtung);
  //--------------------------------------------------------------------------
  /**
   * Indiziert, ob das Sachgebiet konvertiert werden kann.
   * Für jedes implementierte Sachgebiet wird dieser Prozess separat benötigt.
   *
   * @return      <code>true</code>, wenn konvertierbar.
   */
  public abstract boolean istKonvertierbar();
  //------------------------------------------------------------------------------

/**
 * Leitet aus den übergebenen Werten den Schlüssel für
 * die Hashtabelle ab.
 *
 * @param satzart <code>String</code> aus dem der Schlüssel abzuleiten ist
 * @return der abgeleitete Schlüssel ( <code>String</code>)
 */
  public abstract String gibSchluessel( String satzart, String zusatz, int teilDatensatzNr, String versionsNr, int laenge );
  //--------------------------------------------------------------------------
   /**
   * Prüft eine Kommandonachricht.
   * Für jedes implementierte Sachgebiet wird dieser Prozess separat benötigt.
   *
   * @param nachrichteninfo Nachrichteninfo.
   *
   * @return  Rückgabewert
   *          <code>true</code>,
   *          wenn zurückgewiesen.  <code>false</code> sonst.
   */
  public abstract boolean pruefeKommandoNachricht( SN_Nachrichteninfo nachrichteninfo,
						   IniFile ini );
  //--------------------------------------------------------------------------
   /**
   * Entnimmt diejenigen VUDL-Nummern die bei einer QVUDLDL-Satzart
   * in der Nachricht empfangen werden sollen.
   * Für jedes implementierte Sachgebiet wird dieser Prozess separat benötigt.
   *
   * @param vudl  <code>SN_Data_VUDL</code>.
   *
   * @param nachrichteninfo Nachrichteninfo.
   *
   * @return  Rückgabewert <code>int</code>.
   */
  public abstract int extrahiereEmpfaengerQVUDL(SN_Data_VUDL vudl,
                      IniFile iniFile, SN_Nachrichteninfo nachrichteninfo,
                      SN_Data_VUDL absender );
  //--------------------------------------------------------------------------
	/**
	 * Steuert das sachgebietsspezifische Einstellen von Nachrichten.
	 *
	 * @return  Rückgabewert <code>int</code>.
	 */
	public abstract int steuerEinstellen(  String VUDLnummer, byte[] daten,
																SN_Nachrichteninfo nachrichteninfo,
	                              String hostGDV, String hostDL,
						       																String qmgrGDV, String qmgrDL,
	                              int portGDV, int portDL, String channelGDV,
																String channelDL, String eingangsPraefix,
																IniFile SN_ini, boolean persistent, String ausgangsPraefix, String sachgebiet,
																SN_Datei datei   );
	//------------------------------------------------------------------------
	/**
	 * Übersendet eine Datei sachgebietsspezifisch.
	 *
	 * @return  Rückgabewert <code>String</code>.
	 */
	public abstract String versendeDateiVU ( SN_Datei datei, String VUDLnummer,
															    SN_MQSManager manager, String praefix,
																	IniFile SN_ini,
																	SN_Nachrichteninfo nachrichteninfo )
	throws SN_Exception;
  //--------------------------------------------------------------------------
  /**
   * Pflegt Suchbegriffe in die Hashtable ein. Standardmäßig leer.
   *
   * @param nachrichtzeilen <code>byte[]</code>
   * @param key             Schlüssel .    <code>String</code>
   * @param name            Bezeichner.    <code>String</code>
   */
  public void fuelleHashtable(byte[] nachrichtzeilen, String key, String name) {
  }
   //--------------------------------------------------------------------------
  /**
   * Standardmäßig wird 2 geliefert.
   *
   * @return  Rückgabewert
   *          Länge der Folge.
   */
  public int headerNoetig(SN_Nachrichteninfo nachrichteninfo,
                          String feldname,  StringBuffer puffer,
                          String satzart, int feldNr, int teilDatensatzNr,
                          boolean refFelder, boolean fuerStandardwerte)  {

    return 2;
  }
  //--------------------------------------------------------------------------
  /**
   * Liefert, ob eine Satzart nötig ist. Standardmäßig <code>true</code>.
   *
   * @param nachrichteninfo  Nachrichteninfo.
   *
   * @param satzart  Satzart als String.
   * @return      <code>true</code>, wenn positiv. <code>false</code> sonst.
   */
  public boolean satzartNoetig(SN_Nachrichteninfo nachrichteninfo, String satzart) {
    return true;
  }
  //--------------------------------------------------------------------------
  /**
   * Gibt Key-Position der Nutzdatensätze zurück.
   *
   * @return  Key-Position, <code>int</code>.
   */
  public int gibKeyPos() {
    return keyPos;
  }
  //--------------------------------------------------------------------------
  /**
   * Gibt Key-Length der Nutzdatensätze zurück.
   *
   * @return  Key-Länge, <code>int</code>.
   */
  public int gibKeyLen() {
    return keyLaenge;
  }
  //--------------------------------------------------------------------------
  /**
   * Gibt Satzlänge der Nutzdatensätze zurück.
   *
   * @return  Satzlänge, <code>int</code>.
   */
  public int gibSatzLaenge() {
    return satzLaenge;
  }
  //--------------------------------------------------------------------------
  public static int gibSLaenge() {
    // Static counterpart of gibSatzLaenge that can be called without an instance; both read the
    // same static field.
    return satzLaenge;
  }
  //--------------------------------------------------------------------------
  /**
   * Gibt Nachrichtypfeld bei Nutzdatensätzen der Nutzdatensätze zurück.
   *
   * @return  Nachrichtypfeld, <code>int</code>.
   */
  public int gibNachrichtentypFeld() {
    return nTFeld;
  }
  //--------------------------------------------------------------------------
 /**
  * Liefert die Satzartskoordinaten.<br>
  * Für jedes implementierte Sachgebiet wird dieser Prozess
  * bzw. diese Koordinaten separat benötigt.<br>
   *
   * @return      <code>Punkt</code> die SätzartsKoordinaten.
   */
  public Point gibSartKoord() {
    return new Point( 0, 0 );
  }
  //--------------------------------------------------------------------------
  /**
  * Liefert die Koordinaten der Versionsnummer. <br>
  * Für jedes implementierte Sachgebiet wird dieser Prozess
  * bzw. diese Koordinaten separat benötigt.<br>
  *
  * @return      <code>Punkt</code> die Koordinaten.
  */
  public Point gibVersNKoord() {
     return new Point( 0, 0 );
  }
  //--------------------------------------------------------------------------
  /**
  * Liefert die Nachrichtentypskoordinaten.<br>
  * Für jedes implementierte Sachgebiet wird dieser Prozess
  * bzw. diese Koordinaten separat benötigt.<br>
  *
  * @return      <code>Punkt</code> die Koordinaten.
  */
  public Point gibNTKoord(SN_Nachrichteninfo nachrichteninfo) {
     return new Point( 0, 0 );
  }
  //--------------------------------------------------------------------------
  /**
  * Liefert die Releasenummerkoordinaten.<br>
  * Für jedes implementierte Sachgebiet wird dieser Prozess
  * bzw. diese Koordinaten separat benötigt.<br>
  *
  * @return      <code>Punkt</code> die Koordinaten.
  */
    public Point gibReleaseKoord() {
     return new Point( 0, 0 );
  }
  //--------------------------------------------------------------------------
  /**
  * Liefert die VUNummerkoordinaten.<br>
  * Für jedes implementierte Sachgebiet wird dieser Prozess
  * bzw. diese Koordinaten separat benötigt.<br>
  *
  * @return      <code>Punkt</code> die Koordinaten.
  */
  public Point gibVUNKoord(boolean absender) {
     return new Point( 0, 0 );
  }
  //--------------------------------------------------------------------------
  /**
  * Liefert die AbsenderDLKoordinaten.<br>
  * Für jedes implementierte Sachgebiet wird dieser Prozess
  * bzw. diese Koordinaten separat benötigt.<br>
  *
  * @return      <code>Punkt</code> die Koordinaten.
  */
  public Point gibAbsenderDLKoord() {
     return new Point( 0, 0 );
  }
  //--------------------------------------------------------------------------
  /**
  * Liefert die AbsenderDOKoordinaten.<br>
  * Für jedes implementierte Sachgebiet wird dieser Prozess
  * bzw. diese Koordinaten separat benötigt.<br>
  *
  * @return      <code>Punkt</code> die Koordinaten.
  */
  public Point gibAbsenderDOKoord() {
     return new Point( 0, 0 );
  }
  //--------------------------------------------------------------------------
  /**
  * Liefert die EmpfängerDLKoordinaten.<br>
  * Für jedes implementierte Sachgebiet wird dieser Prozess
  * bzw. diese Koordinaten separat benötigt.<br>
  *
  * @return      <code>Punkt</code> die Koordinaten.
  */
  public Point gibEmpfaengerDLKoord() {
     return new Point( 0, 0 );
  }
  //--------------------------------------------------------------------------
  /**
  * Liefert die EmpfängerDOKoordinaten.<br>
  * Für jedes implementierte Sachgebiet wird dieser Prozess
  * bzw. diese Koordinaten separat benötigt.<br>
  *
  * @return      <code>Punkt</code> die Koordinaten.
  */
  public Point gibEmpfaengerDOKoord() {
    return new Point( 0, 0 );
  }
  //--------------------------------------------------------------------------
  /**
  * Liefert die Deckungkoordinaten.<br>
  * Für jedes implementierte Sachgebiet wird dieser Prozess
  * bzw. diese Koordinaten separat benötigt.<br>
  *
  * @return      <code>Punkt</code> die Koordinaten.
  */
  public Point gibDeckKoord() {
     return new Point( 0, 0 );
  }
  //--------------------------------------------------------------------------
  /**
  * Liefert die GSNKoordinaten.<br>
  * Für jedes implementierte Sachgebiet wird dieser Prozess
  * bzw. diese Koordinaten separat benötigt.<br>
  *
  * @return      <code>Punkt</code> die Koordinaten.
  */
  public Point gibGSNKoord(boolean absender) {
     return new Point( 0, 0 );
  }
  //--------------------------------------------------------------------------
  /**
  * Liefert die DLNKoordinaten.<br>
  * Für jedes implementierte Sachgebiet wird dieser Prozess
  * bzw. diese Koordinaten separat benötigt.<br>
  *
  * @return      <code>Punkt</code> die Koordinaten.
  */
  public Point gibDLNKoord(boolean absender) {
     return new Point( 0, 0 );
  }
 //--------------------------------------------------------------------------
  /**
  * Liefert die DLPNKoordinaten.<br>
  * Für jedes implementierte Sachgebiet wird dieser Prozess
  * bzw. diese Koordinaten separat benötigt.<br>
  *
  * @return      <code>Punkt</code> die Koordinaten.
  */
  public Point gibDLPNKoord(boolean absender) {
     return new Point( 0, 0 );
  }
  //--------------------------------------------------------------------------
  /**
  * Liefert die LKZKoordinaten.<br>
  * Für jedes implementierte Sachgebiet wird dieser Prozess
  * bzw. diese Koordinaten separat benötigt.<br>
  *
  * @return      <code>Punkt</code> die Koordinaten.
  */
  public Point gibLKZKoord(SN_Nachrichteninfo nachrichteninfo) {
     return new Point( 0, 0 );
  }
  //--------------------------------------------------------------------------
  /**
  * Liefert die AKZKoordinaten.<br>
  * Für jedes implementierte Sachgebiet wird dieser Prozess
  * bzw. diese Koordinaten separat benötigt.<br>
  *
  * @return      <code>Punkt</code> die Koordinaten.
  */
  public Point gibAKZKoord(SN_Nachrichteninfo nachrichteninfo) {
     return new Point( 0, 0 );
  }
  //--------------------------------------------------------------------------
  /**
  * Liefert die ONKoordinaten.<br>
  * Für jedes implementierte Sachgebiet wird dieser Prozess
  * bzw. diese Koordinaten separat benötigt.<br>
  *
  * @return      <code>Punkt</code> die Koordinaten.
  */
  public Point gibONKoord(SN_Nachrichteninfo nachrichteninfo) {
     return new Point( 0, 0 );
  }
  //--------------------------------------------------------------------------
  /**
  * Füllt die Nachrichteninfo. Standardmäßig wird 0 geliefert.
  *
  * @return      <code>int</code>.
  */
  public int fuelleNI(SN_Nachrichteninfo nachrichteninfo) {
     return 0;
  }
  //--------------------------------------------------------------------------
  /**
  * Liest die Versionsnummer ab dem übergebenen <code>offset</code>
  * gemäß <code>gibVersNKoord()</code> und gibt sie als String zurück.
  *
  * @param buffer <code>byte[]</code>.
  * @param offset <code>int</code>.
  *
  * @return      <code>String</code>.
  */
  public String gibVersionsNummer(byte[] buffer, int offset) {
    Point koord =  gibVersNKoord();
    StringBuffer ziel = new StringBuffer();
    // The Point's x is the start offset within the record and its y is the length. Bytes from
    // offset+x up to but excluding offset+x+y are copied. Each byte is cast to char, so bytes
    // above 0x7F sign-extend to U+FF80..U+FFFF and only ASCII arrives unchanged. With the default
    // (0, 0) the result is an empty string. A range past the end of the buffer throws
    // ArrayIndexOutOfBoundsException.
    for (int c=offset+(int)koord.getX(); c<offset+(int)koord.getX()+(int)koord.getY(); c++) {
      ziel.append((char)buffer[c]);
    }
    return ziel.toString();
  }
//--------------------------------------------------------------------------
  /**
  * Liest die Deckung ab dem übergebenen <code>offset</code>
  * gemäß <code>gibDeckKoord()</code> und gibt sie als String zurück.
  *
  * @param buffer <code>byte[]</code>.
  * @param offset <code>int</code>.
  *
  * @return      <code>String</code>.
  */
  public String gibDeckung(byte[] buffer, int offset, String gvnr) {
    Point koord =  gibDeckKoord();
    StringBuffer ziel = new StringBuffer();
    // Same reading rule as gibVersionsNummer; gvnr is not used.
    for (int c=offset+(int)koord.getX(); c<offset+(int)koord.getX()+(int)koord.getY(); c++) {
      ziel.append((char)buffer[c]);
    }
    return ziel.toString();
  }
//--------------------------------------------------------------------------
  /**
  * Liefert die AnzSatzKoordinaten.<br>
  * Für jedes implementierte Sachgebiet wird dieser Prozess
  * bzw. diese Koordinaten separat benötigt.<br>
  *
  * @return      <code>Punkt</code> die Koordinaten.
  */
  public Point gibAnzSatzKoord() {
     return new Point( 0, 0 );
  }
//--------------------------------------------------------------------------
  public String gibSatzartBezeichner(byte[] buffer, int offset) {
    // Liest den Satzartbezeichner ab 'offset' gemäß gibSartKoord().
    Point koord =  gibSartKoord();
    StringBuffer ziel = new StringBuffer();
    // With the (0, 2) from SN_UtilKVB and an offset of 255, bytes 255 and 256 form the
    // two-character Satzart. With the base default (0, 0) the result is empty.
    for (int c=offset+(int)koord.getX(); c<offset+(int)koord.getX()+(int)koord.getY(); c++) {
      ziel.append((char)buffer[c]);
    }
    return ziel.toString();
  }
//--------------------------------------------------------------------------
  public String gibNachrichtenTyp(SN_Nachrichteninfo nachrichteninfo, int satzOfset) {
    // Liest den Nachrichtentyp ab 'satzOfset' aus dem Bytearray der Nachricht
    // gemäß gibNTKoord().
    Point koord =  gibNTKoord(nachrichteninfo);
    StringBuffer ziel = new StringBuffer();
    // Reads from the bytearray of the message, which steuerEinstellen in SN_UtilKVB fills.
    // satzOfset plus the coordinates must stay inside that array.
    for (int c=satzOfset+(int)koord.getX(); c<satzOfset+(int)koord.getX()+(int)koord.getY(); c++) {
      ziel.append((char)nachrichteninfo.gibNachricht().bytearray[c]);
    }
    return ziel.toString();
  }
  //--------------------------------------------------------------------------
  /**
  * Liest das Release ab dem übergebenen <code>offset</code>
  * gemäß <code>gibReleaseKoord()</code> und gibt es als String zurück.
  *
  * @param buffer <code>byte[]</code>.
  * @param offset <code>int</code>.
  *
  * @return      <code>String</code>.
  */
  public String gibRelease(byte[] buffer, int offset) {
    Point koord =  gibReleaseKoord();
    StringBuffer ziel = new StringBuffer();
    for (int c=offset+(int)koord.getX(); c<offset+(int)koord.getX()+(int)koord.getY(); c++) {
      ziel.append((char)buffer[c]);
    }
    return ziel.toString();
  }
  //------------------------------------------------------------------------
	/**
	 * Steuert die Verarbeitung von Daten, die in einem Array vorliegen.
	 * Standardmäßig wird 0 geliefert.
	 *
	 * @return  Rückgabewert
	 *          <code>int</code>.
	 */
	public int steuerVerarbeitung( SN_Data_Array vudls, String hostGDV,
																 String hostDL, String qmgrGDV,
																 String qmgrDL, int portGDV, int portDL, String channelGDV,
																 String channelDL, String eingangsPraefix, String ausgangsPraefix,
																 SN_Nachrichteninfo nachrichteninfo, IniFile SN_ini ) {
    return 0;
  }
  //--------------------------------------------------------------------------
	/**
	 * Versendet eine Nachricht. Standardmäßig wird 0 geliefert.
	 *
	 * @return  Rückgabewert <code>int</code>.
	 */
	public int versendeNachricht( String VUDLnummer, byte[] inhalt, SN_Nachrichteninfo nachrichteninfo,
																SN_MQSManager qmgrGDV, SN_MQSManager qmgrDL, String eingangsPraefix,
																IniFile SN_ini, boolean persistent, String ausgangsPraefix, String sachgebiet, int flag ) {
		return 0;
  }
  //--------------------------------------------------------------------------
	/**
	 * Übermittelt Nachrichten. Standardmäßig leer.
	 */
	public void nachrichtenUebermittlung( SN_Datei datei, String VUDLnummer, SN_MQSManager qmgrGDV )
	throws SN_Exception {
	}
  //--------------------------------------------------------------------------
	/**
	 * Liefert zugeordnetes Sachgebiet der IDAT-Nachricht.
	 * @return  Rückgabewert
	 *          Liefert String mit Sachgebietskürzel der IDAT-Nachricht.
	 */
	public String gibSachgebiet() {
		return sachGebiet;
	}
  //---------------------------------------------------------------------------
  /**
   * Liest ab Byteadresse 'vonpos' 'laenge' Bytes aus der Datei 'datei'
   * in ein Byte-Array und gibt dieses dann zurück.
   *
   * @param  datei <code>SN_Datei</code>
   * @param  vonpos <code>int</code> Ab dieser Position wird in 'datei' ausgelesen.
   * @param  laenge <code>int</code> soviele Bytes werden von vonpos abgeholt.
   * @return <code>byte[]</code> Das Zeichenarray
   */
  public byte[] leseDateiInArray(SN_Datei datei, int vonpos, int laenge )
      throws SN_Exception {

    // vonpos and laenge are passed to datei.auslesen unchecked, and its SN_Exception propagates to
    // the caller.
    return ( datei.auslesen( vonpos, laenge ) ).gibInhalt();
  }
  //---------------------------------------------------------------------------
  /**
   * Liest ab Position 0 'laenge' Bytes aus der Datei 'datei'
   * in ein Byte-Array und gibt dieses dann zurück.
   *
   * @param  datei <code>SN_Datei</code>
   * @param  laenge <code>int</code> soviele Bytes werden abgeholt.
   * @return <code>byte[]</code> Das Zeichenarray
   */
  public byte[] leseDateiInArray( SN_Datei datei, int laenge )
  throws SN_Exception {

    return leseDateiInArray( datei, 0, laenge );
  }
  //---------------------------------------------------------------------------
  public int gibFeldNummer(int pos, String gvnr) {
    // Liefert die Nummer der Felder im Datensatz, die für eine Suche herangezogen
    // werden können.
    // Defaultmäßig wird 0 zurückgegeben.
    return 0;
  }
  //---------------------------------------------------------------------------
  /**
   * Gibt flags für den Nachrichtentyp zurück. Standardmäßig 0.
   *
   * @return <code>int</code>
   */
  public int setzeFlags(int flags) {
    return 0;
  }
  //--------------------------------------------------------------------------
  /**
   * Erzeugt die vier Queuemanager-Objekte GDV-IN, DL-IN, GDV-OUT und DL-OUT.
   *
   * @param   hostGDV  Host des Gesamtnetzes. <code>String</code>.
   *
   * @param   hostDL  Host des DL-Netzes. <code>String</code>.
   *
   * @param  queueManagerGDV  Queuemanager-Adresse. <code>String</code>.
   *
   * @param  queueManagerDL
   *            Queuemanager-Adresse. <code>String</code>.
   *
   * @param portGDV
   *            Port des Hosts. <code>int</code>.
   *
   * @param portDL
   *            Port des Hosts. <code>int</code>.
   *
   * @param channelGDV
   *            Kanal des Queuemanagers. <code>String</code>.
   *
   * @param channelDL
   *            Kanal des Queuemanagers. <code>String</code>.
   *
   * @param benutzerGDV
   *            Benutzerkennung. <code>String</code>.
   * @param kennwortGDV
   *            Kennwort für den Benutzer. <code>String</code>.
   *
   * @param SN_ini
   *            <code>IniFile</code>.
   *
   * @return  MQS-Objektarray, <code>null</code> bei Fehler.
   */
   static SN_MQSManager[] erzeugeQmgr( String hostGDV, String hostDL,
					 String queueManagerGDV, String queueManagerDL,
					 int portGDV, int portDL,
					 String channelGDV, String channelDL,
					 String benutzerGDV, String kennwortGDV, IniFile SN_ini) {
    // errID counts the managers already created and is also the index of the one being built. At
    // the catch it therefore tells how many must be closed again.
    int errID = 0;
    SN_MQSManager[] managers = new SN_MQSManager[4]; // Inbound GDV/DL, Outbound GDV/DL
    String qmgrName = null;

    // A null password becomes the empty string before it reaches the constructors. All four
    // managers use benutzerGDV and kennwortGDV, the two DL managers included.
    if (kennwortGDV == null) kennwortGDV = "";

    try {
      // qmgrName names the manager under construction, so the error message below identifies the
      // one that failed.
      qmgrName = "GDV-IN " + queueManagerGDV;
      managers[errID] = new SN_MQSManager(hostGDV, queueManagerGDV, portGDV,
																					channelGDV, benutzerGDV, kennwortGDV);
      errID++;
      qmgrName = "DL-IN " + queueManagerDL;
      managers[errID] = new SN_MQSManager(hostDL, queueManagerDL, portDL,
																					channelDL, benutzerGDV, kennwortGDV);
      errID++;
      qmgrName = "GDV-OUT " + queueManagerGDV;
      managers[errID] = new SN_MQSManager(hostGDV, queueManagerGDV, portGDV,
																					channelGDV, benutzerGDV, kennwortGDV);
      errID++;
      qmgrName = "DL-OUT " + queueManagerDL;
      // There is no increment after the fourth manager, since nothing in the try can throw once it
      // exists. errID therefore stays at most 3.
      managers[errID] = new SN_MQSManager(hostDL, queueManagerDL, portDL,
																					channelDL, benutzerGDV, kennwortGDV);
    }catch ( Exception ex )  {
    // Bereits erzeugte Queuemanager wieder schliessen.
    switch (errID) {
    // The cases fall through, closing in reverse order of creation: errID 3 closes indices 2, 1
    // and 0, and errID 0 closes nothing. Index 2 is closed through the overload without a queue.
    // An exception raised while closing is not caught here and leaves the method before the error
    // is reported.
    case 3: //  GDV-OUT
			SN_MQSManager.schliesseQMgr( managers[2].gibQueueManager(), false );
   	case 2: //  DL-IN
			SN_MQSManager.schliesseQMgr( managers[1].gibQueue(), managers[1].gibQueueManager(), false );
     	case 1: //  GDV-IN
			SN_MQSManager.schliesseQMgr( managers[0].gibQueue(), managers[0].gibQueueManager(), false );
    }
    // On any failure the partly filled array is dropped and null is returned, so callers must test
    // for null before using any index.
    SN_Fehlerbehandlung.behandleFehler( modulcode, 1, "Die Verbindung zum Queuemanager"
														+ " '" + qmgrName + "' liess sich nicht erzeugen!", SN_ini );
    managers = null;
    }
    return managers;
  }  //--------------------------------------------------------------------------
  /**
   * Steuert das Schließen der für die Bearbeitung erzeugten Queuemanager
   * und deren Queues.<br>
   * Nach dem ersten Fehler wird <code>immer</code> auf <code>false</code> gesetzt.
   *
   * @param SN_ini <code>IniFile</code>
   * @param qmgrInGdv <code>SN_MQSManager</code>
   * @param qmgrInDl <code>SN_MQSManager</code>
   * @param qmgrOutGdv <code>SN_MQSManager</code>
   * @param qmgrOutDl <code>SN_MQSManager</code>
   * @param immer <code>boolean</code>
   *
   * @return  <code>int</code>
   *          0 : alles korrekt.
   *          -1 : bei Fehler.
   */
  static int schliesseQmgr( IniFile SN_ini,
						SN_MQSManager qmgrInGdv, SN_MQSManager qmgrInDl,
						SN_MQSManager qmgrOutGdv, SN_MQSManager qmgrOutDl,
						boolean immer ) {
    // Each manager is closed in its own try, in the order GDV-OUT, DL-OUT, GDV-IN, DL-IN, so one
    // failure does not stop the remaining closes. rueckgabe becomes -1 if any of them fails.
    int rueckgabe = 0;
    try {
			// All four managers must be non-null, because each catch block dereferences its
			// manager again for the message and an exception there is not caught.
			SN_MQSManager.schliesseQMgr( qmgrOutGdv.gibQueue(), qmgrOutGdv.gibQueueManager(), immer);
		}catch ( Exception ex ) {
      SN_Fehlerbehandlung.behandleFehler( modulcode, 1,
  					"Der Queuemanager GDV-OUT '" + qmgrOutGdv.gibQueueManager() + "' liess sich nicht schliessen !", SN_ini );
      ex.printStackTrace();
      rueckgabe = -1;
      immer = false;
    }

    try {
			SN_MQSManager.schliesseQMgr( qmgrOutDl.gibQueue(), qmgrOutDl.gibQueueManager(), immer);
		}catch ( Exception ex ) {
      SN_Fehlerbehandlung.behandleFehler( modulcode, 1,
  					"Der Queuemanager DL-OUT '" + qmgrOutDl.gibQueueManager() + "' liess sich nicht schliessen !", SN_ini );
      ex.printStackTrace();
      rueckgabe = -1;
      immer = false;
    }

    try {
			SN_MQSManager.schliesseQMgr( qmgrInGdv.gibQueue(), qmgrInGdv.gibQueueManager(), immer);
		}catch ( Exception ex ) {
      SN_Fehlerbehandlung.behandleFehler( modulcode, 1,
  					"Der Queuemanager GDV-IN '" + qmgrInGdv.gibQueueManager() + "' liess sich nicht schliessen !", SN_ini );
      ex.printStackTrace();
      rueckgabe = -1;
      immer = false;
    }

    try {
			SN_MQSManager.schliesseQMgr( qmgrInDl.gibQueue(), qmgrInDl.gibQueueManager(), immer);
		}catch ( Exception ex ) {
      SN_Fehlerbehandlung.behandleFehler( modulcode, 1,
  					"Der Queuemanager DL-IN '" + qmgrInDl.gibQueueManager() + "' liess sich nicht schliessen !", SN_ini );
      ex.printStackTrace();
      rueckgabe = -1;
      immer = false;
    }

    return rueckgabe;
  }
  //--------------------------------------------------------------------------
   static void analysiereEmpfangsFehler(int level, String VUDLnummer,
																				SN_MQSManager qmgrINGDV, SN_MQSManager qmgrINDl, IniFile SN_IniFile) {
    // Standardmeldung mit nachgestelltem Identifikator
    if (level==1) {
      // Level 1 picks the manager by the first character of VUDLnummer: 'V' selects qmgrINGDV and
      // anything else selects qmgrINDl. An empty VUDLnummer throws
      // StringIndexOutOfBoundsException.
      if (VUDLnummer.charAt(0)=='V') {
			SN_Fehlerbehandlung.behandleFehler(3, level,
								"Die Verbindung zum Queuemanager"
								+ " '" + qmgrINGDV.gibQMName() + "' liess sich nicht erzeugen!", SN_IniFile);
      }else{
			SN_Fehlerbehandlung.behandleFehler(3, level,
								"Die Verbindung zum Queuemanager"
								+ " '" + qmgrINDl.gibQMName() + "' liess sich nicht erzeugen!", SN_IniFile);
      }
    }
    if (level==2)
			SN_Fehlerbehandlung.behandleFehler(3, level,
							"Die Verbindung zur Queue (VUDL='" + VUDLnummer+ "') liess sich nicht erzeugen!", SN_IniFile);
    if (level==3)
			SN_Fehlerbehandlung.behandleFehler(3, level,
							"Die Nachricht liess sich nicht aus der Queue (VUDL='"+ VUDLnummer + "') lesen!", SN_IniFile);
    // Level 4, and any level other than 1, 2, 3 and 5, gets no specific message, only the report
    // below.
    if (level==5)
			SN_Fehlerbehandlung.behandleFehler(3, level,
							"Die Nachricht liess sich nicht in das Bytearray stellen!", SN_IniFile);
    // This is not in an else branch, so the 9999 report always follows, also after a specific
    // message above.
    SN_Fehlerbehandlung.behandleFehler(3, SN_Data_CONST.SN_UNERWARTETER_FEHLER,
							"!!!Unerwarteter Fehler in der Nachrichtenabholung (" + level + ")",
             			 						SN_IniFile);
  }
  //--------------------------------------------------------------------------
   static void analysiereVersendeFehler(int level, String VUDLnummer,
																				SN_MQSManager qmgrGDVout, SN_MQSManager qmgrDLout, IniFile SN_IniFile) {
    // Standardmeldung mit nachgestelltem Identifikator
      if (level==1)
			SN_Fehlerbehandlung.behandleFehler(9, level,
								"Die uebergebene <VUDL> '"+ VUDLnummer +"' ist ungueltig!", SN_IniFile);
      // Level 2 needs a non-null qmgrGDVout and level 3 a non-null qmgrDLout; the other levels do
      // not touch the managers.
      if (level==2)
			SN_Fehlerbehandlung.behandleFehler(9, level,
								"Die Verbindung zum GDV-Netz QMGR"
								+ " '" + qmgrGDVout.gibQMName() + "' liess sich nicht erzeugen!", SN_IniFile);
      if (level==3)
			SN_Fehlerbehandlung.behandleFehler(9, level,
								"Die Verbindung zum DL-Netz QMGR"
								+ " '" + qmgrDLout.gibQMName() + "' liess sich nicht erzeugen!", SN_IniFile);
      if (level==4)
			SN_Fehlerbehandlung.behandleFehler(9, level,
								"Die Verbindung zur Queue mit VUDL'" + VUDLnummer + "' liess sich nicht erzeugen!", SN_IniFile);
      if (level==5)
			SN_Fehlerbehandlung.behandleFehler(9, level,
								"Die Nachricht liess sich nicht in die Queue mit VUDL'" + VUDLnummer + "' einstellen!", SN_IniFile);
    // This is always reported, also after a specific level message. Levels outside 1 to 5 get only
    // this one.
    SN_Fehlerbehandlung.behandleFehler( 9, SN_Data_CONST.SN_UNERWARTETER_FEHLER,
				"Die FNErzeugung meldet einen unerwarteten Systemfehler!", SN_IniFile);
  }
}
