/*
 * Holds one raw message as bytes and walks it record by record, splitting it into logical units.
 * fuelleLogischeEinheit checks the unit header and the message type, then builds an SN_Datensatz
 * for each fixed-length record. It registers attachment positions with the shared
 * SN_Nachrichteninfo and jumps over the attachment bodies. pruefeLogischeEinheit then checks the
 * record count and the total length against the trailer record. Field positions, record
 * identifiers and message types are read through the factory from gibUFabrik. offset, blockZaehler
 * and gesamtLeLaengeAnhaenge carry over between fill calls, so each call continues where the
 * previous unit stopped.
 */
package sn.plausipruefung;

import java.util.Vector;

import sn.hilfsklassen.SN_Exception;
import sn.hilfsklassen.SN_Fehler;
import sn.hilfsklassen.SN_FehlerListe;
import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.steuerung.SN_UtilSG;


public class SN_NachrichtenContainer 
{
 public static final String cvsId = "$Id: SN_NachrichtenContainer.java,v 1.9 2000/07/13 09:01:49 autor_a Exp $";

 /**
  * Static, so all containers share one record length; each constructor with a message info
  * overwrites it, and it stays -1 until one runs.
  */
 public static int satzLaenge = -1;



 protected SN_NachrichtenTyp nachrichtenTyp;

 protected int anzahlDatensaetze = 0;

 protected byte[] nachricht;


public int nachrichtenTypFeld = 0;

protected  SN_Nachrichteninfo nachrichtenInfo;

protected Vector datensaetze;


protected boolean gefuellt = false;

/**
 * Selects the layout: with "2000" no own logical-unit record is expected and the message type is
 * read from position 0, otherwise from the current offset.
 */
protected String release = "2000";

/**
 * Byte position of the next record; fuelleLogischeEinheit advances it and never resets it, so
 * repeated calls walk consecutive units.
 */
protected int offset = 0;

/**
 * Attachment bytes summed over every fill call, unlike the per-call local total;
 * pruefeLogischeEinheit adds it to the expected message length.
 */
protected int gesamtLeLaengeAnhaenge = 0;
  String leBezeichner = null;

  String nachsatzBezeichner = null;

  protected boolean ende = false;

  /**
   * Counts every record walked, including the ones skipped for message type 19.
   */
  protected int blockZaehler = 0;

  protected int anhangLetzter = 1;


  /**
   * Logical field indices; gibFeldNummer maps them, together with release, to the field number
   * inside a record (ANHANG_LETZTER and ANHANG_LAENGE are used here).
   */
  protected static final int AMTLKENNZEICHEN_FELD = 0;
  protected static final int VUNUMMER_FELD = 1;
  protected static final int VERSICHERINGSSCHEIN_FELD = 2;
  protected static final int SCHADENNUMMER_FELD = 3;
  protected static final int NACHNAME_FELD = 4;
  protected static final int LAENDERKENNZEICHEN_FELD= 5;
  protected static final int PLZ_FELD = 6;
  protected static final int ORT_FELD = 7;
  protected static final int STRASSE_FELD = 8;
  protected static final int SCHADENDATUM_FELD = 9;
  protected static final int ANZAHLDATENFELDER_FELD = 10;
  protected static final int ANHANG_LETZTER = 11;
  protected static final int ANHANG_OFFSET = 12;
  protected static final int ANHANG_LAENGE = 13;

  protected SN_Fehler fehler = null;

   protected SN_NachrichtenTyp steuerung = null;

    protected SN_Datensatz dsVorsatz = null;
    protected SN_Datensatz dsNachsatz = null;




public SN_NachrichtenContainer(SN_Nachrichteninfo nachrichtenInfo) throws SN_Exception
{
  datensaetze = new Vector();
  this.nachrichtenInfo = nachrichtenInfo;
  satzLaenge = SN_UtilSG.gibSLaenge();

  nachrichtenTypFeld = nachrichtenInfo.gibUFabrik().gibNachrichtentypFeld();
  nachricht = nachrichtenInfo.gibNachricht().bytearray;

}


/**
 * All fields keep their initial values, so datensaetze, nachrichtenInfo and nachricht stay null.
 */
public SN_NachrichtenContainer(
                               ) throws SN_Exception
{

}



