/*
 * Handles one subject area's message traffic, as a subclass of SN_UtilSG that supplies this area's
 * record layout, header rules and control flow. The constructor and the Point getters give the
 * record layout, and headerNoetig with its helpers decides how each header field is shown.
 * steuereMQS fetches one message from the inbound queues, names, archives and logs it, converts
 * and checks it, fills the message info from the header, resolves the recipient queue and checks
 * the release, then forwards the message or returns an error notice. All these steps share one
 * SN_Nachrichteninfo, whose byte array is replaced along the way; fehlerVersenden, for example,
 * swaps in the notice before sending it. The file-based entry points read a file or take a byte
 * array and send it through managers they open themselves or get from the caller.
 */
package sn.steuerung;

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
import sn.hilfsklassen.SN_Fehler;
import sn.hilfsklassen.SN_FehlerListe;
import sn.hilfsklassen.SN_Nachricht;
import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.mqshilfsklassen.SN_MQSManager;
import sn.nachrichtendarstellung.SN_Panel;
import sn.nachrichtenuebertragung.SN_AuslesungsFehler;
import sn.nachrichtenuebertragung.SN_Nachrichtenauslesung;
import sn.nachrichtenuebertragung.SN_Nachrichtenversendung;
import sn.nachrichtenuebertragung.SN_VersendungsFehler;
import sn.plausipruefung.SN_NachrichtenTypFabrik;
import sn.plausipruefung.SN_Plausipruefung;
import sn.plausipruefung.SN_SatzartenFabrik;
import sn.plausipruefung.SN_StrukturFehler;
import sn.satzlesung.SN_Vorsatzlesung;

public class SN_UtilKSN extends SN_UtilSG
{
    public static final String cvsId =
        "$Id: SN_UtilKSN.java,v 1.4 1999/10/21 14:00:55 musterm Exp $";
	
	/**
	 * Field number table read by gibFeldNummer for release "2000"; it has 14 entries, indexed from
	 * 0.
	 */
	private static final int[] feldNummer2000 =
		{ 10 , 4 , 4 , 5 , 9 , 13 , 14 , 15 , 16 , 13 , 3 , 8 , 13 , 14 };
	/**
	 * Field number table for every release other than "2000"; it differs from the table above only
	 * at indices 1, 12 and 13.
	 */
	private static final int[] feldNummer2003 =
		{ 10 , 7 , 4 , 5 , 9 , 13 , 14 , 15 , 16 , 13 , 3 , 8 , 14 , 16 };

	boolean Anhang = false;
	int Anh_Anz = 0;
	StringBuffer AT_Name[];
	int AT_Laenge[];
        StringBuffer tmp;

    /**
     * Replaces the inherited layout and title values with this subject area's values; sachGebiet
     * is later passed as the subject area when notices and files are sent.
     */
    public SN_UtilKSN()
    {
        keyPos         = 1;
        keyLaenge      = 7;
        satzLaenge     = 256;
        nTFeld         = 3;
        cTitel         = "Schadennetz-Viewer";
        sachGebiet     = "KSN";
    }

    /**
     * Example: satzart "0100", teilDatensatzNr 2 and versionsNr "001" give "0100.2.001" for
     * laenge 4, "0100.001" for 3, and "0100" for 2 or less.
     */
    public String gibSchluessel( String satzart, String zusatz, int teilDatensatzNr, String versionsNr, int laenge ) 
    {
    	StringBuffer schluessel = new StringBuffer( satzart );
    	// The two checks are independent, so laenge 4 passes both and appends the part number
    	// before the version, while laenge 3 passes only the second.
    	if( laenge == 4 )
	    schluessel.append( "." ).append( teilDatensatzNr );
	if( laenge > 2 )
	    schluessel.append( "." ).append( versionsNr );
	
	return schluessel.toString();
    }

    /**
     * Takes a field number already raised to count from 1 by headerNoetig, and copies the text
     * into the matching Vorsatz widget: 4 to jVU, 6 to jDL, 7 to jDLP, 10 to jAkz. Any other
     * number changes nothing; the content pane must be an SN_Panel, or the cast throws.
     */
    private void setzeVorsatzfeld(SN_Nachrichteninfo loNI, StringBuffer sb, int feldNr) {

	SN_Panel pane = (SN_Panel)loNI.gibAFabrik().gibFrame().getContentPane();
	switch( feldNr ) {
	case 4: pane.jVU.setText( sb.toString() );
	    break;
	case 6: pane.jDL.setText( sb.toString() );
	    break;
	case 7: pane.jDLP.setText( sb.toString() );
	    break;
	case 10: pane.jAkz.setText( sb.toString() );
	    break;
	}

    }

    /**
     * For types 3 to 5 the result is -feldNr, unless teilDatensatzNr is at most 0 and fuerStandardwerte is false.
     * In the display modes Dynamisch, Baumstruktur and Druck, a type of at most 1 or a blank
     * filler field overrides the switch. Fields 4 to 6 are copied into the panel only when
     * StoreInfo is set.
     */
    private int headerNoetigNutzdaten(SN_Nachrichteninfo loNI, String feldname, StringBuffer sb, int feldNr, int teilDatensatzNr, boolean StoreInfo, boolean fuerStandardwerte) {
	// Field numbers that match no case keep 2; for example, 1 and 7 and above stay 2 unless the
	// display check below changes them.
	int rt = 2;

	switch( feldNr ) {
	case 2:
	case 6:
	    // Fields 2 and 6 follow gibSys: 2 when it is set, otherwise 0.
	    rt = ( loNI.gibSys() ? 2 : 0 );
	    break;
	case 3:
	case 4:
	case 5:
	    // Example: field 4 with teilDatensatzNr 0 and fuerStandardwerte false gives 0, while
	    // teilDatensatzNr 1 gives -4.
	    if( teilDatensatzNr <= 0 && !fuerStandardwerte )
		rt = 0;
	    else
		rt = -feldNr;
	    
	    break;
	}

	String darstellung = loNI.gibDarstellung();
	// Runs after the switch, so in the three display modes it overrides that result. Example: in
	// Baumstruktur, field 1 gives 2 or 0 by gibSys, although the default would have been 2.
	if( (darstellung.equals( "Dynamisch" ) || darstellung.equals( "Baumstruktur" ) || darstellung.equals( "Druck" ))
	    && (feldNr <= 1 || feldname.equals( SN_Data_CONST.LEERSTELLEN )) )
	    rt = ( loNI.gibSys() ? 2 : 0 );

	if( StoreInfo ) {
	    SN_Panel pane = (SN_Panel)loNI.gibAFabrik().gibFrame().getContentPane();
	    // These widgets differ from the Vorsatz ones set in setzeVorsatzfeld: 4 goes to jVsnr, 5
	    // to jSnr and 6 to jAZ.
	    switch( feldNr ) {
	    case 4: pane.jVsnr.setText( sb.toString() );
		break;
	    case 5: pane.jSnr.setText( sb.toString() );
		break;
	    case 6: pane.jAZ.setText( sb.toString() );
		break;
	    }
	}

	return rt;
    }

    
    /**
     * For the Vorsatz, fields are stored before the display check. The result is 2 only in the
     * three display modes for a type above 1 that is not blank filler. The Nachsatz depends on
     * gibSys alone, and all other record types go through headerNoetigNutzdaten.
     */
    public int headerNoetig(SN_Nachrichteninfo loNI, String feldname, StringBuffer sb, String psSatzart, int feldartNr, int teilDatensatzNr, boolean StoreInfo, boolean fuerStandardwerte )
    {
	feldartNr++;	// die Aufrufer geben den Feldindex ab 0, die Regeln hier zaehlen Feldnummern ab 1
	if( psSatzart.startsWith( SN_SatzartenFabrik.vorsatz ) ) {
	    if( StoreInfo )
		setzeVorsatzfeld(loNI, sb, feldartNr );
	    
	    String darstellung = loNI.gibDarstellung();
	    // Example in Druck mode: feldartNr 2 on a named field returns 2, while feldartNr 1, which
	    // came in as index 0, falls back to gibSys.
	    if( !(darstellung.equals( "Dynamisch" ) || darstellung.equals( "Baumstruktur" ) || darstellung.equals( "Druck" )) )
		return ( loNI.gibSys() ? 2 : 0 ); else if( feldartNr > 1 && !feldname.equals( SN_Data_CONST.LEERSTELLEN ) )
		    return 2; else return ( loNI.gibSys() ? 2 : 0 );

	} else if( psSatzart.startsWith( SN_SatzartenFabrik.nachsatz ) ) {
	    return ( loNI.gibSys() ? 2 : 0 ); }

	// Die Adressdaten tragen keinen Schluessel: ihre Felder ab 3 sind Nutzdaten wie Feld 7.
	if( psSatzart.startsWith( SN_SatzartenFabrik.ADRESSDATEN ) && feldartNr > 2 )
	    feldartNr = 7;
	// Example: for Adressdaten, index 5 becomes 6 and then 7, which matches no case and gives 2,
	// while index 1 becomes 2 and follows gibSys.
	return headerNoetigNutzdaten(loNI, feldname, sb, feldartNr, teilDatensatzNr, StoreInfo, fuerStandardwerte );
    }

