package sn.plausipruefung;

import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.nachrichtendarstellung.SN_FeldtypFliess;
import sn.nachrichtendarstellung.SN_FeldtypText;

/**
 * Klasse zum darstellen von Fliesskommazahlen.
 */
public class SN_FeldartFliess extends SN_FeldartNumerisch {

	public static final String cvsId = "$Id: SN_FeldartFliess.java,v x 2000/12/09 14:00:55 autor3 Exp $";
	
	private static char KOMMA = ',';
	private static char PUNKT = '.';

	//Zahl der Stellen, die nach dem Komma angezeigt werden
	int nachKomma;
	
	public SN_FeldartFliess(int nachKomma) {
		// nachKomma is the number of decimal places used by formatieren, austreiben and
		// gibFormatString.
		this.nachKomma = nachKomma;
	}
	
	/**
	 * Traegt Zahl in StringBuffer ein
	 * @param zeichen Zeichen das anzufuegen ist
	 * @param rc bisheriger Pruefstatus
	 * 	@return entsprechend weitergeborener Wert
	 */	
	public int anfuegen(char zeichen, int rc) {
		if (zeichen >= '0' && (zeichen <= '9' || zeichen == KOMMA)) {
			if (rc == UNDEFINIERT)
				rc = INITIALWERT;
			// Leading zeros are appended but keep the state at INITIALWERT; the first non-zero
			// digit makes it GUELTIG, so an all-zero field reports INITIALWERT.
			if (rc != INITIALWERT)
				daten.append(zeichen);
			else if (zeichen != '0'){
				rc = GUELTIG; 
				daten.append(zeichen);
			}
			else 
				daten.append('0');
			return rc;
			} 
		else
			return UNGUELTIG;
	}

	/**
	 * Ergaenzt die Zahl mit fuehrender Null. Komma und Punkt
	 */	
	public void formatieren() {
		super.formatieren();
		// Stellen nach Komma auffuellen
		while (daten.length() < nachKomma + 1)
			daten.insert(0, '0');
		int pos = daten.length() - nachKomma;
		if (nachKomma > 0)
			daten.insert(pos, KOMMA);
		// Thousands points are inserted leftward from the comma, so earlier inserts never shift
		// later positions: "1234567" becomes "12.345,67".
		pos -= 3;
		while (pos > 0) {
			daten.insert(pos, PUNKT);
			pos -= 3;
			}
		}
	
	
	
	/**
	 * Austreiben von Formatierungen	
	 * @param laenge
	 */
	public void austreiben(int laenge){
		// Stellen nach Komma abschneiden
		String s=daten.toString();
 		int pos = s.indexOf(PUNKT);
 		/* entfernt alle Punkte */
		while (pos > -1) {
			// Strips thousands points first so that only the comma remains as a separator.
			daten.deleteCharAt(pos);
			s = daten.toString();
			pos = s.indexOf(PUNKT);
		}
		
		
		pos = s.indexOf(KOMMA);
		int anzStellen = 0;
		if(pos>-1) {
			anzStellen = s.length() - pos - 1;
			while(anzStellen > nachKomma){
				// Surplus decimals are cut off, not rounded: "1,239" becomes "1,23".
				daten.deleteCharAt(s.length() - 1);
				s = daten.toString();
				anzStellen = s.length() - pos - 1;
			} 
		}
		// Missing decimals are padded with zeros, even when there is no comma: with 2 places, "12"
		// becomes "1200".
		while(anzStellen < nachKomma){
			daten.append('0');
			s = daten.toString();
			anzStellen++;
		} 
		pos = s.indexOf(KOMMA);
		// Removes the comma, leaving only digits scaled by nachKomma: "1.234,5" becomes "123450".
		while (pos > -1) {
			daten.deleteCharAt(pos);
			pos = daten.toString().indexOf(KOMMA);
		}
		
		super.austreiben(laenge);
	}
	
	/**
	 * Erzeugt ein Fliesskomma Feld zu einem String und der Feldlaenge 
	 * @param s String
	 * @param l Feldlaenge
	 * @return
	 */
	public SN_FeldtypText erzeugeFeld(String s,int l,SN_Nachrichteninfo info) {
		return new SN_FeldtypFliess(s,l,nachKomma,this,info);
	}
	
	/**
	 * Liefert das Format passend zur Uebergebnen laenge
	 * @param vorKommaStellen
	 * @return
	 */
	public String gibFormatString(int vorKommaStellen){
		// One '2' per integer digit and one '9' per decimal: 3 integer digits with 2 places give
		// "222,99".
		StringBuffer buf = new StringBuffer(vorKommaStellen + nachKomma + 1);
		for(int i = 0; i < vorKommaStellen; i++)
			buf.append('2');
		buf.append(',');  //hier nicht KOMMA nehmen
		for(int i = 0; i < nachKomma; i++)
			buf.append('9');
		return buf.toString();		
	}

}
