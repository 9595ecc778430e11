package sn.plausipruefung;

import sn.hilfsklassen.SN_Exception;

/**
 * Exception-Klasse passend für Satznavi
 */
public class SN_IniFileException extends SN_Exception {
	
	public static final String cvsId = "$Id: SN_IniFileException.java,v 1.4 1999/07/29 10:19:21 autor1 Exp $";
	
	protected String gruppe;

	/**
	 * Konstruktor mit Angabe der fehlerhaften Gruppe
	 * @param message einzelne Fehlermeldung
	 * @param gruppe fehlerhafte Gruppe
	 */
	public SN_IniFileException(String message, String gruppe) {
		
		super(message);
		this.gruppe = gruppe;
	}
	
	
	/**
	 * Konstruktor ohne Angabe der fehlerhaften Gruppe
	 * @param message einzelne Fehlermeldung
	 */
	public SN_IniFileException(String message) {
		
		// Without a group, toString gives the plain message; setzeGruppe can add the group later.
		this(message, null);
	}
	
	
	/**
	 * Erzeuge mit Gruppenname prefixierte Fehlermeldung
	 * @return mit Gruppenname prefixierte Fehlermeldung
	 */
	public String toString() {
		
		if(gruppe == null)
			return super.toString();
		// The group is prefixed with a colon, for example "gruppe:" followed by the base text.
		return gruppe + ":" + super.toString();
	}
	
	
	/**
	 * Setze fehlerhafte Gruppe
	 * @param gruppe fehlerhafte Gruppe
	 */
	public void setzeGruppe(String gruppe) {
		
		this.gruppe = gruppe;
	}
	
}