    /**
     * Every record type is needed except the Nachsatz, which is needed only when gibSys is set.
     */
    public boolean satzartNoetig( SN_Nachrichteninfo loNI, String satzart ) {
	boolean fertig = true;
	
	if( satzart.startsWith( SN_SatzartenFabrik.nachsatz ) )
	    fertig = loNI.gibSys();
	
	return fertig;
    }

    /**
     * Fixed getters such as this one return constant Points. The release-dependent getters below
     * build Point(pos, ln), so x carries pos and y carries ln.
     */
    public Point gibSartKoord(){
	return new Point( 0 , 4 );
    }
    
    public Point gibVersNKoord(){
	return new Point( 4 , 3 );
    }
    
    /**
     * Release "2000" places this field at pos 7, and any other release at pos 70; ln is 3 in both.
     * The release string must not be null, since equals is called on it.
     */
    public Point gibNTKoord( SN_Nachrichteninfo nachrichteninfo ) {
	int ln = 0, pos = 0;
	if( nachrichteninfo.gibRelease().equals( "2000" ) ) {
	    ln = 3;
	    pos = 7;
	}
	else {
	    ln = 3;
	    pos = 70;
	}

	return new Point( pos , ln );
    }

    public Point gibReleaseKoord(){
	return new Point( 208 , 4 );
    }
    
    public Point gibDeckKoord(){
	return new Point( 0 , 0 );
    }

    /**
     * The boolean argument does not change the result; the same Point comes back for either value.
     */
    public Point gibVUNKoord( boolean absender ){
	return new Point( 10 , 5 );
    }
    
    public Point gibGSNKoord( boolean absender ){
	return new Point( 15 , 3 );
    }

    public Point gibDLNKoord( boolean absender ){
	return new Point( 18 , 2 );
    }
    
    public Point gibDLPNKoord( boolean absender ){
	return new Point( 20 , 20 );
    }

    public Point gibAbsenderDLKoord(){
	return new Point( 7 , 4 );
    }
    
    public Point gibAbsenderDOKoord(){
	return new Point( 11 , 26 );
    }
    
    public Point gibEmpfaengerDLKoord(){
	return new Point( 67 , 4 );
    }
    
    public Point gibEmpfaengerDOKoord(){
	return new Point( 71 , 26 );
    }

    /**
     * ln is 3 for both; pos is 70 for release "2000" and 127 otherwise.
     */
    public Point gibLKZKoord( SN_Nachrichteninfo nachrichteninfo ){
	int ln = 0, pos = 0;
	if( nachrichteninfo.gibRelease().equals( "2000" ) ) {
	    ln = 3;
	    pos = 70;
	}
	else {
	    ln = 3;
	    pos = 127;
	}

	return new Point( pos , ln );
    }
    
    /**
     * ln is 12 for both; pos is 73 for release "2000" and 130 otherwise.
     */
    public Point gibAKZKoord( SN_Nachrichteninfo nachrichteninfo ){
	int ln = 0, pos = 0;
	if( nachrichteninfo.gibRelease().equals( "2000" ) ) {
	    ln = 12;
	    pos = 73;
	}
	else {
	    ln = 12;
	    pos = 130;
	}

	return new Point( pos , ln );
    }

    /**
     * ln is 30 for both; pos is 85 for release "2000" but 37 otherwise, so unlike the other
     * getters the later release has the smaller position.
     */
    public Point gibONKoord( SN_Nachrichteninfo nachrichteninfo ){
	int ln = 0, pos = 0;
	if( nachrichteninfo.gibRelease().equals( "2000" ) ) {
	    ln = 30;
	    pos = 85;
	}
	else {
	    ln = 30;
	    pos = 37;
	}

	return new Point( pos , ln );
    }

    public Point gibAnzSatzKoord(){
	return new Point( 8 , 10 );
    }

    /**
     * fuelleNI uses this to assign roles. For types 1, 5, 6, 9, 10, 11 and 41 to 44 the DL numbers
     * become the sender (type 4) and the VU numbers the recipient (type 3). Every other value,
     * including the -1 fuelleNI keeps after a failed parse, gives the reverse.
     */
    public boolean istSenderichtungDLVU( int nTyp )
    {
	if( nTyp == 1  ||
	    nTyp == 10 ||
	    nTyp == 5  ||
	    nTyp == 6  ||
	    nTyp == 9  ||
	    nTyp == 11 ||
		nTyp == 41 ||
		nTyp == 42 ||
		nTyp == 43 ||
		nTyp == 44 ) 
	    return true;
	else
	    return false;
    }

    /**
     * nachrichtenabholung passes this value to liesNachricht as its conversion flag.
     */
    public boolean istKonvertierbar()
    {
	return false;
    }

    public boolean pruefeKommandoNachricht (SN_Nachrichteninfo loNI, IniFile rhShell) {
    	
	// All three values must match exactly, with no trimming, so padded values do not count. A true
	// result makes steuereMQS stop with 999 and commit.
	if( loNI.gibEmpfaengerVUDL().equals("98") && 
            loNI.gibEmpfaengerVUGDLP().equals("GDV-intern") &&
            loNI.gibAktenzeichen().equals("BEENDEN") ) 
	    return true;
	 else
	     return false;

    }

