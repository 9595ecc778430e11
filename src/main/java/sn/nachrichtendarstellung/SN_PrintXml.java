/*
 * Writes the decoded message as an XML file instead of a screen view. Init opens the output file
 * and writes the prolog and root element. neueSatzart closes the previous record element, opens
 * one named after the record number and has the record show its fields; feldAusgabe turns each
 * field into one element line. Abschluss closes the last record and the root, then lets the
 * superclass close the stream. letzterTag is the state these calls share, and umlKonv prepares
 * text either as element names or as escaped content.
 */
package sn.nachrichtendarstellung;

import diverse.errorDlg;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

import sn.hilfsklassen.SN_Data_CONST;
import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.plausipruefung.SN_Datensatz;
import sn.plausipruefung.SN_Feldart;

/**
*+---------------------------------------------------------------------------+
0C Purpose:              Ausgabe als XML Daten
1--------------------------------------------------------------------------2*/
public class SN_PrintXml extends SN_PrintStr {

  public static final String cvsId =
  "$Id: PrintXml.java,v 1.4 1999/10/21 14:00:55 entwickler Exp $"; //$NON-NLS-1$

  /**
   * Written line by line in Init before any record: the XML prolog, a stylesheet reference and the
   * opening root element, which HTMFoot closes in Abschluss.
   */
  private String[] HTMHead =
  {
    "<?xml version=\"1.0\" standalone=\"yes\" ?>",
    "<?xml-stylesheet type=\"text/xsl\" href=\"ksn.xsl\" ?>",
    "<Meldung>"
  };

  /**
   * Computed when the instance is built, so it must stay declared after HTMHead; the same holds
   * for FeldAnz and FootAnz.
   */
  private int HeadAnz = HTMHead.length;

  private String[] HTMFeld =
  {
    "<@T>@F</@T>"
  };
  private int FeldAnz = HTMFeld.length;

  private String[] HTMFoot =
  {
    "</Meldung>"
  };
  private int FootAnz = HTMFoot.length;

  /**
   * Name of the record element still open; null means none, so neueSatzart and Abschluss know
   * whether a closing tag is due.
   */
  StringBuffer letzterTag = null;

  /**
  0C Method:          void SN_PrintXml.Abschluss()
  0C Purpose:
  2*/
  public void Abschluss() {

    int i = 0;

    // Without an opened output there is nothing to finish; since super.Abschluss clears Dest, a
    // second call also returns here.
    if (!Dest)
      return;
    // Satzartende
    if (letzterTag != null)
      printIt(new StringBuffer("</" + letzterTag.toString() + ">"));
    letzterTag = null;

    try {
      // Druckfoot schreiben 
      for (i = 0; i < FootAnz; i++)
        printIt(new StringBuffer(HTMFoot[i]));
    } catch (Exception ex2) {
      System.out.println("Ausnahme = " + ex2 + "," + ex2.getMessage());
    }
    // Closes D_Dest and resets Dest, only after the last record and the foot are written.
    super.Abschluss();
  }

  /**
  0C Method:          void SN_PrintXml.Init()
  0C Purpose:         Initialisierung der Darstellung
  2*/
  public void Init(SN_Nachrichteninfo myNachrInfo) {

    this.myNachrInfo = myNachrInfo;

    myNachrInfo.setzeRefFelder(false);

    this.myNachrInfo.gibAFabrik().setzePanel(new SN_PanelDyn());

    // Setting Dest makes Abschluss write the foot and lets the superclass close the file.
    Dest = true;

    // Bilde neuen Namen für xml-File
    StringBuffer dateiName = new StringBuffer(myNachrInfo.gibSG());
    dateiName.append("view.xml");

    StringBuffer pfadName = new StringBuffer(
            this.myNachrInfo.gibWPfad(SN_Nachrichteninfo.pfadAusgabe));

    // The output path is joined without a separator, so it has to end with one; the file name is
    // gibSG() followed by "view.xml".
    pfadName.append(dateiName.toString());
    File myFile = new File(pfadName.toString());

    // Öffne Druckfile
    try {
      D_Dest = new FileOutputStream(myFile);

      // Drucke Kopf
      for (int i = 0; i < HeadAnz; i++) {

        printIt(new StringBuffer(HTMHead[i]));
      }

    } catch (Exception ex2) {
      errorDlg.zeigeFehlerdialog(ex2.getMessage(), cvsId);
    }
  }

  /**
  0C Method:          void SN_PrintXml.display()
  0C Purpose:         Ankoppeln des Ausgabe-Panels
  2*/
  public void display() {
  }

  /*=========================================================================*/
  /**
  0C Method            void SN_PrintXml.neueSatzart
  ============================================================================*/
  public void neueSatzart(String satzNr, String satzName,
          SN_Datensatz mySatz, SN_Nachrichteninfo info, int level, boolean vmAnlegen) {

    // Satzartende
    if (letzterTag != null) {
      // Closing the previous record first keeps record elements side by side rather than nested.
      printIt(new StringBuffer("</" + letzterTag.toString() + ">"));
    }
    letzterTag = new StringBuffer(satzNr);
    // The record number becomes the element name. Spaces and <>/() are dropped and umlauts are
    // spelled out; a name that starts with no letter gets a "_". Example: "12 A" gives "_12A".
    letzterTag = umlKonv(letzterTag, false);
    if (letzterTag.length() > 0 && !Character.isLetter(letzterTag.charAt(0)))
      letzterTag.insert(0, '_');
    printIt(new StringBuffer("<" + letzterTag + ">"));

    mySatz.zeigeFelder(info, info.gibNachricht().bytearray);
  }

