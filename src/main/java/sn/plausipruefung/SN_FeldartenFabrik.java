package sn.plausipruefung;

import java.util.Hashtable;

/**
 * <BR>Erzeugt die Feldarten.
 * <BR>Diese Klasse implementiert die Feldartenfabrik.
 */
public class SN_FeldartenFabrik {
	
	public static final String cvsId = "$Id: SN_FeldartenFabrik.java,v 1.2 1999/07/21 22:07:00 autor1 Exp $";
	
	/**
	 * Hashtabelle für die Feldarten
	 */
	private static Hashtable feldArten = null;
	

	
	/** Merker, ob Tabelle initialisiert ist */ 
	private static boolean initialisiert = false;	
	
	
	/**
	 * Initialisiert die Feldarten Tabelle
	 */
	public static void initialisiere () {
		
		// Repeated calls leave the existing table unchanged.
		if(initialisiert)
			return;
		// Capacity 9 with load factor 1.0 holds the nine entries without a rehash.
		feldArten = new Hashtable(9,(float)1.0);
		feldArten.put(new String("n"),new SN_FeldartNumerisch());		
		feldArten.put(new String("an"),new SN_FeldartAlphaNumerisch());		
		SN_FeldartUhrzeit uhr = new SN_FeldartUhrzeit();
		SN_FeldartDatum dat = new SN_FeldartDatum();
		// One instance serves both "u4" and "u6", and one serves both "d6" and "d8". Every caller
		// of a key shares that instance and its daten buffer.
		feldArten.put(new String("u4"),uhr);
		feldArten.put(new String("u6"),uhr);
		feldArten.put(new String("d6"),dat);		
		feldArten.put(new String("d8"),dat);
		feldArten.put(new String("f2"), new SN_FeldartFliess(2));
		feldArten.put(new String("f3"), new SN_FeldartFliess(3));
		feldArten.put(new String("f4"), new SN_FeldartFliess(4));
		initialisiert = true;
		
	}
	
	
	/**
	 * Liefert eine bestimmte Feldart zurueck; ist sie nicht
	 * bekannt, wird eine Meldung ausgegeben und null geliefert
	 * @param wert 
	 * @return die Methode liefert ein
	 *         Feldartobjekt ;
	 */
	public static SN_Feldart gibFeldart (String wert) {
		// The table is built on the first lookup if initialisiere was not called.
		if (!initialisiert)
			initialisiere();
		// A null key makes Hashtable.get throw NullPointerException.
		SN_Feldart hilf = (SN_Feldart) feldArten.get(wert);
		if (hilf == null) {
			// Unknown keys only print a message; callers must handle the null.
			System.err.println("Feldart: " +wert +" nicht gefunden");
		}
		return hilf;
	}
	
}
