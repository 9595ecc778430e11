package sn.plausipruefung;

/**
 * Abstrakte Klasse zum Beschreiben der Wertemenge
 * für ein Feld. Zur Zeit gibt es zwei Wertemengen:
 * <ul>
 *   <li>einfache Aufzählungen
 *   <li>ganzzahlige Intervalle
 * </ul>
 */
public abstract class SN_WerteMenge {
    
  /** String containing the version of the file with this class and CVS revision */
  public static final String cvsId = 
    "$Id: SN_WerteMenge.java,v 1.2 1999/07/21 22:07:04 beneken Exp $";

  /** Symbolischer Name der Wertemenge */
  protected String bezeichner;

  /**
   * Subclasses decide membership: an enumeration without a value list accepts everything, an
   * interval rejects anything that is not an integer.
   */
  public abstract boolean inDerMenge (String strDaten);

  /** @return Der Name der Wertemenge */
  public String gibBezeichner () {
    return bezeichner;
  }
} // of class SN_WerteMenge