  /**
  0C Method:          void SN_PrintXml.feldAusgabe
  0C Purpose:
  1                   Ergaenze
  1*/
  public void feldAusgabe
          (
          StringBuffer tag,
          StringBuffer werte,
          int pos,
          Vector mulVec,
          int laenge,
          SN_Feldart attribut,
          boolean istFehler,
          int level,
          boolean pruefen,
          int feldnummer,
          int qualifier) {

    // Tags lose blanks, umlauts, & and <>/(), because they become element names. Values keep them
    // (&, < and > as entities). Example: tag "Straße (neu)" becomes "Strasseneu".
    StringBuffer myTag = umlKonv(tag, false);
    StringBuffer myWert = umlKonv(werte, true);

    // Example with tag "Name" and value "A&B": the first @T gives "<Name>@F</@T>", @F then gives
    // "<Name>A&amp;B</@T>", and the second @T search finds the closing marker, giving
    // "<Name>A&amp;B</Name>".
    for (int i = 0; i < FeldAnz; i++) {
      StringBuffer myZeile = new StringBuffer(HTMFeld[i]);

      int pos1 = myZeile.toString().indexOf("@T");
      if (pos1 != -1) {
        myZeile.delete(pos1, pos1 + 2);
        myZeile.insert(pos1, myTag.toString().trim());
      }

      pos1 = myZeile.toString().indexOf("@F");
      if (pos1 != -1) {
        myZeile.delete(pos1, pos1 + 2);
        myZeile.insert(pos1, myWert.toString().trim());
      }
      pos1 = myZeile.toString().indexOf("@T");
      if (pos1 != -1) {
        myZeile.delete(pos1, pos1 + 2);
        myZeile.insert(pos1, myTag.toString().trim());
      }
      printIt(myZeile);
    }
  }

  /**
  0C Method:          void SN_PrintXml.printIt()
  0C Purpose:         schreibe Zeile in Datei.
  2*/
  public void printIt(StringBuffer zeile) {

    // CR and LF are appended to the caller's buffer, and the line is written as UTF-8 whatever the
    // platform encoding; unlike the superclass, Dest is not consulted.
    zeile.append(SN_Data_CONST.CR);
    zeile.append(SN_Data_CONST.LF);
    try {
      D_Dest.write(zeile.toString().getBytes("UTF-8"));
    } catch (Exception ex2) {
      System.out.println("Ausnahme = " + ex2 + "," + ex2.getMessage());
    }
  }

  /**
  0C Method:          void SN_PrintXml.validate
  0C Purpose:         
  0C Description:
  2*/
  public void validate() {
  }

  /**
  0C Method:          StringBuffer umlKonv
  0C Purpose:         Konvertiere Satzartenbezeichnung
  0C Description:     Ersetze Sonderzeichen durch ASCII
  2*/
  public StringBuffer umlKonv(StringBuffer ein, boolean uml) {

    // With uml true the text becomes element content: &, < and > turn into entities, everything
    // else stays. With uml false it becomes an element name: those characters, blanks, / and
    // parentheses are dropped, and umlauts and ß are spelled in ASCII.
    StringBuffer ausgabe = new StringBuffer();
    int len = ein.length();
    for (int i = 0; i < len; i++) {
      char zeichen = ein.charAt(i);
      switch (zeichen) {
        case '<':
          if (uml == true) {
            ausgabe.append("&lt;");
          } else {
            ausgabe.append("");
          }
          break;
        case '>':
          if (uml == true) {
            ausgabe.append("&gt;");
          } else {
            ausgabe.append("");
          }
          break;
        case '/':
        case '(':
        case ')':
          if (uml == true) {
            ausgabe.append(zeichen);
          } else {
            ausgabe.append("");
          }
          break;
        case '&':
          if (uml == true) {
            ausgabe.append("&amp;");
          } else {
            ausgabe.append("");
          }
          break;
        case ' ':
          if (uml == true) {
            ausgabe.append(" ");
          } else {
            ausgabe.append("");
          }
          break;
        case 'ä':
          if (uml == true) {
            ausgabe.append("ä");
          } else {
            ausgabe.append("ae");
          }
          break;
        case 'ö':
          if (uml == true) {
            ausgabe.append("ö");
          } else {
            ausgabe.append("oe");
          }
          break;
        case 'ü':
          if (uml == true) {
            ausgabe.append("ü");
          } else {
            ausgabe.append("ue");
          }
          break;
        case 'Ä':
          if (uml == true) {
            ausgabe.append("Ä");
          } else {
            ausgabe.append("Ae");
          }
          break;
        case 'Ö':
          if (uml == true) {
            ausgabe.append("Ö");
          } else {
            ausgabe.append("Oe");
          }
          break;
        case 'Ü':
          if (uml == true) {
            ausgabe.append("Ü");
          } else {
            ausgabe.append("Ue");
          }
          break;
        case 'ß':
          if (uml == true) {
            ausgabe.append("ß");
          } else {
            ausgabe.append("ss");
          }
          break;
        default:
          // Any other character is cut to its low byte and mapped through the byte version; a
          // character up to 0xFF comes back unchanged, because the umlauts that version converts
          // are all handled above.
          ausgabe.append(super.umlKonv((byte) (ein.charAt(i))));
      }
    }
    return ausgabe;
  }

}