  public String gibNachrichtenTyp(int offset) throws SN_Exception {
    return nachrichtenInfo.gibUFabrik().gibNachrichtenTyp(nachrichtenInfo,offset);
  }


  public String gibRelease()throws SN_Exception {

  return nachrichtenInfo.gibUFabrik().gibRelease(nachricht,0);
  }



 /**
  * Asks the factory for part 1 of the record type found at position; a missing type gives null.
  * For types with several parts it reads the part number from the record and asks for that part,
  * e.g. number 3 requests part 3, and it falls back to part 1 when that part is missing or the
  * number is 1 or lower.
  */
 private SN_Satzart gibSatzart(byte[] nachricht, int position)
 throws SN_Exception
 {
  SN_Satzart satzart;
  SN_Satzart hilf;
  String sBezeichner;
  String vNummer;
  String deckung;
  int satzNummer=0;

  sBezeichner = gibSatzartBezeichner(position);
  vNummer = gibVersionsNummer(position);
  deckung = gibDeckung(position, sBezeichner);


  try {
    hilf = SN_SatzartenFabrik.gibSatzart(sBezeichner, deckung, 1,vNummer);
  }
  catch (SN_FehlendeSatzartException e) {
    return null;
  }

  if (hilf == null) return null;

  if (hilf.gibAnzahlTeilDatensaetze() ==1) return hilf;
  // Bei mehreren Teildatensaetzen die passende Satzart zur Satznummer suchen
  satzNummer = hilf.gibSatzNummer(nachricht,position);
  if (satzNummer > 1)
  {
    try {
      satzart = SN_SatzartenFabrik.gibSatzart(sBezeichner, deckung, satzNummer,vNummer);
    }
    catch (SN_FehlendeSatzartException e) {
      satzart = null;
    }
  }
  else satzart = null;

  if  (satzart== null) satzart = hilf;
  return satzart;
 }


  /**
   * Returns 0 for every failure after logging a structure error: a non-numeric or null value (new
   * Integer throws NumberFormatException and does not trim spaces), a negative length, a length
   * above the message size, or a length of 0. Callers therefore treat 0 as an abort.
   */
  public int gibAnhangLaenge(SN_Datensatz datensatz, SN_FehlerListe fehlerListe){
    int laenge = 0;
    Integer iz = null;
    String laengeS = datensatz.gibWert(nachrichtenInfo.gibUFabrik().gibFeldNummer(ANHANG_LAENGE,release));

    try{
       iz = new Integer(laengeS);
    }
    catch(NumberFormatException nfe){

      SN_StrukturFehler fehler = new SN_StrukturFehler(SN_StrukturFehler.ANHANGBESCHREIBUNG_UNGUELTIG,"Datenformat der Anhanglaenge ungueltig" );
      datensatz.fuelleFehlerDaten(fehler);
      fehlerListe.hinzufuegenFehler(fehler);
      return 0;
    }
    laenge = iz.intValue();

    if (laenge < 0 || (nachricht != null && laenge > nachricht.length)){
      SN_StrukturFehler fehler = new SN_StrukturFehler(SN_StrukturFehler.ANHANGBESCHREIBUNG_UNGUELTIG,"Anhanglaenge ausserhalb der Nachrichtenlaenge");
      datensatz.fuelleFehlerDaten(fehler);
      fehlerListe.hinzufuegenFehler(fehler);
      return 0;
    }

    if (laenge == 0){
      SN_StrukturFehler fehler = new SN_StrukturFehler(SN_StrukturFehler.ANHANGBESCHREIBUNG_UNGUELTIG,"Anhang mit der Laenge 0 nicht zugelassen");
      datensatz.fuelleFehlerDaten(fehler);
      fehlerListe.hinzufuegenFehler(fehler);
    }

    return laenge;
  }

