package sn.plausipruefung;

/**
 * Definition einer Wertemenge zum Gegeneinander vergleich von
 * ganzzahligen Intervallen
 */
public class SN_WerteMengeIntervall extends SN_WerteMenge {

  /** Obere Intervallgrenze */
  private int obereGrenze;
  
  /** Untere Intervallgrenze */
  private int untereGrenze;

  /** Konstruktur */
  public SN_WerteMengeIntervall (String bezeichner, int untereGrenze, int obereGrenze) {
    this.bezeichner = bezeichner;
    this.obereGrenze = obereGrenze;
    this.untereGrenze = untereGrenze;
  }

  /**
   * Untersucht, ob der Wert im gegebenen Intervall liegt
   * @param strDaten  muß eine darstellbare ganze Zahl sein, die mit 'Integer.parseInt()'
   *                              konvertiert werden kann
   * @return <code>true</code> Wenn Wert in der Wertemenge liegt
   */
  public boolean inDerMenge (String strDaten) {
    int nTempWert;

    try {
      nTempWert = Integer.parseInt (strDaten);
    } catch (NumberFormatException nfeExc) {
      return false;
    }
    // Both bounds are inclusive: with bounds 1 and 12, "12" passes and "13" fails. Text that
    // parseInt rejects, including surrounding blanks, fails. Bounds given in reverse order reject
    // every value.
    return (nTempWert >= untereGrenze) && (nTempWert <= obereGrenze);
  }
} // of class SN_WerteMengeIntervall
