/*
 * Validates a raw message of fixed-length records (satzLaenge bytes each) and fills the message
 * info object from it. pruefeUndFuelle is the only public check: it first copies a few fields from
 * fixed byte positions, then checks the header record at offset 0 and the trailer record in the
 * last satzLaenge bytes, then fills one logical unit per loop pass and runs structure, order,
 * technical and business checks on it. The methods share inherited state: pruefeVorsatz sets
 * release, steuerung and dsVorsatz, and the later steps read them, so the call order in
 * pruefeUndFuelle must be kept. Each check appends its errors to the given SN_FehlerListe and
 * returns false on the first error that stops processing.
 */
package sn.plausipruefung;

import sn.hilfsklassen.SN_Data_CONST;
import sn.hilfsklassen.SN_Data_String;
import sn.hilfsklassen.SN_Exception;
import sn.hilfsklassen.SN_Fehler;
import sn.hilfsklassen.SN_FehlerListe;
import sn.hilfsklassen.SN_Nachrichteninfo;

/**
 * Extends the container with the checking logic; apart from the constructor, pruefeUndFuelle is
 * the only public member.
 */
public class SN_NachrichtenContainerPruefer extends SN_NachrichtenContainer
{
    /**
     * Only hands nachrichtenInfo to the superclass; the message bytes, record length and record
     * lists used below are inherited fields.
     */
    public SN_NachrichtenContainerPruefer(SN_Nachrichteninfo nachrichtenInfo) throws SN_Exception
    {
        super(nachrichtenInfo);
    }

    /**
     * Copies VU number, policy number, claim number and file reference straight from fixed byte
     * positions, without any record definition, so the info holds them even when a later check
     * fails.
     */
    private void fuelleNachrichtenInfoHardCoded()
    {
        // Messages shorter than two records (header plus trailer) leave these info fields unset.
        if (nachricht.length < 2 * satzLaenge) {
            return;
        }

        // VU-Nummer, Versicherungsscheinnummer, Schadennummer und Aktenzeichen stehen an festen Positionen
        StringBuffer vu = new StringBuffer();

        // Bytes 263 to 267 are cast one by one to char, with no charset decoding, unlike the
        // fields read by holeWert.
        for (int i = 263; i < 268; i++) {
            vu.append((char) nachricht[i]);
        }

        nachrichtenInfo.setzeVUNummer(vu.toString().trim());

        SN_Data_String zwi = new SN_Data_String();
        // Three contiguous fields follow: 17 bytes from 268 (to 284), 20 bytes from 285 (to 304)
        // and 20 bytes from 305 (to 324).
        zwi.s = holeWert(nachricht,268,17);

        // The length is 0 only when holeWert failed; a field of 17 blanks still has length 17, so
        // it is stored and trimmed to an empty string.
        if (zwi.s.length() != 0) {
            nachrichtenInfo.setzeVersicherungsscheinnummer(zwi.s.trim());
        }

        zwi = new SN_Data_String();
        zwi.s = holeWert(nachricht,285,20);

        if (zwi.s.length() != 0) {
            nachrichtenInfo.setzeSchadennummer(zwi.s.trim());
        }

        zwi = new SN_Data_String();
        zwi.s = holeWert(nachricht,305,20);

        if (zwi.s.length() != 0) {
            nachrichtenInfo.setzeAktenzeichen(zwi.s.trim());
        }
    }

    /**
     * Decodes laenge bytes from offset with the platform default charset; any exception, such as
     * offset + laenge beyond the array end, yields an empty string. Example: array length 300,
     * offset 285, length 20 needs byte 304, so the result is "".
     */
    private static final String holeWert(byte [] daten,final int offset,final int laenge)
    {
        String wert = "";
        String feld = "";

        try {
            feld = new String(daten,offset,laenge);
        }
        catch (Exception e) {
            return wert;
        }

        wert = feld;

        return wert;
    }

    /**
     * Reads the damage date from the first SCHADENDATEN record, using the field number that the U
     * factory gives for the current release; pruefeUndFuelle calls it once for each logical unit
     * that passed all checks.
     */
    private void fuelleNachrichtenInfo() throws SN_Exception
    {
        String schadendatum = gibDatensatzFeldWert(SN_SatzartenFabrik.SCHADENDATEN,1,null,nachrichtenInfo.gibUFabrik().gibFeldNummer(SCHADENDATUM_FELD,release));
        nachrichtenInfo.setzeSchadendatum(schadendatum);
    }

