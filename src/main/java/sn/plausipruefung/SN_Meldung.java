package sn.plausipruefung;

import java.util.Vector;

import sn.hilfsklassen.SN_Exception;

public class SN_Meldung {

	public static final String cvsId = "$Id: SN_Meldung.java,v 1.2 1999/07/21 22:07:00 autor1 Exp $";
	
	private Vector datensaetze;

	public SN_Meldung() {
		datensaetze = new Vector();
	}

	/**
	 * @param name Der Name des datenfelds, das der Satz repraesentiert.
	 * @param satzart Die Satzart des Datensatzes
	 */
	public void satzAnfuegen(String name, SN_Satzart satzart, byte[] daten, int laenge) throws SN_Exception {
		
		// If constructing the record throws, nothing is added.
		SN_Datensatz datenSatz = new SN_Datensatz(name, satzart, daten, laenge);
		// Records are kept in the order they are added.
		datensaetze.addElement(datenSatz);
	}
	
	/**
	 * Liefert alle Datensaetze zur&uuml;ck
	 * @return
	 */
	public Vector gibDatensaetze(){
		// Returns the internal Vector itself, so changes made by the caller show up here.
		return datensaetze;
	}
}
