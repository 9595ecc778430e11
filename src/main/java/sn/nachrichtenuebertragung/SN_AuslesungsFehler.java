/*
 * Builds an SN_Fehler for message reading from fixed values and the caller's text.
 */
package sn.nachrichtenuebertragung;

import sn.hilfsklassen.SN_Fehler;

public class SN_AuslesungsFehler extends SN_Fehler
{

	public SN_AuslesungsFehler(String meldung) {
		super("NACHRICHTENAUSLESUNG", 1, "Lesefehler 001",
			0, "", 0,
			meldung, "");
	}

}