   /**
    * Returns -1 after logging an error when the value is not an integer; any other integer passes
    * unchecked, and the caller treats 1 as the last attachment description.
    */
   public int gibAnhangLetzter(SN_Datensatz datensatz, SN_FehlerListe fehlerListe){
     int letzter = 0;
     Integer iz = null;
     String letzterS = datensatz.gibWert(nachrichtenInfo.gibUFabrik().gibFeldNummer(ANHANG_LETZTER,release));

     try{
        iz = new Integer(letzterS);
     }
     catch(NumberFormatException nfe){

       SN_StrukturFehler fehler = new SN_StrukturFehler(SN_StrukturFehler.ANHANGBESCHREIBUNG_UNGUELTIG,"Datenformat der letzeAnhangbeschreibung ungueltig" );
       datensatz.fuelleFehlerDaten(fehler);
       fehlerListe.hinzufuegenFehler(fehler);
       return -1;
     }
     letzter = iz.intValue();

     return letzter;
   }



 protected String gibSatzartBezeichner(int pos)
 {
    return nachrichtenInfo.gibUFabrik().gibSatzartBezeichner(nachricht,pos);
 }




protected String gibVersionsNummer(int pos)
{
    return nachrichtenInfo.gibUFabrik().gibVersionsNummer(nachricht,pos);
}


protected String gibDeckung(int position, String sBezeichner){
    return nachrichtenInfo.gibUFabrik().gibDeckung(nachricht,position, sBezeichner);
}







 /**
  * Returns "" rather than null when no record matches the identifier, version and coverage.
  */
 public String gibDatensatzFeldWert(String satzartBezeichner, int versionsNummer, String deckung, int feldNummer)
    throws SN_Exception

 {
   SN_Datensatz aktDatensatz;

   if (!gefuellt) throw new SN_Exception("Programmierfehler: Versuch, Wert aus nicht gefuelltem Nachrichten Container zu lesen");

   aktDatensatz = gibDatensatz(satzartBezeichner,versionsNummer,deckung);
   if (aktDatensatz != null) return aktDatensatz.gibWert(feldNummer);
   else return "";
 }


  /**
   * Linear search that returns the first matching record, so duplicates after it are unreachable.
   */
  public SN_Datensatz gibDatensatz(String satzartBezeichner, int versionsNummer, String deckung)
    throws SN_Exception
  {
   SN_Datensatz aktDatensatz;
   int n;
   int i;

   if (!gefuellt) throw new SN_Exception("Programmierfehler: Versuch, Wert aus nicht gefuelltem Nachrichten Contaienr zu lesen");


   n = datensaetze.size();

   for (i=0; i < n; i++)
   {
     aktDatensatz = (SN_Datensatz) datensaetze.elementAt(i);
     if (aktDatensatz.gleicht(satzartBezeichner, versionsNummer, deckung)) return aktDatensatz;
   }
   return null;
  }


