/*
 * Describes one record type of a fixed-length record file and reads and writes its records. The
 * constructor parses the field definitions into SN_DatenFeld objects and rejects any layout whose
 * fields overlap or leave bytes of the record length uncovered. Checking, display, printing and
 * form transfer walk the fields in order with a byte buffer and a base position. The fuelle
 * methods write values into fixed field positions for header, trailer, partner, address and
 * attachment records. The setters for the record-number field and the address-code field must be
 * called before the methods that use them; both default to 0, meaning the field is absent.
 */
package sn.plausipruefung;

import diverse.errorDlg;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import sn.hilfsklassen.SN_Data_CONST;
import sn.hilfsklassen.SN_Exception;
import sn.hilfsklassen.SN_Fehler;
import sn.hilfsklassen.SN_FehlerListe;
import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.nachrichtendarstellung.SN_JPanel;
import sn.nachrichtendarstellung.SN_SatzInfo;
import sn.nachrichtengenerierung.SN_PartnerInfo;
import sn.steuerung.SN_UtilSG;

public class SN_Satzart {
  public final static String cvsId= "$Id: SN_Satzart.java,v 1.6 1999/08/24 12:54:49 mmuster Exp $";

  /**
   * Fields in definition order: array index i holds field number i+1, which is the numbering
   * gibDatenFeld and the feld... setters use.
   */
  SN_DatenFeld[] datenFelder;
  String   bezeichner;
  String   vollstaendigerBezeichner;
  String   versionsNr;
  /**
   * Part number of this record type within a multi-part record, 1-based.
   */
  int      teilDatensatzNr;
  /**
   * 1-based numbers of the address-code field and the record-number field; 0 means this record
   * type has none.
   */
  int      feldAdressKennzeichen;
  int      feldSatzNummer;
  int      anzahlTeilDatensaetze;
  /**
   * Fixed byte length every record of this type must cover exactly.
   */
  private int satzLaenge = -1;

  public SN_Satzart( String _bezeichner,
                     String _vudl,
                     int _teilDatensatzNr,
                     String _versionsNr,
                     String[] felder,
                     SN_UtilSG hilf ) throws SN_Exception {

    // The record length comes from SN_UtilSG.gibSLaenge() and sizes the coverage map below.
    if (satzLaenge == -1)
      satzLaenge = SN_UtilSG.gibSLaenge();

    bezeichner = _bezeichner;
    versionsNr = _versionsNr;
    teilDatensatzNr = _teilDatensatzNr;
    // The full key combines record type, VUDL, part number and version, and is used in lookups and
    // in messages.
    vollstaendigerBezeichner = hilf.gibSchluessel(_bezeichner,_vudl,_teilDatensatzNr,_versionsNr,4);
    feldAdressKennzeichen = 0;
    feldSatzNummer = 0;
    // Starts equal to the part number until setzeAnzahlTeilDatensaetze overrides it.
    anzahlTeilDatensaetze= _teilDatensatzNr;

    // Coverage map with one flag per record byte, marking bytes already claimed by a field.
    boolean[] bytesImSatz = new boolean[satzLaenge];
    for (int byte_nr = 0; byte_nr < satzLaenge; byte_nr++)
      bytesImSatz[byte_nr] = false;
    datenFelder = new SN_DatenFeld[felder.length];
    try {
      for (int feldNr=0; feldNr < felder.length; feldNr++) {
        SN_DatenFeld feld = new SN_DatenFeld(felder[feldNr]);
        datenFelder[feldNr] = feld;
        int feldAdresse = feld.gibAdresse();
        int ende = feldAdresse + feld.gibAnzahlBytes();
        // Each field claims bytes from its address up to, but not including, address plus length.
        // For example, a field at address 0 with 4 bytes claims 0 to 3, and a later field at
        // address 2 would hit byte 2 and fail.
        for (int byteNr = feldAdresse; byteNr < ende; byteNr++) {
          if (bytesImSatz[byteNr])               // Feldüberschneidung
            throw new SN_DatensatzDateiException("Ueberschneidung von Datenfeldern in Satzart "+bezeichner+" im Byte "+byteNr,bezeichner);
          else
            bytesImSatz[byteNr] = true;               // Feld merken
        }
      }
    } catch (SN_IniFileException e) {  // einen Konstruktor aufgefangen? => Gruppe ergänzen
      // Field parsing errors get this record type as their group so the message names the faulty
      // record type, then propagate unchanged.
      e.setzeGruppe(bezeichner);
      throw e;
    }
    // After all fields are placed, any byte left unclaimed is a gap, so the layout must tile the
    // record completely.
    for (int byteNr = 0; byteNr < satzLaenge; byteNr++)
      if (!bytesImSatz[byteNr])                  // nicht alles belegt
        throw new SN_DatensatzDateiException("Keine vollstaendige Ueberdeckung mit Datenfeldern in Satzart "+bezeichner,bezeichner);
  }

