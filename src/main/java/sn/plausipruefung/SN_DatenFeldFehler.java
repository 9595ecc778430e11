package sn.plausipruefung;

import sn.hilfsklassen.SN_Fehler;

/**
 * Technical field-check error whose number selects its fixed description.
 */
public class SN_DatenFeldFehler extends SN_Fehler
	{
	public static  final String cvsId =
		"$Id: SN_DatenFeldFehler.java,v 1.2 1999/07/21 22:06:59 entwickler Exp $";
	public static final String TECHNISCH = "Technisch";
	public static final int MUSS_FEHLER = 10;
	public static final int FORMAT_FEHLER = 11;
    public static final int WERTEBEREICH_FEHLER = 12;
	public static final int BASIS = 10;
	/**
	 * Indexed by number minus BASIS, so 10, 11 and 12 give these texts in order, e.g.
	 * WERTEBEREICH_FEHLER 12 reads index 2; other numbers fall outside the array.
	 */
	private static final String fehlerBeschreibungen[] = 
 		{
		"Muss-Feld nicht gefuellt",
		"Falsches Format",
		"Nicht in Wertemenge"};
	public SN_DatenFeldFehler(int fehlerNr)
		{
		super(TECHNISCH,fehlerNr,null,0,null,0,fehlerBeschreibungen[fehlerNr-BASIS],null);
		}		
	public SN_DatenFeldFehler(int fehlerNr, String anmerkung)
		{
		super(TECHNISCH,fehlerNr,null,0,null,0,fehlerBeschreibungen[fehlerNr-BASIS],anmerkung);
		}		
	}
