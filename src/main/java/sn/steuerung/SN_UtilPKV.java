/*
 * Moves PKV messages between a DLP-side and a VU-side IBM MQ queue manager, and sends files as
 * messages. On the receiving path, steuereMQS opens four managers. uebermittleNachricht then
 * fetches a header through headerAbholung, archives and logs it, and works out the recipient
 * queue. It then forwards the header with flag 1 and the remaining group parts with flag 3 through
 * nachrichtenUebermittlungMQS, or sends the message back. On the file path, the header record goes
 * out with flag 1 and the body follows in blocks through nachrichtenUebermittlungFile. The static
 * qMgr, set by headerAbholung, is the queue read later by both the command path and
 * nachrichtenUebermittlungMQS, so the header must be fetched first.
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
import sn.hilfsklassen.SN_TeilnehmerDaten;
import sn.hilfsklassen.SN_Versionsinfo;
import sn.mqshilfsklassen.SN_MQSManager;
import sn.nachrichtenuebertragung.SN_AuslesungsFehler;
import sn.nachrichtenuebertragung.SN_NachrichtenauslesungBN;
import sn.nachrichtenuebertragung.SN_NachrichtenversendungBN;
import sn.satzlesung.SN_Vorsatzlesung;


public class SN_UtilPKV extends SN_UtilSG
{
    public static final String cvsId = "$Id: SN_UtilPKV.java";
    /**
     * Holds the manager whose input queue held the last fetched header; being static, it is shared
     * by every instance and every call, and each later read of the same message group goes through
     * it.
     */
    static SN_MQSManager qMgr = null;

    /**
     * Compared with the sender's queue name in extrahiereEmpfaengerQVUDL; only for a sender with a
     * different name are recipient and sender rewritten before the recipient name is built.
     */
    private static final String MSG = "D590533311";
    private static final String GDV = "D98";
    private static SN_Data_VUDL technischerAbsender = new SN_Data_VUDL();

    /**
     * Loaded on the first zustellerlaubnis call and then kept for every later call, so participant
     * lists read from the IniFile at that time stay in use until the class is reloaded.
     */
    private static SN_TeilnehmerDaten teilnehmerDaten = null;
    private static String[] teilnehmer = null;
    private static String[] empfaenger = null;

    protected SN_Versionsinfo versInfo;


    /**
     * Sets up the PKV profile: no key field (position and length 0), records of 348 bytes, which
     * leseDateiInArray uses as its read length.
     */
    public SN_UtilPKV()
    {
        super.keyPos = 0;
        super.keyLaenge = 0;
        super.satzLaenge = 348;
        super.nTFeld = 0;
        super.cTitel = "Viewer";
        super.sachGebiet = "PKV";
    }
    
    /**
     * The key is the record type alone; the addition, part number, version and length passed in do
     * not change it.
     */
    public String gibSchluessel(String satzart, String zusatz, 
        int teilDatensatzNr, String versionsNr, int laenge)
    {
	return satzart;
    }


    /**
     * Every direction counts as DL-to-VU here, whatever value is passed.
     */
    public boolean istSenderichtungDLVU(int senderichtung)
    {
	return true;
    }


    public boolean istKonvertierbar()
    {
        return false;
    }


    /**
     * The same position is returned whatever absender is.
     */
    public Point gibVUNKoord(boolean absender)
    { 
        // Callers get a new Point each time, so changing the returned object does not affect later
        // calls.
        return new Point(77,15);
    }


    public Point gibDLPNKoord(boolean absender)
    {
        // As in gibVUNKoord, the absender flag does not change the position.
        return new Point(47,15);
    }

    /**
     * The info argument is not read; the position is fixed.
     */
    public Point gibONKoord(SN_Nachrichteninfo info)
    {
        return new Point(115, 14);
    }

    /**
     * Fixed position as well, independent of the message info.
     */
    public Point gibLKZKoord(SN_Nachrichteninfo info)
    {
        return new Point(104, 8);
    }


    public boolean pruefeKommandoNachricht(SN_Nachrichteninfo 
	nachrichteninfo, IniFile iniFile)
    {
	// A command message needs all three header fields to match exactly: recipient "98", order
	// number "GDV-intern" and country code "BEENDEN". If any one differs, the message is handled
	// as normal traffic in uebermittleNachricht.
	if(nachrichteninfo.gibEmpfaengerVUDL().equals
	    ("98") &&
	    nachrichteninfo.gibOrdnungsnummer().equals
	    ("GDV-intern") &&
	    nachrichteninfo.gibLaenderkennzeichen().equals
	    ("BEENDEN") )
	    return true;
	return false;
    }


    /**
     * Builds the recipient queue name into vudl and returns 0, or -1 for an unhandled recipient
     * type or any exception. Types 3 and 4 can be redirected by an EMPFANGSVUDL entry in the
     * IniFile keyed by the built name.
     */
    public int extrahiereEmpfaengerQVUDL
        (SN_Data_VUDL vudl, IniFile iniFile, 
        SN_Nachrichteninfo nachrichteninfo,
        SN_Data_VUDL absender)
    {
    	int ret=0;
        
        // For any sender other than MSG, recipient and sender are set again with codes 4 and 3,
        // reusing their current number fields, before the type is read below.
        if(! absender.vudl.equals(MSG))
        {
            nachrichteninfo.setzeEmpfaenger(4,
                nachrichteninfo.gibEmpfaengerVUDL(),
                nachrichteninfo.gibEmpfaengerVUGDLP());
            nachrichteninfo.setzeSender(3,
                nachrichteninfo.gibSenderVUDL(),
                nachrichteninfo.gibSenderVUGDLP());
        }

        try {
            // Type 2 and any type other than 3 or 4 give -1, which uebermittleNachricht reports as
            // an unknown recipient type.
            if(nachrichteninfo.gibEmpfaengertyp() == 2)
            {
                ret = -1;
            }
    	    else if(nachrichteninfo.gibEmpfaengertyp() == 3) 
    	    {
                String vudlName = null;
                String gdlp = "G";
                vudl.vudl="";

                // The group suffix is "G" plus the trimmed DLP field, dropped when that field is
                // empty. Example: VUDL "1234 " with DLP "" gives "V1234", and with DLP "01" gives
                // "V1234G01".
                gdlp = gdlp + nachrichteninfo.gibEmpfaengerVUGDLP().trim();
                if (gdlp.length() == 1){
                    gdlp = "";
                }
                vudlName = "V"+nachrichteninfo.gibEmpfaengerVUDL().trim()+gdlp;

                vudl.vudl = vudlName;
		// vudlOrg keeps the unredirected identifiers; uebermittleNachricht later stores it as the
		// status text for a forwarded message.
		vudl.vudlOrg = nachrichteninfo.gibVUDLZA() + nachrichteninfo.gibVUGDLPZA();
                String helper = "";
                // A non-empty IniFile value replaces the built name; an empty value leaves it
                // unchanged.
                helper = iniFile.getValue("EMPFANGSVUDL",vudl.vudl);
                if(helper.length() != 0)
                {
                    vudl.vudl = helper;
		}
    	    }
    	    else if(nachrichteninfo.gibEmpfaengertyp() == 4)
    	    {
                String vudlName = null;
                // Type 4 names have no group part. Example: VUDL " 5678" gives "D5678".
                vudlName = "D"+nachrichteninfo.gibEmpfaengerVUDL().trim();
                vudl.vudl = vudlName;
		vudl.vudlOrg = nachrichteninfo.gibVUDLZA();
                String helper = "";
                helper = iniFile.getValue( "EMPFANGSVUDL",vudl.vudl);
                if(helper.length() != 0)
                {
                    vudl.vudl = helper;
                }
    	    }
            else
            {
                ret = -1;
            }
        }
        catch(Exception e)
        {
	    // After an exception the recipient is not built, so -1 is returned.
	    e.printStackTrace();
            return -1;
        }
    	return ret;
    }


    /**
     * Fills the message info from the header bytes. The DLP number becomes the sender (code 4) and
     * the VU number the recipient (code 3). Returns 0, or -1 if reading throws.
     */
    public final int fuelleNI(SN_Nachrichteninfo nachrichteninfo)
    {
	int ret=0;
	SN_Data_String dStr = null;
	SN_Data_String vunr = null;
	SN_Data_String param = null;
	SN_Data_String dlpn = null;
	SN_Nachricht nt = null;
    	int kIndex = 0;

	try{
	    dStr = new SN_Data_String();
	    vunr = new SN_Data_String();
	    param = new SN_Data_String();
	    dlpn = new SN_Data_String();
            SN_Vorsatzlesung.holeVUNummer(this,
		nachrichteninfo.gibNachricht().bytearray,
		vunr);
            SN_Vorsatzlesung.holeDLPNummer(this,
		nachrichteninfo.gibNachricht().bytearray,
		dlpn);

    	    nachrichteninfo.setzeSender(4,dlpn.s," ");
    	    nachrichteninfo.setzeEmpfaenger(3,vunr.s," ");

            dStr.s ="";
            // A non-zero result from the header reader stores "-" instead of the order number, so
            // later steps always find a value.
            if(SN_Vorsatzlesung.holeON(this,
                nachrichteninfo.gibNachricht().bytearray,
                dStr,nachrichteninfo) != 0) dStr.s="-";
            nachrichteninfo.setzeOrdnungsnummer(dStr.s);

            dStr.s ="";
            // Same fallback for the country code: "-" when it cannot be read.
            if(SN_Vorsatzlesung.holeLKZ(this,
                nachrichteninfo.gibNachricht().bytearray,
                dStr, nachrichteninfo) != 0) dStr.s="-";
            nachrichteninfo.setzeLaenderkennzeichen(dStr.s);
	} catch(Exception e){
	    e.printStackTrace();
	    ret=-1;
        }
	return ret;
    }


    /**
     * Instance entry point for the receiving path; all work is done by the static steuereMQS.
     */
    public int steuerVerarbeitung(SN_Data_Array QNamen, 
	String hostGDV, String hostDL, String qmgrGDV, 
	String qmgrDL, int portGDV, int portDL, 
	String channelGDV, String channelDL, String eingangsPraefix, 
	String ausgangsPraefix, SN_Nachrichteninfo nachrichteninfo, 
	IniFile iniFile)
    {
	return steuereMQS(QNamen, hostGDV, hostDL, qmgrGDV, qmgrDL, portGDV,
	    portDL,	channelGDV, channelDL, eingangsPraefix, ausgangsPraefix, 
	    nachrichteninfo, iniFile);
    }


    /**
     * Reads the file's first record into the message and hands it to steuereFile. rueckmeldung is
     * fixed to false, so a send result of 4 counts as 1 rather than as a failure.
     */
    public int steuerEinstellen(String vunr, byte[] nt,
	SN_Nachrichteninfo nachrichteninfo,
	String hostGDV, String hostDL, String qmgrGDV,
	String qmgrDL, int portGDV,
	int portDL, String channelGDV, String channelDL,
	String eingangsPraefix,
	IniFile iniFile, boolean persistent, String ausgangsPraefix,
        String sachgebiet, SN_Datei file)
    {
	byte[] inhalt= null;
	try{
	    // leseDateiInArray reads satzLaenge bytes from offset 0, so the message holds only the
	    // header record; the body is read later in blocks.
	    inhalt=leseDateiInArray(file, file.gibLaenge());
	} catch(Exception e){
	    System.out.println("FEHLER - Die Datei '"+file.gibName()+"'");
	    System.out.println("lies sich nicht lesen!");
	    return -1;
	}
	nachrichteninfo.gibNachricht().bytearray = inhalt;
	return steuereFile(vunr, inhalt,
	    nachrichteninfo,
	    hostGDV, hostDL, qmgrGDV, qmgrDL, portGDV,
	    portDL,
	    channelGDV, channelDL, eingangsPraefix, iniFile, persistent,
            false,ausgangsPraefix,sachgebiet, file, file.gibLaenge());
    }


    /**
     * Sends a whole file over one existing manager. The first gibSatzLaenge bytes go out as the
     * header, and steuereTC then sends the rest. Any non-zero result becomes an SN_Exception.
     * Returns the message that was printed.
     */
    public String versendeDateiVU(SN_Datei file, String vunr,
    	SN_MQSManager qMgr,
	String eingangsPraefix, IniFile iniFile,
	SN_Nachrichteninfo nachrichteninfo) throws SN_Exception
    {
	SN_Nachricht nt = null;
        String meldung = null;

	try{
	    nt = file.auslesen(0, gibSatzLaenge());
	} catch(SN_Exception e) {
	    throw e;
	}

        meldung="---> Sende Datei '"+file.gibPfad()+"'";
	System.out.println(meldung);

	// persistent and rueckmeldung are both true. Because rueckmeldung is true, a result of 4 from
	// the header send becomes -1 and makes this method throw.
	if(steuereTC(vunr, nt.gibInhalt(), 
	    nachrichteninfo, qMgr, eingangsPraefix, 
	    iniFile, true, true, null, sachGebiet, file, file.gibLaenge()) 
	    != 0)
	{
	    throw new SN_Exception("Fehler bei der " +
		"\u00dcbersendung der Datei "+file.gibName());
	}

	return meldung;
    }


    /**
     * Passes straight to SN_NachrichtenversendungBN and returns its raw result, without the 0/1/-1
     * mapping of nachrichtenVersendung. rueckmeldung is not passed on.
     */
    public int versendeNachricht(String vunr, 
	byte[] nachricht,
	SN_Nachrichteninfo nachrichteninfo,
        SN_MQSManager qMgrOut, 
	SN_MQSManager qMgrIn, 
	String eingangsPraefix,
	IniFile iniFile, 
	boolean persistent,
	boolean rueckmeldung,
	String ausgangsPraefix,
	String sachgebiet,
	int flags)
    {
	return SN_NachrichtenversendungBN.versendeNachricht(vunr, 
	    nachricht, nachrichteninfo,	qMgrOut, qMgrIn,
	    eingangsPraefix, iniFile, persistent, 
	    ausgangsPraefix, sachgebiet, flags);
    }


    /**
     * Sends only the file body, from offset gibSatzLaenge over the remaining length, with qMgrOut
     * used for both manager slots and a fresh message info. Only -1 throws; a result of 1 is
     * accepted.
     */
    public void nachrichtenUebermittlung(SN_Datei file, 
	String vunr, SN_MQSManager qMgrOut) throws SN_Exception
    {
        int result=-1;
        int laenge = file.gibLaenge();
	result = nachrichtenUebermittlungFile(vunr, null, new SN_Nachrichteninfo(sachGebiet),
	    null, null, qMgrOut, qMgrOut, null, null, null, null,
	    false, false, file, gibSatzLaenge(), laenge-gibSatzLaenge());
	if ( result == -1) 
	{
	    throw new SN_Exception 
		("Fehler beim Versand der Nachricht");
	}
    }


    /**
     * Reads satzLaenge bytes from the start of the file; the laenge argument does not enter the
     * call.
     */
    public byte[] leseDateiInArray(SN_Datei file, int laenge) 
	throws SN_Exception
    {
	return leseDateiInArray(file, 0, satzLaenge);
    }
    
    
    /**
     * Returns 999 for a command message, -1 if the managers cannot be created or the transfer
     * fails, and otherwise the result of closing the managers.
     */
    public static final int steuereMQS(SN_Data_Array QNamen, 
	String hostGDV, String hostDL, String qmgrGDV, String qmgrDL, int portGDV,
	int portDL, String channelGDV, String channelDL, 
	String eingangsPraefix, String ausgangsPraefix, 
	SN_Nachrichteninfo nachrichteninfo, IniFile iniFile)
    {
	int ret = 0;
	
	// The four managers are used in array order as DLP input, DLP output, VU input and VU output.
	SN_MQSManager[] qMgrs = erzeugeQmgr(hostGDV,hostDL,qmgrGDV,qmgrDL,portGDV,
	    portDL,channelGDV,channelDL,eingangsPraefix,ausgangsPraefix,iniFile);
    	if(qMgrs == null)
        {
            return -1;
    	}

    	int uebermittlung = uebermittleNachricht(
            nachrichteninfo, QNamen, qMgrs[0], qMgrs[1], qMgrs[2], qMgrs[3], 
            eingangsPraefix, ausgangsPraefix, iniFile, sachGebiet);
    	// 999 marks a received command message. It counts as success when closing, and it replaces
    	// the close result as the return value. A message that could not be passed on stays in its
    	// queue, and -1 ends the service instead of fetching it again.
    	ret = schliesseQmgr(iniFile, qMgrs[0], qMgrs[1], qMgrs[2], qMgrs[3], 
	    (uebermittlung==0) || (uebermittlung == 999));
    	if(uebermittlung == 999) ret = uebermittlung;
    	else if(uebermittlung != 0) ret = -1;
	
	return ret;
    }


    /**
     * Runs one message through the receiving path. The steps are fetch, unique file name, archive,
     * log entry, and then one of three branches. An unreadable code page sends an error message
     * back. A command message returns 999. Anything else has its recipient resolved and is
     * forwarded or sent back. Each step runs only if the one before returned 0.
     */
    private static final int uebermittleNachricht(
        SN_Nachrichteninfo nachrichteninfo,
        SN_Data_Array QNamen, 
	SN_MQSManager qMgrInDLP, 
	SN_MQSManager qMgrOutDLP, 
	SN_MQSManager qMgrInVU, 
	SN_MQSManager qMgrOutVU,
        String eingangsPraefix, String ausgangsPraefix, 
	IniFile iniFile, String sachGebiet)
    {
    	int ret = 0;
    	SN_Data_FehlerListe fl = new SN_Data_FehlerListe();
	SN_Data_Bytearray fehlerNachricht = new SN_Data_Bytearray();
	SN_Data_VUDL empfaengerVUDL = new SN_Data_VUDL();
	SN_Data_String eDateiname = new SN_Data_String();
        SN_Data_String quelle = new SN_Data_String();
	SN_Data_String zeitStempel = new SN_Data_String();
	SN_Data_VUDL empfVUDL = new SN_Data_VUDL();
    	boolean codeSeiteUngueltig = false;
    	int abholung = 0;

    	try{
    	    abholung = headerAbholung(nachrichteninfo,empfaengerVUDL,
            	QNamen, qMgrInDLP, qMgrOutDLP, eingangsPraefix, ausgangsPraefix, iniFile);
    	    // headerAbholung returns 1 for result 6 from the part read; that marks the message as
    	    // unreadable, and it is returned to the sender below.
    	    if(abholung == 1) codeSeiteUngueltig=true;

    	    ret = SN_Namensgebung.gibEindeutigenDateinamen(empfaengerVUDL,
    	       	eDateiname,quelle,zeitStempel);
            if(ret == 0)
    	    {
    	       // When the fetch failed, only a log entry named "Systemfehler" is written; nothing
    	       // is archived or forwarded.
    	       if(abholung == -1)
    	       {
    	      	eDateiname.s="Systemfehler";
    	      	ret = SN_Steuerung.schreibePEintrag(nachrichteninfo,eDateiname,quelle,
    	      	   zeitStempel,empfaengerVUDL,iniFile);
               }
               else
               {
                   ret = SN_Steuerung.archivierung(nachrichteninfo,eDateiname,iniFile); 
		   if (ret == 0)
		   {
               	       ret = SN_Steuerung.schreibePEintrag(nachrichteninfo,eDateiname,
	                   quelle,zeitStempel,empfaengerVUDL,iniFile);
		       if (ret == 0)
		       {
	                if(codeSeiteUngueltig)
        	        {
                            System.out.print("Codepage-Konvertierung: nicht lesbare Nachricht von "
                                +empfaengerVUDL.vudl);
                            SN_AuslesungsFehler fehler = new SN_AuslesungsFehler
                                ("Codepage-Konvertierung der Nachricht misslungen.");
                            fl.fl = new SN_FehlerListe();
                            fl.fl.setzeFehlerart(SN_FehlerListe.UNLESBAR);
                            fl.fl.hinzufuegenFehler(fehler);
            		    // The error message is built into fehlerNachricht and sent through the DLP
            		    // managers, which fehlerVersendung closes first. The status update runs
            		    // only when that send returns 0.
            		    ret = SN_Steuerung.fnErzeugung(fehlerNachricht,nachrichteninfo,fl,iniFile);
			    if (ret == 0)
			    {
        	               ret = fehlerVersendung(empfaengerVUDL.vudl,
	                            fehlerNachricht.bytearray, null,
        	                    qMgrInDLP, qMgrOutDLP, eingangsPraefix,
	                            ausgangsPraefix, sachGebiet, iniFile, false, true, 0);

        	     	       if(ret == 0)
                               {
	                           ret = SN_Steuerung.statusaktualisierung
        	                       (eDateiname,SN_Data_CONST.SN_NACHRICHT_ZURUECKGESCHICKT,
                	               fl.fl.erzeugeDBString(),iniFile);
	                	}
                	    }
                	}
                	else
                	{
    	                    fl.fl = new SN_FehlerListe();

	                    // The header is read through the message's own utility factory, so
	                    // fuelleNI and the command check run in that object, not necessarily in
	                    // this one.
	                    SN_UtilSG util = nachrichteninfo.gibUFabrik();
    	                    ret = util.fuelleNI(nachrichteninfo);
    	                    if(ret == 0)
    	                    {
		                if(util.pruefeKommandoNachricht(nachrichteninfo, iniFile))
		                {
		                    // For a command message, the order number is logged as the DLP input
		                    // manager's name with type 0. One more part is then read from the
		                    // static qMgr queue, which headerAbholung left open, and that queue is
		                    // closed.
		                    SN_Steuerung.ntonaktualisierung(eDateiname,
			                 0, qMgrInDLP.gibQMName(), iniFile);
		                    MQGetMessageOptions options = new MQGetMessageOptions();
		                    options.options = setztGMO(qMgr, false);
                                    SN_NachrichtenauslesungBN.holeTeilnachricht
			                (qMgr.gibQueue(),
                                         qMgr.gibQueueManager(),
			                 options,
                	                 nachrichteninfo.gibNachricht());
		                    SN_MQSManager.schliesseQueue(qMgr.gibQueue());
		                    ret = 999;
		                }			
		                else
		                {
	                            ret = SN_Steuerung.ntonaktualisierung(eDateiname,
		                        nachrichteninfo.gibNachrichtentyp(),
        	                        nachrichteninfo.gibOrdnungsnummer(),iniFile);
		                    if(ret == 0)
                                    {
    			                // Keeps the recipient identifiers as read from the header before
    			                // extrahiereEmpfaengerQVUDL may rewrite them and resolve the queue
    			                // name.
    			                nachrichteninfo.setzeEmpfaengerZA
			                    (nachrichteninfo.gibEmpfaengerVUDL(),	
                                            nachrichteninfo.gibEmpfaengerVUGDLP());
    			                empfVUDL.vudl = "";
    		    	                if (util.extrahiereEmpfaengerQVUDL
				                (empfVUDL, iniFile, 
				                 nachrichteninfo, empfaengerVUDL) != 0) 
    		    	                {
    		                            SN_Fehlerbehandlung.behandleFehler
				                (modulcode,
				                SN_Data_CONST.SN_UNERWARTETER_FEHLER,"Die Nachricht enth\u00e4lt einen unbekannten Empfaengertyp!",
				                iniFile);
    		                            ret = -1;
    		    	                }
    		    	                else 
    		    	                {
      		       	                    ret = SN_Steuerung.empfaengeraktualisierung
				                (eDateiname,empfVUDL.vudl,false,iniFile);
                    	                    if (ret == 0)
                    	                    {
				                // 0 means the resolved name is in one of the participant lists; 1
				                // sends the message back. The sender and recipient are swapped and
				                // the target becomes the queue the header came from.
				                int erlaubnis = zustellerlaubnis(empfVUDL,iniFile);
				                if (erlaubnis != 0)
				                {
				                    // kein SN-Teilnehmer: Nachricht geht an den Absender zurueck
				                    nachrichteninfo.tauscheAbsEmpf(empfaengerVUDL, iniFile);
						
				                    empfVUDL.vudl=empfaengerVUDL.vudl;
						
				                    // Byte 226 is set to '6' only when the message is longer than
				                    // 226 bytes, so a short header is sent back without that
				                    // change.
				                    if(nachrichteninfo.gibNachricht().bytearray.length > 226)
					                nachrichteninfo.gibNachricht().bytearray[226]='6';
				                }
				    
                                                // The header goes out with flag 1. A result of 1 is
                                                // printed and then returned unchanged, so steuereMQS
                                                // turns it into -1; only 0 continues to the
                                                // remaining parts.
                                                ret=nachrichtenVersendung(empfVUDL.vudl,	
                                                    nachrichteninfo.gibNachricht().bytearray,
                                                    nachrichteninfo,
                                                    qMgrInVU, qMgrOutVU, eingangsPraefix, 
				                    ausgangsPraefix, sachGebiet, iniFile, false, false,1);
                                                if(ret != -1)
                                                {
				                    if(ret == 1)
				                    { 
					                System.out.println("Problem beim Senden - was tun?");
				                    }
   	        	                            else 
			                            {
				    	                // The remaining parts are read from the static qMgr queue
				    	                // and sent to the same target queue. The status afterwards
				    	                // records either forwarding, with vudlOrg, or sending
				    	                // back, with a fixed not-a-participant text.
				    	                ret = nachrichtenUebermittlungMQS
					                    (empfaengerVUDL, empfVUDL.vudl,
                                	                     nachrichteninfo.gibNachricht().bytearray,
        				                     nachrichteninfo,
        	                		                qMgrInDLP, qMgrOutDLP, qMgrInVU,
        	                		                qMgrOutVU, eingangsPraefix, 
						                ausgangsPraefix, sachGebiet, iniFile,
						                false, eDateiname);
				    		        if (ret == 0)
				    		        {
				    			    if(erlaubnis == 0)
				    			    {
							        ret = SN_Steuerung.statusaktualisierung
				   		    	            (eDateiname,SN_Data_CONST.SN_NACHRICHT_WEITERGELEITET,empfVUDL.vudlOrg,iniFile);
				    			    }
				    			    else
				    			    {
				    				ret = SN_Steuerung.statusaktualisierung
				    				    (eDateiname,SN_Data_CONST.SN_NACHRICHT_ZURUECKGESCHICKT,
				    				    "NACHRICHTENVERSENDUNG-1-Zustellungsfehler 001-------Der angegebene Empfaenger ist kein SN-Teilnehmer -- "
				    				    ,iniFile);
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
        catch(Exception e)
        {
		SN_Fehlerbehandlung.behandleFehler(
			modulcode,SN_Data_CONST.SN_UNERWARTETER_FEHLER,
                	"!!!Unerwartete Exception in der Steuerung: "+e,iniFile);
            	ret = -1;
	}
        return ret;
    }


    /**
     * Opens its own GDV-side and DL-side managers, sends the header with flag 1, then sends the
     * body from satzLaenge in blocks. Both managers are closed with false on any failure. Returns
     * 0, 1 or -1 from the sends, or -1 if a manager cannot be created.
     */
    public static final int steuereFile(String vunr, 
	byte[] nt,
	SN_Nachrichteninfo nachrichteninfo,
        String hostGDV, String hostDL, String qmgrGDV, 
	String qmgrDL, int portGDV,
	int portDL,
	String channelGDV, String channelDL, String eingangsPraefix, 
	IniFile iniFile, boolean persistent,
        boolean rueckmeldung,
	String ausgangsPraefix, String sachgebiet,
        SN_Datei file, int laenge)
    {
	int ret = 0;


	if(ausgangsPraefix == null) ausgangsPraefix = "";


 	SN_MQSManager qMgrInDLP = null;
	SN_MQSManager qMgrInVU = null;
	
        try
        {
       		try{
       			qMgrInDLP = new SN_MQSManager(hostGDV,
			qmgrGDV, portGDV, channelGDV, eingangsPraefix, ausgangsPraefix);
		} catch(Exception e) 
		{
			// qMgrInDLP is still null whenever its constructor throws, so this close is skipped;
			// nothing is open yet.
			if(qMgrInDLP != null) SN_MQSManager.schliesseQMgr(qMgrInDLP.gibQueueManager(),false);
			SN_Fehlerbehandlung.behandleFehler
				(modulcode,1,
				"Die Verbindung zum Queuemanager '"
				+qmgrGDV+"' liess sich nicht erzeugen!" ,
				iniFile);
           		return -1;
        	}
		try{
			qMgrInVU = new SN_MQSManager(hostDL,
			qmgrDL, portDL, channelDL, eingangsPraefix, ausgangsPraefix);
		} catch(Exception e) 
		{
			// The GDV manager exists at this point, so it is closed before returning.
			SN_MQSManager.schliesseQMgr(qMgrInDLP.gibQueueManager(),false);
			if(qMgrInVU != null) SN_MQSManager.schliesseQMgr(qMgrInVU.gibQueueManager(),false);
			SN_Fehlerbehandlung.behandleFehler
				(modulcode,1,
				"Die Verbindung zum Queuemanager '"
				+qmgrDL+"' liess sich nicht erzeugen!" ,
				iniFile);
           		return -1;
        	}

		ret = nachrichtenVersendung(vunr, 
			nachrichteninfo.gibNachricht().bytearray, nachrichteninfo,
			qMgrInDLP, qMgrInVU, eingangsPraefix, ausgangsPraefix, sachgebiet, iniFile,
			persistent,rueckmeldung,1);
                // Only -1 stops here; a header result of 1 still goes on to send the body.
                if(ret == -1) 
		{
    		    SN_MQSManager.schliesseQMgr(qMgrInDLP.gibQueue(),
			qMgrInDLP.gibQueueManager(),false);
    		    SN_MQSManager.schliesseQMgr(qMgrInVU.gibQueue(),
			qMgrInVU.gibQueueManager(),false);
    		    return ret;
    		            		
                }
                else
                {
    		    // The body runs from offset satzLaenge for laenge minus satzLaenge bytes. Example:
    		    // laenge 1000 with satzLaenge 348 sends 652 bytes in one last block with flag 3.
    		    ret = nachrichtenUebermittlungFile(vunr, 
			nachrichteninfo.gibNachricht().bytearray,
    			nachrichteninfo, null, null, qMgrInDLP, qMgrInVU, eingangsPraefix,
    			ausgangsPraefix, sachgebiet, iniFile, persistent, rueckmeldung, 
    	       		file, nachrichteninfo.gibUFabrik().gibSatzLaenge(),
    			laenge-nachrichteninfo.gibUFabrik().gibSatzLaenge());

                    if(ret != 0) 
		    {
        		SN_MQSManager.schliesseQMgr(qMgrInDLP.gibQueue(),
				qMgrInDLP.gibQueueManager(),false);
        		SN_MQSManager.schliesseQMgr(qMgrInVU.gibQueue(),
				qMgrInVU.gibQueueManager(),false);
        		return ret;
                            
            	    }
                    else
                    {
			// Both managers are closed with true only when the body transfer returned 0.
			if(ret==0)
			{
	        	   	SN_MQSManager.schliesseQMgr(qMgrInDLP.gibQueue(),
					qMgrInDLP.gibQueueManager(),true);
        	        	SN_MQSManager.schliesseQMgr(qMgrInVU.gibQueue(),
					qMgrInVU.gibQueueManager(),true);
		        	return 0;
			}
    	            	return ret;
                    
		    }
                }
    	}
        catch(Exception e)
        {
		SN_Fehlerbehandlung.behandleFehler(
			modulcode,SN_Data_CONST.SN_UNERWARTETER_FEHLER,
                	"!!!Unerwartete Exception in der Steuerung: "+e,iniFile);
		if(qMgrInDLP != null) SN_MQSManager.schliesseQMgr(qMgrInDLP.gibQueueManager(),false);
		if(qMgrInVU != null) SN_MQSManager.schliesseQMgr(qMgrInVU.gibQueueManager(),false);
            	ret = -1;
	}
       	return ret;
    }


    /**
     * Same two steps as steuereFile, but over one given manager, with null for the second manager
     * and for both prefixes in the send calls. Returns -1, 0 or 1, and -1 on any exception.
     */
    public static final int steuereTC(String vunr,
	byte[] nt,
	SN_Nachrichteninfo nachrichteninfo,
        SN_MQSManager qMgr, String eingangsPraefix,
	IniFile iniFile, boolean persistent,
	boolean rueckmeldung, String ausgangsPraefix,
	String sachgebiet, SN_Datei file, int laenge)
    {
	int ret = 0;


	if(ausgangsPraefix == null) ausgangsPraefix = "";
	
        try
        {
    	    ret = nachrichtenVersendung(vunr, 
		nt, nachrichteninfo, qMgr, null, eingangsPraefix, null, 
		sachgebiet, iniFile, persistent, 
		rueckmeldung, 1);
            if(ret == -1) return ret;
            else
            {
    		ret  = nachrichtenUebermittlungFile(vunr, 
		   nachrichteninfo.gibNachricht().bytearray,
    		   nachrichteninfo, null, null, qMgr, null, null,
    		   null, sachgebiet, iniFile, persistent, 
		   rueckmeldung, file, 
		   nachrichteninfo.gibUFabrik().gibSatzLaenge(),
    		   laenge-nachrichteninfo.gibUFabrik().gibSatzLaenge());
                if(ret == -1) return ret;
                else
                {
		    if(ret==0) return 0;
    			return ret;
                }
            }
        }
        catch(Exception e)
        {
		SN_Fehlerbehandlung.behandleFehler(
			modulcode,SN_Data_CONST.SN_UNERWARTETER_FEHLER,
                	"!!!Unerwartete Exception in der Steuerung: "+e,iniFile);
		ret = -1;
	}
	
    	return ret;
    }

    /**
     * Returns 0 when a header was read, 1 when the read reported 6, and -1 when a queue cannot be
     * opened or the read fails. The failure code is analysed only for a read failure. On return,
     * empfaengerVUDL holds the name taken from QNamen, and for results 0 and 1 the static qMgr
     * holds the open queue.
     */
    private static final int headerAbholung(SN_Nachrichteninfo nachrichteninfo, SN_Data_VUDL empfaengerVUDL, 
	SN_Data_Array QNamen,
        SN_MQSManager qMgrDLP, SN_MQSManager qMgrVU, 
	String eingangsPraefix, String ausgangsPraefix, IniFile iniFile)
    {
    	int cc = 0;
    	int gefunden = 0;
    	boolean codeSeiteUngueltig=false;
	String queueName = "";
	// MQOO_INPUT_AS_Q_DEF | MQOO_FAIL_IF_QUIESCING
	int fetchOptions = 8193;
	
	// Each pass takes the next name from QNamen and opens the queue "<eingangsPraefix>.<name>.IN". A
	// result of 4 closes that queue and moves on to the next name. Any other result ends the loop
	// with the queue still open. For example, eingangsPraefix "Q" and name "V1234" give "Q.V1234.IN".
	while(gefunden == 0)
    	{
	    empfaengerVUDL.vudl = QNamen.gibArrayElement(QNamen.gibPos());
            QNamen.naechstePos();

            queueName = eingangsPraefix + "."+empfaengerVUDL.vudl+".IN";

	    // Names starting with 'V' are read from the DLP manager and all others from the VU
	    // manager. The choice is stored in the static qMgr for later reads.
	    if(empfaengerVUDL.vudl.charAt(0)=='V')   
		qMgr=qMgrDLP;
	    else
	    	qMgr=qMgrVU;
		
		

            try{
                qMgr.erzeugeQueue(queueName,fetchOptions);
            } catch(Exception e)
	    {
	   	return -1;
	    }


            gefunden = 0;

               MQGetMessageOptions options = new MQGetMessageOptions();
               // true adds the extra option in setztGMO, so a grouped message is offered only once
               // all its parts have arrived.
               options.options = setztGMO(qMgr,true);

               cc = SN_NachrichtenauslesungBN.holeTeilnachricht(qMgr.gibQueue(),
                                                 qMgr.gibQueueManager(),
                                                 options,
                                                  nachrichteninfo.gibNachricht());
               if(cc != 4) gefunden=1;
            else
            {
    	    	SN_MQSManager.schliesseQueue(qMgr.gibQueue());
            }
        }

    	if (cc == 0)
    	{
    	    return 0;
    	}
    	if (cc == 6)
    	{
    	    return 1;
    	}
    		
        SN_UtilSG.analysiereEmpfangsFehler(
                cc, empfaengerVUDL.vudl,
                qMgrDLP, qMgrVU, iniFile);
	return -1;
    }

    /**
     * Reads and forwards the remaining parts of the current group from the static qMgr queue.
     * Every part is archived under quelle and sent with flag 3 through the VU managers. The queue
     * is closed on exit. Returns 0, -1 from a send, or any other non-zero read code.
     */
    public static int nachrichtenUebermittlungMQS(
        SN_Data_VUDL empfaengerVUDL, String vunr,
        byte[] nt, SN_Nachrichteninfo nachrichteninfo,
        SN_MQSManager qMgrInDLP, SN_MQSManager qMgrOutDLP,
        SN_MQSManager qMgrInVU, SN_MQSManager qMgrOutVU, String eingangsPraefix,
        String ausgangsPraefix, String sachgebiet, IniFile iniFile,
        boolean rueckmeldung, SN_Data_String quelle)
    {
    	int cc = 0;
	MQGetMessageOptions gmo = null;
    
    	do
    	{
            gmo = new MQGetMessageOptions();
            gmo.options = setztGMO(qMgr,false);

            cc = SN_NachrichtenauslesungBN.liesNachricht(empfaengerVUDL.vudl,
                                      nachrichteninfo.gibNachricht(),
                                      qMgr.gibQueueManager(),
                                      qMgr.gibQueue(),
				      gmo);

            // 4 means no further part is available; it ends the loop as success with 0.
            if(cc == 4)
	    {
	        cc = 0;
		break;
	    }
            else if(cc != 0) break;

            SN_Steuerung.archivAnfuegen(nachrichteninfo,quelle,iniFile);

            cc = nachrichtenVersendung(
                vunr, 
		nachrichteninfo.gibNachricht().bytearray,
                nachrichteninfo,
                qMgrInVU, qMgrOutVU, eingangsPraefix, ausgangsPraefix,
                sachgebiet, iniFile, false, false, 3);
	} while(cc != -1 && gmo.groupStatus != 'L');
	SN_MQSManager.schliesseQueue(qMgr.gibQueue());
    	return cc;
    }
    
    /**
     * Sends gesamt bytes of the file, from offset on, each block as one message. Returns the last
     * send result once all bytes are sent, or -1 on a read or send failure. The two managers are
     * closed with false only when a send returns -1. A gesamt of 0 or less returns 0 at once, with
     * nothing sent.
     */
    public static int nachrichtenUebermittlungFile(String vunr, byte[] nt,
        SN_Nachrichteninfo aktNachrichteninfo,
        SN_MQSManager nullOutDLP, SN_MQSManager nullInDLP,
        SN_MQSManager qMgrOutDLP, SN_MQSManager qMgrInDLP,
        String eingangsPraefix, String ausgangsPraefix, String sachgebiet,
        IniFile iniFile, boolean persistent,
        boolean rueckmeldung,
        SN_Datei file, int offset, int gesamt
        )
    {
    	int cc = 0;
        SN_Nachricht teil = null;
	// Files are sent in blocks of 4194304 bytes, starting at offset. Middle blocks carry flag 2
	// and the last block carries flag 3. For gesamt 10000000 this gives 4194304, 4194304 and
	// 1611392 bytes, the last with flag 3.
	int blockGroesse = 4194304;
	int flags = 2;
	
	int restBytes = gesamt;
	
    	do
	{
	    // This check runs before each block, so after the last block the loop returns its send
	    // result, 0 or 1, and leaves both managers open for the caller to close.
	    if(restBytes <= 0) return cc;
	    
	    try{
		int laenge;
		// Flag 3 is set when at most blockGroesse bytes remain, so a remainder of exactly
		// 4194304 goes out as the last block.
		if(blockGroesse >= restBytes)
		{
		    laenge = restBytes;
		    restBytes = 0;
		    flags=3;
		}
		else
		{
		    laenge = blockGroesse;
		    restBytes = restBytes-blockGroesse;
		}
		teil = file.auslesen(offset, laenge);
		offset += laenge;
		nt = teil.gibInhalt();
	    } catch(Exception e) {
		System.out.println("FEHLER - Die Datei lies " +
		    "sich nicht lesen: "+e.toString());
		e.printStackTrace();
	    	return -1;
	    }
		
	    aktNachrichteninfo.gibNachricht().bytearray = nt;
			
	    // A result of 1 does not stop the loop; only -1 ends it and leads to the closes below.
	    cc = nachrichtenVersendung(vunr,
		aktNachrichteninfo.gibNachricht().bytearray,
                aktNachrichteninfo,
                qMgrOutDLP, qMgrInDLP, eingangsPraefix, ausgangsPraefix,
                sachgebiet, iniFile, persistent, rueckmeldung, flags);
	} while(cc != -1);
			

    	SN_MQSManager.schliesseQMgr(qMgrOutDLP.gibQueue(),
	    qMgrOutDLP.gibQueueManager(),false);
    	if(qMgrInDLP != null) SN_MQSManager.schliesseQMgr(qMgrInDLP.gibQueue(),
	    qMgrInDLP.gibQueueManager(),false);
    	return cc;
    }


    /**
     * Sends one message and maps the raw result to 0, 1 or -1; every caller in this class relies
     * on that mapping.
     */
    public static int nachrichtenVersendung(String vunr, byte[] nachricht, 
	SN_Nachrichteninfo aktNachricht, SN_MQSManager qMgrOutQM, 
	SN_MQSManager qMgrInQM, String eingangsPraefix, String ausgangsPraefix, String sachgebiet, 
	IniFile iniFile, boolean persistent, 
	boolean rueckmeldung, int flag)
    {
    	int cc = 0;
    	int sendungOK = 0;
    
	// eingangsPraefix is passed before iniFile, while ausgangsPraefix and sachgebiet come after
	// persistent, matching the callee's parameter order.
	cc = SN_NachrichtenversendungBN.versendeNachricht(vunr, nachricht, 
	    aktNachricht, qMgrOutQM, qMgrInQM, eingangsPraefix, iniFile, 
	    persistent, ausgangsPraefix, sachgebiet, flag);
	    
    	// 0 stays 0. 4 becomes 1 unless rueckmeldung is set. Anything else, including 4 with
    	// rueckmeldung, becomes -1 after the error is analysed.
    	if(cc == 0)
    	{
    	    sendungOK = 0;
    	}
    	else if(cc == 4 && !rueckmeldung)
    	{
    	    sendungOK = 1;
    	}
    	else
    	{
	    sendungOK = -1;

	    // The raw code is analysed with both managers; either may be null when a caller has only
	    // one.
	    SN_UtilSG.analysiereVersendeFehler(cc,vunr,
		qMgrOutQM, qMgrInQM, iniFile);
    	}
    	return sendungOK;
    }

    /**
     * Closes both managers and their queues, clears the queue references, then sends the prepared
     * error message. Returns the raw send code, unmapped. rueckmeldung is not passed on.
     */
    public static int fehlerVersendung(String vunr, byte[] fnPuffer, 
	SN_Nachrichteninfo aktNachricht, SN_MQSManager qMgrOutQM, 
	SN_MQSManager qMgrInQM, String eingangsPraefix, String ausgangsPraefix, String sachgebiet, 
	IniFile iniFile, boolean persistent, 
	boolean rueckmeldung, int flag)
    {
        int cc = 0;

    	qMgrOutQM.schliesseQMgr(true);
    	qMgrInQM.schliesseQMgr(true);
    	SN_MQSManager.schliesseQueue(qMgrOutQM.gibQueue(), 
	    qMgrOutQM.gibQueueManager(),false);
    	SN_MQSManager.schliesseQueue(qMgrInQM.gibQueue(), 
	    qMgrInQM.gibQueueManager(),false);
    	qMgrOutQM.setzeQueue(null);
    	qMgrInQM.setzeQueue(null);

        cc = SN_NachrichtenversendungBN.versendeNachricht(vunr, fnPuffer, 
	    aktNachricht, qMgrOutQM, qMgrInQM, eingangsPraefix, iniFile, 
	    persistent, ausgangsPraefix, sachgebiet, flag);

        return cc;
    }

    /**
     * The result depends only on vereinzeln; the manager argument is not read. Example: 106499
     * plus 0x20000 (131072) gives 237571.
     */
    public static int setztGMO(SN_MQSManager inQM, boolean vereinzeln)
    {
	// MQGMO_WAIT | MQGMO_SYNCPOINT | MQGMO_FAIL_IF_QUIESCING
	// | MQGMO_LOGICAL_ORDER | MQGMO_COMPLETE_MSG
	int flags = 106499;

	// MQGMO_ALL_MSGS_AVAILABLE
	if(vereinzeln) flags=flags+0x20000;

        return flags;
    }




    /**
     * Maps a transfer flag to option bits. Flags 1 and 2 give 9, flag 3 gives 17, and any other
     * value gives 1.
     */
    public int setzeFlags(int nTransfFlag)
    {
        int flags=0;

	switch(nTransfFlag)
	{
	case 1:
	    flags=8;
	    break;
	case 2:
	    flags=8;
	    break;
	case 3:
	    flags=16;
	    break;
	}
	    
        return flags+1;
    }


    /**
     * Returns 0 if the exact queue name appears in the participant list or the receiving list, and
     * 1 otherwise, including when both lists are empty. The comparison is case-sensitive.
     */
    private static int zustellerlaubnis(SN_Data_VUDL empfaengerVUDL, 
	IniFile iniFile)
    {
	if (teilnehmerDaten == null){
	    teilnehmerDaten = new SN_TeilnehmerDaten(iniFile);
	    teilnehmer = teilnehmerDaten.holeVUDL();
	    empfaenger = teilnehmerDaten.holeEmpfangsVUDL();
	}
	// The lists are read only on the first call, so the IniFile passed on later calls is not read.
	for (int i = 0; i < teilnehmer.length; i++) {
	    if (teilnehmer[i].equals(empfaengerVUDL.vudl))
		return 0;
	}
	for (int i = 0; i < empfaenger.length; i++) {
	    if (empfaenger[i].equals(empfaengerVUDL.vudl))
		return 0;
	}

    	return 1;
    }

}
