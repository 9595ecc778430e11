package sn.steuerung;

import java.awt.Point;

import sn.hilfsklassen.IniFile;
import sn.hilfsklassen.SN_Nachrichteninfo;

  /**
 * <code>SN_UtilVUA</code> ist die dem Sachgebiet VU-Antrag entsprechende Ableitung
 * der Klasse <code>SN_UtilBN</code>.
 *
 * Die Methoden, die die für das Sachgebiet VU-Antrag spezifischen Prozesse beinhalten,
 * sind hier implementiert.
 */


public class SN_UtilVUA extends SN_UtilBN {

  public final  static String cvsId =
    "$Id: SN_UtilVUA.java";
  //--------------------------------------------------------------------------
  public SN_UtilVUA( IniFile ini ) {
		// super(ini) runs first, so setting the static sachGebiet to "VA" afterwards replaces the
		// "KVB" written by SN_UtilSG().
		super( ini );
    cTitel = "VU-Antrag-Viewer";
    sachGebiet = "VA";
  }
  //--------------------------------------------------------------------------
  /**
   * Liefert die Nachrichtentypskoordinaten: Offset 42 + 2 * Satzlänge,
   * Länge 3.
   *
   * @return      <code>Punkt</code> die Nachrichtentypskoordinaten.
   */
    public Point gibNTKoord(SN_Nachrichteninfo nachrichteninfo) {
     // Overrides the form gibNachrichtenTyp calls. With satzLaenge 255 the offset is 552 and the
     // length 3.
     return new Point( 42 + 2 * satzLaenge,3 );
  }
  //--------------------------------------------------------------------------
}