    /**
     * Checks the header record at offset 0 and sets release, dsVorsatz and, if not yet loaded,
     * steuerung; the trailer check and all later field lookups depend on these.
     */
    private boolean pruefeVorsatz(final SN_FehlerListe fLst) throws SN_Exception
    {
        int     fehler = 0;
        String versionsNummer = gibVersionsNummer(0);
        SN_Satzart satzart;

        try {
            // The version number read at offset 0 selects the header definition; a lookup failure
            // is reported as a missing header with record number 1 instead of being thrown.
            satzart = SN_SatzartenFabrik.gibVorsatz(versionsNummer,gibDeckung(0,SN_SatzartenFabrik.vorsatz));
        }
        catch (SN_Exception e) {
            SN_Fehler flr = null;
            flr = new SN_StrukturFehler(SN_StrukturFehler.VORSATZ_FEHLT,
                                        SN_SatzartenFabrik.vorsatz);
            flr.setzeSatzNummer(1);
            fLst.hinzufuegenFehler(flr);

            return false;
        }

        // A null definition is a configuration error, so it is thrown rather than listed as a
        // message error.
        if (satzart == null) {
            throw new SN_DatensatzDateiException("Kein Vorsatz definiert",
                                                 SN_SatzartenFabrik.vorsatz);
        }

        String bezeichner = satzart.gibBezeichner();

        // The first four message bytes must equal the first four characters of the configured
        // identifier; the identifier must therefore have at least four characters.
        for (int i = 0; i < 4; i++) {
            if (bezeichner.charAt(i) != ((char) nachricht[i])) {
                SN_Fehler flr = null;
                flr = new SN_StrukturFehler(SN_StrukturFehler.VORSATZ_FEHLT,
                                            bezeichner);
                flr.setzeSatzNummer(1);
                fLst.hinzufuegenFehler(flr);

                return false;
            }
        }

        // Lexicographic string comparison: versions "001" and "002" keep release "2000", while
        // "003" gives compareTo 1 and the release is read from the message.
        int vzl = versionsNummer.compareTo("002");

        release = "2000";

        if (vzl > 0) {
            release = gibRelease().trim();
        }

        // An undefined release stops checking here, because every later field number is looked up
        // per release.
        if (SN_NachrichtenTypFabrik.pruefeRelease(release) == false) {
            SN_Fehler flr = null;
            flr = new SN_StrukturFehler(SN_StrukturFehler.RELEASENUMMER_UNGUELTIG,
                                        SN_SatzartenFabrik.vorsatz,
                                        "Releasenummer " + release +
                                        " nicht definiert");
            flr.setzeSatzNummer(1);
            fLst.hinzufuegenFehler(flr);

            return false;
        }

        nachrichtenInfo.setzeRelease(release);

        // The header is built only after identifier and release are valid;
        // pruefeTechnischeKorrektheitVorsatz and pruefeFachlicheKorrektheit read dsVorsatz.
        dsVorsatz = new SN_Datensatz(bezeichner,satzart,nachricht,0);

        // The control message type is loaded once per container and then reused by pruefeNachsatz.
        if (steuerung == null) {
            try {
                steuerung = SN_NachrichtenTypFabrik.gibSteuerung(SN_Data_CONST.STEUERUNG,release);
            }
            catch (SN_NachrichtenTypException e) {
                SN_Fehler flr = null;
                flr = new SN_StrukturFehler(SN_StrukturFehler.NACHRICHTENTYP_UNBEKANNT,
                                            SN_SatzartenFabrik.vorsatz,
                                            "Nachrichtentyp Steuerung nicht definiert");
                flr.setzeSatzNummer(1);
                fLst.hinzufuegenFehler(flr);

                return false;
            }
        }

        // The header identifier must be a field of the control type, and the version configured
        // for that field must equal the version in the record.
        SN_NachrichtenFeld nf = steuerung.gibFeldNachName(bezeichner);

        if (nf == null) {
            SN_StrukturFehler flr = new SN_StrukturFehler(SN_StrukturFehler.SATZART_NICHT_ERLAUBT,
                                                          bezeichner);
            dsVorsatz.fuelleFehlerDaten(flr);
            fLst.hinzufuegenFehler(flr);

            return false;
        }

        if (versionsNummer.equals(nf.gibVersionsNummer()) == false) {
            SN_StrukturFehler flr;
            flr = new SN_StrukturFehler(SN_StrukturFehler.VERSIONSNUMMER_NICHT_ERLAUBT,bezeichner);
            dsVorsatz.fuelleFehlerDaten(flr);
            fLst.hinzufuegenFehler(flr);

            return false;
        }

        // fehler is never incremented in this method, so reaching this line returns true.
        return (fehler == 0) ? true : false;
    }

