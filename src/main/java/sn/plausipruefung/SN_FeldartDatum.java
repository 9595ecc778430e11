package sn.plausipruefung;

import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Klasse zum Darstellen von Datumsfeldern 
 * an setzeWert wird ein .&uuml;bergeben ->
 * TT.MM.JJJJ
 */
public class SN_FeldartDatum extends SN_Feldart {
	public static final String cvsId = "$Id: SN_FeldartDatum.java,v 1.3 2000/07/05 08:56:29 autor2 Exp $";
	
	/**
	 * Trennzeichen
	 */
	private static final char delim='.';
	
	/**
	 * Simple Date Formatter zum pruefen auf Gueltigkeit
	 * der Datumseingabe
	 */
	protected SimpleDateFormat pruefer2 = new SimpleDateFormat("dd");
	protected SimpleDateFormat pruefer4 = new SimpleDateFormat("yyyy");
	protected SimpleDateFormat pruefer6 = new SimpleDateFormat("MMyyyy");
	protected SimpleDateFormat pruefer8 = new SimpleDateFormat("ddMMyyyy");

	
	/**
	 * Traegt Zahl in StringBuffer ein bei eingabe
	 * Mit oder ohne Trennzeichen
	 * @param zeichen Zeichen das anzufuegen ist
	 * @param rc bisheriger Pruefstatus
	 * 	@return entsprechend weitergeborener Wert
	 */	
	public int anfuegen(char zeichen, int rc) {
				
		// Only digits and spaces are accepted.
		if (zeichen == ' ' || (zeichen >= '0' && zeichen <= '9'))
			;
		else return UNGUELTIG;

		if (rc == UNDEFINIERT) {
			if (zeichen == ' ')
				return INITIALWERT;
			else {
				daten.append(zeichen);
				return GUELTIG;
			}
		}
		else if (rc == GUELTIG) {
			if (zeichen == ' ')
				return UNGUELTIG;
			else {
				daten.append(zeichen);
				return GUELTIG;
			}
		}
		else if (rc == INITIALWERT) {
			if (zeichen == ' ')
				return INITIALWERT;
				
			else
				return  UNGUELTIG; 
		}
		else
			return rc;
	}

	/**
	 * Prueft die Datumsinterpretation nach Formatierung
	 * mit Hilfe von SimpleDateParsern
	 * @param rc bisheriger Pruefstatus
	 */
	public int pruefeGesamt(int rc) {
		/* Muessen Aufbau korrigieren dahingehend das 8 stellen
		 * auch fuehrende Nullen haben das kann TTJJJJ MMJJJJ und 0jjjj sein
		 * aber niemals komboniert ist   */
		String s = daten.toString();
		int l = s.length();

		// Only the local copy is shortened; daten keeps the zeros. "00122000" becomes "122000" and
		// is checked as MMyyyy, and "00002000" becomes "2000".
		if (l > 4 && s.startsWith("0000"))
			s=s.substring(4);
		else if (l > 2 && s.startsWith("00"))
			s=s.substring(2);

		SimpleDateFormat pruefer = null;
				
		// The remaining length picks the pattern; odd lengths and lengths above 8 are UNGUELTIG.
		switch (s.length()) {
			case 0: /* fehlt ganz */
				// All spaces leaves s empty, and rc (INITIALWERT) is passed through.
				return rc;
			case 2: /* TT oder notationsfehler */
				pruefer=pruefer2;
				break;
			case 4: /* JJJJ oder notationsfehler */
				pruefer=pruefer4;
				break;
			case 6: /* MMJJJJ oder notationsfehler */
				pruefer=pruefer6;
				break;
			case 8: /* TTMMJJJJ */
				pruefer=pruefer8;
				break;
			default:
				return UNGUELTIG;
		}
		if (pruefer != null) {
			ParsePosition pp = new ParsePosition(0);
			FieldPosition fp = new FieldPosition(0);
			Date d = pruefer.parse(s,pp);
			StringBuffer sb = new StringBuffer();
			sb = pruefer.format(d,sb, fp);
			// A lenient parse rolls out-of-range parts over, so a month 13 formats back
			// differently. Only an exact round trip counts as GUELTIG.
			if (s.equals(sb.toString()))
				return GUELTIG;
			else
				return UNGUELTIG;
		}
		else
			return UNGUELTIG;
		
	}

