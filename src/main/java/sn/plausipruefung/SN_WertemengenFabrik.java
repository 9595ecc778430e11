package sn.plausipruefung;

import java.util.Hashtable;
import java.util.Vector;

import sn.hilfsklassen.IniFile;
import sn.hilfsklassen.SN_Exception;

/**
 * Fabrik für Wertemegen. Nimmt einen großen Teil der
 * Initialisierung auf
 * @todo Triviales Exception-Übersetzen von 'NullPointExc' verbessern
 */
public class SN_WertemengenFabrik {

  /** String containing the version of the file with this class and CVS revision */
  public static final String cvsId = "$Id: SN_WertemengenFabrik1.java,v 1.4 1999/10/21 14:00:55 beneken Exp $";

  /** Merken der Wertemengen-Objekte */
  private static Hashtable werteMengen = null;
  
  /**
   * Initialisierung der Klasse - Erzeugen alles Wertemengen
   * @param wertemengenDatei Die gelesene Wertemengen-Datei
   */
  public static void initialisiere (IniFile wertemengenDatei) 
    throws SN_Exception {
    // Each section becomes one value set named after it: entry names are the values and entry
    // values their meanings, at the same index.
    String [] keys = wertemengenDatei.getSubjects (); 
    String [] variables;
    Vector wert, bedeutung;

    // Calling initialisiere again replaces all sets built before.
    werteMengen = new Hashtable (keys.length, 1.0F);
    for (int i=0; i<keys.length; i++) {
      // Je angelegter Wertemenge Vektoren mit Wertemengen und Bedeutungen bilden
      wert = new Vector ();
      bedeutung = new Vector ();
      variables = wertemengenDatei.getVariables (keys[i]);  // alle Elemente der Menge holen
      for (int j=0; j<variables.length; j++) {
        // Variablennamen sind die Werte, ihre Inhalte die Bedeutungen
        wert.addElement (variables[j]);
        bedeutung.addElement (wertemengenDatei.getValue (keys[i],variables[j]));
      } // of for

      // Neue Wertemenge anlegen, Wert und Bedeutung übergeben
      try {
        // A set whose creation throws NullPointerException is left out, so gibWerteMenge returns
        // null for its name.
        werteMengen.put (keys[i], createWerteMenge (keys[i], wert, bedeutung));
      } catch (NullPointerException npe) {
        ;    // Wertemenge wird übergangen
      }
    } // of for
  } // of initialisiere

  /**
   * Besorgt Objekt einer Wertemenge zu symb. Bezeichner
   * @param bezeichner In der Struktur-Definitions-Datei im Feld-Bereich
   *             annegebener symb. Bezeichner
   * @return Das Objekt dazu
   */
  public static SN_WerteMenge gibWerteMenge (String bezeichner) {
    // Returns null for an unknown name. initialisiere must have run first, since the table is null
    // until then.
    return (SN_WerteMenge) werteMengen.get (bezeichner);
  }

  /**
   * Erzeugt zu den Daten einer Feldwertemenge das entsprechende
   * Wertemengen-Objekt
   * @param bezeichner Name, als der die Wertemenge geführt wird
   * @param wertemenge Vektor mit den Daten der Menge
   * @param bedeutung Vektor mit den Bedeutungen der Daten der Menge
   * @return Das erzeugte Objekt
   */
  public static SN_WerteMenge createWerteMenge (String bezeichner, Vector wertemenge, 
    Vector bedeutung) throws SN_IniFileException {
    boolean ausDatei = false;
    String dateiname = null;

    if (!ausDatei) {
      return new SN_WerteMengeAufzaehlung (bezeichner, wertemenge, bedeutung);
    }
    if (dateiname == null) {
      throw new SN_DatensatzDateiException ("Datei, die Wertemenge enthaelt nicht angegeben");
    }
    return new SN_WerteMengeAufzaehlung (bezeichner, dateiname);
  } // of createWerteMenge
} // of class SN_WertemengenFabrik
