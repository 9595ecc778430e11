package sn.plausipruefung;

import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.nachrichtendarstellung.SN_FeldtypText;

/**
 * Abstrakte Klasse zur &Uuml;berpr&uuml;fung und Wert-Ergab aus Feld
 */
public abstract class SN_Feldart {
	
	public static final String cvsId = "$Id: SN_Feldart.java,v 1.2 1999/07/21 22:06:59 autor1 Exp $";

	
	/** R&uuml;ckgabewert undefiniert */
	public static final int UNDEFINIERT = 0;
	
	/** R&uuml;ckgabewert, Inhalt ung&uuml;ltig */
	public static final int UNGUELTIG = 1;
	
	/** R&uuml;ckgabewert, Inhalt g&uuml;ltig */
	public static final int GUELTIG = 2;
	
	/** Initialwert (wie leerer String) */
	public static final int INITIALWERT = 3;
	
	/** R&uuml;ckgabewert, Inhalt nicht im zul&auml;ssigen 
	 * 	Wertebereich (Zulassungsmenge)
	 */
	public static final int NICHT_IM_WERTEBEREICH = 4;
	
	/** Initialwert, der nicht in der Zulassungsmenge steht */
	public static final int INITIALWERT_NICHT_IM_WERTEBEREICH = 5;
	
	/** Hilfsvariable zur &Uuml;bernahme der Daten, wird in
	 * 	anfuegen mit Bezugswerten belegt und insbesondere
	 *  bei austreiben methode ggf manipuliert
	 */
	protected StringBuffer daten = null;
	
	
	
	/**
	 * Pr&uuml;ft ausgehend von einem Byte-Feld, ob
	 * die Feldwerte korrekt sind, und gibt einen der
	 * oben spezifizierten R&uuml;ckgabewerte zur&uuml;ck
	 * @param feld Byte-Feld
	 * @param beginn
	 * @param laenge
	 * @param werteMenge
	 * @return eine R&uuml;ckgabewert zur Charakterisierung
	 * der Korrektheit
	 */
	public int pruefe(byte[] feld, int beginn, int laenge,
						SN_WerteMenge werteMenge) {

		// Each call starts with an empty buffer, so afterwards daten holds only this field's
		// characters.
		daten = new StringBuffer();
		int rc = UNDEFINIERT;
		
		// A negative laenge fails here, outside the try, with NegativeArraySizeException.
		byte[] feldTeil = new byte[laenge];
		String feldText = null;
		
		try {	
			
			// A range past the end of feld throws here; the catch rethrows it as an Error that
			// carries only the message.
			System.arraycopy(feld, beginn, feldTeil, 0, laenge);
			// ISO8859-1 maps each byte to exactly one char, so charAt below lines up with the byte
			// positions.
			feldText = new String(feldTeil, "ISO8859-1");
			
		} catch (Exception e) {
			throw new Error(e.getMessage());
		}
		/* Schleife ueber strings */
		for (int charAnz = 0; charAnz < laenge; charAnz++) {
			// The first UNGUELTIG ends the check at once. pruefeGesamt and the value set are then
			// skipped, and daten holds only the characters read so far.
			rc = anfuegen(feldText.charAt(charAnz),rc);
			if (rc == UNGUELTIG)
				return rc;
		}
		rc = pruefeGesamt(rc);
		// The value set is checked even when pruefeGesamt returned UNGUELTIG, so a value outside
		// the set reports NICHT_IM_WERTEBEREICH instead.
		if (werteMenge != null)
			if (!werteMenge.
					inDerMenge(daten.toString().trim()))
				return rc==INITIALWERT?
				INITIALWERT_NICHT_IM_WERTEBEREICH:NICHT_IM_WERTEBEREICH;
		// With laenge 0 no character is read and rc stays UNDEFINIERT, so an empty field counts as
		// UNGUELTIG.
		if (rc == UNDEFINIERT)
			return UNGUELTIG;
		return rc;
	}

