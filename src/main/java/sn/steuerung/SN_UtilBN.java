/*
 * Specializes SN_UtilSG for sachGebiet "BN": record layout, header field coordinates, version
 * lookup through versInfo, and the transfer of messages and files over MQ queue managers. Inbound,
 * steuereMQS opens four managers, and uebermittleNachricht polls the inbound queues through
 * headerAbholung, which leaves the manager holding the found message in the static qMgr. The
 * header is then archived, parsed by fuelleNI, and either answered by fehlerVersendung or
 * forwarded; later segments are read from qMgr by nachrichtenUebermittlungMQS. Outbound,
 * steuerEinstellen checks a file, and steuereFile or steuereTC send a header and then the rest in
 * blocks via nachrichtenUebermittlungFile. Results are 0 for success, -1 for failure, 1 for code 4
 * without feedback and 999 for a stop command.
 */
package sn.steuerung;

import com.ibm.mq.MQGetMessageOptions;

import java.awt.Point;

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
import sn.hilfsklassen.SN_FehlerListe;
import sn.hilfsklassen.SN_Nachricht;
import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.hilfsklassen.SN_Versionsinfo;
import sn.mqshilfsklassen.SN_MQSManager;
import sn.nachrichtenuebertragung.SN_AuslesungsFehler;
import sn.nachrichtenuebertragung.SN_NachrichtenauslesungBN;
import sn.nachrichtenuebertragung.SN_NachrichtenversendungBN;
import sn.nachrichtenuebertragung.SN_VersendungsFehler;
import sn.plausipruefung.SN_Plausipruefung;
import sn.plausipruefung.SN_SatzartenFabrik;
import sn.satzlesung.SN_Vorsatzlesung;

public class SN_UtilBN extends SN_UtilSG
{
    /** Utilities zur Steuerung für das Branchennetz. */
	static SN_MQSManager qMgr=null;	
	public static final String cvsId="$Id: SN_UtilBN.java";
	/**
	 * DL number that fuelleNI compares with the sender's and the receiver's DL number. A match
	 * gives party type 3 (VU and GS number); anything else gives type 4 (DL and DLP number).
	 */
	private static String GDV="0098";
	/**
	 * Version table of this instance. gibVersionsNummer fills it lazily on its first use, and
	 * fuelleHashtable can fill it directly.
	 */
	protected SN_Versionsinfo versInfo;

	public
	SN_UtilBN(IniFile iniFile)
	{
		this.keyPos=1;
		this.keyLaenge=8;
		satzLaenge = 256;
		nTFeld = 8;
		cTitel = "Branchennetz-Viewer";
		sachGebiet="BN";
        // versInfo is built last because it receives gibSatzLaenge(), so the layout values
        // assigned above must already be in place.
        this.versInfo = new SN_Versionsinfo(iniFile, this.gibSatzLaenge());
	}
	/**
	 * Resolves the version of the record at pos by looking up "satzArt.deckung" in versInfo. For a
	 * record type outside the 0210/0211/0220/0221 group, gibDeckung yields "000", so a record of
	 * type "0300" is looked up as "0300.000".
	 */
	public
	String gibVersionsNummer(byte[] bArray, int pos) 
	{
        // The table is filled only once per instance. The first call to this method, whatever pos
        // it gets, reads the pre-record from the start of bArray.
        if(!this.versInfo.istGefuellt())
        {
            // This local holds the version that the base class reads at position 0, not a record
            // type; it is passed as the third argument of fuelleHashtable.
            String satzArt = super.gibVersionsNummer(bArray, 0);
            this.versInfo.fuelleHashtable(bArray,SN_SatzartenFabrik.vorsatz, satzArt);
        }
        String satzArt = gibSatzartBezeichner(bArray, pos);
        String deckung=null;
        deckung = this.gibDeckung(bArray, pos, satzArt);
        return versInfo.gibVersion(satzArt+"."+deckung);
	}
	//-----------------------------------------------
	public
	String gibSchluessel(String satzArt, String zusatz, int teilDatensatzNr, String versionsNr, int len)
	{
		// The key grows with len. len 4 gives "0210.A.5.B" for satzArt "0210", zusatz "A", teilDatensatzNr 5,
		// versionsNr "B". len 3 gives "0210.A.B", and len 2 or less gives "0210.A".
		StringBuffer key = new StringBuffer(satzArt);
		key.append(".").append(zusatz);
		// Only len 4 adds the part number. A len of 5 or more skips it but still adds the version,
		// giving the same key as len 3.
		if(len==4)
		{
			key.append(".").append(teilDatensatzNr);
		}
		if(len>2)
		{
			key.append(".").append(versionsNr);
		}
		return key.toString();
	}
	//-----------------------------------------------
	public
	void fuelleHashtable(byte bArray[], String satzArt, String sSatzart) {
        this.versInfo.fuelleHashtable(bArray, satzArt, sSatzart);
	}
	/** gibSartKoord Spalte 0, Zeile 4
	* @return Bereich der Eintragung des Satzartkennzeichens. */	
	public
	Point gibSartKoord()
	{return new Point(0,4);}	
	
	/** gibVUNKoord 
	* @return Bereich der Eintragung der VU-Nummer. */	
	public
	Point gibVUNKoord(boolean absender)
	{
		// The sender's columns lie 30 positions left of the receiver's: 11/41 here, 16/46 for the
		// GS number, 7/37 for the DL number.
		int col=0;
		if(absender)
			col=11;
		else
			col=41;
		// x is the column and y the row, matching the Spalte/Zeile javadoc of the fixed
		// coordinates, so Point(11,5) is column 11, row 5.
		return new Point(col,5);
	}	
	/** gibVersNKoord Spalte 95, Zeile 3
	* @return Bereich der Eintragung der Versionsnummer. */
	public
	Point gibVersNKoord()
	{return new Point(95,3);}
	
	/** gibDeckKoord Spalte 10, Zeile 3
	* @return Bereich der Eintragung der Deckungsart. */	
	public
	Point gibDeckKoord()
	{return new Point(10,3);}
	
	/** gibNTKoord Spalte 0, Zeile 0 
	* @return Bereich der Eintragung der Nutzdatentraegerart */	
	public
	Point gibNTKoord()
	{return new Point(0,0);}
	
	/** gibGSNKoord
	* @return Bereich der Eintragung der GesellschaftsNummer. */	
	public
	Point gibGSNKoord(boolean absender)
	{
		// GS number in row 3, the row that also holds the version number and the coverage field.
		int col=0;
		if(absender)
			col=16;
		else
			col=46;
		return new Point(col,3);
	}
	/** gibDLNKoord 
	* @return Bereich der Eintragung der DatenLieferantenNummer. */	
	public
	Point gibDLNKoord(boolean absender)
	{
		int col=0;
		if(absender)
			col=7;
		else
			col=37;
		return new Point(col,4);
	}
	/** gibDLPNKoord Spalte 11 bzw. 41, Zeile 26
	* @return Bereich der Eintragung der DatenLieferantenpartnerNummer. */	
	public
	Point gibDLPNKoord(boolean absender)
	{
		int col=0;
		if(absender)
			col=11;
		else
			col=41;
		// DLP number in row 26, with the same 30-column distance between sender and receiver as
		// the VU number.
		return new Point(col,26);
	}
	/** gibAnzSatzKoord Spalte 0, Zeile 0 
	* @return Bereich der Eintragung der Anzahl Saetze. */	
	public
	Point gibAnzSatzKoord()
	{return new Point(0,0);}