    /**
     * Checks the trailer in the last satzLaenge bytes, reads the record count from it and builds
     * dsNachsatz. Example: satzLaenge 256 and a 1024-byte message give offset 768.
     */
    private boolean pruefeNachsatz(SN_FehlerListe fLst) throws SN_Exception
    {
        int fehler = 0;
        SN_DatenFeld df = null;

        int offset = nachricht.length - satzLaenge;
        String versionsNummer = gibVersionsNummer(offset);
        String deckung = gibDeckung(offset,SN_SatzartenFabrik.nachsatz);
        SN_Satzart satzart = null;

        try {
            // As for the header, version and cover code read at the trailer offset select the
            // definition; a lookup failure is listed as a missing trailer.
            satzart = SN_SatzartenFabrik.gibNachsatz(versionsNummer,deckung);
        }
        catch (SN_Exception e) {
            SN_Fehler flr = null;
            flr = new SN_StrukturFehler(SN_StrukturFehler.NACHSATZ_FEHLT,
                                        SN_SatzartenFabrik.nachsatz);
            fLst.hinzufuegenFehler(flr);
            flr.setzeSatzNummer(1);

            return false;
        }

        if (satzart == null) {
            throw new SN_DatensatzDateiException("Kein Nachsatz definiert",
                                                 SN_SatzartenFabrik.nachsatz);
        }

        String bezeichner = satzart.gibBezeichner();

        int i;

        for (i = 0; i < 4; i++) {
            // The four identifier bytes are compared at the trailer offset; a mismatch is listed
            // without record data.
            if (bezeichner.charAt(i) != ((char) nachricht[offset + i])) {
                fLst.hinzufuegenFehler(new SN_StrukturFehler(SN_StrukturFehler.NACHSATZ_FEHLT,
                                                             bezeichner));

                return false;
            }
        }

        // The loop only ends with i equal to 4 when all four bytes matched, because a mismatch
        // returns early.
        if (i == 4) {
            df = satzart.gibDatenFeld(nachrichtenInfo.gibUFabrik().gibFeldNummer(ANZAHLDATENFELDER_FELD,
                                                                                 release));

            try {
                // The count field is parsed as an int; a non-numeric value leaves
                // anzahlDatensaetze at its previous value.
                anzahlDatensaetze = Integer.parseInt(df.gibWert(nachricht,
                                                                offset));
            }
            catch (NumberFormatException e) {
            }
        }

        // A zero count is listed but checking continues; fehler makes the method return false at
        // the end.
        if (anzahlDatensaetze == 0) {
            fLst.hinzufuegenFehler(new SN_StrukturFehler(SN_StrukturFehler.SATZANZAHL_UNGUELTIG,
                                                         bezeichner));
            fehler++;
        }

        // The count plus header and trailer must fit in the message. Example: satzLaenge 256,
        // count 3 and 1024 bytes give (3 + 2) * 256 = 1280 > 1024, so an error is listed.
        if ((anzahlDatensaetze > 0) &&
            (((anzahlDatensaetze + 2) * satzLaenge) > nachricht.length)) {
            fLst.hinzufuegenFehler(new SN_StrukturFehler(SN_StrukturFehler.SATZANZAHL_UNGUELTIG,
                                                         bezeichner,
                                                         "Nachricht ist zu kurz fuer " +
                                                         anzahlDatensaetze +
                                                         " Datensaetze"));
            fehler++;
        }


        // The trailer is built even when count errors were found, so dsNachsatz exists for any
        // later use.
        dsNachsatz = new SN_Datensatz(bezeichner,satzart,nachricht,offset);

        if (steuerung == null) {
            try {
                SN_NachrichtenTypFabrik.gibSteuerung(SN_Data_CONST.STEUERUNG,
                                                     release);
            }
            catch (SN_NachrichtenTypException e) {
                SN_Fehler flr = null;
                flr = new SN_StrukturFehler(SN_StrukturFehler.NACHRICHTENTYP_UNBEKANNT,
                                            SN_SatzartenFabrik.nachsatz,
                                            "Nachrichtentyp Steuerung nicht definiert");
                flr.setzeSatzNummer(1);
                fLst.hinzufuegenFehler(flr);

                return false;
            }
        }

        // The trailer identifier must be a control field, and its configured version must equal
        // the record's version.
        SN_NachrichtenFeld nf = steuerung.gibFeldNachName(bezeichner);

        if (nf == null) {
            SN_StrukturFehler flr = new SN_StrukturFehler(SN_StrukturFehler.SATZART_NICHT_ERLAUBT,
                                                          bezeichner);
            dsNachsatz.fuelleFehlerDaten(flr);
            fLst.hinzufuegenFehler(flr);

            return false;
        }

        if (versionsNummer.equals(nf.gibVersionsNummer()) == false) {
            SN_StrukturFehler flr;
            flr = new SN_StrukturFehler(SN_StrukturFehler.VERSIONSNUMMER_NICHT_ERLAUBT,bezeichner);
            dsNachsatz.fuelleFehlerDaten(flr);
            fLst.hinzufuegenFehler(flr);

            return false;
        }

        // Returns false if either count check failed, after all other trailer checks passed.
        return (fehler == 0) ? true : false;
    }