    /**
     * Returns 0 when a queue name was built and -1 for recipient type 2 or any type other than 3
     * and 4. QVUDLZiel.vudl receives the name after an optional EMPFANGSVUDL mapping, and vudlOrg
     * receives the unmapped name or the ZA values. If an exception is caught, rc comes back with
     * the value it held at that point, which starts at 0.
     */
    public int extrahiereEmpfaengerQVUDL
		(SN_Data_VUDL QVUDLZiel,
		 IniFile rhShell,
		 SN_Nachrichteninfo niInfo,
		 SN_Data_VUDL absender
		 )
    {

    	int rc = 0;

    	try
        {
        	if( niInfo.gibEmpfaengertyp() == 2 ) {
        		rc = -1;
        		return rc;
        	}

        	String name = null;
        	int    ziel = niInfo.gibNachrichtentyp();

        	if( niInfo.gibEmpfaengertyp() == 3 ) {

        		QVUDLZiel.vudl = "";

				// Example: VUDL " 1234 " and GDLP "567" give "V1234" and "G567", which are joined
				// to "V1234G567".
				name = new StringBuffer()
            		.append( 'V' )
            		.append( niInfo.gibEmpfaengerVUDL().trim() )
            		.toString();

            	String gs = new StringBuffer()
        		.append( 'G' )
        		.append( niInfo.gibEmpfaengerVUGDLP().trim() )
        		.toString();

            	// A GDLP that trims to empty leaves only the bare 'G', which is dropped, so the
            	// name becomes just "V" plus the VUDL.
            	if( gs.length() == 1 )
        	    	gs = "";

            	// A sender VUDL of "05" also drops the G part.
            	if( niInfo.gibSenderVUDL().trim().equals( "05" ) )
        	    	gs = "";

            	QVUDLZiel.vudl = new StringBuffer()
            			.append( name )
            			.append( gs )
            			.toString();

            	// vudlOrg is taken from the ZA values before any mapping, so it keeps the value
            	// steuereMQS later stores in the forwarding status.
            	QVUDLZiel.vudlOrg   = new StringBuffer()
            					.append( niInfo.gibVUDLZA() )
            					.append( niInfo.gibVUGDLPZA() )
            					.toString();

				// A non-empty EMPFANGSVUDL entry for the full name replaces it. Otherwise, a name
				// longer than 4 characters is looked up again by its first 5 characters; for
				// "V1234G567" that is "V1234".
				String newName = rhShell.getValue( "EMPFANGSVUDL", QVUDLZiel.vudl );
				if( newName.length() != 0 )
					QVUDLZiel.vudl = newName;
				else {
					if( QVUDLZiel.vudl.length() > 4 ) {
						newName = rhShell.getValue( "EMPFANGSVUDL", QVUDLZiel.vudl.substring( 0, 5 ) );
						if( newName.length() != 0 )
							QVUDLZiel.vudl = newName;
					}
				}
            	rc = 0;

        	}
        	else if( niInfo.gibEmpfaengertyp() == 4 ) {
        		// Type 4 names start with 'D' plus the trimmed VUDL. Example: VUDL "12" gives
        		// "D12".
        		QVUDLZiel.vudl   = new StringBuffer()
            		.append( 'D' )
            		.append( niInfo.gibEmpfaengerVUDL().trim() )
            		.toString();

            	String ZI = rhShell.getValue( "DIREKTANBINDUNG", QVUDLZiel.vudl );
            	// If DIREKTANBINDUNG has no entry for the name, or the GDLP is empty, the name
            	// stays "D…" and vudlOrg takes the VUDL ZA value. Otherwise the untrimmed GDLP is
            	// appended, and vudlOrg copies the combined name before the mapping below.
            	if( ZI.equals( "" ) || niInfo.gibEmpfaengerVUGDLP().length() <= 0 ) {
        	   		QVUDLZiel.vudlOrg = niInfo.gibVUDLZA();
        		}
        		else {
        	   		QVUDLZiel.vudl = new StringBuffer()
        					   .append( QVUDLZiel.vudl )
        					   .append( niInfo.gibEmpfaengerVUGDLP() )
        					   .toString();
        			QVUDLZiel.vudlOrg = QVUDLZiel.vudl;
        		}

				String newName = rhShell.getValue( "EMPFANGSVUDL", QVUDLZiel.vudl );
				if( newName.length() != 0 )
					QVUDLZiel.vudl = newName;

            		rc = 0;
        	}
        	else {
        		rc = -1;
        	}

        }
        catch( Exception e )
        {
        	e.printStackTrace();
        }

        return rc;
    }


    /**
     * Passes every argument unchanged to steuereMQS and returns its result.
     */
    public int steuerVerarbeitung
		(
		 SN_Data_Array vudls,
		 String hostGDV,
		 String hostDL,
		 String qmgrGDV,
		 String qmgrDL,
		 int    portGDV,
		 int    portDL,
		 String      channelGDV,
                 String      channelDL,
		 String eingangsPraefix,
		 String ausgangsPraefix,
                 SN_Nachrichteninfo nachrichteninfo,
		 IniFile rhShell
		)
    {
		return steuereMQS( vudls, hostGDV, hostDL, qmgrGDV, qmgrDL, portGDV, portDL, channelGDV, channelDL, eingangsPraefix, ausgangsPraefix, nachrichteninfo, rhShell );
    }

    /**
     * Reads a file, converts and checks it, and then sends it to nahziel through steuereFile with
     * vomTC false. Returns -1 with console output if the read fails, if the check object cannot be
     * built or if the check throws; otherwise returns steuereFile's result.
     */
    public int steuerEinstellen(
	String nahziel,
	byte Nachricht[],
	SN_Nachrichteninfo nachrichteninfo,
	String hostGDV,
	String hostDL,
	String qmgrGDV,
	String qmgrDL,
	int    portGDV,
	int    portDL,
	String channelGDV,
	String channelDL,
	String eingangsPraefix,
	IniFile rhShell,
	boolean persistent,
	String ausgangsPraefix,
	String sachgebiet,
        SN_Datei datei
    )
    {
	        
	// The three PLAUSIPRUEFUNG settings are passed unchanged to the SN_Plausipruefung constructor.
	String PrueflingeStruktur = rhShell.getValue( "PLAUSIPRUEFUNG", "STRUKTUR");
	String PrueflingeDaten = rhShell.getValue( "PLAUSIPRUEFUNG", "DATENSAETZE");
	String PrueflingeWerte = rhShell.getValue( "PLAUSIPRUEFUNG", "WERTE");
	    
	byte[] b;
        
	try {
	    b = nachrichteninfo.gibUFabrik().leseDateiInArray( datei , datei.gibLaenge() );
	} 
        catch( Exception e ) {
	
	    System.out.println( "FEHLER - Die Datei '" + datei.gibName() + "'");
	    System.out.println( "lies sich nicht lesen!");
	    
	    return -1;
	}

        // The read bytes must be in nachrichteninfo before konvertiereInGDV, because the
        // conversion and the check work on the message held there.
        nachrichteninfo.gibNachricht().bytearray = b;
	
	SN_Steuerung.konvertiereInGDV( nachrichteninfo );
	
	SN_Plausipruefung plaus;
        
	try {

	    plaus = new SN_Plausipruefung( PrueflingeStruktur, 
					    PrueflingeDaten, 
					    PrueflingeWerte, 
						nachrichteninfo.gibUFabrik() );
	} 
        catch( SN_Exception sne ) {
		
	    System.out.println( "FEHLER - " +" Plausipruefung konnte nicht erzeugt werden");
	    
	    return (-1);
	}
	    
	try {
	    
	    plaus.pruefe( nachrichteninfo );
	
	} 
        catch( SN_Exception sne ) {

	    System.out.println("FEHLER "+sne.gibExceptionNummer()
				+" bei Durchführung der Plausiprüfung ");
	    System.out.println(sne.toString());

	    return (-1);
	}
	    
	    
	// steuereFile sends nachrichteninfo's array, not its Nachricht argument, so whatever
	// konvertiereInGDV and pruefe leave there is what goes out.
	return steuereFile( nahziel,
                            b,
                            nachrichteninfo,
                            hostGDV,
                            hostDL ,
                            qmgrGDV,
                            qmgrDL,
                            portGDV,
                            portDL,
                            channelGDV,
                            channelDL,
                            eingangsPraefix,
                            rhShell,
                            persistent,
                            false,
                            ausgangsPraefix,
                            sachgebiet,
                            datei,
                            datei.gibLaenge());
                            
    }

