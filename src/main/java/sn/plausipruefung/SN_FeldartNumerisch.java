package sn.plausipruefung;

import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.nachrichtendarstellung.SN_FeldtypNumerisch;
import sn.nachrichtendarstellung.SN_FeldtypText;

/**
 * Klasse zum darstellen von Ganzzahlfeldern
 */
public class SN_FeldartNumerisch extends SN_Feldart {
	
	public static final String cvsId = "$Id: SN_FeldartNumerisch.java,v 1.3 1999/10/21 14:00:55 autor1 Exp $";
	
	
	/**
	 * Traegt Zahl in StringBuffer ein
	 * @param zeichen Zeichen das anzufuegen ist
	 * @param rc bisheriger Pruefstatus
	 * 	@return entsprechend weitergeborener Wert
	 */	
	public int anfuegen(char zeichen, int rc) {
		// Only digits are accepted; leading zeros keep the state at INITIALWERT, so "00000"
		// reports INITIALWERT and "00420" reports GUELTIG.
		if (zeichen >= '0' && zeichen <= '9') {
			if (rc == UNDEFINIERT)
				rc = INITIALWERT;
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
	 * Entfernt fuehrende Nullen; ein leerer Wert wird zu 0.
	 */
	public void formatieren() {
		/* entfernt die fuehrenden Nullen beim Nummern feld */
		int  i = 0;
		int  l = daten.length();
		// Drops leading zeros: "00420" becomes "420".
		while (i < l && daten.charAt(i) == '0') {
			i++;
		}
		if (i > 0)
			daten.delete(0, i);
		// An all-zero or empty value becomes "0"; append(0) adds the digit 0.
		if (daten.length() == 0)
			daten.append(0);
	}
		

	/**
	 * Tut Nichts
	 * @param laenge
	 */
	public void austreiben(int laenge){
	}

	/**
	 * Erzeugt ein Numerisches feld zu einem String und der Feldlaenge 
	 * @param s String
	 * @param l Feldlaenge
	 * @return
	 */
	public SN_FeldtypText erzeugeFeld(String s,int l,SN_Nachrichteninfo info){
		// austreiben does nothing here, so the base setzeWert right-aligns the digits over '0'.
		return new SN_FeldtypNumerisch(s,l,this,info);
	}


}