  public boolean fuelleLogischeEinheit(SN_FehlerListe fehlerListe)throws SN_Exception{

     nachrichtenTyp = null;
     String sBezeichner = null;
     int anhangLaenge = 0;
     SN_Satzart satzart;
     SN_Datensatz ds = null;
     String aktuellesAdressKennzeichen = null;

     // Reset per unit so a unit without attachment descriptions reports 1 to setzeAnhangLetzter.
     anhangLetzter = 1;


     nachrichtenInfo.clearAnhangInfos();




      datensaetze.clear();
      // Cleared before any check, so a failed fill leaves the container unusable until a later
      // fill succeeds.
      gefuellt = false;

    // Ab Release nach 2000 beginnt jede logische Einheit mit einem eigenen Satz
    if(!release.equals("2000")){
      String vn = gibVersionsNummer(offset);

      String deckung = gibDeckung(0,SN_SatzartenFabrik.logischeEinheit);
      SN_Satzart le;
      try{
        le = SN_SatzartenFabrik.gibLogischeEinheit(vn,deckung);
      }
      catch(SN_Exception ei){
        SN_Fehler fehler = new SN_StrukturFehler(SN_StrukturFehler.LOGISCHEEINHEIT_FEHLT, SN_SatzartenFabrik.logischeEinheit);
        fehler.setzeSatzNummer(1);
        fehlerListe.hinzufuegenFehler(fehler);
        return false;
      }

      if(le == null) throw new SN_DatensatzDateiException("Keine logische Einheit definiert",SN_SatzartenFabrik.logischeEinheit);


      leBezeichner = le.gibBezeichner();
      // Compares the first four characters of the expected identifier byte by byte with the
      // message at offset; the identifier must have at least four characters, or charAt throws.
      for(int b = 0; b < 4; b++){
        if( leBezeichner.charAt(b) != (char)nachricht[offset+b]) {
          SN_Fehler fehler = new SN_StrukturFehler(SN_StrukturFehler.LOGISCHEEINHEIT_FEHLT, leBezeichner);
          fehler.setzeSatzNummer(1);
          fehlerListe.hinzufuegenFehler(fehler);
          return false;
        }
      }
    }

    String nt = gibNachrichtenTyp((release.equals("2000") ?0: offset )).trim();

    try{
      nachrichtenTyp = SN_NachrichtenTypFabrik.gibNachrichtenTypNr(nt,release);
    }
    catch (SN_NachrichtenTypException e){
      SN_Fehler fehler = new SN_StrukturFehler(SN_StrukturFehler.NACHRICHTENTYP_UNBEKANNT, (SN_SatzartenFabrik.vorsatz),
                                      "Nachrichtentyp " + nt + " nicht definiert");
      fehler.setzeSatzNummer(1);
      fehlerListe.hinzufuegenFehler(fehler);
      return false;
    }


    // The type string is also stored as a number and zero-padded to three digits, e.g. "7" becomes
    // "007" and "42" becomes "042"; if it is not an integer, the type is set to -1 instead.
    try{
      Integer ntn = new Integer(nt.trim());
      nachrichtenInfo.setzeNachrichtentyp(ntn.intValue());

      String ntns = ntn.toString();

      // Nachrichtentyp dreistellig mit fuehrenden Nullen
      if(ntns.length() == 1)ntns = "00"+ntns;
      if(ntns.length() == 2)ntns = "0" + ntns;

      nachrichtenInfo.fuelleVectorNT(ntns);
    }
    catch(Exception exc){
       nachrichtenInfo.setzeNachrichtentyp(-1);
    }


    fehlerListe.setzeNachrichtenTyp(nachrichtenTyp.gibBezeichner());

    ende = false;



    int datNr = 1;
    int anhangLaengeGesamt = 0;


    // Loops while at least two records fit after offset plus the attachment bytes summed so far,
    // e.g. a record length of 256, offset 512 and no attachments need at least 1024 bytes.
    while (!(nachricht.length < (satzLaenge*2)+offset+anhangLaengeGesamt)){

      sBezeichner = gibSatzartBezeichner(offset);

      if(sBezeichner.equals(nachsatzBezeichner)) break;
      // A second logical-unit record means the next unit starts; ende marks that more units
      // follow, and offset stays on that record for the next call.
      if(sBezeichner.equals(leBezeichner) && datNr > 1){
        ende = true;
        break;
      }
      // Bei Nachrichtentyp 19 werden nur Anhangsbeschreibungen ausgewertet
      if ((nachrichtenInfo.gibNachrichtentyp() ==  19)
      && !(sBezeichner.equals(SN_SatzartenFabrik.anhangsbeschreibung)) && !sBezeichner.equals(leBezeichner)){

        offset+=satzLaenge; blockZaehler++; datNr++;
        continue;
      }

      satzart = gibSatzart(nachricht, offset);

      // Aborts the whole unit at the first unknown record type and reports its byte start address.
      if(satzart == null){
        fehlerListe.hinzufuegenFehler( new SN_StrukturFehler(SN_StrukturFehler.SATZART_NICHT_ERLAUBT, "9999", "Startadresse: " + offset));
        return false;
      }

      ds = new SN_Datensatz(sBezeichner, satzart,nachricht, offset);

      // Follow-up parts take the address marker of the preceding first part, which is remembered
      // here.
      if(satzart.gibTeilDatensatzNummer() > 1) ds.setzeAdressKennzeichen(aktuellesAdressKennzeichen);
      else aktuellesAdressKennzeichen = ds.gibAdressKennzeichen();

      if(sBezeichner.equals(SN_SatzartenFabrik.anhangsbeschreibung)){
        anhangLaenge = gibAnhangLaenge(ds,fehlerListe);
        if(anhangLaenge == 0){
          return false;
        }

        anhangLetzter = gibAnhangLetzter(ds,fehlerListe);
        if(anhangLetzter < 0){
          return false;
        }
        // Attachment start is anzahlDatensaetze*satzLaenge + satzLaenge + attachments so far, e.g.
        // 3, 256 and 100 give 1124.
        nachrichtenInfo.setzeAnhangInfo(anzahlDatensaetze*satzLaenge+satzLaenge+anhangLaengeGesamt,anhangLaenge);
        anhangLaengeGesamt += anhangLaenge;
        gesamtLeLaengeAnhaenge+= anhangLaenge;

        // Nach der letzten Anhangsbeschreibung die Anhaenge ueberspringen
        if(anhangLetzter == 1) offset += anhangLaengeGesamt;
      }


      datensaetze.addElement(ds);
      ds = null;
      offset+=satzLaenge;

      blockZaehler++; datNr++;
     }



     // Reached on a normal end of records, on the trailer identifier, or on the next unit's
     // header; only then is the container marked filled.
     nachrichtenInfo.setzeAnhangLetzter(anhangLetzter);
     gefuellt = true;

    return true;
  }