    /**
     * Reads the file through the inherited leseDateiInArray and sends it to vudl on the caller's
     * manager, with persistent and vomTC both true. Because vomTC is true, steuereTC can only give
     * 0 or -1, and -1 becomes an SN_Exception. On success it returns the line printed to the
     * console.
     */
    public String versendeDateiVU( SN_Datei datei, String vudl, SN_MQSManager manager, 
					String praefix, IniFile rhShell, SN_Nachrichteninfo nachrichteninfo ) 
		throws SN_Exception{
	    
	SN_Nachricht vunf = new SN_Nachricht();
	vunf.setzeInhalt(leseDateiInArray(datei, datei.gibLaenge()));

	String loOutput = "---> Sende Datei '" + datei.gibPfad() + "'";
	System.out.println( loOutput );

	int rc = steuereTC( vudl, vunf.gibInhalt(), nachrichteninfo, manager,
                    praefix, rhShell, true, true, null, sachGebiet, datei, datei.gibLaenge() );

	if( rc != 0 ) {
	    throw new SN_Exception( "Fehler bei der Übersendung der Datei " + datei.gibName() );
	}

	return loOutput;
    }

	public static final int steuereMQS(
		SN_Data_Array vudls,
		String hostGDV,
		String hostDL,
		String qmgrGDV,
		String qmgrDL,
		int    portGDV,
		int    portDL,
		String channelGDV,
		String channelDL,
		String eingangsPraefix,
		String ausgangsPraefix,
		SN_Nachrichteninfo nachrichteninfo,
		IniFile rhShell
	        )
	{
		SN_Data_FehlerListe fehlerListe = new SN_Data_FehlerListe();
		SN_Data_Bytearray FehlerNF = new SN_Data_Bytearray();
		SN_Data_VUDL einzelVUDL = new SN_Data_VUDL();
		SN_Data_String eindeutigerName    = new SN_Data_String();
		SN_Data_String eindeutigerNameOld = new SN_Data_String();
		SN_Data_String archivParam        = new SN_Data_String();
		SN_Data_VUDL QVUDLZiel = new SN_Data_VUDL();

		int isAbgeholt = 0;
		int rt = 0;

		// The array holds four managers in a fixed order: inbound GDV, inbound DL, outbound GDV,
		// outbound DL. A null result returns -1 before the labeled block, so schliesseQmgr is not
		// called on this path.
		SN_MQSManager manager[] = SN_UtilSG.erzeugeQmgr( hostGDV, hostDL, qmgrGDV, qmgrDL, portGDV, portDL, channelGDV, channelDL, eingangsPraefix, ausgangsPraefix, rhShell );

		if( manager == null )
			return -1;

		SN_MQSManager qmgrInGdv = manager[0];
		SN_MQSManager qmgrInDl = manager[1];
		SN_MQSManager qmgrOutGdv = manager[2];
		SN_MQSManager qmgrOutDl = manager[3];

		try
		{
			// Abbruch ueber break: die Queuemanager werden danach in jedem Fall geschlossen
			verarbeitung:
			{
			boolean emp_qmgr_no_konv = false;

			// Returns 0 when a message was read, 1 when it was read but could not be converted
			// (status 6), and -1 when the fetch failed.
			isAbgeholt = nachrichtenabholung( nachrichteninfo, einzelVUDL, vudls, qmgrInGdv, qmgrInDl, eingangsPraefix, ausgangsPraefix, rhShell );
			if( isAbgeholt == 1 )
				emp_qmgr_no_konv = true;

			// The name is created before the fetch result is checked, so even a failed fetch gets
			// a log entry, recorded under the name "Systemfehler".
			rt = SN_Namensgebung.gibEindeutigenDateinamen( einzelVUDL, eindeutigerName, eindeutigerNameOld, archivParam );
			if( rt != 0 )
				break verarbeitung;

			if( isAbgeholt == -1 ) {

				eindeutigerName.s = "Systemfehler";

				rt = SN_Steuerung.schreibePEintrag(         nachrichteninfo, eindeutigerName , eindeutigerNameOld , archivParam , einzelVUDL , rhShell );
				// When the log entry succeeds, rt becomes -1. A failed fetch therefore closes
				// without commit and returns the close result.
				if( rt == 0 )
					rt = isAbgeholt;

				break verarbeitung;
			}

			// Archiving and the log entry come before any conversion, so the message is kept
			// exactly as it was fetched.
			rt = SN_Steuerung.archivierung(                 nachrichteninfo, eindeutigerName , rhShell );
			if( rt != 0 ) 	break verarbeitung;

			rt = SN_Steuerung.schreibePEintrag(        	    nachrichteninfo, eindeutigerName , eindeutigerNameOld , archivParam , einzelVUDL , rhShell );
			if( rt != 0 ) 	break verarbeitung;

			// A message that could not be converted is not checked. An UNLESBAR error notice goes
			// back to the sender, and the status is set to ZURUECKGESCHICKT.
			if( emp_qmgr_no_konv )
			{
                System.out.print( "Codepage-Konvertierung: nicht lesbare Nachricht von " + einzelVUDL.vudl );

				SN_AuslesungsFehler naf = new SN_AuslesungsFehler( "Codepage-Konvertierung der Nachricht misslungen." );

				fehlerListe.fl = new SN_FehlerListe();
				fehlerListe.fl.setzeFehlerart( SN_FehlerListe.UNLESBAR );
				fehlerListe.fl.hinzufuegenFehler( naf );

				rt = fehlerVersenden( einzelVUDL, FehlerNF, fehlerListe, 
						      nachrichteninfo, qmgrOutGdv, qmgrOutDl, eingangsPraefix, ausgangsPraefix, sachGebiet, rhShell );
				if( rt != 0 ) break verarbeitung;
				

                rt = SN_Steuerung.statusaktualisierung(     eindeutigerName , SN_Data_CONST.SN_NACHRICHT_ZURUECKGESCHICKT , fehlerListe.fl.erzeugeDBString() , rhShell );
				break verarbeitung;
			}

			// Conversion runs only after the raw message has been archived, and before the check,
			// which reads the converted content.
			SN_Steuerung.konvertiereInGDV( nachrichteninfo );

			// A non-zero rt is a processing failure. Findings about the message are collected in
			// fehlerListe.fl and are tested below.
			rt = SN_Steuerung.plausipruefung( nachrichteninfo, fehlerListe, rhShell );
			if( rt != 0 ) 	break verarbeitung;

			rt = nachrichteninfo.gibUFabrik().fuelleNI( nachrichteninfo );
			if( rt != 0 ) 	break verarbeitung;

			rt = SN_Steuerung.ntonaktualisierung( eindeutigerName, nachrichteninfo.gibNachrichtentyp(),
			nachrichteninfo.gibOrdnungsnummer(), rhShell );
			if( rt != 0 )           break verarbeitung;

			// A command message stops here with 999, which later commits the inbound read and is
			// returned as is.
			if( nachrichteninfo.gibUFabrik().pruefeKommandoNachricht( nachrichteninfo, rhShell ) ) {
				rt = 999;
				break verarbeitung;
			}

			if (fehlerListe.fl.keineFehler()) {

				nachrichteninfo.fuelleZAWerte(rhShell);

				// When GST is needed and no Schadendatum is present, setzeSchadendatum is called.
				// If Kennzeichen or Schadendatum is still empty afterwards, the message is marked
				// F30 and GstNoetig is set to 2.
				if( nachrichteninfo.gibGstNoetig() != 0 && nachrichteninfo.gibSchadendatum().equals( "" ) ) {
					nachrichteninfo.setzeSchadendatum();
				}


				if( nachrichteninfo.gibGstNoetig() != 0 && 
	    			(nachrichteninfo.gibKennzeichen().equals( "" ) || 
			 	nachrichteninfo.gibSchadendatum().equals( "" )) ) {
					if( debug ) System.out.println( "Fall 3" );
					nachrichteninfo.setzeFhlQueue( "F30" );
					nachrichteninfo.setzeGstNoetig( 2 );
				}

				// Central routing runs only when ZA or GST is needed. Otherwise the ZA recipient
				// takes the message's own recipient, which extrahiereEmpfaengerQVUDL later reads
				// as the ZA values for vudlOrg.
				if (nachrichteninfo.gibZaNoetig() || nachrichteninfo.gibGstNoetig() != 0) {

					rt = SN_Steuerung.zentralrufanbindung( nachrichteninfo, fehlerListe, rhShell );
					if( rt != 0 )
						break verarbeitung;

					if (!(fehlerListe.fl.keineFehler())) {
						rt = fehlerVersenden( einzelVUDL, FehlerNF, fehlerListe, 
							nachrichteninfo, qmgrOutGdv, qmgrOutDl, eingangsPraefix, ausgangsPraefix, sachGebiet, rhShell );

						if( rt != 0 ) break verarbeitung;

						rt = SN_Steuerung.statusaktualisierung(     eindeutigerName , SN_Data_CONST.SN_NACHRICHT_ZURUECKGESCHICKT , fehlerListe.fl.erzeugeDBString() , rhShell );
						break verarbeitung;
					}

				}
				else {
					nachrichteninfo.setzeEmpfaengerZA( nachrichteninfo.gibEmpfaengerVUDL(),
						nachrichteninfo.gibEmpfaengerVUGDLP() );
				}
			}
			else {
				// Check findings lead to an error notice back to the sender instead of forwarding.
				rt = fehlerVersenden( einzelVUDL, FehlerNF, fehlerListe,
					nachrichteninfo, qmgrOutGdv, qmgrOutDl, eingangsPraefix, ausgangsPraefix, sachGebiet, rhShell );

				if( rt != 0 ) break verarbeitung;

				rt = SN_Steuerung.statusaktualisierung( eindeutigerName , SN_Data_CONST.SN_NACHRICHT_ZURUECKGESCHICKT , fehlerListe.fl.erzeugeDBString() , rhShell );
				break verarbeitung;
			}

	    	// Delivery permission is checked after routing, and its findings are handled the same
	    	// way as check findings.
	    	rt = SN_Steuerung.zustellerlaubnis( nachrichteninfo, fehlerListe, einzelVUDL, rhShell );
			if( rt != 0 ) break verarbeitung;

			if (!(fehlerListe.fl.keineFehler())) {
				rt = fehlerVersenden( einzelVUDL, FehlerNF, fehlerListe,
					nachrichteninfo, qmgrOutGdv, qmgrOutDl, eingangsPraefix, ausgangsPraefix, sachGebiet, rhShell );

				if( rt != 0 ) break verarbeitung;

				rt = SN_Steuerung.statusaktualisierung( eindeutigerName , SN_Data_CONST.SN_NACHRICHT_ZURUECKGESCHICKT , fehlerListe.fl.erzeugeDBString() , rhShell );
	    			break verarbeitung;
			}

	    	// Cleared so that a path that sets no name leaves no queue name from earlier.
	    	QVUDLZiel.vudl = "";
			rt = nachrichteninfo.gibUFabrik().extrahiereEmpfaengerQVUDL( QVUDLZiel, rhShell, nachrichteninfo, null );
			if( rt != 0 )
			{
				// Any non-zero result from the recipient lookup is reported as an unknown
				// recipient type and ends with -1.
				SN_Fehlerbehandlung.behandleFehler( modulcode, SN_Data_CONST.SN_UNERWARTETER_FEHLER, "Die Nachricht enthält einen unbekannten Empfaengertyp!", rhShell );
				rt = -1;
				break verarbeitung;
			}

			// The resolved recipient is recorded before the release check, so a message rejected
			// there keeps its recipient in the log.
			rt = SN_Steuerung.empfaengeraktualisierung( eindeutigerName, QVUDLZiel.vudl, false, rhShell);
			if( rt != 0 )
			{
				break verarbeitung;
			}

			// Checks each message type against the recipient's releases. The key is the recipient
			// without its 'V' or 'D', padded or cut to 5 characters, then the type element, then
			// the release. Example: "V1234G567" gives "1234G" and "D12" gives "12   ". At the
			// first rejection, structure error 40 on record 1 of the Vorsatz is sent back and the
			// loop stops.
			int geprueft = 0;
			for( int i = 0; i < nachrichteninfo.gibSizeNtypen(); i++ )
			{
				String next = QVUDLZiel.vudl;

				if( QVUDLZiel.vudl.length() != 0 && ( QVUDLZiel.vudl.charAt( 0 ) == 'V' || QVUDLZiel.vudl.charAt( 0 ) == 'D' ) ) 
				{
					try{
						next = QVUDLZiel.vudl.substring( 1, QVUDLZiel.vudl.length() );
					}
					catch( Exception e ) {
					}
				}

				String relEmEl = new StringBuffer ( next ).append("     ").toString().substring(0, 5 );
				relEmEl = new StringBuffer( relEmEl ).append( nachrichteninfo.gibElementNtypen( i ) ).toString();
				relEmEl = new StringBuffer( relEmEl ).append( nachrichteninfo.gibRelease() ).toString();

				if( !(nachrichteninfo.gibParamVUDL().releasePruefung( relEmEl ) ) )
				{
					SN_Fehler naf = new SN_StrukturFehler( 40, SN_SatzartenFabrik.vorsatz );
					naf.setzeSatzNummer( 1 );

					fehlerListe.fl.hinzufuegenFehler( naf );
					rt = fehlerVersenden( einzelVUDL, FehlerNF, fehlerListe,
							nachrichteninfo, qmgrOutGdv, qmgrOutDl, eingangsPraefix, ausgangsPraefix, sachGebiet, rhShell );

					// rt keeps the result of the notice or the status update, so a notice sent
					// without error ends with 0 and commits.
					if( rt == 0 )
					{
						rt = SN_Steuerung.statusaktualisierung( eindeutigerName , SN_Data_CONST.SN_NACHRICHT_ZURUECKGESCHICKT , fehlerListe.fl.erzeugeDBString() , rhShell );
					}

					geprueft = 1;
					break;
				}
			}

			// Forwarding uses modus 0 and vomTC false. 0 records the forwarding status with
			// vudlOrg; 1 comes from send status 4 and returns an UNZUSTELLBAR notice to the
			// sender; -1 is kept as the result.
			if( geprueft == 0 )
			{
				rt = nachrichtenVersendung( QVUDLZiel, nachrichteninfo.gibNachricht().bytearray,
	                       nachrichteninfo, qmgrOutGdv, qmgrOutDl, eingangsPraefix, ausgangsPraefix, sachGebiet, rhShell, false, false, 0 );
				if( rt != -1 )
				{
					if( rt == 0 )
					{
						rt = SN_Steuerung.statusaktualisierung( eindeutigerName , SN_Data_CONST.SN_NACHRICHT_WEITERGELEITET , QVUDLZiel.vudlOrg , rhShell );
					}
					else
					{
						SN_VersendungsFehler naf = new SN_VersendungsFehler( "Der angegebene Empfaenger ist kein SN-Teilnehmer!" );

						fehlerListe.fl.setzeFehlerart( SN_FehlerListe.UNZUSTELLBAR );
						fehlerListe.fl.hinzufuegenFehler( naf );

						rt = fehlerVersenden( einzelVUDL, FehlerNF, fehlerListe,
								nachrichteninfo, qmgrOutGdv, qmgrOutDl, eingangsPraefix, ausgangsPraefix, sachGebiet, rhShell );

						if( rt == 0 )
						{
							rt = SN_Steuerung.statusaktualisierung( eindeutigerName, SN_Data_CONST.SN_NACHRICHT_ZURUECKGESCHICKT, fehlerListe.fl.erzeugeDBString(), rhShell );
						}
					}
				}
			}
			}

		}
		catch( Exception e ){
			// Any exception in the steps above ends with -1, so the managers are closed without
			// commit.
			SN_Fehlerbehandlung.behandleFehler( modulcode, SN_Data_CONST.SN_UNERWARTETER_FEHLER, "!!!Unerwartete Exception in der Steuerung: "+e, rhShell );
			e.printStackTrace();
			rt = -1;
		}

		// schliesseQmgr overwrites rt, so the step result is kept here. The queue managers are
		// closed with the commit flag only for 0 or 999. A command message returns 999 whatever
		// the close reports, and a fetched message whose step failed returns -1, since it stays in
		// its queue; every other outcome returns the close result.
		int rt0 = rt;

		rt = schliesseQmgr( rhShell, qmgrInGdv, qmgrInDl, qmgrOutGdv, qmgrOutDl, ((rt == 0) || (rt == 999)) );

		if( rt0 == 999 || ( rt0 == -1 && isAbgeholt != -1 ) )
			return rt0;

		return rt;
	}