  /**
   * Checks every field even after a failure, so all errors of one record land in fehlerListe;
   * returns false if any field reported an error.
   */
  public boolean pruefe(byte[] puffer, int basisPos, SN_FehlerListe fehlerListe) {
    boolean ok = true;
    for (int i=0; i<datenFelder.length; i++) {
      SN_Fehler fehler = datenFelder[i].pruefe(puffer,basisPos,fehlerListe);
      if (fehler!=null) {
        // The error gets the 1-based field number and record type so it can be located.
        fehler.setzeFeldNummer(i+1);
        fehler.setzeSatzart(bezeichner);
        ok = false;
      }
    }
    return ok;
  }

  /**
   * Takes a 1-based field number; outside 1..length it prints a message to stdout and returns null
   * instead of throwing.
   */
  public SN_DatenFeld gibDatenFeld(int nummer) {
    if ((nummer<1) || (nummer > datenFelder.length)) {
      System.out.println ( "Datensatz " + vollstaendigerBezeichner + ",  FeldNummer " + nummer + " nicht vorhanden, bis " + datenFelder.length + " erlaubt" );
      return null;
    }
    return datenFelder[nummer-1];
  }

  public String gibBezeichner() { return bezeichner; }

  public int gibTeilDatensatzNummer() { return teilDatensatzNr;}

  public String gibVollstBezeichner() { return vollstaendigerBezeichner;}


  /**
   * Reads the record-number field and parses it as a decimal integer. Returns -1 when no such
   * field is configured (number 0, so gibDatenFeld yields null) or when the text is not numeric.
   */
  public int gibSatzNummer(byte[] puffer,int pos) throws SN_Exception
  {
    int nr = 0;

    SN_DatenFeld feld = gibDatenFeld(feldSatzNummer);
    if (feld == null)
      return -1;
    String wert = feld.gibWert(puffer,pos);
    try {
      nr = Integer.parseInt(wert);
    } catch (NumberFormatException ignorieren) {
      nr = -1;
    }
    return nr;
  }

  /**
   * Returns null when no address-code field is set, otherwise the raw text of that field at pos.
   */
  public String gibAdressKennzeichen(byte[] puffer,int pos)
  {
    String kennzeichen = null;
    if (feldAdressKennzeichen>0)
      kennzeichen = gibDatenFeld(feldAdressKennzeichen).gibWert(puffer,pos);
    return kennzeichen;
  }

  public int gibFeldAdressKennzeichen() {
    return feldAdressKennzeichen;
  }

  public int gibFeldSatzNummer()
  {
    return feldSatzNummer;
  }

  public void setzeFeldSatzNummer(int satznr)
  {
    feldSatzNummer = satznr;
  }

  public void setzeFeldAdressKennzeichen(int addressKennz)
  {
    feldAdressKennzeichen = addressKennz;
  }

  public void setzeAnzahlTeilDatensaetze( int anzahl )
  {
    anzahlTeilDatensaetze = anzahl;
  }

  public int gibAnzahlTeilDatensaetze()
  {
    return anzahlTeilDatensaetze;
  }

