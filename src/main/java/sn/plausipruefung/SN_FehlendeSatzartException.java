/*
 * Adds nothing to SN_DatensatzDateiException; the one-argument constructor leaves the group null,
 * so toString omits it.
 */
package sn.plausipruefung;

public class SN_FehlendeSatzartException extends SN_DatensatzDateiException {
	public static final String cvsId = "$Id: SN_FehlendeSatzartException.java,v 1.1 1999/08/24 15:27:05 entwickler Exp $";
	public SN_FehlendeSatzartException(String nachricht, String gruppe) {
		super(nachricht, gruppe);
	}
            
	public SN_FehlendeSatzartException(String nachricht) {
		super(nachricht, null);
	}
}