	/**
	 * Opens the GDV and the DL manager. A result other than 0 closes both without
	 * commit, and 0 closes both with commit.
	 */
	public static final int steuereFile(

		String nahziel,
		byte Nachricht[],
		SN_Nachrichteninfo nachrichteninfo,
		String hostGDV,
		String hostDL,
		String qmgrGDV,
		String qmgrDL,
		int    portGDV,
		int    portDL,
		String channelGDV,
		String channelDL,
		String eingangsPraefix,
		IniFile rhShell,
		boolean persistent,
		boolean vomTC,
		String ausgangsPraefix,
		String sachgebiet,
                SN_Datei datei,
                int laenge
	)
	{

	    int             rt      = 0;
	    SN_MQSManager   mtmq3   = null;
	    SN_MQSManager   mtmq4   = null;
	    SN_Data_VUDL	QVUDLZiel   = new SN_Data_VUDL();

	    // nahziel is used directly as the target name, with no EMPFANGSVUDL mapping. A null
	    // ausgangsPraefix is treated as empty before the managers are built.
	    QVUDLZiel.vudl = nahziel;
	    if( ausgangsPraefix == null )
                ausgangsPraefix = "";
	    
	    try
	    {
	    	try
	    	{
				mtmq3 = new SN_MQSManager( hostGDV, qmgrGDV, portGDV , channelGDV, eingangsPraefix , ausgangsPraefix );
	    	}
	    	catch( Exception e )
			{
	    		if( mtmq3 != null ) SN_MQSManager.schliesseQMgr( mtmq3.gibQueueManager(), false );
	    		SN_Fehlerbehandlung.behandleFehler( modulcode, 1, "Die Verbindung zum Queuemanager '"+qmgrGDV+"' liess sich nicht erzeugen!", rhShell );
				
				return -1;
			}

	    	try
	    	{
				mtmq4 = new SN_MQSManager( hostDL, qmgrDL, portDL , channelDL, eingangsPraefix , ausgangsPraefix );

	    	}
	    	catch( Exception e )
			{
				// If the DL manager fails, the GDV manager that was already open is closed without
				// commit before -1 is returned.
				SN_MQSManager.schliesseQMgr( mtmq3.gibQueueManager(), false );
				if( mtmq4 != null ) SN_MQSManager.schliesseQMgr( mtmq4.gibQueueManager(), false );

				SN_Fehlerbehandlung.behandleFehler( modulcode, 1, "Die Verbindung zum Queuemanager '" + qmgrDL + "' liess sich nicht erzeugen!", rhShell );
				return -1;
			}
	    	
			// Sends with modus 1. Any non-zero result, 1 for send status 4 when vomTC is false or
			// -1 otherwise, closes both managers without commit and is returned as is.
			rt = nachrichtenVersendung( QVUDLZiel, nachrichteninfo.gibNachricht().bytearray,
					nachrichteninfo, mtmq3, mtmq4, eingangsPraefix, ausgangsPraefix, 
					sachgebiet, rhShell, persistent, vomTC, 1 );

			if( rt != 0 )
			{
				SN_MQSManager.schliesseQMgr( mtmq3.gibQueueManager(), false );
				SN_MQSManager.schliesseQMgr( mtmq4.gibQueueManager(), false );

				return rt;
			}

			if( rt == 0 )
			{
				// On success both are closed through the overload that also takes the queue, with
				// commit set to true.
				SN_MQSManager.schliesseQMgr( mtmq3.gibQueue(), mtmq3.gibQueueManager(), true);
				SN_MQSManager.schliesseQMgr( mtmq4.gibQueue(), mtmq4.gibQueueManager(), true);

			    return 0;
			}
	    }
	    catch( Exception e )
	    {
			SN_Fehlerbehandlung.behandleFehler( modulcode, SN_Data_CONST.SN_UNERWARTETER_FEHLER,"!!!Unerwartete Exception in der Steuerung: "+e, rhShell );
			if( mtmq3 != null ) SN_MQSManager.schliesseQMgr( mtmq3.gibQueueManager(), false );
			if( mtmq4 != null ) SN_MQSManager.schliesseQMgr( mtmq4.gibQueueManager(), false );
			return -1;
	    }

	    return rt;
	}