  /**
   * Builds the attachment file name from field 11 (incoming) or field 12 (outgoing) plus the
   * extension in field 9. Returns null if either field does not exist.
   */
  public StringBuffer gibAnhangName(byte[] puffer,int pos,boolean eingang) throws SN_Exception
  {
    StringBuffer anhangName=null;
    SN_DatenFeld dtName;
    if (eingang)
      dtName = gibDatenFeld(11);  // Anh.datei ein
    else
      dtName = gibDatenFeld(12);  // Anh.datei aus
    SN_DatenFeld dtEndung = gibDatenFeld(9);  // Anh.endung ein
    if (dtName!=null && dtEndung!=null) {
      anhangName = new StringBuffer(dtName.gibWert(puffer,pos));
      // The extension is appended only if the name does not already contain "." plus the
      // extension, compared case-insensitively. For example, "BILD" with "jpg" becomes "BILD.jpg",
      // while "bild.JPG" stays as it is.
      if (anhangName.toString().toUpperCase().indexOf("."+dtEndung.gibWert(puffer,pos).toUpperCase())==-1)
        anhangName.append("."+dtEndung.gibWert(puffer,pos));
    }
    return anhangName;
  }

  /**
   * Hands every field to its display routine, then adds an attachment button for attachment
   * description records.
   */
  public boolean zeige(SN_Nachrichteninfo info, byte[] puffer,int basisPos, SN_FehlerListe fehlerListe) {
    boolean ok = true;
    int addrOffset = 0;
    for (int feldNr=0; feldNr<datenFelder.length; feldNr++) {

      // überprüfe, ob eingebautes Feld == FeldadKZ => wenn 2 Datensätze, dann verringere zuadres
      // um eingebautesFeld adNealNrAlt, dadurch FkZ verwendbar (nealnrAlt)
      if ((feldNr+1) == feldAdressKennzeichen && feldNr>0 && teilDatensatzNr==1)
        addrOffset=-feldAdressKennzeichen;


      datenFelder[feldNr].zeige(info,puffer,basisPos, bezeichner,feldNr,teilDatensatzNr, addrOffset, fehlerListe);
    }

    if (bezeichner.equals(SN_SatzartenFabrik.anhangsbeschreibung) )
    {
      // new StringBuffer(int) creates an empty buffer with that capacity, so if the lookup throws,
      // the button gets an empty label.
      StringBuffer hilf = new StringBuffer(basisPos);
      try{
        hilf = info.gibAnhangName(this.gibAnhangName(puffer,basisPos,true).toString());
        if ( hilf==null)
          hilf = new StringBuffer(" ");
      } catch( SN_Exception e ) {}
      // The button label is the name that info resolves for the attachment file name built from
      // the incoming name field.
      info.gibPFabrik().buttonErgaenzen(hilf.toString(),info);
    }

    return ok;
  }

  /**
   * Prints fields in order and stops at the first one that returns a negative value. The result is
   * the value of the last field printed, or -1 if there are no fields.
   */
  public int drucke(SN_Nachrichteninfo info, byte[] puffer,int basisPos, boolean inhaltsteil,SN_FehlerListe fehlerListe) {
    int szeilen = -1;
    for (int feldNr=0; feldNr<datenFelder.length; feldNr++) {
      szeilen = datenFelder[feldNr].drucke(info,puffer,basisPos, bezeichner,feldNr,teilDatensatzNr,inhaltsteil,fehlerListe);
      if (szeilen <0)
        break;
    }

    if (bezeichner.equals(SN_SatzartenFabrik.anhangsbeschreibung) )
    {
      StringBuffer hilf = new StringBuffer(basisPos);
      try{
        hilf = this.gibAnhangName(puffer,basisPos,true);
      } catch( SN_Exception e ) {}
    }
    return szeilen;
  }

  /**
   * Transfers each field from the form into the record, using the zero-based part number as the
   * row.
   */
  public boolean hole(SN_SatzInfo info) {
    boolean ok = true;
    SN_JPanel register = info.gibRegister();
    SN_Nachrichteninfo sninfo = info.gibInfo();
    for (int feldNr=0; feldNr<datenFelder.length; feldNr++) {
      SN_DatenFeld feld = datenFelder[feldNr];

      int headerNo;
      // A negative result from headerNoetig is passed on as the column in place of the field
      // index.
      if ((headerNo = sninfo.gibUFabrik().headerNoetig(sninfo,feld.gibBezeichnung(), null,bezeichner,feldNr, teilDatensatzNr-1, sninfo.gibRefFelder(), false)) <0)
        feld.hole(info, teilDatensatzNr-1, headerNo);
      else
        feld.hole(info, teilDatensatzNr-1, feldNr);
    }
     return ok;
  }

