/*
 * Represents one record at a start address in a message byte array, together with its record type
 * (SN_Satzart), which does all field-level work. The constructor reads the record number and, for
 * part record 1 only, the address code from the bytes. Checking stamps each new error with this
 * record's identity. zeige groups consecutive records of one type by comparing against the last
 * type and number stored in the message info, so records must be shown in message order.
 */
package sn.plausipruefung;

import java.util.Vector;

import sn.hilfsklassen.SN_Data_CONST;
import sn.hilfsklassen.SN_Exception;
import sn.hilfsklassen.SN_Fehler;
import sn.hilfsklassen.SN_FehlerListe;
import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.nachrichtendarstellung.SN_SatzInfo;
import sn.nachrichtengenerierung.SN_PartnerInfo;


public class SN_Datensatz
	{
	public static final String cvsId =
		"$Id: SN_Datensatz.java,v 1.5 1999/08/24 12:54:46 entwickler Exp $";
	String bezeichner;
	int satzNummer;
	String adressKennzeichen;
	SN_Satzart satzart;
	int startAdresse;
	byte[] nachricht;
	String version;
	int anhangNr = -1;
	boolean brauchtOrdner = false;
	int anzElem;

	public SN_Datensatz(String bezeichner, SN_Satzart satzart, byte[] nachricht, int startAdresse)
		throws SN_Exception
		{
		this.bezeichner = bezeichner;
		try
			{
			// A number that cannot be read becomes 0 rather than failing construction.
			satzNummer = satzart.gibSatzNummer(nachricht, startAdresse);
			}
		catch (SN_Exception e)
			{
			satzNummer = 0;
			}
		// Only part record 1 carries an address code; other parts keep null.
		if (satzart.gibTeilDatensatzNummer() == 1)
			adressKennzeichen = satzart.gibAdressKennzeichen(nachricht, startAdresse);
		else
			adressKennzeichen = null;
		this.satzart = satzart;
		this.startAdresse = startAdresse;
		this.nachricht = nachricht;
		}
	public SN_Datensatz(String bezeichner, SN_Satzart satzart, byte[] nachricht, int startAdresse,
		int anhangNr, boolean brauchtOrdner, int anzElem)
		throws SN_Exception
		{
		this(bezeichner, satzart, nachricht, startAdresse);
		this.anhangNr = anhangNr;
		this.brauchtOrdner = brauchtOrdner;
		this.anzElem = anzElem;
		}
    public SN_Datensatz(String bezeichner, String version, int satzNummer, SN_Satzart satzart, byte[] nachricht, int startAdresse,
		int anhangNr, boolean brauchtOrdner, int anzElem)
		throws SN_Exception
		{
		this(bezeichner, satzart, nachricht, startAdresse);
        // Overrides the number that the delegated constructor read from the bytes.
        this.satzNummer = satzNummer;
		this.version = version;
		this.anhangNr = anhangNr;
		this.brauchtOrdner = brauchtOrdner;
		this.anzElem = anzElem;
		}
	public String gibBezeichner()
		{
		return bezeichner;
		}
	public SN_Satzart gibSatzart()
		{
		return satzart;
		}
	public String gibWert (int nummer)
		{
			return satzart.gibDatenFeld(nummer).gibWert(nachricht, startAdresse);
		}
	/**
	 * Identifier and number must match, and the address code is compared only when both sides have
	 * one, so null on either side matches any code.
	 */
	public boolean gleicht(String bez, int nr, String ak)
		{
		if (bez.equals(bezeichner))
			if (nr == satzNummer)
				if ((ak == null) || (adressKennzeichen == null))
					return true;
				else if (ak.equals(adressKennzeichen))
					return true;
		return false;
		}
	public int gibSatzNummer()
		{
		return satzNummer;
		}
	public int gibStartAdresse()
		{
		return startAdresse;
		}
	public String gibAdressKennzeichen()
		{
		return adressKennzeichen;
		}
	public void setzeAdressKennzeichen(String ak)
		{
		adressKennzeichen = ak;
		}

	public void fuelleFehlerDaten(SN_Fehler fe)
		{
		fe.setzeAdressKennzeichen(adressKennzeichen);
		fe.setzeSatzart(bezeichner);
		fe.setzeSatzNummer(satzNummer);
		}

	public boolean pruefe(SN_FehlerListe fehlerListe)
		{
		// Errors added by the type's check lie between the old and the new list size; for example,
		// 3 before and 5 after stamps entries 3 and 4.
		int fehlerVorher = fehlerListe.gibGroesse();
		boolean zurueck = satzart.pruefe(nachricht, startAdresse, fehlerListe);
		int fehlerNachher = fehlerListe.gibGroesse();
		for (int i = fehlerVorher; i<fehlerNachher; i++)
			fuelleFehlerDaten(fehlerListe.gibFehler(i));
		return zurueck;
		}
	public byte[] gibNachricht()
		{
		return nachricht;
		}
/**
 * Looks up the enumerated value set named s. System mode appends the meaning after " - ", while
 * other modes replace the value only when a meaning exists. Without such a set the buffer is
 * unchanged. The result may be a new buffer, so callers must use the return value.
 */
public static StringBuffer wertErsetzen(String s, StringBuffer wert, boolean sys)
    {
	SN_WerteMengeAufzaehlung wm = (SN_WerteMengeAufzaehlung)SN_WertemengenFabrik.gibWerteMenge(s);
	if (wm != null)
        {
        if (sys)
            {
            wert.append(" - " + wm.gibBedeutung(wert.toString()));
            }
        else
            {
            String w = wm.gibBedeutung(wert.toString());
            if (w != null)
                wert = new StringBuffer(w);
            }
        }
    return wert;     
    }

	public boolean zeige(SN_Nachrichteninfo info, SN_NachrichtenTyp nachrTyp, SN_FehlerListe liste, boolean verteilt)
		{
		boolean sys = info.gibSys();
		StringBuffer satzartName = new StringBuffer(bezeichner);
		boolean ausZeigen = true;
		satzartName = SN_Datensatz.wertErsetzen(SN_Data_CONST.SATZART, satzartName, sys);
		boolean anhang = bezeichner.equals(SN_SatzartenFabrik.anhangsbeschreibung);

        // 0 when a folder is needed but there are no elements, 1 when no folder is needed, 2 when
        // one is needed and elements exist.
        int ordnerKennzeichen = 0;
		if (!brauchtOrdner)
			ordnerKennzeichen =	1;
		else if	(anzElem > 0)
            ordnerKennzeichen =	2;
		// Folgesaetze derselben Satzart werden als Teilsatz angehaengt
		if (!bezeichner.equals(info.gibVglSA().toString()) || (satzNummer <= info.gibVglNr()) || anhang)
			{
            // A new heading starts on a change of type, on a number not above the last one, or for
            // every attachment description; records A1, A2, A1 give heading, part record, heading.
            // Only this branch updates the comparison state.
            info.setzeVglSA(bezeichner);
            info.setzeVglNr(satzNummer);
            StringBuffer zusatz = new StringBuffer(" ");
			if (ausZeigen)
				{
				if (adressKennzeichen != null)
					{
					// The address code is translated through the partner role set, and an empty
					// translation is shown as "<neu>".
					zusatz = gibAdressKennzText(adressKennzeichen, sys);
					if (zusatz.toString().equals(""))
                        zusatz = new StringBuffer("<neu>");
					}
				else if	(anhang)
					{
					if (anhangNr > 0)
	 					zusatz = info.gibAnhangName(anhangNr);					
					}
				// An empty address code overrides any text chosen above; none (null) keeps that text.
				if (bezeichner.equals(SN_SatzartenFabrik.KOMMENTAR) && "".equals(adressKennzeichen))
					zusatz = new StringBuffer("Freitext");
				info.gibPFabrik().neueSatzart(satzartName.toString(), zusatz.toString(), this, info, ordnerKennzeichen, verteilt);
				}
			}
		else
			{
			if (ausZeigen)
				info.gibPFabrik().neuerTeilsatz(this, ordnerKennzeichen);
			}
		return true;
		}
	public StringBuffer gibAdressKennzText(String adressKennz, boolean sys)
		{
		if (adressKennz != null)
            return SN_Datensatz.wertErsetzen(SN_Data_CONST.PARTNERROLLE, new StringBuffer(adressKennz), sys);
		else
			return null;
		}
	public boolean zeigeFelder(SN_Nachrichteninfo info, byte[] nachricht)
		{
		return satzart.zeige(info, nachricht, startAdresse, null);
		}


	public int drucke(SN_Nachrichteninfo info, boolean alle)
		{
		boolean sys = info.gibSys();
		StringBuffer satzartName = new StringBuffer(bezeichner);
		satzartName = SN_Datensatz.wertErsetzen(SN_Data_CONST.SATZART, satzartName, sys);		
		// Printed headings always use folder flag 1; for the trailer record only the heading is
		// printed and -1 is returned.
		info.gibPFabrik().neueSatzart(satzartName.toString(), " ", this, info, 1, true);
		if (bezeichner.equals(SN_SatzartenFabrik.nachsatz))
			return -1;
		return satzart.drucke(info, nachricht, startAdresse, alle, null);
		}
	public boolean hole(SN_SatzInfo info)
		{
		return satzart.hole(info);
		}
	public boolean setzeStandardwerte(SN_SatzInfo info)
		{
		return satzart.setzeStandardwerte(info);
		}
	public boolean fuelleOrgNutz(SN_Nachrichteninfo info)
		{
		return satzart.fuelleOrgNutz(info, startAdresse, null);
		}
    public boolean fuelleVorsatz(SN_Nachrichteninfo info)
		{
		return satzart.fuelleVorsatz(info, startAdresse, null);
		}
	public boolean fuelleNachsatz(SN_Nachrichteninfo info)
		{
		return satzart.fuelleNachsatz(info, startAdresse, null);
		}
	public boolean fuelleSatzAnz(SN_SatzInfo info, int satzAnz)
	    {
		return satzart.fuelleSatzAnz(info, startAdresse, null, satzAnz);
		}
	public boolean fuelleSatzAnz(SN_Nachrichteninfo info, int satzAnz)
	    {
		return satzart.fuelleSatzAnz(info, startAdresse, null, satzAnz);
		}

	public boolean fuellePartner(SN_Nachrichteninfo info)
		{
		return satzart.fuellePartner(info, startAdresse, null);
		}

	public boolean fuelleAdresse(SN_Nachrichteninfo info, SN_PartnerInfo partner)
		{
		return satzart.fuelleAdresse(info, partner, startAdresse, null);
		}		


	/**
	 * Leaves the current code unchanged unless the given type is part record 1.
	 */
	public void setzeAdressKennz(SN_Satzart satzart, byte[] satz, int startSA)
	{
		if (satzart.gibTeilDatensatzNummer() == 1)
			adressKennzeichen = satzart.gibAdressKennzeichen(satz, startSA);
	}
	
	public boolean speicherAnhang(SN_SatzInfo info,
		int auswahl, int gesamt, int anhangNr, Vector anhangListe)
		throws SN_Exception
		{
		int satzNr = anhangListe.indexOf(this);
		boolean letzterAnhang = false;
		try
			{
			// This is the last attachment when it is the final list entry or the next entry has
			// another record type.
			letzterAnhang = satzNr+1 >= anhangListe.size() || !((SN_Datensatz)anhangListe.elementAt(satzNr+1)).gibSatzart().gibBezeichner().equals(gibSatzart().gibBezeichner());
			satzart.speicherAnhang(info, startAdresse, null, auswahl, gesamt, anhangNr, letzterAnhang);
			return letzterAnhang;
			}
		catch (Exception e)
			{
			// Any failure, including one in the type's save, is rethrown with a 1-based attachment
			// number, so anhangNr 0 is reported as 1.
			throw new SN_Exception("Anhangsbeschreibung " + (anhangNr+1) + " nicht gespeichert: " + e);
			}
		}
	public boolean gibBrauchtOrdner()
		{
		return brauchtOrdner;
		}

		  


	}