	/**
	 * Sends on one caller-owned manager: the DL manager and ausgangsPraefix are passed as null,
	 * and praefix fills the eingangsPraefix slot. The manager is neither opened nor closed here.
	 * The result is 0 or -1, or 1 when vomTC is false and the send reports status 4.
	 */
	public static final int steuereTC(

		String nahziel,
		byte Nachricht[],
		SN_Nachrichteninfo nachrichteninfo,
		SN_MQSManager mtmq3,
		String praefix,
		IniFile rhShell,
		boolean persistent,
		boolean vomTC,
		String vonNahQueue,
		String sachgebiet,
                SN_Datei datei,
                int fnLaenge
	)
	{

	    SN_Data_VUDL	QVUDLZiel   = new SN_Data_VUDL();
	    int             rt          = 0;

	    if( vonNahQueue == null )
	    	vonNahQueue = "";

	    QVUDLZiel.vudl = nahziel;

	    try
	    {

			rt = nachrichtenVersendung( QVUDLZiel, Nachricht,
					nachrichteninfo, mtmq3, null, praefix, null, sachgebiet, rhShell, persistent, vomTC, 1 );

			if( rt == -1 )
			    return rt;

			if( rt == 0 )
			    return 0;

	    }
	    catch( Exception e )
	    {
			SN_Fehlerbehandlung.behandleFehler(              modulcode, SN_Data_CONST.SN_UNERWARTETER_FEHLER
			                                 ,               "!!!Unerwartete Exception in der Steuerung: "+e
			                                 ,               rhShell
			                                 );
			return -1;

	    }

	    return rt;
	}

