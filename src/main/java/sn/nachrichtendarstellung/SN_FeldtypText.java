package sn.nachrichtendarstellung;

import java.awt.Dimension;

import javax.swing.JTextField;
import javax.swing.text.Document;

import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.plausipruefung.SN_Feldart;

/**
 * <b>TextFeld fuer alphanumerisches Anzeigefeld</b>
 */

public class SN_FeldtypText extends JTextField
{
  /**
   * <b>cvsId</b>
   */
  public final static String cvsId = "$Id: SN_FeldtypText.java,v 1.0 2000/12/17 14:00:55 autor_b Exp $";


  private SN_Nachrichteninfo meineInfo = null;
  SN_Feldart    meineArt  = null;
  
  int meineLaenge = 0;

  /**
   * Default constructor
   */
  public SN_FeldtypText()
  {
  }

  /**
   * Constructs a new empty TextField with the
   * specified length.
   */
  public SN_FeldtypText(int laenge)
  { this("", laenge, null, null);
  }
  
  /**
   * Constructs a new TextField initialized with the
   * specified text and length.
   */
  public SN_FeldtypText(String text, int laenge, SN_Feldart myFeldart, SN_Nachrichteninfo nachrInfo)
  { super(text, laenge+2);
    meineInfo = nachrInfo;
    meineArt = myFeldart; 
    meineLaenge = laenge;
    ((SN_DokumentText)getDocument()).setzeLaengen(laenge,-1);
  }


// Methoden
  protected Document createDefaultModel()
  { return new SN_DokumentText();
  }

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
  { return meineArt.pruefeInhalt(meineLaenge, 0);
  }
}