    /**
     * Checks that datensatz2 may follow datensatz1. Record numbers must be positive, the pair of
     * record types must be allowed by nachrichtenTyp, and numbering must restart or continue
     * according to record type and address code.
     */
    private boolean pruefeReihenfolge(SN_Datensatz datensatz1,
                                      SN_Datensatz datensatz2,
                                      SN_FehlerListe fLst)
    {
        try {
            SN_Fehler flr = null;
            String satzart1 = datensatz1.gibBezeichner();
            String satzart2 = datensatz2.gibBezeichner();
            String ak1 = datensatz1.gibAdressKennzeichen();
            String ak2 = datensatz2.gibAdressKennzeichen();
            int sn1 = 0;
            int sn2 = 0;
            // Record numbers of zero or below are rejected for each record on its own before any
            // order rule is applied.
            sn1 = datensatz1.gibSatzNummer();

            if (sn1 <= 0) {
                flr = new SN_StrukturFehler(SN_StrukturFehler.SATZNUMMER_UNGUELTIG,
                                            satzart1);
                datensatz1.fuelleFehlerDaten(flr);
                fLst.hinzufuegenFehler(flr);

                return false;
            }

            sn2 = datensatz2.gibSatzNummer();

            if (sn2 <= 0) {
                flr = new SN_StrukturFehler(SN_StrukturFehler.SATZNUMMER_UNGUELTIG,
                                            satzart2);
                datensatz2.fuelleFehlerDaten(flr);
                fLst.hinzufuegenFehler(flr);

                return false;
            }


            // The message type decides which record type may follow which; the error is attached
            // to the second record.
            if (nachrichtenTyp.aufeinanderFolgend(satzart1,satzart2) == false) {
                flr = new SN_StrukturFehler(SN_StrukturFehler.REIHENFOLGE_FEHLER,
                                            satzart2,
                                            satzart2 + " nicht erlaubt nach " +
                                            satzart1);
                datensatz2.fuelleFehlerDaten(flr);
                fLst.hinzufuegenFehler(flr);
                return false;
            }

            // A new record type must start at record number 1.
            if (satzart1.equals(satzart2) == false) {

                if (sn2 != 1) {
                    flr = new SN_StrukturFehler(SN_StrukturFehler.FALSCHE_SATZNUMMER,
                                                satzart2,
                                                "Datensatz hat Satznummer " +
                                                sn2 + ", Satznummer 1 wurde erwartet");
                    datensatz2.fuelleFehlerDaten(flr);
                    fLst.hinzufuegenFehler(flr);

                    return false;
                }
            }
            else {
                // Same record type without an address code on both records: numbers must rise by
                // exactly one, for example 2 then 3.
                if ((ak1 == null) || (ak2 == null)) {
                    if (sn2 != (sn1 + 1)) {
                        flr = new SN_StrukturFehler(SN_StrukturFehler.REIHENFOLGE_FEHLER,
                                                    satzart2,
                                                    "Datensatz hat Satznummer " +
                                                    sn2 + ", Satznummer " +
                                                    (sn1 + 1) +
                                                    " wurde erwartet");
                        datensatz2.fuelleFehlerDaten(flr);
                        fLst.hinzufuegenFehler(flr);

                        return false;
                    }
                }
                else {
                    // Same record type with different address codes starts a new group, so the
                    // second record must have number 1.
                    if (ak1.equals(ak2) == false) {
                        if (sn2 != 1) {
                            flr = new SN_StrukturFehler(SN_StrukturFehler.FALSCHE_SATZNUMMER,
                                                        satzart2,
                                                        "Datensatz hat Satznummer " +
                                                        sn2 +
                                                        ", Satznummer 1 wurde erwartet");
                            datensatz2.fuelleFehlerDaten(flr);
                            fLst.hinzufuegenFehler(flr);

                            return false;
                        }
                    }
                    else {
                        // Same type and same address code: a gap in numbering is only an error for
                        // type "4100". Example: 4100 records numbered 2 then 4 give an error
                        // expecting 3, while other types accept the gap.
                        if ((sn1 + 1) != sn2) {
                            if ( satzart1.equalsIgnoreCase("4100") ) {

                                flr = new SN_StrukturFehler(SN_StrukturFehler.REIHENFOLGE_FEHLER,satzart2,"Datensatz hat Satznummer " +sn2 +
                                                        ", Satznummer " +(sn1 + 1) +
                                                        " wurde erwartet");

                                datensatz2.fuelleFehlerDaten(flr);
                                fLst.hinzufuegenFehler(flr);
                                return false;
                            }
                        }
                    }
                }
            }
        }
        catch (NumberFormatException e) {
        }
        // A NumberFormatException raised during the checks is caught, and the pair is then treated
        // as valid.
        return true;
    }

