/*
 * Builds an SN_Fehler for message sending from fixed values and the caller's text.
 */
package sn.nachrichtenuebertragung;

import sn.hilfsklassen.SN_Fehler;

public class SN_VersendungsFehler extends SN_Fehler
{
	public SN_VersendungsFehler(String meldung) {
		super("NACHRICHTENVERSENDUNG", 1, "Zustellungsfehler 001",
			0, "", 0,
			meldung, "");
	}

}