  /**
   * Prefills fields from the form register. It only acts where headerNoetig returns a negative
   * header number, which also serves as the register column.
   */
  public boolean setzeStandardwerte(SN_SatzInfo info) {
    SN_JPanel register = info.gibRegister();
    SN_Nachrichteninfo sninfo = info.gibInfo();
    for (int feldNr = 0; feldNr < datenFelder.length; feldNr++) {
      SN_DatenFeld feld = datenFelder[feldNr];
      int headerNo = sninfo.gibUFabrik().headerNoetig(sninfo,feld.gibBezeichnung(), null,
                                           bezeichner,feldNr, teilDatensatzNr, sninfo.gibRefFelder(), true);

      if (headerNo<0) {
        String hilf = register.gibFeldWert(teilDatensatzNr-1,headerNo);

        if (hilf!=null)
          feld.fuelle(info, hilf, (teilDatensatzNr - 1) * satzLaenge, null);
      }
    }

    return true;
  }

  /**
   * Fills a standard data record: all fields are reset first, then fields 1 to 6 get record type,
   * version, the VUDL ini value, policy number, claim number and file reference. The layout must
   * have at least six fields.
   */
  public boolean fuelleOrgNutz(SN_Nachrichteninfo info, int basisPos, SN_FehlerListe fehlerListe) {
    boolean ok = true;
    for (int fldNo=0; fldNo<datenFelder.length; fldNo++) {
      datenFelder[fldNo].initialisiere(info, basisPos, fehlerListe);
    }

    datenFelder[0].fuelle(info, bezeichner, basisPos, fehlerListe);
    datenFelder[1].fuelle(info, versionsNr, basisPos, fehlerListe);
    datenFelder[2].fuelle(info, info.gibIniWert(true,SN_Data_CONST.VUDL), basisPos, fehlerListe);
    datenFelder[3].fuelle(info, info.gibVersicherungsscheinnummer(), basisPos, fehlerListe);
    datenFelder[4].fuelle(info, info.gibSchadennummer(), basisPos, fehlerListe);
    datenFelder[5].fuelle(info, info.gibAktenzeichen(), basisPos, fehlerListe);

    // If a record-number field is configured, the part number is written into it as decimal text.
    if (feldSatzNummer>0)
      datenFelder[feldSatzNummer-1].fuelle(info, (new Integer(teilDatensatzNr)).toString(), basisPos, fehlerListe);
    return ok;
  }