    /**
     * Runs each record's own check on every record, without stopping at the first failing one.
     * Only errors added during that record's call, from the list size before to the size after,
     * get its record data. Example: 3 errors before and 5 after fill entries 3 and 4.
     */
    private boolean pruefeTechnischeKorrektheit(SN_FehlerListe fLst)
    {
        boolean fehlerfrei = true;

        int anzahl = datensaetze.size();

        for(int i = 0; i < anzahl; i++) {
            int fehlerVorher = fLst.gibGroesse();
            SN_Datensatz ds = (SN_Datensatz) datensaetze.elementAt(i);

            if(ds.pruefe(fLst) == false) {
                int fehlerNachher = fLst.gibGroesse();

                for(int fc = fehlerVorher; fc < fehlerNachher; fc++) {
                    ds.fuelleFehlerDaten(fLst.gibFehler(fc));
                }

                fehlerfrei = false;
            }
        }

        return fehlerfrei;
    }

    /**
     * Same technical check for the header alone; dsVorsatz must have been built by pruefeVorsatz
     * first.
     */
    private boolean pruefeTechnischeKorrektheitVorsatz(SN_FehlerListe fLst)
    {
        boolean fehlerfrei = true;
        int fehlerVorher = fLst.gibGroesse();

        if (dsVorsatz.pruefe(fLst) == false) {
            int fehlerNachher = fLst.gibGroesse();

            for(int b = fehlerVorher; b < fehlerNachher; b++) {
                dsVorsatz.fuelleFehlerDaten(fLst.gibFehler(b));
            }

            return false;
        }

        return fehlerfrei;
    }

    /**
     * Same technical check for the trailer alone; needs dsNachsatz from pruefeNachsatz.
     */
    private boolean pruefeTechnischeKorrektheitNachsatz(SN_FehlerListe fLst)
    {
        boolean fehlerfrei = true;
        int fehlerVorher = fLst.gibGroesse();

        if (dsNachsatz.pruefe(fLst) == false) {
            int fehlerNachher = fLst.gibGroesse();

            for(int b = fehlerVorher; b < fehlerNachher; b++) {
                dsNachsatz.fuelleFehlerDaten(fLst.gibFehler(b));
            }

            return false;
        }

        return fehlerfrei;
    }

