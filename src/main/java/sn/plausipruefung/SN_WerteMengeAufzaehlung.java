package sn.plausipruefung;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

/**
 * Klasse zum Aufbau einer einfachen Aufzählungs-Wertemenge<br>
 * Ein Konstruktor liest die eigentlichen Werte aus einer
 * Datei und der "inDerMenge" untersucht, ob ein String sich
 * in einem Satz befindet
 */
public class SN_WerteMengeAufzaehlung extends SN_WerteMenge {
    
/** String containing the version of the file with this class and CVS revision */
public static final String cvsId = 
  "$Id: SN_WerteMengeAufzaehlung.java,v 1.2 1999/07/21 22:07:04 beneken Exp $";

  /** Die eigentliche Wertemenge */
  private Vector werteMenge;
     
  /** Nebenwertemenge, um menschenlesbare Bedeutung zu erzeugen */
  private Vector bedeutung;

  /** 
   * Konstruktor zum Anlegen einer Wertemenge aus den Daten der
   * Strukturbeschreibungsdatei oder zum Anlegen aus festen und
   * fuellbaren Vektoren
   * @param bezeichner Name der Wertemenge
   * @param werteMenge Die zulässigen Daten in der Menge
   */
  public SN_WerteMengeAufzaehlung (String bezeichner, Vector werteMenge) {
    this.bezeichner = bezeichner;
    // The vector is kept, not copied, so later changes by the caller change the set. A null vector
    // makes inDerMenge accept every value.
    this.werteMenge = werteMenge;
  }
  
  /**
   * Konstruktor zum Anlegen einer Wertemenge aus den Daten der
   * Strukturbeschreibungsdatei mittels Vektoren
   * @param bezeichner Name der Wertemenge
   * @param werteMenge Die zulässigen Daten in der Menge
   * @param bedeutung Die Bedeutungen der Daten in der Menge
   * @exception SN_IniFileException Fehler beim Anlegen des Feldes
   * @see SN_IniFileException
   */
  public SN_WerteMengeAufzaehlung (String bezeichner, 
    Vector werteMenge, Vector bedeutung) 
    throws SN_IniFileException {
    this (bezeichner, werteMenge);
    // bedeutung runs parallel to werteMenge: element i of each belongs together, which
    // gibBedeutung and gibWert rely on.
    this.bedeutung = bedeutung;
  }
  
  /**
   * Konstruktor zum Anlegen einer Wertemenge aus den Daten der
   * Strukturbeschreibungsdatei und Lesen der Wertemenge aus einer
   * Datei
   * @param bezeichner Name der Wertemenge
   * @param dateiPfad Name der Datei, die alle zuläßigen Werte der Wertemenge
   *                             beinhaltet
   * @exception SN_IniFileException Fehler beim Anlegen des Feldes
   * @see SN_IniFileException
   */
  public SN_WerteMengeAufzaehlung (String bezeichner, String dateiPfad)
    throws SN_IniFileException {
    // File format: one value per line. A ';' starts a comment up to the line end. Blanks, tabs and
    // CR are dropped anywhere, so "A B" reads as "AB", and empty lines are skipped. The last line
    // needs no '\n'. No meanings are read, so bedeutung stays null.
    File werteDatei = new File (dateiPfad);
    char cActChar;
    boolean bKommentar = false;
    boolean bZeileBeendet = true;
    FileReader meinReader;
    StringBuffer strAkku = new StringBuffer ();
      
    this.bezeichner = bezeichner;
    this.werteMenge = new Vector ();
      
    // Checked first to give a separate message for a missing file; opening can still fail below.
    if (! werteDatei.exists ())
      throw new SN_DatensatzDateiException ("Datei " + dateiPfad +
        " mit Wertemenge existiert nicht");
      
    meinReader = null;
    try {
      // FileReader decodes with the platform default charset.
      meinReader = new FileReader (werteDatei);
    } catch (FileNotFoundException fnfExc) {
      throw new SN_DatensatzDateiException ("Datei " + 
        dateiPfad + " nicht gefunden");
    }
    try {
      int i;
      // Lesen bis Ende der Datei erreicht
      for (i = meinReader.read (); i != -1; i = meinReader.read ()) {
        cActChar = (char) i;
        switch (cActChar) {
        case ';':
          // alles andere ist dann ein Kommentar
          bKommentar = true;
          break;
        case '\r':
          // Einfach ignorieren
          break;
        case '\n':
          // Am Zeilenende das erstellte Element flushen
          String newWert = strAkku.toString ();

          // nur nicht-leere Einträge merken
          if (! newWert.equals (""))
            werteMenge.addElement (newWert);
          strAkku = new StringBuffer ();
          // A ';' affects only the rest of its own line.
          bKommentar = false;
          bZeileBeendet = true;
          break;
        case ' ':
        case '\t':
          break;
        default:
          if (bKommentar == false) {
            // alles andere wird merken
            bZeileBeendet = false;
            strAkku.append ((char) i);
          }
        }
      } // of for
      // Die letzte Zeile gilt auch ohne Zeilenende
      if (! bZeileBeendet)
        werteMenge.addElement (strAkku.toString ());
      meinReader.close ();
     } catch (IOException ioExc) {
       throw new SN_DatensatzDateiException ("Fehler beim Lesen von " + 
         dateiPfad + " fuer Wertemenge");
     }
  }

