/*
 * Builds "Muss/Kann" errors whose text is looked up from the error number; the second constructor
 * also passes the given FHN to SN_Fehler.
 */
package sn.plausipruefung;

import sn.hilfsklassen.SN_Fehler;

public class SN_MussKannFehler extends SN_Fehler {

	public static final String cvsId = "$Id: SN_MussKannFehler.java,v 1.4 1999/10/21 14:00:55 autor1 Exp $";

	private static final String MUSSKANN = "Muss/Kann";

	// Die Fehlernummern

	public final static int REGEL1 = 50;
	public final static int REGEL2 = 51;
	public final static int PARTNERDATEN = 52;

	/**
	 * Subtracted from the error number to index fehlerBeschreibungen, so REGEL1 (50) gives index 0
	 * and PARTNERDATEN (52) gives index 2.
	 */
	public final static int BASIS = 50;	


	// Die einzelnen Fehlerbeschreibungen
	private final static String[] fehlerBeschreibungen =
	{
	
		"Versicherungsnehmer kann nicht ermittelt werden",
		"VU-Nummer nicht gefuellt",
		"Partnerdaten fehlen"
		
	};

	/**
	 * A number outside 50 to 52 makes the array lookup throw ArrayIndexOutOfBoundsException.
	 */
	public SN_MussKannFehler(int fehlernummer) {

		super(MUSSKANN, fehlernummer, null, 0, null, 0,
			  fehlerBeschreibungen[fehlernummer - BASIS], null);
	}

	/**
	 * Konstruktor mit zusaetzlicher Angabe der FHN.
	 */
	public SN_MussKannFehler(int fehlernummer, String FHN) {
	
		super(MUSSKANN, fehlernummer, null, 0, null, 0,
			  fehlerBeschreibungen[fehlernummer - BASIS], FHN);
	}
}
