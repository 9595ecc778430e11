/*
 * Turns one line of a field-definition file into a field description, then reads and writes that
 * field inside record byte arrays. The constructor splits the line into six parts and passes them
 * to setzeFeld in order, so the address is set before the byte count is checked against it. The
 * record length is static and read once from SN_UtilSG. It bounds every address, and hole also
 * uses it as the step between rows. The check, display, print, read and write methods find the
 * field at its address plus a caller's offset and leave the byte work to the field kind.
 */
package sn.plausipruefung;

import java.util.Vector;

import sn.hilfsklassen.SN_Exception;
import sn.hilfsklassen.SN_FehlerListe;
import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.nachrichtendarstellung.SN_JPanel;
import sn.nachrichtendarstellung.SN_PrintDruck;
import sn.nachrichtendarstellung.SN_SatzInfo;
import sn.steuerung.SN_UtilSG;

public class SN_DatenFeld
	{
    private static int satzLaenge = -1;
	public static final String cvsId =
		"$Id: SN_DatenFeld.java,v 1.4 1999/10/21 14:00:55 entwickler Exp $";
   /**
    * Field types from the first column: "m" gives MUSS, "mk" MUSS_KANN, an empty column KANN;
    * UNDEF only holds until setzeFeld has run.
    */
   public static final int UNDEF = 0;
	public static final int MUSS = 1;
	public static final int KANN = 2;
	public static final int MUSS_KANN = 3;
	int anzahlBytes;
	int adresse;
	int feldTyp;
	SN_Feldart feldArt;
    SN_WerteMenge werteMenge = null;
	String bezeichnung;

	public SN_DatenFeld(String zeile) throws SN_Exception
		{
		feldArt = null;
		anzahlBytes = 0;
		adresse = 0;
		feldTyp = UNDEF;
		bezeichnung = null;		
		// -1 marks the length as not yet read, so it is loaded on the first construction only and
		// every later field reuses it.
		if (satzLaenge == -1)
			satzLaenge = SN_UtilSG.gibSLaenge();
		int zaehler = 0;
		int laenge = zeile.length();
		StringBuffer inhalt = new StringBuffer();
		char akt;
      // Tabs are dropped everywhere and spaces everywhere except in the description; a comma ends
      // a part except in the description. For "m,N,10,4,WM,Name, Vorname" the parts are m, N, 10,
      // 4, WM and "Name, Vorname".
      for (int i = 0; i < laenge; i++)
			{
			akt = zeile.charAt(i);
			switch (akt)
				{
				case '\t' : break;
				case ',' :
					{
					// im sechsten Feld (Bezeichnung) sind Kommas Teil des Textes
					if (zaehler == 5)
						{
						inhalt.append(zeile.charAt(i));
						break;
						}
					else
						{ 
						setzeFeld(zaehler, inhalt.toString());
						inhalt = new StringBuffer();
						zaehler++;
						break;
						}
					}	
				case ' ' :
					{
					if (zaehler == 5)		
						inhalt.append(zeile.charAt(i));				
						break;
					}
				// '*' ends a part even in the description, so a '*' there makes a seventh part,
				// which setzeFeld rejects.
				case '*' :
					{
					setzeFeld(zaehler, inhalt.toString());
					inhalt = new StringBuffer();
					zaehler++;
					break;
					}
				default  :	 
					inhalt.append(zeile.charAt(i));
				}
			}
		// The last part has no trailing separator and is stored here; fewer than six parts are
		// rejected only after that store.
		setzeFeld(zaehler, inhalt.toString());
		if (zaehler < 5)
			throw new SN_DatensatzDateiException("Zu wenig Parameter in " + zeile);

		}

		
	/**
	 * Checks each part as it arrives, and a bad value stops the whole line with an exception; a
	 * non-numeric address or byte count is reported as a DatensatzDatei error.
	 */
	public void setzeFeld(int zaehler, String inhalt) throws SN_Exception
		{
		try
			{
			switch (zaehler)
				{
				case 0 : 
					if (inhalt.equals("m"))
						feldTyp = MUSS;
					else if (inhalt.equals("mk"))
							feldTyp = MUSS_KANN;
						else if (inhalt.equals(""))
								feldTyp = KANN;
							else
								throw new SN_DatensatzDateiException("Nicht erlaubter Feldtyp " + inhalt + "(erlaubt:m,mk)");
					
					break;
				case 1 : 
					feldArt = SN_FeldartenFabrik.gibFeldart(inhalt);
					if (feldArt == null)
						throw new SN_DatensatzDateiException("Unbekannter Datentyp:" + inhalt);
					break;
				case 2 : 
					adresse = Integer.parseInt(inhalt);
					// The file counts from 1, so "10" becomes the zero-based address 9.
					adresse--;
					if ((adresse) > satzLaenge)
						throw new SN_StrukturDateiException("Adresse " + adresse + " > " + String.valueOf(satzLaenge));
					break;
				case 3 : 
					// Uses the address from case 2; with a record length of 128, address 120 and
					// 10 bytes give 130 and are rejected.
					anzahlBytes = Integer.parseInt(inhalt);
					if (adresse + anzahlBytes > satzLaenge)
						throw new SN_StrukturDateiException("Adresse + AnzahlBytes = " + (adresse + anzahlBytes) + " > " + String.valueOf(satzLaenge));
					break;
				case 4 : 

					werteMenge = SN_WertemengenFabrik.gibWerteMenge(inhalt);
					if (werteMenge == null)
						werteMenge = SN_WertemengenFabrik.createWerteMenge(inhalt, null, null);

					break;
				case 5 : 
					this.bezeichnung = inhalt; 
					break;
				default : 
					throw new SN_Exception("Falsche Feldnummer :" + this.bezeichnung);
				}
			}
			catch (NumberFormatException nfe)
				{
				throw new SN_DatensatzDateiException("Ungueltiger Wert " + inhalt + " (nur ganze Zahlen erlaubt)");
				}
		}
			
		
	public String gibBezeichnung()
		{
		return bezeichnung;
		}
		
	/**
	 * Maps the problem code of the field kind to at most one error, tested in this order. 3 on a
	 * MUSS field without a (named) value set is a MUSS error, 1 is a format error, 4 is a range error, and
	 * 5 is a range error only for MUSS fields. The error is added to the list and returned; null
	 * means no error.
	 */
	public SN_DatenFeldFehler pruefe(byte[] satz, int adressOffset, SN_FehlerListe fehlerListe)
		{
		int problem = feldArt.pruefe(satz, adresse + adressOffset, anzahlBytes, werteMenge);
		SN_DatenFeldFehler dFe = null;
		if ((problem == SN_Feldart.INITIALWERT) && (feldTyp == SN_DatenFeld.MUSS) && (werteMenge == null || werteMenge.gibBezeichner().equals("")))
			dFe = new SN_DatenFeldFehler(SN_DatenFeldFehler.MUSS_FEHLER);
		else if (problem == SN_Feldart.UNGUELTIG)
			dFe = new SN_DatenFeldFehler(SN_DatenFeldFehler.FORMAT_FEHLER);
		else if (werteMenge != null)
			{
			// The note quotes the value set's name only when it has one, e.g. "'WM': 7"; an
			// unnamed set gives just ": 7".
			String werteMengenName = "";
			if (!werteMenge.gibBezeichner().equals(""))
				werteMengenName = "'" + werteMenge.gibBezeichner() + "'";
			if (problem == SN_Feldart.NICHT_IM_WERTEBEREICH)
				dFe = new SN_DatenFeldFehler(SN_DatenFeldFehler.WERTEBEREICH_FEHLER, 
					werteMengenName + ": " + feldArt.gibWert(satz, adresse + adressOffset, anzahlBytes));		
			else if ((problem == SN_Feldart.INITIALWERT_NICHT_IM_WERTEBEREICH) && (feldTyp == SN_DatenFeld.MUSS))
				{
                dFe = new SN_DatenFeldFehler(SN_DatenFeldFehler.WERTEBEREICH_FEHLER,
					werteMengenName + ": " + feldArt.gibWert(satz, adresse + adressOffset, anzahlBytes));
				}
			}
		if (dFe != null)
			fehlerListe.hinzufuegenFehler(dFe);
		return dFe;
		}
	public int gibAdresse()
		{
		return adresse;
		}
	public int gibAnzahlBytes()
		{
		return anzahlBytes;
		}

	public String gibWert(byte[] nachricht, int adressOffset)
		{
		return feldArt.gibWert(nachricht, adressOffset + adresse, anzahlBytes);		
		}	

	public void zeige(SN_Nachrichteninfo info, byte[] nachricht, int adressOffset, String ebenBez, int reihenfolge, int modus, int rekursiv, SN_FehlerListe liste)
		{
		// Requires the value set to be an SN_WerteMengeAufzaehlung, in which the trimmed value is
		// looked up. If it is found, system mode shows "value - meaning" and other modes show only
		// the meaning, while rohdaten keeps the plain value for the header check.
		StringBuffer wert = new StringBuffer(feldArt.gibFormatiertenWert(nachricht, adresse + adressOffset, anzahlBytes));
		StringBuffer rohdaten = new StringBuffer(wert.toString());
		Vector bedeutung = ((SN_WerteMengeAufzaehlung)werteMenge).gibBedeutung();
		int j = ((SN_WerteMengeAufzaehlung)werteMenge).posInMenge(wert.toString().trim());
		String bedeutungsText = null;
		if (j >= 0)
			{
			bedeutungsText = (String)bedeutung.elementAt(j);
            if (info.gibSys() == true)
                wert.append(" - " + bedeutungsText);
            else
                {
                wert = new StringBuffer(bedeutungsText);
                }                
			}
		// The result of headerNoetig is passed on as the field's editability flag; only MUSS
		// fields, not MUSS_KANN, are shown as required.
		int fEditierbar = info.gibUFabrik().headerNoetig(info, bezeichnung, rohdaten, ebenBez, reihenfolge, modus, info.gibRefFelder(), false);
		info.gibPFabrik().feldAusgabe(new StringBuffer(bezeichnung), wert, j, bedeutung, 
			anzahlBytes, feldArt, feldTyp == MUSS, modus, info.gibEditierbar(), fEditierbar, rekursiv);
		}

	/**
	 * Same lookup as zeige, but output goes to the print factory, which must be an SN_PrintDruck,
	 * and its result is returned.
	 */
	public int drucke(SN_Nachrichteninfo info, byte[] nachricht, int adressOffset, String ebenBez, int reihenfolge, int modus, boolean alle, SN_FehlerListe liste)
		{
		StringBuffer wert = new StringBuffer(feldArt.gibFormatiertenWert(nachricht, adresse + adressOffset, anzahlBytes));
		StringBuffer rohdaten = new StringBuffer(wert.toString());
		Vector bedeutung = ((SN_WerteMengeAufzaehlung)werteMenge).gibBedeutung();
		int j = ((SN_WerteMengeAufzaehlung)werteMenge).posInMenge(wert.toString().trim());
		String bedeutungsText = null;
		if (j >= 0)
			{
			bedeutungsText = (String)bedeutung.elementAt(j);
            if (info.gibSys() == true)
                wert.append(" - " + bedeutungsText);
            else
                wert = new StringBuffer(bedeutungsText);
			}
		int fEditierbar = info.gibUFabrik().headerNoetig(info, bezeichnung, rohdaten, ebenBez, reihenfolge, modus, info.gibRefFelder(), false);
		return ((SN_PrintDruck)info.gibPFabrik()).druckAusgabe(new StringBuffer(bezeichnung), wert, j, bedeutung, 
			anzahlBytes, feldArt, modus, reihenfolge == 0, fEditierbar, alle);
		}		

	public void hole(SN_SatzInfo satzInfo, int vert, int horiz)
		{
		// The record for row vert starts vert record lengths into the array; for example, row 2
		// with length 128 starts at 256.
		int offset = vert * satzLaenge; 
		SN_JPanel feldanzeiger = satzInfo.gibRegister();
		String rohdaten = null;
		// When the value set has meanings, the combo choice is mapped back to its raw value, or to
		// the kind's initial character if none matches; otherwise the typed text is used
		// unchanged.
		if (((SN_WerteMengeAufzaehlung)werteMenge).gibBedeutung() != null)
			{
			rohdaten = ((SN_WerteMengeAufzaehlung)werteMenge).gibWert(feldanzeiger.gibComboWert(vert, horiz));
			if (rohdaten == null)
				rohdaten = String.valueOf(feldArt.gibInitChar());
			}
		else
			rohdaten = feldanzeiger.gibFeldWert(vert, horiz);
		fuelle(satzInfo, rohdaten, offset, null);
		}
												 
		
	public void initialisiere(SN_Nachrichteninfo info, int adressOffset, SN_FehlerListe liste)
		{
		feldArt.setzeWert(String.valueOf(feldArt.gibInitChar()), info.gibNachricht().bytearray, adresse + adressOffset, anzahlBytes);
		}

	public void fuelle(SN_SatzInfo satzInfo, String inhalt, int adressOffset, SN_FehlerListe liste)
		{
		feldArt.setzeWert(inhalt, satzInfo.gibNachricht(), adresse + adressOffset, anzahlBytes);
		}
	public void fuelle(SN_Nachrichteninfo info, String inhalt, int adressOffset, SN_FehlerListe liste)
		{
		feldArt.setzeWert(inhalt, info.gibNachricht().bytearray, adresse + adressOffset, anzahlBytes);
		}		

}
