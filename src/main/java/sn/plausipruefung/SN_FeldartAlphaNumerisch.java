package sn.plausipruefung;

/**
 * Klasse zum Darstellen von AlphaNumerischen Feldern
 */
public class SN_FeldartAlphaNumerisch extends SN_Feldart {
	
	public static final String cvsId = "$Id: SN_FeldartAlphaNumerisch.java,v 1.3 2000/07/05 08:56:29 autor2 Exp $";
	
	
	/**
	 * Traegt ein Zeichen in den Buffer ein
	 * @param zeichen Zeichen das anzufuegen ist
	 * @param rc bisheriger Pruefstatus
	 * 	@return entsprechend weitergeborener Wert
	 */	
	public int anfuegen(char zeichen, int rc) {
		// Leading spaces are dropped and keep the state at INITIALWERT, so an all-space field
		// gives INITIALWERT with empty daten.
		if (rc == UNDEFINIERT) {
			if (zeichen == ' ')
				return INITIALWERT;
			else {
				daten.append(zeichen);
				return GUELTIG;
			}
		}
		else {
			if (zeichen != ' ') {
				daten.append(zeichen);
				return GUELTIG;
			}
			/* Leerzeichen nach Initialwert werden nicht uebernommen */
			if (rc != INITIALWERT)
				daten.append(zeichen);
			return rc;
		}
	}

	/** 
	 * Ergaenzt nun aktuell keine Leerzeichen.
	 */
	public void formatieren() {
		/* nun im aktuellen stand keine ergaenzung noetig */
		}
		

	/**
	 * Belegt ein Alphanumerisches Zeichenfeld auf spezifizierter
	 * Position und Laenge mit Werten
	 * @param wert einzufuegender Wert
	 * @param feld ByteFeld
	 * @param beginn
	 * @param laenge
	 */
	public void setzeWert(String wert,byte[] feld, int beginn, int laenge){
		int delta=0;
	
		if (wert != null)
			if(!wert.equals("")){
				daten = new StringBuffer(wert);
				austreiben(laenge);
				delta = daten.length();
				if(delta>laenge)
					delta=laenge;
				int k=0;

				// Unlike the base class, the value is left-aligned and then padded on the right
				// with spaces. Null or "" fills the whole field with spaces.
				for (int i=beginn;i<beginn+delta;i++)
					feld[i]=	(byte)daten.charAt(k++);
			}
    		
		byte delim=(byte)gibInitChar();
		
    	for (int i=beginn+delta;i<beginn+laenge;i++)
    		feld[i]=	delim;
	}

	/**
	 * Liefert das Fuellzeichen je nach Feldart
	 * @return
	 */
	public char gibInitChar(){
		return ' ';		
	}
}