	/**
	 * Only the four listed record types read their coverage from the record through the base
	 * class. All others get "000", which becomes the suffix of the version key in
	 * gibVersionsNummer.
	 */
	public
	String gibDeckung(byte[] bArray, int l_sp, String satzArt) {
		String deckung="";
		if((satzArt.equals("0210")) ||
		(satzArt.equals("0211")) ||
		(satzArt.equals("0220")) ||
		(satzArt.equals("0221"))	)
			deckung = super.gibDeckung(bArray, l_sp, satzArt);
		else
			deckung = "000";
		return deckung;
	}
	/**
	 * Returns true for every pos.
	 */
	public
	boolean istSenderichtungDLVU(int pos)
	{return true;}
	/**	istKonvertierbar 
	* @return Flag ob eine Nachricht auf ihre Codepage ueberprueft werden soll. */ 
	public
	boolean istKonvertierbar()
	{return true;}
	/**
	 * A command message is addressed to the GDV (receiver DL number GDV, which fuelleNI makes
	 * receiver type 3) and carries "GDV-intern BEENDEN" in the receiver's DLP field (trimmed).
	 */
	public 
	boolean pruefeKommandoNachricht(SN_Nachrichteninfo ni, IniFile iniFile)
	{
		SN_Data_String dlp=new SN_Data_String();
		// false selects the receiver side, as in fuelleNI, where true reads the sender fields and
		// false the receiver fields. The field is read even when the receiver type is not 3.
		SN_Vorsatzlesung.holeDLPNummer(this, ni.gibNachricht().bytearray, dlp, false);
		if(ni.gibEmpfaengertyp()==3)
			if(dlp.s.equals("GDV-intern BEENDEN"))
				return true;
		return false;
	}
	/**
	 * Builds the routing kuerzel of the receiver in l_vudl.vudl and the original address in
	 * l_vudl.vudlOrg. It relies on the receiver type and numbers that fuelleNI stored in ni, so
	 * fuelleNI must run first. It returns 0 for types 3 and 4 and -1 for type 2 or any other type.
	 */
	public int
  	extrahiereEmpfaengerQVUDL(SN_Data_VUDL l_vudl, 
							  IniFile iniFile,
							  SN_Nachrichteninfo ni,
							  SN_Data_VUDL absender) {
		int iRueckgabe=0;
		try{
			String db_entry=null;

			if(ni.gibEmpfaengertyp()==2)
				return -1;
			ni.gibNachrichtentyp();

			// Empfaengertyp 3: VU-/GS-Nummer, 4: DL-/DLP-Nummer
			if(ni.gibEmpfaengertyp()==3)
            {       
				l_vudl.vudl = "";
				// For example, VU number "1234" and GS number "56" give "V1234G56". An empty GS
				// number leaves just "G" (length 1), which is dropped, giving "V1234".
				String vuNummer="V"+ni.gibEmpfaengerVUDL().trim();
				String gsNummer="G"+ni.gibEmpfaengerVUGDLP().trim();
				if(gsNummer.length()==1)
					gsNummer="";
				l_vudl.vudl=vuNummer+gsNummer;
				l_vudl.vudlOrg=ni.gibVUDLZA()+ni.gibVUGDLPZA();

        		// The EMPFANGSVUDL section maps the built kuerzel to a target, and an empty value
        		// counts as no entry. Without a full-key entry, a key longer than four characters
        		// is retried with its first five, so "V1234G56" falls back to "V1234". If neither
        		// lookup finds an entry, the built key is kept.
        		db_entry=iniFile.getValue("EMPFANGSVUDL", l_vudl.vudl);
       			if(db_entry.length()!=0)
					l_vudl.vudl=db_entry;
				else if(l_vudl.vudl.length()> 4){
					db_entry=iniFile.getValue("EMPFANGSVUDL", l_vudl.vudl.substring(0,5));
       				if(db_entry.length()!=0)
						l_vudl.vudl=db_entry;
				}
				return 0;
			}
    		if(ni.gibEmpfaengertyp()==4)
    		{/* Direktanbindung */
    			// Direct connection. DL number "5678" gives "D5678". Only if DIREKTANBINDUNG has a
    			// non-empty value for that key and a DLP number is present is the untrimmed DLP
    			// appended ("D5678" plus "AB" gives "D5678AB"); vudlOrg then equals the extended
    			// key, otherwise it is gibVUDLZA.
    			l_vudl.vudl = "D"+ni.gibEmpfaengerVUDL().trim();
    			
				if(!(iniFile.getValue("DIREKTANBINDUNG", l_vudl.vudl).equals(""))&&(ni.gibEmpfaengerVUGDLP().length()>0))
				{
				l_vudl.vudl=l_vudl.vudl+ni.gibEmpfaengerVUGDLP();
				l_vudl.vudlOrg=l_vudl.vudl;
				}
				else
				l_vudl.vudlOrg=ni.gibVUDLZA();

        		// The EMPFANGSVUDL mapping is applied after the DLP decision, so its key may
        		// include the DLP number.
        		db_entry=iniFile.getValue("EMPFANGSVUDL", l_vudl.vudl);
       			if(db_entry.length()!=0)
					l_vudl.vudl=db_entry;
				return 0;
    		}
			// Types other than 2, 3 and 4 end here. uebermittleNachricht reports this as an
			// unknown receiver type and returns -1.
			return 	-1;
		} catch(Exception exc) {
			exc.printStackTrace();
		}
		return iRueckgabe;
	}

/**
 * Instance entry point for the inbound service. It passes everything to the static steuereMQS and
 * returns its code unchanged, including 999 for a stop command.
 */
public int
steuerVerarbeitung(SN_Data_Array arr, String hostGDV, String hostDL, String qmgrGDV, String qmgrDL, 
                   int portGDV, int portDL, String channelGDV, String channelDL, String eingangsPraefix, String ausgangsPraefix,
                   SN_Nachrichteninfo ni, IniFile iniFile) {
	return steuereMQS(arr, hostGDV, hostDL, qmgrGDV, qmgrDL, 
						  portGDV, portDL, channelGDV, channelDL, eingangsPraefix, ausgangsPraefix, 
						  ni, iniFile);
}

/**
 * Outbound file send. Reading the file, building the plausibility check or running the check each
 * print a message and return -1 before any queue manager is opened. Only a checked file reaches
 * steuereFile, which is called with bFeedback false and the full file length.
 */
public int
steuerEinstellen(String sVU,
                 byte bArr[], //unbenutzt!!!
                 SN_Nachrichteninfo ni,
				 String hostGDV,
				 String hostDL,
				 String qmgrGDV,
				 String qmgrDL,
				 int portGDV,
				 int portDL,
				 String channelGDV,
				 String channelDL,
				 String eingangsPraefix,
				 IniFile iniFile,
				 boolean bPers,
				 String ausgangsPraefix,
				 String sachgebiet,
				 SN_Datei l_File)
{ 
	// The three paths for the plausibility check come from the PLAUSIPRUEFUNG section of the ini
	// file.
	String strukturpfad=
		iniFile.getValue("PLAUSIPRUEFUNG", "STRUKTUR");
	String datensaetze=
		iniFile.getValue("PLAUSIPRUEFUNG", "DATENSAETZE");
	String werte=
		iniFile.getValue("PLAUSIPRUEFUNG", "WERTE");
	SN_Plausipruefung pruefung=null;

	byte[] byteArr=null;
	try {
		byteArr=
		ni.gibUFabrik().leseDateiInArray(l_File, gibSatzLaenge());
	}
	catch(Exception e){
		System.out.println("FEHLER - Die "+"Datei '"+l_File.gibName()+"'");
		System.out.println("lies sich nicht lesen!");
		return -1;
	}
	
	// The whole file becomes ni's message before pruefe receives ni, and it is also what
	// steuereFile sends as the header part.
	ni.gibNachricht().bytearray = byteArr;


	try{
		pruefung=new SN_Plausipruefung(
			strukturpfad, 
			datensaetze, 
			werte, 
			ni.gibUFabrik());
	} catch(SN_Exception e){
		System.out.println("FEHLER -  Plausipruefung konnte nicht erzeugt werden");
		return -1;
	}
	
	try{
		pruefung.pruefe(ni);
	}catch(SN_Exception e){
		System.out.println("FEHLER "+e.gibExceptionNummer()+" bei Durchführung der Plausiprüfung ");
		System.out.println(e.toString());
		return -1;
	}
	 
	// steuereFile opens its own managers from the host, manager, port and channel values, sends
	// ni's message with flag 1, and then reads the file again from offset gibSatzLaenge() in
	// blocks.
	return
	steuereFile(sVU, 
					byteArr, ni,
					 hostGDV, hostDL, qmgrGDV, qmgrDL,
                  portGDV, portDL,channelGDV, channelDL, eingangsPraefix,
                  iniFile, bPers, false, ausgangsPraefix, sachgebiet, l_File, l_File.gibLaenge());
}