    /**
     * Applies the business rules. Rules 1 and 2 only run for claim reports and only when the
     * factory switches them on; the last-attachment rule applies to every message type.
     */
    private boolean pruefeFachlicheKorrektheit(SN_FehlerListe fLst) throws SN_Exception
    {
        if (nachrichtenTyp.gibNachrichtenTyp().equals(SN_NachrichtenTypFabrik.SCHADENMELDUNG) == true) {
            // The official registration number comes from the header; rule 2 below reuses it.
            String amtlichesKennzeichen = dsVorsatz.gibWert(nachrichtenInfo.gibUFabrik().gibFeldNummer(AMTLKENNZEICHEN_FELD,
                                                                                                       release));

            // Rule 1: with no registration number in the header, the message needs either vehicle
            // data or complete person data.
            if ((SN_NachrichtenTypFabrik.gibRegel1() == true) &&
                amtlichesKennzeichen.equals("")) {
                // The contact record is the first partner-data record with code "01", else "31",
                // else "61"; it may stay null.
                SN_Datensatz dsKontaktRaw = gibDatensatz(SN_SatzartenFabrik.partnerdaten,1,"01");
                if(dsKontaktRaw == null) {
                    dsKontaktRaw = gibDatensatz(SN_SatzartenFabrik.partnerdaten,1,"31");
                    if(dsKontaktRaw == null) dsKontaktRaw = gibDatensatz(SN_SatzartenFabrik.partnerdaten,1,"61");
                }

                SN_Datensatz dsPartnerDaten1 = gibDatensatz(SN_SatzartenFabrik.partnerdaten,1,null);

                int flgFzg = 0;
                if(dsPartnerDaten1 != null) {
	                String kennzZul = dsPartnerDaten1.gibWert(nachrichtenInfo.gibUFabrik().gibFeldNummer(2,release));
	                String verKenn = dsPartnerDaten1.gibWert(nachrichtenInfo.gibUFabrik().gibFeldNummer(3,release));
	                // Vehicle data counts as present when field 2 or field 3 of the first
	                // partner-data record is filled.
	                flgFzg = !kennzZul.equals("") || !verKenn.equals("") ? 1 : 0;
                }
                int flgFhr = 0;
                if(dsKontaktRaw != null) {
	                String nameLetzter = dsKontaktRaw.gibWert(nachrichtenInfo.gibUFabrik().gibFeldNummer(NACHNAME_FELD,release));
	
	                String nameErster = dsKontaktRaw.gibWert(nachrichtenInfo.gibUFabrik().gibFeldNummer(5,release));
	
	                String postleitzahl = dsKontaktRaw.gibWert(nachrichtenInfo.gibUFabrik().gibFeldNummer(PLZ_FELD,release));
	
	                String ort = dsKontaktRaw.gibWert(nachrichtenInfo.gibUFabrik().gibFeldNummer(ORT_FELD,release));
	
	                String geburtsDatum = dsKontaktRaw.gibWert(nachrichtenInfo.gibUFabrik().gibFeldNummer(8,release));
	
	                // Person data counts only when all five fields are filled: last name, first
	                // name, postcode, town and birth date.
	                flgFhr = ((nameLetzter.equals("") == true) || (nameErster.equals("") == true) ||
	                         (postleitzahl.equals("") == true) || (ort.equals("") == true) ||
	                         (geburtsDatum.equals("") == true)) ? 0 : 1;
                   }

                // The error goes to the contact record if one exists, else to the first
                // partner-data record, else it carries no record data.
                if ((flgFzg == 0) && (flgFhr == 0)) {
                    SN_MussKannFehler flr = null;
                    flr = new SN_MussKannFehler(SN_MussKannFehler.REGEL1);

                    if (dsKontaktRaw != null) {
                        dsKontaktRaw.fuelleFehlerDaten(flr);
                    }
                    else if(dsPartnerDaten1 != null){
                        dsPartnerDaten1.fuelleFehlerDaten(flr);
                    }

                    fLst.hinzufuegenFehler(flr);

                    return false;
                }
            }

            // Rule 2 only takes effect when header field 1, the country code, is empty; then
            // record 4200 and partner-data record 1 must exist, and the registration number and
            // damage date must be filled.
            if (SN_NachrichtenTypFabrik.gibRegel2() == true) {
                String landesKennzeichen = dsVorsatz.gibWert(nachrichtenInfo.gibUFabrik().gibFeldNummer(1,
                                                                                                        release));

                SN_Datensatz dsAllgemeinRaw = gibDatensatz(SN_SatzartenFabrik.SCHADENDATEN,1,null);

                SN_Datensatz dsPartnerDaten1 = gibDatensatz(SN_SatzartenFabrik.partnerdaten,1,null);

                if (landesKennzeichen.equals("")) {
                    if (dsAllgemeinRaw == null) {
                        SN_Fehler flr = null;
                        flr = new SN_MussKannFehler(SN_MussKannFehler.REGEL2);
                        dsVorsatz.fuelleFehlerDaten(flr);
                        flr.setzeErklaerendenText("und allgemeine Schadendaten (4200) fehlen");
                        fLst.hinzufuegenFehler(flr);

                        return false;
                    }

                    if (dsPartnerDaten1 == null) {
                        SN_Fehler flr = null;
                        flr = new SN_MussKannFehler(SN_MussKannFehler.PARTNERDATEN);
                        flr.setzeSatzNummer(1);
                        flr.setzeSatzart(SN_SatzartenFabrik.partnerdaten);
                        fLst.hinzufuegenFehler(flr);

                        return false;
                    }

                    // Looks for a partner-data record with code "15", else "45", else "75";
                    // setzeAst records whether one was found, and this only happens when the
                    // country code is empty.
                    SN_Datensatz dsKfzRaw = gibDatensatz(SN_SatzartenFabrik.partnerdaten,1,"15");

                    if(dsKfzRaw == null) {
                        dsKfzRaw = gibDatensatz(SN_SatzartenFabrik.partnerdaten,1,"45");
                        if(dsKfzRaw == null) dsKfzRaw = gibDatensatz(SN_SatzartenFabrik.partnerdaten,1,"75");
                    }

                    nachrichtenInfo.setzeAst(  (dsKfzRaw != null)  );

                    dsPartnerDaten1.gibWert(nachrichtenInfo.gibUFabrik().gibFeldNummer(5,release));

                    String schadenDatum = dsAllgemeinRaw.gibWert(nachrichtenInfo.gibUFabrik().gibFeldNummer(SCHADENDATUM_FELD,release));

                    if (amtlichesKennzeichen.equals("") || schadenDatum.equals("")) {

                        SN_Fehler flr = null;
                        flr = new SN_MussKannFehler(SN_MussKannFehler.REGEL2);
                        dsVorsatz.fuelleFehlerDaten(flr);
                        flr.setzeErklaerendenText(
                            "Amtl. Kennzeichen oder Laenderkennz. oder Schadendatum nicht belegt");
                        fLst.hinzufuegenFehler(flr);

                        return false;
                    }
                }
            }
        }

        // The last-attachment value must be exactly 1; the error is given the attachment count as
        // record number, so it points at the last attachment description.
        if ((nachrichtenInfo.gibAnhangLetzter()) != 1) {
            SN_Fehler flr = null;
            flr = new SN_DatenFeldFehler(SN_DatenFeldFehler.WERTEBEREICH_FEHLER);

            flr.setzeSatzNummer(nachrichtenInfo.gibAnzahlAnhaenge());
            flr.setzeSatzart(SN_SatzartenFabrik.anhangsbeschreibung);
            flr.setzeErklaerendenText(
                "Letzte Anhangbeschreibung muss einmal mit 1 gefuellt sein");
            fLst.hinzufuegenFehler(flr);

            return false;
        }

        return true;
    }