  /**
   * Fills the header record: type, version, message type number, VUDL and GSTDLP from the ini
   * file, then date and time of creation. Any exception is printed and shown in a dialog, and the
   * method still returns true.
   */
  public boolean fuelleVorsatz(SN_Nachrichteninfo info, int basisPos, SN_FehlerListe fehlerListe) {
    boolean ok = true;
    for (int fldNo=0; fldNo<datenFelder.length; fldNo++) {
      datenFelder[fldNo].initialisiere(info, basisPos, fehlerListe);
    }

    try {
      datenFelder[0].fuelle(info, bezeichner, basisPos, fehlerListe);
      datenFelder[1].fuelle(info, versionsNr, basisPos, fehlerListe);
      datenFelder[2].fuelle(info, SN_NachrichtenTypFabrik.findeNachrichtenTypNr(info.gibErfNT()), basisPos, fehlerListe);
      datenFelder[3].fuelle(info, info.gibIniWert(true, SN_Data_CONST.VUDL), basisPos, fehlerListe);
      datenFelder[4].fuelle(info, info.gibIniWert(true, SN_Data_CONST.GSTDLP), basisPos, fehlerListe);
      Calendar calender = Calendar.getInstance(TimeZone.getTimeZone("ECT"));
      calender.setTime(new Date());
      // Date goes to field 12 as eight digits (day, month, four-digit year) and time to field 13
      // as six digits (hours, minutes, seconds).
      datenFelder[11].fuelle(info, new SimpleDateFormat("ddMMyyyy").format(calender.getTime()), basisPos, fehlerListe);
      datenFelder[12].fuelle(info, new SimpleDateFormat("HHmmss").format(calender.getTime()), basisPos, fehlerListe);
      // Only replies carry the sender's identifiers in fields 6, 7, 9, 10 and 11; field 8 is left
      // as initialised.
      if (info.gibErfAntwort()) {
        datenFelder[5].fuelle(info, info.gibSenderVUDL(), basisPos, fehlerListe);
        datenFelder[6].fuelle(info, info.gibSenderVUGDLP(), basisPos, fehlerListe);
        datenFelder[8].fuelle(info, info.gibLaenderkennzeichen(), basisPos, fehlerListe);
        datenFelder[9].fuelle(info, info.gibKennzeichen(), basisPos, fehlerListe);
        datenFelder[10].fuelle(info, info.gibOrdnungsnummer(), basisPos, fehlerListe);
      }
      if (feldSatzNummer > 0)
        datenFelder[feldSatzNummer - 1].fuelle(info, (new Integer(teilDatensatzNr)).toString(), basisPos, fehlerListe);
    } catch (Exception e) {
       e.printStackTrace();
       errorDlg.zeigeFehlerdialog(e.getMessage(),
                                  SN_Satzart.cvsId);
    }
    return ok;
  }

  /**
   * Fills the trailer record with type, version and part number after resetting all fields; errors
   * go to a dialog.
   */
  public boolean fuelleNachsatz(SN_Nachrichteninfo info,int basisPos, SN_FehlerListe fehlerListe) {
    boolean ok = true;
    for (int fldNo=0; fldNo<datenFelder.length; fldNo++) {
      datenFelder[fldNo].initialisiere(info,basisPos, fehlerListe);
    }
    try {
      datenFelder[0].fuelle(info, bezeichner, basisPos, fehlerListe);
      datenFelder[1].fuelle(info, versionsNr, basisPos, fehlerListe);
      if (feldSatzNummer>0)
        datenFelder[feldSatzNummer-1].fuelle(info, (new Integer(teilDatensatzNr)).toString(), basisPos, fehlerListe);
    } catch (Exception e) {
       e.printStackTrace();
       errorDlg.zeigeFehlerdialog(e.getMessage(),
                                  SN_Satzart.cvsId);
    }
    return ok;
  }

  /**
   * Writes the record count as decimal text into field 3; one overload exists for each info type.
   */
  public boolean fuelleSatzAnz(SN_SatzInfo info,int basisPos, SN_FehlerListe fehlerListe, int zaehler) {
    boolean ok = true;
    try {
      datenFelder[2].fuelle(info, (new Integer(zaehler)).toString(), basisPos, fehlerListe);
    } catch (Exception e) {
      e.printStackTrace();
      errorDlg.zeigeFehlerdialog(e.getMessage(),
                                 SN_Satzart.cvsId);
    }
    return ok;
  }

  public boolean fuelleSatzAnz(SN_Nachrichteninfo info,int basisPos, SN_FehlerListe fehlerListe, int zaehler) {
    boolean ok = true;
    try {
      datenFelder[2].fuelle(info, (new Integer(zaehler)).toString(), basisPos, fehlerListe);
    } catch (Exception e) {
      e.printStackTrace();
      errorDlg.zeigeFehlerdialog(e.getMessage(),
                                 SN_Satzart.cvsId);
    }
    return ok;
  }