  /**
   * Prüft, ob ein bestimmter Datenwert in der Wertemenge
   * enthalten ist
   * @param strDaten Die zu überprüfenden Daten
   * @return <code>true</code> Wenn der Datenwert in der Wertemenge vorkommt
   */
  public boolean inDerMenge (String strDaten) {
    int i, nCount;

    // Exact, case-sensitive match. strDaten must not be null while a value list exists.
    if (werteMenge != null) {
      nCount = werteMenge.size ();
      for (i=0; i<nCount; i++)
        if (strDaten.equals ((String) werteMenge.elementAt (i)))
          return true;
      return false;    // nicht enthalten
    }
    return true;       // keine Wertemenge defineiert; alles klappt
  }

  /**
   * Liefert die Nebenwertemenge mit der Bedeutung der Zuläßigen Werte
   * der Wertemenge
   * @param strDaten Der Wert, dessen Bedeutung gesucht wird
   * @return Das dem strDaten entsprechende Element der Nebenwertemenge mit
   *         der menschenlesbaren Bedeutung des Wertes von strDaten
   */
  public String gibBedeutung (String strDaten) {
    int i, nCount;

    if ((bedeutung != null) && (strDaten != null)) {
      // Loops over bedeutung but reads werteMenge at the same index, so werteMenge must be at
      // least as long.
      nCount = bedeutung.size ();
      for (i=0; i<nCount; i++)
        if (strDaten.equals ((String) werteMenge.elementAt (i)))
          return (String) bedeutung.elementAt (i);
        return null;    // nicht enthalten
    }
    return null;       // keine Wertemenge definiert
  }
  
  /**
   * Liefert den Wert zurück, der zur angebenen Bedeutung gehört
   * @param strDaten Die gesuchte Bedeutung
   * @return Das strDaten entsprechende Element der Wertemenge
   */
  public String gibWert (String strDaten) {
    int i, nCount;

    if ((bedeutung != null) && (strDaten != null)) {
      nCount = bedeutung.size ();
      for (i=0; i<nCount; i++)
        if (strDaten.equals ((String) bedeutung.elementAt (i)))
          return (String) werteMenge.elementAt (i);
        return null;    // nicht enthalten
    }
    return null;       // keine Wertemenge definiert
  }
    
  /**
   * @return Die komplette Wertemenge dieses Feldes als Vector
   *         von Strings (oder <code>null</code>, wenn es
   *         keine Wertemenge gibt.
   */
  public Vector gibWerteMenge () {
    // This is the stored vector itself; changing it changes the set.
    return werteMenge;
  }

  /** @return die komplette Bedeutungsmenge dieses Feldes als Vector
   *          von Strings (bzw. <code>null</code>), wenn ede nicht existiert
   */
  public Vector gibBedeutung () {
    return bedeutung;
  }

  /**
   * Untersucht, an welcher Position in der Menge der String vorkommt
   */
  public int posInMenge (String strDaten) {
    int i, nCount;

    // Returns -1 both when the value is missing and when there is no list, unlike inDerMenge,
    // which accepts everything without a list.
    if (werteMenge != null) {
      nCount = werteMenge.size ();
      i = 0;
      while (i<nCount) {
        if (strDaten.equals ((String) werteMenge.elementAt (i)))
          return i;
        i++;
      } // of while
      return -1;    // nicht enthalten
    }

    return -1;        // keine Wertemenge definiert
  } // of posInMenge
} // of class SN_WerteMengeAufzaehlung