    /**
     * Walks the records of the current logical unit in pairs. Each record must be allowed by the
     * message type with a matching version, and each pair must pass pruefeReihenfolge; the earlier
     * record of each pair is then checked against the configured sub-record count and repetition
     * count.
     */
    private boolean pruefeGesamtStruktur(SN_FehlerListe fLst)
    {
        int vectorgroesse = 0;

        vectorgroesse = datensaetze.size();

        SN_Datensatz dsA = null;
        SN_Datensatz dsB = null;
        SN_Fehler flr = null;
        // Needs at least one record in datensaetze; the first record is read before the UPErst and
        // UPFolge exit below.
        dsA = (SN_Datensatz) datensaetze.elementAt(0);

        String satzart1 = dsA.gibBezeichner();
        String satzart2 = null;
        int satzNummer1 = dsA.gibSatzNummer();
        int satzNummer2 = 0;
        // The version is read at the record's start address in the message, not from the record
        // definition.
        String versionsNummer1 = gibVersionsNummer(dsA.gibStartAdresse());
        String versionsNummer2 = null;
        SN_NachrichtenFeld nachrichtenFeld1 = nachrichtenTyp.gibFeldNachName(satzart1);
        SN_NachrichtenFeld nachrichtenFeld2 = null;

        // Message types UPErst and UPFolge skip all structure checks.
        if ((nachrichtenTyp.bezeichner.equalsIgnoreCase(
                         "UPErst") == true) ||
            (nachrichtenTyp.bezeichner.equalsIgnoreCase(
                         "UPFolge") == true)) {
            return true;
        }

        if (nachrichtenFeld1 == null) {
            flr = new SN_StrukturFehler(SN_StrukturFehler.SATZART_NICHT_ERLAUBT,
                                        satzart1);
            dsA.fuelleFehlerDaten(flr);
            fLst.hinzufuegenFehler(flr);

            return false;
        }

        if (versionsNummer1.equals(nachrichtenFeld1.gibVersionsNummer()) == false) {
            flr = new SN_StrukturFehler(SN_StrukturFehler.VERSIONSNUMMER_NICHT_ERLAUBT,satzart1);
            dsA.fuelleFehlerDaten(flr);
            fLst.hinzufuegenFehler(flr);

            return false;
        }

        // Each loop pass checks dsB alone first, then the pair, then dsA's counts; so the last
        // record is never checked against the count rules.
        for(int x = 1; x < vectorgroesse; x++) {
            dsB = (SN_Datensatz) datensaetze.elementAt(x);
            satzart2 = dsB.gibBezeichner();
            satzNummer2 = dsB.gibSatzNummer();
            versionsNummer2 = gibVersionsNummer(dsB.gibStartAdresse());
            nachrichtenFeld2 = nachrichtenTyp.gibFeldNachName(satzart2);

            if (nachrichtenFeld2 == null) {
                flr = new SN_StrukturFehler(SN_StrukturFehler.SATZART_NICHT_ERLAUBT,
                                            satzart2);
                dsB.fuelleFehlerDaten(flr);
                fLst.hinzufuegenFehler(flr);

                return false;
            }

            if (versionsNummer2.equals(nachrichtenFeld2.gibVersionsNummer()) == false) {
                flr = new SN_StrukturFehler(SN_StrukturFehler.VERSIONSNUMMER_NICHT_ERLAUBT,
                                            satzart2);
                dsB.fuelleFehlerDaten(flr);
                fLst.hinzufuegenFehler(flr);

                return false;
            }

            if (pruefeReihenfolge(dsA,dsB,fLst) == false) {
                return false;
            }

            // Teildatensaetze und Anzahl des vorherigen Datensatzes gegen die Konfiguration pruefen
            int anzahlTds = dsA.gibSatzart().gibAnzahlTeilDatensaetze();
            int anzahl = nachrichtenFeld1.gibAnzahl();

            // Types with several sub-records may not exceed that count. Example: 3 configured
            // sub-records and record number 4 give an error.
            if ((anzahlTds > 1) && (satzNummer1 > anzahlTds)) {
                flr = new SN_StrukturFehler(SN_StrukturFehler.FALSCHE_TEILDATENSATZ_NR,
                                            satzart1,
                                            "Konfigurierte TDS: " + anzahlTds +
                                            " gelesene TDS: " + satzNummer1);
                dsA.fuelleFehlerDaten(flr);
                fLst.hinzufuegenFehler(flr);

                return false;
            }

            // A type with one sub-record may not repeat more often than configured unless
            // gibMindestens is set. Example: configured 2 and number 3 give an error.
            if ((anzahlTds == 1) && (anzahl < satzNummer1) &&
                (nachrichtenFeld1.gibMindestens() == false)) {
                flr = new SN_StrukturFehler(SN_StrukturFehler.SATZART_ZU_HAEUFIG,
                                            satzart1,
                                            "Konfigurierte Anzahl: " + anzahl +
                                            ", gelesene Anzahl: " + satzNummer1);
                dsA.fuelleFehlerDaten(flr);
                fLst.hinzufuegenFehler(flr);

                return false;
            }

            // When the next record starts again at 1, the previous one must have reached its last
            // sub-record. Example: 3 sub-records, 2 read, then number 1 gives an error.
            if ((anzahlTds > 1) && (satzNummer1 != anzahlTds) && (satzNummer2 == 1)) {
                flr = new SN_StrukturFehler(SN_StrukturFehler.TEILDATENSAETZE_UNVOLLSTAENDIG,
                                            satzart1,
                                            "Anzahl TDS: " + anzahlTds +
                                            ", gelesene Anzahl TDS1: " + satzNummer1);
                dsA.fuelleFehlerDaten(flr);
                fLst.hinzufuegenFehler(flr);

                return false;
            }

            // The current record becomes the earlier one for the next pair; versionsNummer1 is
            // only needed before the loop, so it is not carried over.
            dsA = dsB;
            satzart1 = satzart2;
            satzNummer1 = satzNummer2;
            nachrichtenFeld1 = nachrichtenFeld2;
        }
        return true;
    }