	/**
	 * Sends l_file through the single, already open manager qmgr. The first record (offset 0,
	 * gibSatzLaenge() bytes) is the header and the rest follows in blocks. Persistence and
	 * feedback are both true, so a send code 4 counts as a failure. Any non-zero result becomes an
	 * SN_Exception; on success the printed progress line is returned.
	 */
	public
	String versendeDateiVU(SN_Datei l_file,
	String sVU,
	SN_MQSManager qmgr,
	String praefix,
	IniFile iniFile,
	SN_Nachrichteninfo ni) throws SN_Exception
	{
		SN_Nachricht sNachricht=l_file.auslesen(0, gibSatzLaenge());
		String s="---> Sende Datei '"+l_file.gibPfad()+"'";
		System.out.println(s);
	
		int iRetcode=
		steuereTC(sVU, 
					sNachricht.gibInhalt(), ni,
					 qmgr, praefix,
                  iniFile, true, true, null, sachGebiet, l_file, l_file.gibLaenge());
		
		if(iRetcode!=0)
			throw new SN_Exception("Fehler bei der Übersendung der Datei "+l_file.gibName());
		else
			return s;

	}

public 	int
versendeNachricht(String sVU,
	 			   byte byteArr[],
	 			   SN_Nachrichteninfo ni,
				   SN_MQSManager qmgr,
				   SN_MQSManager qmgr_out,
				   String eingangsPraefix, IniFile iniFile, boolean bPers,
				   boolean bFeedback,
				   String ausgangsPraefix,String sachgebiet,
				   int iFlag)
{
	// Returns the raw code of SN_NachrichtenversendungBN, without the mapping of code 4 that
	// nachrichtenVersendung applies.
	int ret=SN_NachrichtenversendungBN.versendeNachricht(sVU, byteArr, ni,
		qmgr, qmgr_out,
	    eingangsPraefix, iniFile, bPers,
	    ausgangsPraefix,sachgebiet,
	    iFlag);
	return ret;
}
	