  /**
   * Fills the sender's own partner data from the ini file according to the part: name and postal
   * address in part 1, up to four communication type/number pairs in fields 14 to 21 in part 2,
   * two e-mail addresses in part 3. Any other part number gets only the record number.
   */
  public boolean fuellePartner(SN_Nachrichteninfo info, int basisPos, SN_FehlerListe fehlerListe) {
    boolean ok = true;

    switch (teilDatensatzNr) {
    case 1: datenFelder[8].fuelle(info, info.gibIniWert(true, SN_Data_CONST.NAME1), basisPos, fehlerListe);
      datenFelder[13].fuelle(info, info.gibIniWert(true, SN_Data_CONST.PLZ), basisPos, fehlerListe);
      datenFelder[14].fuelle(info, info.gibIniWert(true, SN_Data_CONST.ORT), basisPos, fehlerListe);
      datenFelder[15].fuelle(info, info.gibIniWert(true, SN_Data_CONST.STRASSE), basisPos, fehlerListe);
      datenFelder[16].fuelle(info, info.gibIniWert(true, SN_Data_CONST.POSTFACH), basisPos, fehlerListe);
      datenFelder[7].fuelle(info, info.gibIniWert(false, SN_Data_CONST.ANREDE), basisPos, fehlerListe);
      datenFelder[9].fuelle(info, info.gibIniWert(false, SN_Data_CONST.NAME2), basisPos, fehlerListe);
      datenFelder[10].fuelle(info, info.gibIniWert(false, SN_Data_CONST.NAME3), basisPos, fehlerListe);
      datenFelder[17].fuelle(info, info.gibIniWert(false, SN_Data_CONST.ADRESS), basisPos, fehlerListe);
      break;
    case 2: datenFelder[13].fuelle(info, info.gibIniWert(false, SN_Data_CONST.KOMTYP1), basisPos, fehlerListe);
      datenFelder[14].fuelle(info, info.gibIniWert(false, SN_Data_CONST.KOMNR1), basisPos, fehlerListe);
      datenFelder[15].fuelle(info, info.gibIniWert(false, SN_Data_CONST.KOMTYP2), basisPos, fehlerListe);
      datenFelder[16].fuelle(info, info.gibIniWert(false, SN_Data_CONST.KOMNR2), basisPos, fehlerListe);
      datenFelder[17].fuelle(info, info.gibIniWert(false, SN_Data_CONST.KOMTYP3), basisPos, fehlerListe);
      datenFelder[18].fuelle(info, info.gibIniWert(false, SN_Data_CONST.KOMNR3), basisPos, fehlerListe);
      datenFelder[19].fuelle(info, info.gibIniWert(false, SN_Data_CONST.KOMTYP4), basisPos, fehlerListe);
      datenFelder[20].fuelle(info, info.gibIniWert(false, SN_Data_CONST.KOMNR4), basisPos, fehlerListe);
      break;
    case 3: datenFelder[9].fuelle(info, info.gibIniWert(false, SN_Data_CONST.EMAIL1), basisPos, fehlerListe);
      datenFelder[10].fuelle(info, info.gibIniWert(false, SN_Data_CONST.EMAIL2), basisPos, fehlerListe);
      break;
    }

    if (feldSatzNummer>0)
      datenFelder[feldSatzNummer-1].fuelle(info, (new Integer(teilDatensatzNr)).toString(), basisPos, fehlerListe);

    return ok;
  }

