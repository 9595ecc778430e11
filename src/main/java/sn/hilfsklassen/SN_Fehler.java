/*
 * Holds the details of one error found in a record and builds a one-line description from them.
 * The details are its kind, number, record type and counter, address marker, field number, error
 * text and an optional explanation. The constructor is protected, so instances come from
 * subclasses or from classes in this package. The getters for Satzart, erklaerender Text and
 * Adresskennzeichen return "" in place of null. gibFehlerArt and gibFehlerText return the stored
 * value unchanged. gibBeschreibung reads the fields directly and leaves out any section whose
 * string is null or whose field number is not positive.
 */
package sn.hilfsklassen;

public class SN_Fehler  {
        
  /**
   * A version-control identifier string that nothing in this class reads.
   */
  public static final String cvsId ="$Id: SN_Fehler.java,v 1.4 1999/07/25 12:20:05 entwickler Exp $";
   
  /** Fehlernummer */
   protected int fehlerNummer;

  /** Feldnummer */
   protected int feldNummer; 

  /** Erklaerender Text */
   protected String erklaerenderText;

  /** Fehlertext */
   protected String fehlerText;

  /** Fehlerart */
   protected String fehlerArt;

  /** Satzart */
   protected String satzartBezeichner;

  /** Satzzaehler */
   protected int satzNummer;

  /** Datensatzzaehler */
   protected int datensatzNummer;

  /** Adressebezeichnungszeichen */
   protected String adressKennzeichen;


/*------------------------------------------------------------------------- */
/* SN_Fehler -------------------------------------------------------------- */
/*                                                                           */
/* Konstruktor                                                               */
/*                                                                           */
/*-------------------------------------------------------------------------- */

   protected SN_Fehler( String fehlerArt,
                       int fehlerNummer,
                       String satzartBezeichner,
                       int satzNummer,
                       String adressKennzeichen,
                       int feldNummer, 
                       String fehlerText,
                       String erklaerenderText )
     {
        // Every argument is stored as given, with no null checks. A null satzartBezeichner,
        // adressKennzeichen or erklaerenderText later drops that section from gibBeschreibung.
        this.fehlerArt            = fehlerArt;
        this.fehlerNummer         = fehlerNummer;
        this.fehlerText           = fehlerText;
        this.satzartBezeichner    = satzartBezeichner;
        this.satzNummer           = satzNummer;
        this.feldNummer           = feldNummer;
        this.erklaerenderText     = erklaerenderText;
        this.adressKennzeichen    = adressKennzeichen;
     }

/*------------------------------------------------------------------------- */
/* gibFehlerNummer() ---------------------------------------------------------- */
/*                                                                           */
/* Liefert Fehlernummer zurueck                                              */
/*                                                                           */
/*-------------------------------------------------------------------------- */
   public int gibFehlerNummer()
     {
        return( fehlerNummer );
     }

/*------------------------------------------------------------------------- */
/* gibFehlerArt() ------------------------------------------------------------ */
/*                                                                           */
/* Liefert Fehlerart zurueck                                                 */
/*                                                                           */
/*-------------------------------------------------------------------------- */

   public String gibFehlerArt()
     {
        // Returned unchanged, so it is null if it was constructed that way.
        return( fehlerArt );
     }

/*------------------------------------------------------------------------- */
/* setzeSatzart() ---------------------------------------------------------- */
/*                                                                           */
/* Setzt Satzart                                                             */
/*                                                                           */
/*-------------------------------------------------------------------------- */
   public void setzeSatzart(String satzartBezeichner)
     {
        // Passing null hides both Satzart and Satznummer in gibBeschreibung, and gibSatzart then
        // returns "".
        this.satzartBezeichner = satzartBezeichner;
     }

/*------------------------------------------------------------------------- */
/* gibSatzart() ---------------------------------------------------------- */
/*                                                                           */
/* Liefert Satzart zurueck                                                   */
/*                                                                           */
/*-------------------------------------------------------------------------- */
   public String gibSatzart()
     {
        // Maps null to "" so callers can concatenate or compare without a check; the field itself
        // stays null.
        if( satzartBezeichner != null )
           return( satzartBezeichner );
        else
           return( "" );
     }

/*------------------------------------------------------------------------- */
/* setzeSatzNummer() ---------------------------------------------------------- */
/*                                                                           */
/* Setzt SatzNummer                                                          */
/*                                                                           */
/*-------------------------------------------------------------------------- */
   public void setzeSatzNummer(int satzNummer)
     {
        // The number appears in gibBeschreibung only while a Satzart is set.
        this.satzNummer = satzNummer;
     }

/*------------------------------------------------------------------------- */
/* gibSatzNummer() --------------------------------------------------------- */
/*                                                                           */
/* Liefert Satz Nummer zurueck                                               */
/*                                                                           */
/*-------------------------------------------------------------------------- */