	/**
	 * F&uuml;llt ausgehend von einem Byte-Feld
	 * f&uuml;r eine kopierte &Uuml;bernahme
	 * @param feld Byte-Feld
	 * @param beginn
	 * @param laenge
	 * @param werteMenge
	 * @return eine R&uuml;ckgabewert zur Charakterisierung
	 * der Korrektheit
	 */
	public int fuelle(byte[] feld, int beginn, int laenge,
						SN_WerteMenge werteMenge) {

		daten = new StringBuffer();
		int rc = UNDEFINIERT;
		
		byte[] feldTeil = new byte[laenge];
		String feldText = null;
		
		try {	
			
			System.arraycopy(feld, beginn, feldTeil, 0, laenge);
			feldText = new String(feldTeil, "ISO8859-1");
			
		} catch (Exception e) {
			throw new Error(e.getMessage());
		}
		/* Schleife ueber strings */
		for (int charAnz = 0; charAnz < laenge; charAnz++) {
			// Unlike pruefe, there is no early stop, no pruefeGesamt and no value set, so daten is
			// formatted even when rc is UNGUELTIG.
			rc = anfuegen(feldText.charAt(charAnz),rc);
		}
		formatieren();
		return rc;
	}	
	
	
	/**
	 * Traegt ein Zeichen in den Buffer ein, so dass es
	 * zu einer &uuml;bereinstimmung mit dem Muster der
	 * Zahlenfeldauspraegungen.
	 * @param zeichen Zeichen das anzufuegen ist
	 * @param rc bisheriger Pruefstatus
	 * 	@return entsprechend weitergeborener Wert, wenn
	 * 	Zeichen nicht ung&uuml;ltig
	 */	
	protected abstract int anfuegen(char zeichen, int rc);

	
	/**
	 * formatiert die in daten eingef&uuml;llte
	 * Buffer f&uuml;r Beschreibende Ausgaben
	 * (z.B Fliesskommazahlen)
	 */
	protected abstract void formatieren();
	
	
	/**
	 * Pr&uuml;ft den Gesamten Feldinhalt nachtr&auml;glich
	 * zu dem anfuegen auf eine Ung&uuml;ltigkeit z.B
	 *  bei Datum nachZahlen  etc
	 * @param rc
	 * @return
	 */
	protected int pruefeGesamt(int rc){
		return rc;
	}
	
	
	/**
	 * Pr&uuml;ft den Gesamten Feldinhalt nachtr&auml;glich
	 * zu dem anfuegen auf eine Ung&uuml;ltigkeit z.B
	 * @param rc
	 * @return
	 */	
	public int pruefeInhalt(int rc, int idx){
		// Always returns 0, which equals UNDEFINIERT.
		return 0;
	}
	
	
	/**
	 * Ruft {@link SN_Feldart#pruefe} auf
	 * @param feld Byte Feld
	 * @param beginn
	 * @param laenge
	 * @return
	 */
	public String gibWert(byte[] feld, int beginn, int laenge){
		// Returns the unformatted value and discards the status; an invalid field still yields
		// whatever daten holds.
		pruefe(feld, beginn, laenge,null);
		return daten.toString().trim();
	}
	
	public String gibFormatiertenWert(byte[] feld, int beginn, int laenge){
		// Same as gibWert, but the value has passed through formatieren.
		fuelle(feld, beginn, laenge,null);
		return daten.toString().trim();
	}	
	
	
	/**
	 * Belegt ein Zeichenfeld auf spezifizierter
	 * Position und L&auml;nge mit Werten
	 * @param wert einzufuegender Wert
	 * @param feld ByteFeld
	 * @param beginn
	 * @param laenge
	 */
	public void setzeWert(String wert,byte[] feld, int beginn, int laenge){
		int delta=0;
		// The value is right-aligned over the fill character: laenge 5 with "42" gives "00042".
		byte delim=(byte)gibInitChar();
		
		/* 1 Durchlauf auffuellen mit Delimiter */
		for (int i=beginn;i<beginn+laenge;i++)
			feld[i]=	delim;
		
		if (wert != null){
			daten = new StringBuffer(wert);
			// Subclasses strip display separators here before the length is measured.
			austreiben(laenge);
			if(!daten.toString().equals(""))
				delta = daten.length();
			// A value longer than the field keeps only its first laenge characters.
			if(delta>laenge)
				delta=laenge;
			int verschub= laenge-delta;
			// Each char is cast to a byte, which keeps only its low eight bits.
			int k=0;
			
			/* 2 Durchlauf an Position des zu Schreibenden Wert*/
			for (int i=beginn+verschub;i<beginn+laenge;i++)
				feld[i]=	(byte)daten.charAt(k++);
		}
	}
	
	
	/**
	 * Austreiben von Formatierungen	
	 * @param laenge
	 */
	public void austreiben(int laenge){
		
	}
	
	/**
	 * Liefert die L&auml;nge der Hilfedaten in Abh&auml;ngigkeit von der Dateilaenge
	 * laenge ist die Anzahl der reinen Daten Zeichen ohne Komma oder Punkte, also z.B 
	 * TTMMJJ hat z.B. die Laenge 6 und braucht dann 2 weitere zum Formatieren -> Return 2
	 * @param laenge
	 * @return
	 */
	public int gibZusatzLaenge(int laenge){
		return 0;
	}
	/**
	 * Erzeugt ein Textfeld zu einem String und der Feldlaenge 
	 * @param s String
	 * @param länge
	 * @return
	 */
	public SN_FeldtypText erzeugeFeld(String s,int länge,SN_Nachrichteninfo info){
		// s must not be null.
		int l = s.length();
		if (länge < l)
			länge = l;
		// The field is at least as wide as s, plus room for separators: a date of 8 digits gets 8
		// + 2 = 10.
		return new SN_FeldtypText(s,länge+gibZusatzLaenge(länge),this,info);
	}	
	
	/**
	 * Liefert das Fuellzeichen je nach Feldart
	 * @return
	 */
	public char gibInitChar(){
		// Fill character for setzeWert; this default pads with zeros.
		return '0';		
	}
	
	/**
	 * Liefert das Format passend zur Uebergebnen laenge
	 * @param laenge
	 * @return
	 */
	public String gibFormatString(int laenge){
		return " ";
	}
}