	/**
	 * Sends everything after the first record of l_file through qmgr, which fills both manager
	 * slots of nachrichtenUebermittlungFile, using a fresh Nachrichteninfo for sachGebiet. For a
	 * 1000-byte file with 256-byte records, 744 bytes from offset 256 go out as one block flagged
	 * 3.
	 */
	public void nachrichtenUebermittlung(SN_Datei l_file, String sVU, SN_MQSManager qmgr) throws SN_Exception
	{
		int iFileLaenge=l_file.gibLaenge();
		int iRet=nachrichtenUebermittlungFile(sVU, null, new SN_Nachrichteninfo(sachGebiet), null, null, qmgr, qmgr, null, null, null, null,
				false,false, l_file, gibSatzLaenge(), iFileLaenge-gibSatzLaenge());
		// Only -1 becomes an exception. A result of 1 (code 4 without feedback) returns normally.
		if(iRet==-1)
			throw new SN_Exception("Fehler beim Versand der Nachricht");
		return;
	}
/*------------------------------------------------------*/
public byte[] leseDateiInArray(SN_Datei l_file, int arrayLaenge) throws SN_Exception
{
	// Reads from offset 0 with the static record length of SN_UtilSG.
	return leseDateiInArray(l_file, 0, SN_UtilSG.satzLaenge);
}

/*------------------------------------------------------*/

public static final
int steuereMQS(SN_Data_Array arr, String hostGDV, String hostDL, String qmgrGDV, String qmgrDL, 
               int portGDV, int portDL, String channelGDV, String channelDL, String eingangsPraefix, String ausgangsPraefix,
               SN_Nachrichteninfo ni, IniFile iniFile) {
	// erzeugeQmgr returns the managers in this order: [0] inbound GDV, [1] inbound DL, [2] outbound
	// GDV, [3] outbound DL. It returns null if any of them could not be built.
	int iRetCode = 0;
	// ret starts at -1, so a failed manager setup returns -1 at once, without opening or closing
	// anything.
	int ret=-1;

	SN_MQSManager[] qmgr=
	SN_UtilSG.erzeugeQmgr(hostGDV, hostDL, qmgrGDV, qmgrDL, 
		portGDV, portDL, channelGDV, channelDL, eingangsPraefix, ausgangsPraefix, iniFile);
	if(null==qmgr){
		return ret;
	}

	SN_MQSManager qmgrInGdv=qmgr[0];
	SN_MQSManager qmgrInDl=qmgr[1];
	SN_MQSManager qmgrOutGdv=qmgr[2];
	SN_MQSManager qmgrOutDl=qmgr[3];

	// Polls, processes and forwards at most one message per call, using sachGebiet of the base
	// class as the subject area.
	ret=uebermittleNachricht(ni, arr, qmgrInGdv, qmgrInDl, qmgrOutGdv, qmgrOutDl,
		eingangsPraefix, ausgangsPraefix, iniFile, sachGebiet);
	
	iRetCode = ret;
	
	// Queuemanager schliessen; 999 kennzeichnet eine Kommandonachricht zum Beenden
	iRetCode =
	SN_UtilSG.schliesseQmgr(iniFile, qmgrInGdv, qmgrInDl, qmgrOutGdv, qmgrOutDl, (ret==0) || (ret==999));
	// Normally the close result replaces the transfer result. 999 is kept so the caller still sees
	// the stop command, and a failed step of a fetched message ends the service with -1.
	if(ret==999){
		iRetCode = ret;
	}
	else if(ret!=0)
		iRetCode = -1;
	
	return iRetCode;	
}

/**
 * Processes one inbound message through a chain in which each step runs only when the previous one
 * returned 0, and the first non-zero code is returned. Three outcomes are possible: the message is
 * forwarded to its receiver, an error notice is sent back to the queue it came from, or 999 is
 * returned for a stop command. Any exception is reported through behandleFehler and gives -1.
 */
private static final
int uebermittleNachricht(SN_Nachrichteninfo ni, SN_Data_Array arr, SN_MQSManager qmgrInGdv, SN_MQSManager qmgrInDl, 
   	              SN_MQSManager qmgrOutGdv, SN_MQSManager qmgrOutDl, 
   	              String eingangsPraefix, String ausgangsPraefix,
   	              IniFile iniFile, String sachgebiet)
{
	SN_Data_FehlerListe data_flist=new SN_Data_FehlerListe();
	SN_Data_Bytearray data_bArr=new SN_Data_Bytearray();
	SN_Data_VUDL vudl = new SN_Data_VUDL();
	SN_Data_String namen = new SN_Data_String();
	SN_Data_String dateiA = new SN_Data_String();
	SN_Data_String dateiE = new SN_Data_String();
	SN_Data_VUDL empfaenger = new SN_Data_VUDL();

	int iRet=0;
	try {
		// Besides reading the header into ni's message, this sets vudl.vudl to the kuerzel of the
		// queue that delivered and sets the static qMgr.
		int iHeader=headerAbholung(ni, vudl,
						    arr,
							qmgrInGdv, qmgrInDl,eingangsPraefix,
						    ausgangsPraefix, iniFile);

		// 1: Nachricht konnte nicht in die Codepage konvertiert werden
		boolean fehler=(iHeader==1);

		// Generates unique names from the sender kuerzel. If this fails, nothing else happens and
		// its code is returned.
		iRet=SN_Namensgebung.gibEindeutigenDateinamen(vudl, namen, dateiA, dateiE);
		if(iRet==0){
			// A failed header fetch is still entered in PE, under the name "Systemfehler", which
			// replaces the generated name.
			if (iHeader==-1){
				namen.s="Systemfehler";
				iRet=SN_Steuerung.schreibePEintrag(ni,namen,
					dateiA, dateiE, vudl, iniFile);
			}
			else {
				iRet=SN_Steuerung.archivierung(ni, namen, iniFile);
				if(iRet==0){
					// Eingegangene Nachricht persistent in PE eintragen
					iRet=SN_Steuerung.schreibePEintrag(ni,namen,
													dateiA, dateiE, vudl, iniFile);
					if(iRet==0){
						// An unconvertible message is not parsed (fuelleNI does not run). An
						// UNLESBAR error list is turned into a notice by fnErzeugung and sent to
						// the sender kuerzel through the inbound managers with feedback on and
						// flag 0, and the status becomes ZURUECKGESCHICKT with the error list as
						// its DB string.
						if(fehler){
							System.out.print("Codepage-Konvertierung: nicht lesbare Nachricht von "+vudl.vudl);
							SN_AuslesungsFehler p_fehler=new SN_AuslesungsFehler("Codepage-Konvertierung der Nachricht misslungen.");
							data_flist.fl=new SN_FehlerListe();
							data_flist.fl.setzeFehlerart(SN_FehlerListe.UNLESBAR);
						    data_flist.fl.hinzufuegenFehler(p_fehler);
	
							iRet=SN_Steuerung.fnErzeugung(data_bArr, ni, data_flist, iniFile);
							if(iRet==0){
								iRet=fehlerVersendung(vudl.vudl,
												data_bArr.bytearray, null,
												qmgrInGdv, qmgrInDl,
												eingangsPraefix,
												ausgangsPraefix,
												sachgebiet,
											    iniFile, false, true, 0);
								if (iRet==0){
									iRet=SN_Steuerung.statusaktualisierung(namen, SN_Data_CONST.SN_NACHRICHT_ZURUECKGESCHICKT, data_flist.fl.erzeugeDBString(), iniFile);
								}
							}
						}
						else{
							// Empty error list for zustellerlaubnis to fill. A result of 0 with
							// entries in the list means delivery is refused.
							data_flist.fl=new SN_FehlerListe();

							if(iRet==0){
								// Must run before pruefeKommandoNachricht and
								// extrahiereEmpfaengerQVUDL, because both read the sender and
								// receiver types and numbers that fuelleNI stores in ni.
								iRet=ni.gibUFabrik().fuelleNI(ni);
								if (iRet==0){
									iRet=SN_Steuerung.ntonaktualisierung(namen, ni.gibNachrichtentyp(), ni.gibOrdnungsnummer(), iniFile);
									if(iRet==0){
										// Stop command. The message is recorded with type 0 and
										// the name of the inbound GDV manager, taken from qMgr
										// with non-header options, and that queue is closed. 999
										// then makes steuereMQS pass the stop on to its caller.
										if(ni.gibUFabrik().pruefeKommandoNachricht(ni, iniFile)){
											// Kommandonachricht: Nachricht abholen und Verarbeitung beenden
											SN_Steuerung.ntonaktualisierung(namen, 0, qmgrInGdv.gibQMName(), iniFile);
											MQGetMessageOptions l_gmo=new MQGetMessageOptions();
											l_gmo.options=setztGMO(qMgr, false);

											SN_NachrichtenauslesungBN.holeTeilnachricht(qMgr.gibQueue(), qMgr.gibQueueManager(),
												l_gmo, ni.gibNachricht());

											SN_MQSManager.schliesseQueue(qMgr.gibQueue());
											iRet=999;
										}
										else {
											// On 0, data_flist tells which of the two branches
											// below runs: entries mean the message goes back to
											// the sender, an empty list means it is forwarded.
											iRet=SN_Steuerung.zustellerlaubnis(ni, data_flist, vudl, iniFile);

											if(iRet==0){
												// Refused delivery. The receiver is still mapped and
												// recorded in the database before the notice goes
												// back to the sender kuerzel and the status is set
												// to ZURUECKGESCHICKT.
												if(!data_flist.fl.keineFehler()){
													// Mapping Empfaenger
													if(ni.gibUFabrik().extrahiereEmpfaengerQVUDL(empfaenger,iniFile,ni,null)!=0)
													{
														SN_Fehlerbehandlung.behandleFehler(
															modulcode,
															SN_Data_CONST.SN_UNERWARTETER_FEHLER,
															"Die Nachricht enthält einen unbekannten Empfaengertyp!",
															iniFile);
														iRet=-1;
													}
													else{
														iRet=SN_Steuerung.empfaengeraktualisierung(namen, empfaenger.vudl, false, iniFile);
														if(iRet==0){
															iRet=SN_Steuerung.fnErzeugung(data_bArr, ni, data_flist, iniFile);
															if(iRet==0){
																iRet=fehlerVersendung(vudl.vudl,
																		data_bArr.bytearray, null,
																		qmgrInGdv, qmgrInDl,
																		eingangsPraefix,
																		ausgangsPraefix,
																		sachgebiet,
																	    iniFile, false, true, 0);
																if (iRet==0){
																	iRet=SN_Steuerung.statusaktualisierung(namen, SN_Data_CONST.SN_NACHRICHT_ZURUECKGESCHICKT, data_flist.fl.erzeugeDBString(), iniFile);
																}
															}
														}
													}
												}
												else{/* keine Fehler */
													empfaenger.vudl="";

													// Mapping Empfaenger
													if(ni.gibUFabrik().extrahiereEmpfaengerQVUDL(empfaenger,iniFile,ni,null)!=0)
													{
														SN_Fehlerbehandlung.behandleFehler(
															modulcode,
															SN_Data_CONST.SN_UNERWARTETER_FEHLER,
															"Die Nachricht enthält einen unbekannten Empfaengertyp!",
															iniFile);
														iRet=-1;
													}
													else{
														// The mapped receiver is recorded before any
														// forwarding, so it is stored even if a later send
														// fails.
														iRet=SN_Steuerung.empfaengeraktualisierung(namen, empfaenger.vudl, false, iniFile);
														if(iRet==0){
															// The header goes out through the outbound managers with
															// flag 1; the remaining segments follow below.
															iRet=nachrichtenVersendung(
																	empfaenger.vudl,
																	ni.gibNachricht().bytearray,
																	ni,
																	qmgrOutGdv, qmgrOutDl,
																	eingangsPraefix,
																	ausgangsPraefix,
																	sachgebiet,
																	iniFile,
																	false,
																	false,
																	1);

															// Only -1 stops here. A header result of 1 still
															// lets the segments be read and sent.
															if(iRet!=-1){
																iRet=nachrichtenUebermittlungMQS(
																			vudl,
																			empfaenger.vudl,
																			ni.gibNachricht().bytearray, ni,
																			qmgrInGdv, qmgrInDl,
																			qmgrOutGdv, qmgrOutDl,
																			eingangsPraefix,
																			ausgangsPraefix,
																			sachgebiet,
																			iniFile, false, namen);

																// iRet is now the result of the segment loop: 0 sets
																// status WEITERGELEITET with vudlOrg as the original
																// address. Any other value except -1 leads to an
																// UNZUSTELLBAR notice back to the sender.
																if(iRet!=-1){
																	if(iRet==0){
																		iRet=
																		SN_Steuerung.statusaktualisierung(namen,
																		SN_Data_CONST.SN_NACHRICHT_WEITERGELEITET, empfaenger.vudlOrg, iniFile);
																	}
																	else{
																		SN_VersendungsFehler p_fehler=new SN_VersendungsFehler("Der angegebene Empfaenger ist kein SN-Teilnehmer!");
																		data_flist.fl.setzeFehlerart(SN_FehlerListe.UNZUSTELLBAR);
																		data_flist.fl.hinzufuegenFehler(p_fehler);

																		iRet=SN_Steuerung.fnErzeugung(data_bArr, ni, data_flist, iniFile);
																		if(iRet==0){
																			iRet=fehlerVersendung(vudl.vudl,
																					data_bArr.bytearray, null,
																					qmgrInGdv, qmgrInDl,
																					eingangsPraefix,
																					ausgangsPraefix,
																					sachgebiet,
																			    	iniFile, false, true, 0);

																			if (iRet==0){
																				iRet=SN_Steuerung.statusaktualisierung(namen, SN_Data_CONST.SN_NACHRICHT_ZURUECKGESCHICKT, data_flist.fl.erzeugeDBString(), iniFile);
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return iRet;
	}
	catch(Exception exc)
	{
		// Covers exceptions from any step of the chain, including those of the managers, so the
		// caller sees -1 instead of an exception.
		SN_Fehlerbehandlung.behandleFehler(modulcode, SN_Data_CONST.SN_UNERWARTETER_FEHLER, "!!!Unerwartete Exception in der Steuerung: "+exc, iniFile);
		return -1;
	}
}

/* Dateiversand */
public final static
int 
steuereFile(String sVU,
						 byte byteArr[],
                         SN_Nachrichteninfo ni,
						 String hostGDV, 
						 String hostDL, 
						 String qmgrGDV, 
						 String qmgrDL, 
						 int portGDV, 
						 int portDL, 
						 String channelGDV, 
						 String channelDL, 
						 String eingangsPraefix, 
                  		 IniFile iniFile, 
						 boolean bPers, 
						 boolean bFeedback,
						 String ausgangsPraefix, 
						 String sachgebiet,
						 SN_Datei l_file,
						 int iFilelaenge)
{ 
	// Returns 0 only after the header and all blocks were sent. Both managers are closed with true
	// only on that path and with false otherwise.
	int iRet=-1;

	// A null prefix becomes "" before it is used to build both managers.
	if(ausgangsPraefix==null)
		ausgangsPraefix="";

	SN_MQSManager qmgr_in=null;
	SN_MQSManager qmgr_out=null;
	
	try{
		try{
			// The inbound manager is built from the GDV host, manager, port and channel, and the
			// outbound manager from the DL values.
			qmgr_in=new SN_MQSManager(hostGDV, qmgrGDV, portGDV, channelGDV, eingangsPraefix, ausgangsPraefix);
		} catch(Exception exc){
			if(qmgr_in!=null)
				SN_MQSManager.schliesseQMgr(qmgr_in.gibQueueManager(), false);
			SN_Fehlerbehandlung.behandleFehler(
					modulcode,
					1,
					"Die Verbindung zum Queuemanager '"+hostGDV+"' liess sich nicht erzeugen!",
					iniFile);
			return -1;
		}

		try{
			qmgr_out=new SN_MQSManager(hostDL, qmgrDL, portDL, channelDL, eingangsPraefix, ausgangsPraefix);
		} catch(Exception exc){
			// If the second manager cannot be built, the first one, already connected, is closed
			// with false before returning -1.
			SN_MQSManager.schliesseQMgr(qmgr_in.gibQueueManager(), false);
			if(qmgr_out!=null)
				SN_MQSManager.schliesseQMgr(qmgr_out.gibQueueManager(), false);
			SN_Fehlerbehandlung.behandleFehler(
					modulcode,
					1,
					"Die Verbindung zum Queuemanager '"+hostDL+"' liess sich nicht erzeugen!",
					iniFile);
			return -1;
		}

		// Kopf der Nachricht versenden
		iRet=nachrichtenVersendung(sVU, 
								   ni.gibNachricht().bytearray, 
								   ni,
								   qmgr_in, qmgr_out, 
								   eingangsPraefix, 
								   ausgangsPraefix, 
								   sachgebiet,
								   iniFile, 
								   bPers, 
								   bFeedback, 
								   1);

		// The header goes out with flag 1, with qmgr_in as the main manager and qmgr_out as the
		// second one. The block step that follows gets the same pair in its qmgr_out and
		// qmgr_out_temp slots and starts reading after the first record.
		if(iRet==-1){
			SN_MQSManager.schliesseQMgr(qmgr_in.gibQueue(), qmgr_in.gibQueueManager(), false);
			SN_MQSManager.schliesseQMgr(qmgr_out.gibQueue(), qmgr_out.gibQueueManager(), false);
			return iRet;
		}

		// Rest der Datei versenden
		iRet=nachrichtenUebermittlungFile(sVU,
			 					ni.gibNachricht().bytearray,
								ni,
								null, null,
								qmgr_in, qmgr_out,
								eingangsPraefix, 
								ausgangsPraefix, 
								sachgebiet,
								iniFile, 
								bPers, 
								bFeedback, 
								l_file, 
								ni.gibUFabrik().gibSatzLaenge(),
								iFilelaenge-ni.gibUFabrik().gibSatzLaenge());
		// Result of the block step. For a 10,000,000-byte file with 256-byte records, the
		// 9,999,744 remaining bytes go out as 4194304, 4194304 and a last block of 1611136 bytes
		// flagged 3.
		if(iRet==-1){
			SN_MQSManager.schliesseQMgr(qmgr_in.gibQueue(), qmgr_in.gibQueueManager(), false);
			SN_MQSManager.schliesseQMgr(qmgr_out.gibQueue(), qmgr_out.gibQueueManager(), false);
			return iRet;
		}

		if(iRet==0){
			SN_MQSManager.schliesseQMgr(qmgr_in.gibQueue(), qmgr_in.gibQueueManager(), true);
			SN_MQSManager.schliesseQMgr(qmgr_out.gibQueue(), qmgr_out.gibQueueManager(), true);
			return 0;
		}
		// Reached when the last send returned 1 (code 4 without feedback). Both managers are
		// closed with false and 1 is returned to the caller.
		SN_MQSManager.schliesseQMgr(qmgr_in.gibQueue(), qmgr_in.gibQueueManager(), false);
		SN_MQSManager.schliesseQMgr(qmgr_out.gibQueue(), qmgr_out.gibQueueManager(), false);
	}
	catch(Exception exc)
	{
		SN_Fehlerbehandlung.behandleFehler(
			modulcode,
			SN_Data_CONST.SN_UNERWARTETER_FEHLER,
			"!!!Unerwartete Exception in der Steuerung: "+exc,
			iniFile);
		if(qmgr_in!=null)
			SN_MQSManager.schliesseQMgr(qmgr_in.gibQueueManager(), false);
		if(qmgr_out!=null)
			SN_MQSManager.schliesseQMgr(qmgr_out.gibQueueManager(), false);
		return -1;
	}
	
	return iRet;
}


/* Nachrichtenversand ueber einen Queuemanager */
public final static
int 
steuereTC(String sVU,
						 byte byteArr[],
                         SN_Nachrichteninfo ni,
						 SN_MQSManager qmgr_in, 
						 String eingangsPraefix, 
						 IniFile iniFile, 
						 boolean bPers, 
						 boolean bFeedback,
						 String ausgangsPraefix, 
						 String sachgebiet,
						 SN_Datei l_file,
						 int iFilelaenge)
				   
{
	// Works on one manager that the caller has already opened and does not close it on success.
	// Only a failing block send makes nachrichtenUebermittlungFile close it.
	int iRet=-1;
	if(ausgangsPraefix==null)
		ausgangsPraefix="";
	
	try{
			// The header is byteArr from the caller, sent with persistence and feedback as given.
			// With feedback true, code 4 makes it -1.
			iRet=nachrichtenVersendung(sVU,
									   byteArr,
									   ni,
									   qmgr_in, null,
									   eingangsPraefix,
									   null, 
									   sachgebiet,
									   iniFile, 
									   bPers,
									   bFeedback, 
							 		   1);

			if(iRet==-1){
				return iRet;
			}

				// The blocks go through qmgr_in alone, with no second manager. Since
				// nachrichtenUebermittlungFile replaces ni's message with each block, ni holds the
				// last block afterwards.
				iRet=nachrichtenUebermittlungFile(sVU,
				 					ni.gibNachricht().bytearray,
									ni,
									null, null,
									qmgr_in, null,
									null, 
									null, 
									sachgebiet,
									iniFile, 
									bPers, 
									bFeedback, 
									l_file, 
									ni.gibUFabrik().gibSatzLaenge(),
									iFilelaenge-ni.gibUFabrik().gibSatzLaenge());
				if(iRet==-1){
					return iRet;
				}

				if(iRet==0){
					return 0;
				}
	}
	catch(Exception exc)
	{
		SN_Fehlerbehandlung.behandleFehler(
			modulcode,
			SN_Data_CONST.SN_UNERWARTETER_FEHLER,
			"!!!Unerwartete Exception in der Steuerung: "+exc,
			iniFile);
		return -1;
	}
	
	return iRet;
}

private static final 
int headerAbholung(
							   SN_Nachrichteninfo nInfo, SN_Data_VUDL kurzel,
							   SN_Data_Array arr,
							   SN_MQSManager qmgrInGdv,
							   SN_MQSManager qmgrInDl,
							   String eingangsPraefix,
							   String ausgangsPraefix,
                         	   IniFile iniFile)
{
	int getret=0;
	// The loop ends only when a get returns something other than 4, or when opening a queue fails.
	// While all queues are empty, it keeps taking the next kuerzel from arr.
	boolean bAbholen=false;
	String queueName=null;
	// MQOO_INPUT_AS_Q_DEF | MQOO_FAIL_IF_QUIESCING
	int openoption = 8193;
	MQGetMessageOptions l_gmo;

	// Queues der Reihe nach abfragen, bis eine Nachricht vorliegt
	while(!bAbholen){ 
		kurzel.vudl=arr.gibArrayElement(arr.gibPos());
		// The position in arr advances on every pass, so the next call starts with the queue after
		// the one that delivered.
		arr.naechstePos();
		queueName=eingangsPraefix+"."+kurzel.vudl+".IN";
		// Queue name is eingangsPraefix.kuerzel.IN, e.g. "SN.V1234.IN". Kuerzel starting with 'V' use the
		// inbound GDV manager, all others the inbound DL one. The kuerzel must not be empty.
		if (kurzel.vudl.charAt(0)=='V'){
			// qMgr is the static field. After the loop it still holds the open queue that
			// delivered, which later segment reads depend on.
			qMgr=qmgrInGdv;
		}
		else
			qMgr=qmgrInDl;


		try{
			qMgr.erzeugeQueue(queueName, openoption);
		} catch (Exception l_exc){
			return -1;
		}

		l_gmo = new MQGetMessageOptions();

		// Header options add all-messages-available, so a message group is taken only when all of
		// its messages are in the queue.
		l_gmo.options=setztGMO(qMgr, true);
	
		getret =
			SN_NachrichtenauslesungBN.holeTeilnachricht(
			qMgr.gibQueue(),
			qMgr.gibQueueManager(),
			l_gmo,
			nInfo.gibNachricht()
		);

		// 4: keine Nachricht in der Queue
		if(getret!=4){
			bAbholen=true;
		}
		else{
			// An empty queue is closed before the next one is opened on the same static manager.
			SN_MQSManager.schliesseQueue(qMgr.gibQueue());
		}
	}
	

	if (getret==0)
		return 0;
	// 6: Nachricht konnte nicht konvertiert werden
	if (getret==6)
		return 1;
	// Any other get code is reported with the kuerzel through analysiereEmpfangsFehler and gives
	// -1, which uebermittleNachricht records under the name "Systemfehler".
	SN_UtilSG.analysiereEmpfangsFehler(getret, kurzel.vudl, qmgrInGdv, qmgrInDl, iniFile);
	return -1;
}
/**
	Liest die weiteren Teile der Nachricht aus der Queue des aktuellen
	Queuemanagers und versendet sie an den Empfaenger.
	@return -1 bei Fehler, sonst das Ergebnis der letzten Versendung
 */

public static
int nachrichtenUebermittlungMQS(SN_Data_VUDL vudl, 
										String empfaenger, 
										byte byteArr[], 
										SN_Nachrichteninfo ni,
										SN_MQSManager qmgrInGdv,
										SN_MQSManager qmgrInDl,
										SN_MQSManager qmgrOutGdv,
										SN_MQSManager qmgrOutDl, 
										String eingangsPraefix,
										String ausgangsPraefix,
										String sachgebiet,
										IniFile iniFile, boolean bFeedback,
										SN_Data_String namen)
{
	// Reads from the static qMgr left by headerAbholung, not from qmgrInGdv. Loops until the last
	// segment of the last group ('L' for both) or until a send returns -1.
	MQGetMessageOptions l_gmo;
	int getRet;

		do{
			l_gmo = new MQGetMessageOptions();
			// Segment options use logical order, so segments arrive in sequence and segmentStatus
			// and groupStatus in l_gmo describe the message just read.
			l_gmo.options=setztGMO(qMgr, false);
						
			getRet = SN_NachrichtenauslesungBN.liesNachricht(
							  empfaenger,
							  ni.gibNachricht(), 
							  qMgr.gibQueueManager(), 
			                  qMgr.gibQueue(),
			                  l_gmo);

			// 4: keine weitere Nachricht vorhanden
			if(getRet==4){
				getRet=0;
				break;
			}
			// A read error other than "no more messages" ends the loop and is returned as is, so
			// uebermittleNachricht treats it like an undeliverable message.
			if (getRet != 0) {
				break;
			}

			// Each segment is appended to the archive under namen before it is sent on, so it is
			// archived even if its send fails.
			SN_Steuerung.archivAnfuegen(ni, namen, iniFile);

			// 3: letztes Segment, 2: weiteres Segment
			getRet=nachrichtenVersendung(empfaenger, 
										ni.gibNachricht().bytearray, 
										ni,
										qmgrOutGdv, qmgrOutDl,
										eingangsPraefix, 
										ausgangsPraefix, 
										sachgebiet, 
										iniFile, false,
										false, l_gmo.segmentStatus=='L' ? 3 : 2);
		}while(getRet != -1 && (l_gmo.segmentStatus != 'L' || l_gmo.groupStatus != 'L'));
		// The queue of qMgr is closed on every exit of the loop: last segment, no more messages,
		// read error or failed send.
		SN_MQSManager.schliesseQueue(qMgr.gibQueue());
		return getRet;
}

public static
int nachrichtenUebermittlungFile(String sVU,
				 					byte byteArr[],
									SN_Nachrichteninfo ni,
									SN_MQSManager qmgr_in, 
									SN_MQSManager qmgr_in_temp, 
									SN_MQSManager qmgr_out, 
									SN_MQSManager qmgr_out_temp,
									String eingangsPraefix, 
									String ausgangsPraefix, 
									String sachgebiet, 
									IniFile iniFile,
									boolean bPers, 
									boolean bFeedback, 
									SN_Datei l_file,
									int iz, 
									int iDateilaenge)
{
	// iRet starts at 0, so a rest of zero or less returns 0 without any read or send.
	int iRet=0;
	// Datei in Bloecken zu hoechstens 4 MB versenden
	int iBlockgroesse=4194304;
	int iRest=iDateilaenge;
	// 2: weiterer Teil, 3: letzter Teil
	int iArt=2;

	// Managers are closed after the loop only, which is reached only when a send returned -1. The
	// normal end returns from inside the loop and leaves them open for the caller.
	do{
		if(iRest<=0)
			return iRet;
		byte[] abstellarray=null;
		try{
			int iBlocklaenge=0;
			
			// The block that takes the rest of the file, 4194304 bytes at most, is flagged as the
			// last part.
			if(iBlockgroesse>=iRest){
				// With a rest of 1000 bytes, one block of 1000 is sent with flag 3. With 5000000
				// bytes, a 4194304-byte block with flag 2 comes first, then 805696 bytes with flag
				// 3.
				iBlocklaenge=iRest;
				iRest=0;
				iArt=3;
			}
			else{
				iBlocklaenge=iBlockgroesse;
				iRest-=iBlockgroesse;
			}
			// Reads iBlocklaenge bytes at offset iz and moves iz past them, so blocks follow each
			// other without a gap or overlap. A read error returns -1 without closing the
			// managers.
			SN_Nachricht l_nachricht=l_file.auslesen(iz, iBlocklaenge);
			iz+=iBlocklaenge;
			abstellarray=l_nachricht.gibInhalt();
		}
		catch(Exception except){
			System.out.println("FEHLER - Die "+"Datei lies sich nicht lesen: "+except.toString());
			except.printStackTrace();
			return -1;
		}

		// Each block replaces ni's message before it is sent, because the sender is given ni as
		// well as the byte array.
		ni.gibNachricht().bytearray = abstellarray;

		iRet=nachrichtenVersendung(sVU, 
								   ni.gibNachricht().bytearray,
								   ni,
								   qmgr_out, qmgr_out_temp, 
		 						   eingangsPraefix, 
								   ausgangsPraefix,
								   sachgebiet,
								   iniFile, 
								   bPers,
								   bFeedback,
								   iArt);
	} while(iRet!=-1);

  	SN_MQSManager.schliesseQMgr(qmgr_out.gibQueue(), qmgr_out.gibQueueManager(), false);
  	if(qmgr_out_temp!=null)
  		SN_MQSManager.schliesseQMgr(qmgr_out_temp.gibQueue(), qmgr_out_temp.gibQueueManager(), false);
  	return iRet;
}

public static
int nachrichtenVersendung(String empfaenger,
								  byte byteArr[],
								  SN_Nachrichteninfo ni,
								  SN_MQSManager qmgr_in, 
								  SN_MQSManager qmgr_in_temp, 
								  String eingangsPraefix, 
								  String ausgangsPraefix, 
								  String sachgebiet, 
								  IniFile iniFile, 
								  boolean bPers,
								  boolean bFeedback,
								  int iFlag)
{
	// Maps the sender's code: 0 gives 0. Code 4 gives 1 when bFeedback is false, and -1 otherwise.
	// Every other code gives -1 and is reported through analysiereVersendeFehler with the receiver
	// and both managers.
	int iRueckgabe=0;
	int iRet;

	iRet=SN_NachrichtenversendungBN.versendeNachricht(empfaenger,
						   byteArr, ni, 
						   qmgr_in, qmgr_in_temp, 
						   eingangsPraefix, iniFile, 
						   bPers, ausgangsPraefix, sachgebiet,
						   iFlag);

	if (iRet == 0)
	  iRueckgabe=0;
	else if(iRet==4 && !bFeedback){
		iRueckgabe=1;
	}
	else{
		iRueckgabe=-1;
		// hier Fehlernummer verarbeiten
 		SN_UtilSG.analysiereVersendeFehler(iRet, empfaenger, qmgr_in, qmgr_in_temp, iniFile);
	}

	return iRueckgabe;
}			
public static
int fehlerVersendung(
			String empfaenger,
		 	byte byteArr[],
			SN_Nachrichteninfo ni,
			SN_MQSManager qmgr_in, 
		 	SN_MQSManager qmgr_in_temp, 
			String eingangsPraefix, 
			String ausgangsPraefix, 
			String sachgebiet, 
             IniFile iniFile, 
			boolean bPers, 
			boolean bFeedback, 
			int iFlag)
{

	// Both managers are dereferenced, so neither may be null. Their connections and the queues
	// they were reading are closed before the error notice is sent through them.
	qmgr_in.schliesseQMgr(true);
	qmgr_in_temp.schliesseQMgr(true);

	SN_MQSManager.schliesseQueue(qmgr_in.gibQueue(), qmgr_in.gibQueueManager(), false);
	SN_MQSManager.schliesseQueue(qmgr_in_temp.gibQueue(), qmgr_in_temp.gibQueueManager(), false);

	// The queue references are cleared after closing, so the managers no longer refer to the
	// inbound queue.
	qmgr_in.setzeQueue(null);
	qmgr_in_temp.setzeQueue(null);

	// Returns the raw code of the sender, without nachrichtenVersendung's mapping of 4. Callers
	// continue only on 0.
	int iRueckgabe=
	SN_NachrichtenversendungBN.versendeNachricht(empfaenger,
						   byteArr, ni, 
						   qmgr_in, qmgr_in_temp, 
						   eingangsPraefix, iniFile, 
						   bPers, ausgangsPraefix,
						   sachgebiet, iFlag);
	return iRueckgabe;
	}	

/**
 * Header reads and segment reads share the base options and differ in one bit. A header read gives
 * 0x6003 | 0x20000 = 0x26003, and a segment read gives 0x6003 | 0x8000 = 0xE003.
 */
public static
int setztGMO(SN_MQSManager qmgr, boolean bHeader){
	// Option zum Lesen der Nachrichten:
	// MQGMO_WAIT | MQGMO_SYNCPOINT | MQGMO_FAIL_IF_QUIESCING | MQGMO_CONVERT
	int iOptionen=0x6003;
	if(bHeader){
		iOptionen |= 0x20000; // MQGMO_ALL_MSGS_AVAILABLE
	}
	else{
		iOptionen |= 0x8000; // MQGMO_LOGICAL_ORDER
	}
	return iOptionen;
}

/**
 * Fills ni from the pre-record of ni's message: sender and receiver type and numbers, then order
 * number, country code and AKZ. An exception gives -1, and fields set before it stay in ni.
 */
public final
int fuelleNI(SN_Nachrichteninfo ni){
	int iRueckgabe=0;
	try{
	SN_Data_String wert=new SN_Data_String();
	int iRet=-1;

	SN_Data_String dlnr=new SN_Data_String();
	SN_Data_String vunr=new SN_Data_String();
	SN_Data_String gsnr=new SN_Data_String();
	SN_Data_String dlpnr=new SN_Data_String();


	SN_Data_String r_dlnr=new SN_Data_String();
	SN_Data_String r_vunr=new SN_Data_String();
	SN_Data_String r_gsnr=new SN_Data_String();
	SN_Data_String r_dlpnr=new SN_Data_String();

		// Sender

		SN_Vorsatzlesung.holeDLNummer(this, ni.gibNachricht().bytearray, dlnr, true);
		// A sender DL number equal to GDV makes the sender type 3 with its VU and GS number. Any
		// other DL number makes it type 4 with DL and DLP number.
		if(dlnr.s.equals(GDV)){
		SN_Vorsatzlesung.holeVUNummer(this, ni.gibNachricht().bytearray, vunr, true);
		SN_Vorsatzlesung.holeGSNummer(this, ni.gibNachricht().bytearray, gsnr, true);
    	ni.setzeSender(3, vunr.s, gsnr.s);
		}
	else{
		
		SN_Vorsatzlesung.holeDLPNummer(this, ni.gibNachricht().bytearray, dlpnr, true);

		ni.setzeSender(4, dlnr.s, dlpnr.s);

	}	
		
		// Empfaenger
		
		SN_Vorsatzlesung.holeDLNummer(this, ni.gibNachricht().bytearray, r_dlnr, false);
		// The receiver side follows the same rule as the sender, so pruefeKommandoNachricht and
		// extrahiereEmpfaengerQVUDL see type 3 exactly when the receiver DL number is GDV.
		if(r_dlnr.s.equals(GDV)){
		SN_Vorsatzlesung.holeVUNummer(this, ni.gibNachricht().bytearray, r_vunr, false);
		SN_Vorsatzlesung.holeGSNummer(this, ni.gibNachricht().bytearray, r_gsnr, false);
  		ni.setzeEmpfaenger(3, r_vunr.s, r_gsnr.s);
		}
		else{
		
		SN_Vorsatzlesung.holeDLPNummer(this, ni.gibNachricht().bytearray, r_dlpnr, false);

		ni.setzeEmpfaenger(4, r_dlnr.s, r_dlpnr.s);

		}

		
		// wert is reset before each read, so a failed read leaves it empty instead of holding the
		// previous value.
		wert.s="";
		iRet=SN_Vorsatzlesung.holeON(this, ni.gibNachricht().bytearray, wert, ni);
        if (iRet==0)
          ni.setzeOrdnungsnummer(wert.s);
		// An empty result, whether from a failed read or an empty field, stores "-" as the order
		// number.
		if(wert.s.length()==0)
			ni.setzeOrdnungsnummer(new String("-"));

		wert.s="";
		// Country code and AKZ are only stored when their read returns 0, otherwise ni keeps its
		// earlier values.
		iRet=SN_Vorsatzlesung.holeLKZ(this, ni.gibNachricht().bytearray, wert, ni);
        if (iRet==0)
		  ni.setzeLaenderkennzeichen(wert.s);
		
		wert.s="";
		iRet=SN_Vorsatzlesung.holeAKZ(this, ni.gibNachricht().bytearray, wert, ni);
        if (iRet==0)
		  ni.setzeKennzeichen(wert.s);
	}
	catch(Exception l_exc){
		iRueckgabe=-1;
	}
	return iRueckgabe;
}

/**
 * Maps 1, 2 and 3 to MQ open options. Any other flag returns 0, so no option bit is set.
 */
public int setzeFlags(int flag)
{
	  int openoption=0;
	  switch(flag){

		  case 1:
		                openoption = 8;  // MQOO_BROWSE
     				break;
		  case 2:
		                openoption = 18; // MQOO_OUTPUT | MQOO_INPUT_SHARED
     				break;
		  case 3:
		                openoption = 20; // MQOO_OUTPUT | MQOO_INPUT_EXCLUSIVE
     				break;
		  default:
     				break;
	  }

return openoption;
}

}