   public int gibSatzNummer()
     {
        return( satzNummer );
     }

/*------------------------------------------------------------------------- */
/* setzeErklaerendenText() ------------------------------------------------- */
/*                                                                           */
/* Setzt erklaerenden Text                                                   */
/*                                                                           */
/*-------------------------------------------------------------------------- */
   public void setzeErklaerendenText( String erklaerenderText)
     {
        // Passing null removes the trailing explanation from gibBeschreibung.
        this.erklaerenderText = erklaerenderText;
     }
 
/*------------------------------------------------------------------------- */
/* gibErklaerendenText() --------------------------------------------------- */
/*                                                                           */
/* Liefert erklaerenden Text zurueck                                         */
/*                                                                           */
/*-------------------------------------------------------------------------- */
   public String gibErklaerendenText()
     {
        // Uses the same null-to-empty rule as gibSatzart, so a missing explanation and an empty
        // one look identical to callers.
        if( erklaerenderText != null )
           return( erklaerenderText );
        else
           return( "" );
     }

/*------------------------------------------------------------------------- */
/* setzeAdressKennzeichen() ------------------------------------------------- */
/*                                                                           */
/* Setzt Adresskennzeichen                                                   */
/*                                                                           */
/*-------------------------------------------------------------------------- */
   public void setzeAdressKennzeichen( String adressKennzeichen)
     {
        // Passing null removes the Adresskennzeichen section from gibBeschreibung.
        this.adressKennzeichen = adressKennzeichen;
     }

/*------------------------------------------------------------------------- */
/* gibAdressKennzeichen() --------------------------------------------------- */
/*                                                                           */
/* Liefert Adresskennzeichen zurueck                                         */
/*                                                                           */
/*-------------------------------------------------------------------------- */
   public String gibAdressKennzeichen()
     {
        // Uses the same null-to-empty rule as gibSatzart.
        if( adressKennzeichen != null )
           return( adressKennzeichen );
        else
           return( "" );
     }

/*------------------------------------------------------------------------- */
/* setzeFeldNummer() ---------------------------------------------------------- */
/*                                                                           */
/* Setzt Feldnummer                                                          */
/*                                                                           */
/*-------------------------------------------------------------------------- */
   public void setzeFeldNummer(int feldNummer)
     {
         // A value of 0 or below means gibBeschreibung prints no Feldnummer section.
         this.feldNummer = feldNummer;
     }

/*------------------------------------------------------------------------- */
/* gibFeldNummer() -------------------------------------------------------- */
/*                                                                           */
/* Liefert Feldnummer zurueck                                                */
/*                                                                           */
/*-------------------------------------------------------------------------- */
   public int gibFeldNummer()
     {
         // Returns the raw value, including 0 or negative values that gibBeschreibung leaves out.
         return( feldNummer );
     }


/*------------------------------------------------------------------------- */
/* gibFehlerText() ----------------------------------------------------------- */
/*                                                                           */
/* Liefert Fehlertext zurueck                                                */
/*                                                                           */
/*-------------------------------------------------------------------------- */
   public String gibFehlerText()
     {
         // Unlike the optional texts, there is no null-to-empty mapping here, so a null text comes
         // back as null.
         return( fehlerText );
     }

/*------------------------------------------------------------------------- */
/* gibBeschreibung() ------------------------------------------------------- */
/*                                                                           */
/* Liefert die komplette Beschreibung zurueck                                */
/*                                                                           */
/*-------------------------------------------------------------------------- */
   public String gibBeschreibung()
     {
        // A gap of two spaces separates the header from fehlerText, and fehlerText from the
        // explanation.
        String leer = "  ";

         // new StringBuffer(String) throws NullPointerException when fehlerArt is null, so
         // building a description needs a non-null kind.
         StringBuffer fehlerBeschreibung = new StringBuffer( fehlerArt );
         fehlerBeschreibung.append(" ");
         // append(int) writes the plain decimal form, so 7 becomes "7" with no padding or sign for
         // positive values.
         fehlerBeschreibung.append(fehlerNummer);
         fehlerBeschreibung.append(":");
         
         // The record counter is printed only together with a Satzart, even if it holds a value.
         if( satzartBezeichner != null)
           {
             fehlerBeschreibung.append(" Satzart: ");
             fehlerBeschreibung.append(satzartBezeichner);
             fehlerBeschreibung.append(" Satznummer: ");
             fehlerBeschreibung.append(satzNummer);
           }

         if( adressKennzeichen != null)
           {
             fehlerBeschreibung.append(" Adresskennzeichen: ");
             fehlerBeschreibung.append(adressKennzeichen);
           }

         // Example: kind "Fehler", number 12, Satzart "0200", counter 3, no Adresskennzeichen,
         // field 4, text "zu lang" and no explanation. These give "Fehler 12: Satzart: 0200
         // Satznummer: 3 Feldnummer: 4  zu lang".
         if( feldNummer > 0 )
           {
             fehlerBeschreibung.append(" Feldnummer: ");
             fehlerBeschreibung.append(feldNummer);
           }

         fehlerBeschreibung.append(leer);
         // fehlerText is appended even when null, and StringBuffer then writes the four letters
         // "null".
         fehlerBeschreibung.append(fehlerText);

         // When present, the explanation follows after a second two-space gap. Without it the
         // description ends directly after fehlerText.
         if( erklaerenderText != null )
           {
             fehlerBeschreibung.append(leer);
             fehlerBeschreibung.append(erklaerenderText);
           }

         return( fehlerBeschreibung.toString() );
     }
}
