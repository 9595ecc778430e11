package sn.nachrichtendarstellung;

import javax.swing.text.Document;

import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.plausipruefung.SN_Feldart;

/**
 * <b>SN_FeldtypNumerisch</b>
 */

public class SN_FeldtypNumerisch extends SN_FeldtypText
{
  /**
   * <b>cvsId</b>
   */
  public final static String cvsId = "$Id: SN_FeldtypNumerisch.java,v 1.0 2000/12/17 14:00:55 autor_b Exp $";


  /**
   * Constructs a new TextField initialized with the
   * specified text and length.
   */
  public SN_FeldtypNumerisch(String text, int laenge, SN_Feldart myFeldart, SN_Nachrichteninfo nachrInfo)
  { super(text, laenge, myFeldart, nachrInfo);
  }


// eigene Methoden
  protected Document createDefaultModel()
  { return new SN_DokumentNumerisch();
  }
}
