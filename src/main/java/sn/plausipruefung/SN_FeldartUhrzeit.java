package sn.plausipruefung;

import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Klasse zum Darstellen von Zeitfeldern
 * an setzeWert wird ein : &uuml;bergeben ->
 * mm:ss
 */
public class SN_FeldartUhrzeit extends SN_Feldart {
	public static final String cvsId = "$Id: SN_FeldartUhrzeit.java,v 1.2 1999/07/21 22:07:00 autor1 Exp $";

	/**
	 * Trennzeichen
	 */
	private static final char delim=':';
	
	/**
	 * Simple Date Formatter zum pruefen auf Gueltigkeit
	 * der Uhrzeiteingabe
	 */
	protected SimpleDateFormat pruefer4 = new SimpleDateFormat("mmss");
	protected SimpleDateFormat pruefer6 = new SimpleDateFormat("HHmmss");
	
	
	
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
		else if (rc ==  GUELTIG) {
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
	 * Direkte &Uuml;berpruefung auf Gueltigkeit
	 * @param rc
	 * @return
	 */
	public int pruefeGesamt(int rc) {
		String s = daten.toString();
		SimpleDateFormat pruefer = null;
				
		// Unlike dates, leading zeros are not stripped; the length alone picks the pattern, and
		// every length other than 0, 4 and 6 is UNGUELTIG.
		switch (s.length()) {
			case 0: /* fehlt ganz */
				return rc; 
			case 4: /* mmss oder notationsfehler */
				pruefer=pruefer4;
				break;
			case 6: /* HHmmss  oder notationsfehler */
				pruefer=pruefer6;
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
			// A lenient parse rolls over out-of-range parts: "1260" formats back as "1300" and is
			// therefore UNGUELTIG.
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
		if (daten.length() == 6)
				daten.insert(4,delim);
		// Inserting at 4 first keeps index 2 valid: "123045" becomes "1230:45" and then
		// "12:30:45", and "3045" becomes "30:45".
		if (daten.length() >= 4)
				daten.insert(2,delim);
	}
	
	/**
	 * Liefert die L&auml;nge der Hilfedaten in Abh&auml;ngigkeit von der Dateilaenge
	 * laenge ist die Anzahl der reinen Daten Zeichen ohne Trennzeichen, also z.B 
	 * HHmmss hat die Laenge 6 und braucht dann 2 weitere zum Formatieren -> Return 2
	 * @param laenge
	 * @return
	 */
	public int gibZusatzLaenge(int laenge){
		// Lengths 3 and 4 reserve one separator place, and lengths above 4 reserve two.
		if (laenge > 4)
			return 2;
		else if (laenge > 2)
			return 1;
		else 
			return 0;
	}


	/**
	 * Austreiben von Formatierungen	
	 * @param laenge
	 */
	public void austreiben(int laenge){
 		// Removes colon separators: "12:30:45" becomes "123045". The base setzeWert then
 		// right-aligns the result over spaces.
 		int pos = daten.toString().indexOf(this.delim);
 		/* ersetzt bei allen Feldanzahlen alle : durch nichts 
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
			case 4: return "mm:ss";
			case 6: return "HH:mm:ss";
			default: return " ";
		}
	}	
	
}