	/**
	 * Reads entries from array until one returns a status other than 4, so status 4 moves on to
	 * the next entry. Example: eingangsPraefix "X" and entry "V1234" read "X.V1234.IN". Names starting
	 * with 'V' use the first manager, all others the second. An empty entry throws at charAt.
	 */
	public static final int nachrichtenabholung(
            					    SN_Nachrichteninfo nachrichteninfo,
                                            SN_Data_VUDL einzelVUDL,
                                            SN_Data_Array array,
                                            SN_MQSManager qmgrInGdv,
                                            SN_MQSManager            qmgrInDl,
                                            String eingangsPraefix,
                                            String ausgangsPraefix,
                                            IniFile rhShell
	)
	{
	    int	rt           = 0;
	    int readstatus   = 0;
	    int rePos        = 0;
	    boolean fertig   = false;
	    String  filename = "";
	    int zugesandteVUDL = 0;

	    while( !fertig )
	    {
		// The array's position advances with each entry read, so the next call continues after the
		// last entry read.
		einzelVUDL.vudl = array.gibArrayElement( array.gibPos() );
                array.naechstePos();

		filename = new StringBuffer()
				    .append( eingangsPraefix ).append( "." )
				    .append( einzelVUDL.vudl )
				    .append( ".IN" )
				    .toString();

		rePos = 0;
		if( einzelVUDL.vudl.charAt( 0 ) == 'V' ) {
			readstatus = SN_Nachrichtenauslesung.liesNachricht(filename, nachrichteninfo.gibNachricht(),
				qmgrInGdv.gibQueueManager(), nachrichteninfo.gibUFabrik().istKonvertierbar() );
		} else {
			readstatus = SN_Nachrichtenauslesung.liesNachricht(filename, nachrichteninfo.gibNachricht(),
				qmgrInDl.gibQueueManager(), nachrichteninfo.gibUFabrik().istKonvertierbar() );
		}

		// Status 4 keeps the loop going with the next entry; any other status ends it.
		if( readstatus != 4 ) fertig = true;
	    }

	    // 0 means read and 6 means read but not convertible; every other status is analysed and
	    // returned as -1.
	    if( readstatus == 0 ) return 0;
		else if( readstatus == 6 ) return 1;

		SN_UtilSG.analysiereEmpfangsFehler( readstatus, einzelVUDL.vudl, qmgrInGdv, 
							qmgrInDl, rhShell );
	    return -1;

	}


	/**
	 * Replaces the message array in nachrichteninfo and sends it with modus 0. On -1, both
	 * managers are closed without commit. On 0 or 1 (status 4 with vomTC false), they stay open
	 * for the caller to close.
	 */
	public static int nachrichtenUebermittlungFile(
		String vudl,
		byte nachricht[],
		SN_Nachrichteninfo nachrichteninfo,
		SN_MQSManager manager3,
		SN_MQSManager manager,
		SN_MQSManager qmgrGDV,
		SN_MQSManager qmgrDL,
		String eingangsPraefix,
		String ausgangsPraefix,
		String sachgebiet,
		IniFile iniFile,
		boolean persistent,
		boolean vomTC,
		SN_Datei datei,
		int offset,
		int gesamt
	)
	{
		int rc = 0;
		nachrichteninfo.gibNachricht().bytearray = nachricht;

		SN_Data_VUDL QVUDLZiel = new SN_Data_VUDL();
		QVUDLZiel.vudl = vudl;

		rc = nachrichtenVersendung( QVUDLZiel, nachrichteninfo.gibNachricht().bytearray,
			nachrichteninfo, qmgrGDV, qmgrDL, eingangsPraefix, ausgangsPraefix, sachgebiet,
			iniFile, persistent, vomTC, 0 );

		if( rc == -1 )
		{
			SN_MQSManager.schliesseQMgr( qmgrGDV.gibQueue(), qmgrGDV.gibQueueManager(), false );
			SN_MQSManager.schliesseQMgr( qmgrDL.gibQueue(), qmgrDL.gibQueueManager(), false );

			return rc;
		}
		else if( rc == 0 )
		{
			return 0;
		}

		return rc;
	}

	/**
	 * Arguments are bound by position: the tenth is persistent and the eleventh is vomTC.
	 * Send result 4 maps to 1 only when
	 * vomTC is false. Every other non-zero result is analysed and returned as -1.
	 */
	public static int nachrichtenVersendung(
            SN_Data_VUDL QVUDLZiel,
            byte Nachricht[],
            SN_Nachrichteninfo nachrichteninfo,
            SN_MQSManager qmgrGDV,
            SN_MQSManager qmgrDL,
            String eingangsPraefix,
            String ausgangsPraefix,
            String sachgebiet,
            IniFile rhShell,
            boolean persistent,
            boolean vomTC,
            int modus)
        {
	    int rt = 0;
	    int rc = 0;

	    // versendeNachricht takes rhShell before persistent, and ausgangsPraefix after it, an
	    // order unlike this method's own parameter list.
	    rc = SN_Nachrichtenversendung.versendeNachricht(QVUDLZiel, Nachricht, nachrichteninfo, qmgrGDV,
	                                                    qmgrDL, eingangsPraefix, rhShell, persistent, ausgangsPraefix, sachgebiet, modus );
            
	    if( rc == 0 ) {
		return 0;
	    } else if( rc == 4 && !vomTC ) {
		return 1;
	    }

	rt = -1;
	SN_UtilSG.analysiereVersendeFehler( rc, QVUDLZiel.vudl, qmgrGDV, qmgrDL, rhShell );

	return rt;
   }

	/**
	 * Builds a notice from fehlerListe and sends it back to einzelVUDL. If fnErzeugung fails, its
	 * result is returned before anything in nachrichteninfo changes.
	 */
	public static int fehlerVersenden(

		SN_Data_VUDL einzelVUDL,
		SN_Data_Bytearray FehlerRF,
		SN_Data_FehlerListe fehlerListe,
		SN_Nachrichteninfo nachrichteninfo,
		SN_MQSManager qmgrGDV,
		SN_MQSManager qmgrDL,
		String eingangsPraefix,
		String ausgangsPraefix,
		String sachgebiet,
		IniFile rhShell

	)
	{

		int rt = 0;

		rt = SN_Steuerung.fnErzeugung( FehlerRF, nachrichteninfo, fehlerListe, rhShell );
		if( rt != 0 )
		{
			return rt;
		}

		// Sender and recipient are swapped so that the notice goes back to where the message came
		// from.
		nachrichteninfo.tauscheAbsEmpf( einzelVUDL, rhShell );

		nachrichteninfo.clearAnhangInfos();
	
		// After this line nachrichteninfo holds the notice, not the original message.
		nachrichteninfo.gibNachricht().bytearray = FehlerRF.bytearray;

		// Sent with vomTC true, so send status 4 is not mapped to 1 and the result is 0 or -1.
		rt = nachrichtenVersendung( einzelVUDL, FehlerRF.bytearray, nachrichteninfo,
			qmgrGDV, qmgrDL, eingangsPraefix, ausgangsPraefix, sachgebiet, rhShell, false, true, 0 );

		return rt;
	}