  /**
   * Reads the trailer record from the last satzLaenge bytes of the message. blockZaehler is raised
   * by 2 and compared minus 2, so the check uses the count from before the increment, but the
   * counter stays raised for later calls. Expected length is (anzahlDatensaetze+2)*satzLaenge plus
   * all attachments, e.g. 10 records of 256 with 500 attachment bytes give 3572.
   */
  public boolean pruefeLogischeEinheit(SN_FehlerListe feliste) throws SN_Exception{
    SN_Datensatz ds;

    ds = new SN_Datensatz(SN_SatzartenFabrik.nachsatz,
                         SN_SatzartenFabrik.gibNachsatz(gibVersionsNummer(nachricht.length-satzLaenge), gibDeckung(nachricht.length-satzLaenge,SN_SatzartenFabrik.nachsatz)),
                         nachricht, nachricht.length-satzLaenge);

    // Vorsatz und Nachsatz mitzaehlen
    blockZaehler +=2;

    if(blockZaehler-2 != anzahlDatensaetze){
      fehler = new SN_StrukturFehler(SN_StrukturFehler.SATZANZAHL_UNGUELTIG, SN_SatzartenFabrik.nachsatz, "Gelesene Datensatzzahl: " + (blockZaehler-2) + ", Datensaetze laut Nachsatz:" + anzahlDatensaetze);
      ds.fuelleFehlerDaten(fehler);
      feliste.hinzufuegenFehler(fehler);
      return false;
    }


    int korrekteNachrichtLaenge = (anzahlDatensaetze+2)*satzLaenge+gesamtLeLaengeAnhaenge;
    if(nachricht.length != korrekteNachrichtLaenge){
      feliste.hinzufuegenFehler( new SN_StrukturFehler(SN_StrukturFehler.NACHRICHT_LAENGE,null, "Tatsaechliche Nachrichtenlaenge: "+ nachricht.length + " Erwarete Nachrichtenlaenge: "+korrekteNachrichtLaenge));
      return false;
    }

    return true;
  }
}