	/**
	 * Ergaenzt 2mal das Trennzeichen
	 */	
	public void formatieren() {
		/* Trennzeichen */
		String s = daten.toString();
	
		switch (s.length()) {
			case 6:
				daten.insert(2,delim);
				break;
			case 8:
				// The separator at 4 is inserted before the one at 2 so that index 4 still points
				// into the original digits: "01122000" becomes "0112.2000" and then "01.12.2000".
				daten.insert(4,delim);
				daten.insert(2,delim);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Liefert die L&auml;nge der Hilfedaten in Abh&auml;ngigkeit von der Dateilaenge
	 * laenge ist die Anzahl der reinen Daten Zeichen ohne Komma oder Punkte, also z.B 
	 * TTMMJJ hat z.B. die Laenge 6 und braucht dann 2 weitere zum Formatieren -> Return 2
	 * @param laenge
	 * @return
	 */
	public int gibZusatzLaenge(int laenge){
		// Length 4 reserves one extra place, but formatieren inserts nothing for 4 digits.
		if (laenge >= 6)
			return 2;
		else if (laenge == 4)
			return 1;
		else 
			return 0;
	}
	
	/**
	 * Belegt ein Zeichenfeld auf spezifizierter
	 * Position und Laenge mit Werten
	 * @param wert einzufuegender Wert
	 * @param feld ByteFeld
	 * @param beginn
	 * @param laenge
	 */
	public void setzeWert(String wert,byte[] feld, int beginn, int laenge){
		int delta=0;
		int verschub=0;
		byte delim=(byte)gibInitChar();
	
		if (wert != null)
			if(!wert.trim().equals("")){
				daten = new StringBuffer(wert);
				austreiben(laenge);
				delta = daten.length();
				if(delta>laenge)
					delta=laenge;
				int k=0;

				// Month-year and year (4 to 6 digits, at most one dot) are right-aligned over zeros, as
				// pruefeGesamt reads them: "3.2024" in 8 places gives "00032024". Other values, such as
				// "1.1.1980", are left-aligned and padded with spaces, like alphanumeric fields. A blank
				// value leaves the field blank.
				if (delta >= 4 && delta <= 6 && wert.indexOf(this.delim) == wert.lastIndexOf(this.delim)) {
					delim=(byte)'0';
					verschub=laenge-delta;
				}
				for (int i=beginn+verschub;i<beginn+verschub+delta;i++)
					feld[i]=	(byte)daten.charAt(k++);
			}
    		
    	for (int i=beginn;i<beginn+laenge;i++)
    		if (i<beginn+verschub || i>=beginn+verschub+delta)
    			feld[i]=	delim;
	}
	/**
	 * Austreiben von Formatierungen	
	 * @param laenge
	 */
	public void austreiben(int laenge){
 		// Removes dot separators: "01.12.2000" becomes "01122000".
 		int pos = daten.toString().indexOf(this.delim);
 		/* ersetzt bei allen Feldanzahlen alle . durch nichts 
 		* geht alle aber nie 0 an
 		* */
		while (pos > 0) {
			daten.deleteCharAt(pos);
			pos = daten.toString().indexOf(this.delim,pos+1);
		}
	}
	
	/**
	 * Liefert das Fuellzeichen je nach Feldart
	 * @return
	 */
	public char gibInitChar(){
		return ' ';		
	}

	/**
	 * Liefert das Format passend zur Uebergebnen laenge
	 * @param laenge
	 * @return
	 */
	public String gibFormatString(int laenge){
		switch(laenge){
			case 2: return "tt";
			case 4: return "JJJJ";
			case 6: return "MM.JJJJ";
			case 8: return "TT.MM.JJJJ";
			default: return " ";
		}
	}	

}