	/**
	 * Reads the header into nachrichteninfo: the sender and recipient with their types, then the
	 * order number, the country code and the Kennzeichen. Returns 0 in every case, including when
	 * the version cannot be read or an exception is thrown, so callers cannot tell from the result
	 * whether any field was set.
	 */
	public final int fuelleNI(SN_Nachrichteninfo nachrichteninfo)
	{

		int rt = 0;

		try
		{

		    SN_Data_String versNR = new SN_Data_String();
		    SN_Data_String sddl   = new SN_Data_String();
		    SN_Data_String sddo	  = new SN_Data_String();
		    SN_Data_String etdl   = new SN_Data_String();
		    SN_Data_String etdo	  = new SN_Data_String();
		    String ntypName = null;

		    int newNTyp = -1;

		    rt = SN_Vorsatzlesung.holeVersionsNummer( this, nachrichteninfo.gibNachricht().bytearray, versNR );

		    if( rt == 0 )
		    {
				// A plain string comparison: "003" and "010" are newer and "002" is not, so "002"
				// and below read the message type instead of DL and DO.
				if (versNR.s.compareTo("002") > 0) 
				{
	    	    	SN_Vorsatzlesung.holeAbsenderDL(    this, nachrichteninfo.gibNachricht().bytearray, sddl );  
	    	    	SN_Vorsatzlesung.holeAbsenderDO(    this, nachrichteninfo.gibNachricht().bytearray, sddo );
	    	    	SN_Vorsatzlesung.holeEmpfaengerDL(  this, nachrichteninfo.gibNachricht().bytearray, etdl );
	    	    	SN_Vorsatzlesung.holeEmpfaengerDO(  this, nachrichteninfo.gibNachricht().bytearray, etdo );

					// A 4-character DL keeps its last two characters; for example, "0098" becomes
					// "98".
					if( sddl.s.length() == 4 )
					    sddl.s = sddl.s.substring( 2, 4 );

					if( etdl.s.length() == 4 )
					    etdl.s = etdl.s.substring( 2, 4 );

					// When the sender DL is not 98, the sender is type 4 with its DL and DO, and
					// the recipient is type 3 with VU number and Gst split from the recipient DO;
					// when it is 98, the roles are reversed.
					if ( !sddl.s.equals( "0098" ) && !sddl.s.equals( "98" ) ) 
					{
				    	nachrichteninfo.setzeSender( 4, sddl.s, sddo.s );
				    	nachrichteninfo.setzeEmpfaenger( 3, gibVuNr(etdo.s), gibGst(etdo.s) );
					} 
					else 
					{
				    	nachrichteninfo.setzeSender( 3, gibVuNr(sddo.s), gibGst(sddo.s) );
				    	nachrichteninfo.setzeEmpfaenger( 4, etdl.s, etdo.s );
					}
				}
				else 
				{

				    // versNR is reused here to hold the message type. A failed parse leaves
				    // newNTyp at -1, and the type in nachrichteninfo is then not changed.
				    rt = SN_Vorsatzlesung.holeNachrichtentyp( this, nachrichteninfo.gibNachricht().bytearray, versNR, nachrichteninfo );
				    if( rt == 0 )
				    {
						try { newNTyp = Integer.parseInt( versNR.s ); nachrichteninfo.setzeNachrichtentyp( newNTyp ); }
						catch( Exception e ) { newNTyp = -1; }
				    }
				    
				    try {
				    	ntypName = SN_NachrichtenTypFabrik.findeNachrichtenTypName( versNR.s );
       		    	} 
       		    	catch (Exception e) 
   			{
				    	ntypName = null;
       		    	}
       			
				    // Only a known type name leads to reading the VU, GS, DL and DLP numbers; an
				    // unknown type sets both sides to type 2 with "-".
				    if( ntypName != null )
					{

	    	    		SN_Data_String set = new SN_Data_String();
	    	    		SN_Data_String  tet = new SN_Data_String();
	    	    		SN_Data_String  ddl = new SN_Data_String();
	    	    		SN_Data_String ddo = new SN_Data_String();

	    	    		SN_Vorsatzlesung.holeVUNummer(         this, nachrichteninfo.gibNachricht().bytearray, set );
	    	    		SN_Vorsatzlesung.holeGSNummer(         this, nachrichteninfo.gibNachricht().bytearray, tet );
	    	    		SN_Vorsatzlesung.holeDLNummer(         this, nachrichteninfo.gibNachricht().bytearray, ddl );
	    	    		SN_Vorsatzlesung.holeDLPNummer(        this, nachrichteninfo.gibNachricht().bytearray, ddo );

				    	if( istSenderichtungDLVU( newNTyp ) )
			    		{
						    nachrichteninfo.setzeSender(     4, ddl.s, ddo.s );
						    nachrichteninfo.setzeEmpfaenger( 3, set.s, tet.s );
						}
						else
						{
						    nachrichteninfo.setzeSender(     3, set.s, tet.s );
						    nachrichteninfo.setzeEmpfaenger( 4, ddl.s, ddo.s );
						}
					}
					else
					{
					    nachrichteninfo.setzeSender( 2, "-", "-" );
					    nachrichteninfo.setzeEmpfaenger( 2, "-", "-" );
					}
				}


			// versNR is cleared before each read so that a failed read leaves nothing from the
			// previous field.
			versNR.s = "";

			if( SN_Vorsatzlesung.holeON(  this, nachrichteninfo.gibNachricht().bytearray, versNR, nachrichteninfo ) == 0 )
			    nachrichteninfo.setzeOrdnungsnummer( versNR.s );

			versNR.s = "";

			if( SN_Vorsatzlesung.holeLKZ(  this, nachrichteninfo.gibNachricht().bytearray, versNR, nachrichteninfo ) == 0 )
			    nachrichteninfo.setzeLaenderkennzeichen( versNR.s );

			versNR.s = "";

			if( SN_Vorsatzlesung.holeAKZ(  this, nachrichteninfo.gibNachricht().bytearray, versNR, nachrichteninfo ) == 0 )
			    nachrichteninfo.setzeKennzeichen( versNR.s );
		    }
		}
		catch( Exception e )
		{
			return 0;
		}

		return 0;
	}


	/**
	 * Release "2000" reads the first table and every other release the second. Example: index 1
	 * gives 4 for "2000" and 7 otherwise; an index outside 0 to 13 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int gibFeldNummer( int index, String version ) {
		if( version.equals( "2000" ) )
			return feldNummer2000[ index ];
		else
			return feldNummer2003[ index ];
	}

	
	/**
	 * Example: "1234 567" gives "1234". Input shorter than 4 characters gives four blanks.
	 */
	public String gibVuNr( String in ) {
		String ret = "    ";

		if( in.length() < 4 )
			return ret;
		else	
			return in.substring( 0, 4 );
	}

	
	/**
	 * Takes characters 5 to 7 and skips index 4. Example: "1234 567" gives "567". Input shorter
	 * than 8 characters gives three blanks.
	 */
	public String gibGst( String in ) {
		String ret = "   ";

		if( in.length() < 8 )
			return ret;
		else	
			return in.substring( 5, 8 );
	}

}