    /**
     * Entry point; fills the message info and returns true only when every check passed, with
     * errors collected in fLst.
     */
    public boolean pruefeUndFuelle(SN_FehlerListe fLst) throws SN_Exception
    {
        // A message shorter than one record is rejected before any byte is read, and the error has
        // no record type.
        if(nachricht.length < satzLaenge) {
            SN_StrukturFehler flr = new SN_StrukturFehler(SN_StrukturFehler.NACHRICHT_LAENGE,
                                                          null,
                                                          "Nachricht ist mit " +
                                                          nachricht.length +
                                                          " Bytes zu kurz");
            fLst.hinzufuegenFehler(flr);

            return false;
        }

        // Runs before the header check, so the fixed-position fields are filled even for messages
        // that fail later.
        fuelleNachrichtenInfoHardCoded();

        if (pruefeVorsatz(fLst) == false) {
            return false;
        }

        // Header and trailer checks alternate with their technical checks; each step needs the
        // record built by the step before it.
        if (pruefeTechnischeKorrektheitVorsatz(fLst) == false) {
            return false;
        }

        if (pruefeNachsatz(fLst) == false) {
            return false;
        }

        if (pruefeTechnischeKorrektheitNachsatz(fLst) == false) {
            return false;
        }

        // Resets the loop state: reading starts right after the header at offset satzLaenge. The
        // loop only stops when ende turns false, which no method in this class does, or when a
        // check fails.
        ende = true;
        gesamtLeLaengeAnhaenge = 0;
        offset = satzLaenge;
        blockZaehler = 0;
        nachrichtenInfo.clearVectorNT();

        while(ende) {
            if (fuelleLogischeEinheit(fLst) == false) {
                return false;
            }

            // Units with message type 19 are only filled; structure, technical and business checks
            // and the damage date are skipped for them.
            if (nachrichtenInfo.gibNachrichtentyp() != 19) {
                if (pruefeGesamtStruktur(fLst) == false) {
                    return false;
                }

                if (pruefeTechnischeKorrektheit(fLst) == false) {
                    return false;
                }

                if (pruefeFachlicheKorrektheit(fLst) == false) {
                    return false;
                }

                fuelleNachrichtenInfo();
            }
        }

        // A final check over the filled logical units follows once the loop has finished.
        if (pruefeLogischeEinheit(fLst) == false) {
            return false;
        }

        // gefuellt is set only on this fully successful path.
        gefuellt = true;

        return true;
    }
}