  /**
   * Fills a partner's address record from SN_PartnerInfo. Part 1 holds name and postal data, part
   * 2 communication entries and part 3 only the identifiers. These fills pass no error list.
   */
  public boolean fuelleAdresse(SN_Nachrichteninfo info, SN_PartnerInfo partner, int basisPos, SN_FehlerListe fehlerListe) {
    boolean ok = true;

    switch (teilDatensatzNr) {
    case 1: datenFelder[2].fuelle(info, "98", basisPos, null);
      datenFelder[3].fuelle(info, partner.gibVuNr(),  basisPos, null);
      datenFelder[4].fuelle(info, "4",  basisPos, null);
      datenFelder[7].fuelle(info, partner.gibName1(), basisPos, null);
      datenFelder[8].fuelle(info, partner.gibName2(), basisPos, null);
      datenFelder[9].fuelle(info, partner.gibName3(), basisPos, null);
      datenFelder[11].fuelle(info, partner.gibLand(), basisPos, null);
      datenFelder[12].fuelle(info, partner.gibPlz(), basisPos, null);
      datenFelder[13].fuelle(info, partner.gibOrt(), basisPos, null);
      datenFelder[14].fuelle(info, partner.gibStrasse(), basisPos, null);
      String pf = partner.gibPostfach();
      // A value starting with "Postfach" or "Postbus " is reduced to the box number without any
      // blanks.
      if (pf.length()>8) {  // mehr als 8 Stellen muessen in pf sein
        String prefix = pf.substring(0,8);
        if (prefix.equals("Postfach") || prefix.equals("Postbus "))   // Postfach BEI pf
        {
          // "Postfach" is followed by a separator, so reading starts at 9; "Postbus " already
          // includes its blank, so reading starts at 8. For example, "Postfach 12 34" becomes
          // "1234" and "Postbus 123" becomes "123".
          int pos = 9;  // nur Stellen hinter "Postfach "
          if (prefix.equals("Postfach"))
            pos = 9;
          else
            pos = 8;  // Postbus 123
          String zahl = pf.substring(pos,pf.length());  // NUR noch reine Zahl erwartet
          zahl.trim();
          String pfrei = "";                            // ohne ueberfluessige Blanks
          for (int i=0;i<zahl.length();i++)
            if (zahl.charAt(i)!=' ')
              pfrei += zahl.charAt(i);
          pf = pfrei;
        }
      }
      datenFelder[15].fuelle(info, pf, basisPos, null);
      datenFelder[16].fuelle(info, partner.gibPlz_Pfgk(), basisPos, null);
      datenFelder[17].fuelle(info, partner.gibOrt_Pfgk(), basisPos, null);
      break;
    case 2: datenFelder[2].fuelle(info, "98", basisPos, null);
      datenFelder[3].fuelle(info, partner.gibVuNr(),  basisPos, null);
      // Non-empty entries are packed consecutively from field 5, each as a code/number pair: "20"
      // for the telephone entries and "50" for the fax entries. For example, with telephone 1
      // empty and telephone 2 and fax 1 set, fields 5 and 6 hold "20" and telephone 2, and fields
      // 7 and 8 hold "50" and fax 1.
      int i=4;
      if (!partner.gibTelefon1().equals("")) {
        datenFelder[i].fuelle(info,"20",basisPos,null);
        i++;
        datenFelder[i].fuelle(info,partner.gibTelefon1(),basisPos,null);
        i++;
      }
      if (!partner.gibTelefon2().equals("")) {
        datenFelder[i].fuelle(info,"20",basisPos,null);
        i++;
        datenFelder[i].fuelle(info,partner.gibTelefon2(),basisPos,null);
        i++;
      }
      if (!partner.gibTelefax1().equals("")) {
        datenFelder[i].fuelle(info,"50",basisPos,null);
        i++;
        datenFelder[i].fuelle(info,partner.gibTelefax1(),basisPos,null);
        i++;
      }
      if (!partner.gibTelefax2().equals("")) {
        datenFelder[i].fuelle(info,"50",basisPos,null);
        i++;
        datenFelder[i].fuelle(info,partner.gibTelefax2(),basisPos,null);
      }
      break;
    case 3: datenFelder[2].fuelle(info, "98", basisPos, null);
      datenFelder[3].fuelle(info, partner.gibVuNr(), basisPos, null);
      break;
    }

    if (feldSatzNummer>0)
      datenFelder[feldSatzNummer-1].fuelle(info, (new Integer(teilDatensatzNr)).toString(), basisPos, fehlerListe);

    return ok;
  }

  /**
   * Records attachment metadata: field 7 gets the 1-based sequence number (counter 0 gives "1"),
   * field 8 gets 1 for the last part and 0 otherwise, field 13 the size and field 14 the page
   * count.
   */
  public void speicherAnhang(SN_SatzInfo info, int basisPos, SN_FehlerListe fehlerListe, int anhangSeitenAnz, int anhangGroesse, int anhangZaehler,boolean letzt)
  {
    datenFelder[6].fuelle(info,String.valueOf(anhangZaehler+1),basisPos, fehlerListe);
    datenFelder[7].fuelle(info,String.valueOf(letzt?1:0),basisPos, fehlerListe);
    datenFelder[12].fuelle(info,String.valueOf(anhangGroesse),basisPos, fehlerListe);
    datenFelder[13].fuelle(info,String.valueOf(anhangSeitenAnz),basisPos, fehlerListe);
  }
}
