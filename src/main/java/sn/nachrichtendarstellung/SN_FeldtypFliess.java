/*
 * Text field for numbers with decimal places, backed by an SN_DokumentFliess document. The base
 * constructor first sets the document lengths with -1 decimals, and this constructor then sets
 * them again with nk. It also keeps nk, so pruefeInhalt checks the content against length and
 * decimals instead of the base class's zero.
 */
package sn.nachrichtendarstellung;

import java.awt.Dimension;

import javax.swing.text.Document;

import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.plausipruefung.SN_Feldart;

/**
 * <b>SN_FeldtypFliess</b>
 */

public class SN_FeldtypFliess extends SN_FeldtypText
{
  /**
   * <b>cvsId</b>
   */
  public final static String cvsId = "$Id: SN_FeldtypFliess.java,v 1.0 2000/12/17 14:00:55 autor_b Exp $";


  int meineNk = 0;

  /**
   * Meine Konstruktor
   */
  public SN_FeldtypFliess(String text, int laenge, int nk, SN_Feldart myFeldart, SN_Nachrichteninfo nachrInfo)
  { super(text, laenge, myFeldart, nachrInfo);
    ((SN_DokumentText)getDocument()).setzeLaengen(laenge,nk);
    meineNk = nk;
  }


// eigene Methoden
  protected Document createDefaultModel()
  { return new SN_DokumentFliess();
  }

  /**
   * The minimum width is the document's length rather than the preferred width.
   */
  public Dimension getMinimumSize()
  { Dimension d;
     synchronized(getTreeLock())
     { d = super.getPreferredSize();

       // Mindestbreite aus der Laenge des Dokuments
       d.width = ((SN_DokumentText)getDocument()).gibLaenge();
     }
     return d;
   }

  public int pruefeInhalt()
  { return meineArt.pruefeInhalt(meineLaenge, meineNk);
  }
}
