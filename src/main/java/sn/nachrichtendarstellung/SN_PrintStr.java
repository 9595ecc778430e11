package sn.nachrichtendarstellung;

import diverse.errorDlg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import sn.hilfsklassen.SN_Data_CONST;
import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.nachrichtengenerierung.SN_NachrichtenContainerErfasser;
import sn.plausipruefung.SN_Datensatz;
import sn.plausipruefung.SN_Feldart;

/**
*<PRE>    
+---------------------------------------------------------------------------+
0C Purpose:        Ausgabe als Zeilenstrom    
1--------------------------------------------------------------------------2*/
public class SN_PrintStr {

  public static final String cvsId =
  "$Id: SN_SN_PrintStr.java,v 1.4 1999/10/21 14:00:55 entwickler Exp $";

  FileOutputStream D_Dest;
  /**
   * Stays false unless set from outside this class (SN_PrintXml sets it). Only then is D_Dest
   * opened and written; Abschluss closes it and clears the flag, so the output is finished once.
   */
  boolean Dest = false;
  public static String Blank = "                                      ";
  /**
   * Static, so the paging line count is shared by all instances. It is reset only when a file is
   * opened or a page pause ends.
   */
  private static int Dis_Anz;

  SN_Nachrichteninfo myNachrInfo;

  /**
  0C Method:          void SN_PrintStr.Abschluss()
  0C Purpose:         
  1                   
  2*/
  public void Abschluss() {

    try {
      // Closes the stream only in file mode, since console output has nothing to close.
      if (Dest == true)
        D_Dest.close();
      Dest = false;
    } catch (Exception ex) {
      errorDlg.zeigeFehlerdialog(ex.getMessage(), cvsId);
    }
  }

  /**
  0C Method:          void SN_PrintStr.Init()
  0C Purpose:         
  1                   Anzeige- und Durckausgabe steht immer zur Verfuegung
  2                   aber nur bei dieser Init. wird evt. Druckfile angelegt.
  2*/
  public void Init(SN_Nachrichteninfo myNachrInfo) {

    myNachrInfo.setzeRefFelder(false);

    this.myNachrInfo = myNachrInfo;
    // Hole ein neues Nachrichtenpanel
    this.myNachrInfo.gibAFabrik().setzePanel(new SN_PanelDyn());

    // With Dest set, output goes to view.txt under gibWPfad(2), and an existing file is
    // overwritten. If opening fails, the error is shown and D_Dest is not reassigned.
    if (Dest == true) {
      this.myNachrInfo = myNachrInfo;
      File myFile = new File(
              this.myNachrInfo.gibWPfad(SN_Nachrichteninfo.pfadAusgabe) + "view.txt");
      // File - Output
      try {
        D_Dest = new FileOutputStream(myFile);
        Dis_Anz = 0;
      } catch (Exception ex2) {
        errorDlg.zeigeFehlerdialog(ex2.getMessage(), cvsId);
      }
    }
  }

  /**
  0C Method:          void SN_PrintStr.Init()
  0C Purpose:         
  1                   Anzeige- und Durckausgabe steht immer zur Verfuegung
  2                   aber nur bei dieser Init. wird evt. Druckfile angelegt.
  2*/
  public void Init(SN_Nachrichteninfo myNachrInfo, SN_NachrichtenContainerAnzeiger myCont) {

    // myCont is not used, so this behaves exactly like Init(myNachrInfo).
    this.Init(myNachrInfo);
  }

  /**
  0C Method:          void SN_PrintStr.fuelleAnhangInfo
  0C Purpose:         
  2*/
  public void fuelleAnhangInfo(String anhName, File anhFile, boolean display) {

    // On-Line-Print nicht implementiert
  }

  /**
  0C Method:          void SN_PrintStr.setzeNachrichtentyp()
  0C Purpose:         
  2*/
  public void setzeNachrichtentyp(String art) {

    // Oberflächenausgabe nicht implementiert
  }

  /**
  0C Method:          SN_Nachrichteninfo SN_PrintStr.gibInfo()
  0C Purpose:         
  2*/
  public SN_Nachrichteninfo gibInfo() {

    return this.myNachrInfo;
  }

  /**
  0C Method:          void SN_PrintStr.printIt()
  0C Purpose:         
  1                   schreibe Zeile in Datei oder auf die Konsole
  2*/
  public void printIt(StringBuffer zeile) {

    // In file mode CR and LF are appended to the caller's buffer, so the buffer passed in is
    // changed. getBytes uses the platform default charset. On the console, println supplies the
    // line end.
    if (Dest == true) {
      zeile.append(SN_Data_CONST.CR);
      zeile.append(SN_Data_CONST.LF);
      try {
        D_Dest.write(zeile.toString().getBytes());
      } catch (Exception ex2) {
        errorDlg.zeigeFehlerdialog(ex2.getMessage(), cvsId);
      }
    } else {
      System.out.println(zeile.toString());
    }
    // Counted in both modes, though only console output pauses.
    Dis_Anz++;
  }

  /**
  0C Method:          void SN_PrintStr.display()
  2*/
  public void display() {
  }

  /**
  0C Method:          void SN_PrintStr.neuerNachrichtentyp(String title)
  0C Purpose:
  1                   für die Darstellung ohne Bedeutung.
  2*/
  public void neuerNachrichtentyp(String title, boolean leschon) {
  }

  /**
  0C Method:          void SN_PrintStr.umlKonv(byte eingabe)
  0C Purpose:
  1                   Wandle Sonderzeichen fuer Browserdarstellung um.
  2*/
  public String umlKonv(byte eingabe) {

    String zeichen;

    switch (eingabe) {
      case (byte) 0xE4:
        zeichen = "ä";
        break;
      case (byte) 0xF6:
        zeichen = "ö";
        break;
      case (byte) 0xFC:
        zeichen = "ü";
        break;
      case (byte) 0xC4:
        zeichen = "Ä";
        break;
      case (byte) 0xD6:
        zeichen = "Ö";
        break;
      case (byte) 0xDC:
        zeichen = "Ü";
        break;
      case (byte) 0xDF:
        zeichen = "ss";
        break;
      default:
        // Any byte not listed above is passed on as a single char.
        zeichen = String.valueOf((char) (eingabe & 0xFF));
    }
    return zeichen;
  }

  /**
  0C Method:          void SN_PrintStr.neueSatzart
  0C Purpose:
  1                   Zeige den Datensatz an.
  2*/
  public void neueSatzart(String satzNr, String satzName,
          SN_Datensatz mySatz, SN_Nachrichteninfo info, int level, boolean vmAnlegen) {

    mySatz.zeigeFelder(info, info.gibNachricht().bytearray);
  }

  /**
  0C Method:          void SN_PrintStr.holeausMaske
  0C Purpose:
  1                   für die Darstellung ohne Bedeutung.
  2*/
  public void holeausMaske(SN_NachrichtenContainerErfasser erfasser) {
  }

  /**
  0C Method:          void SN_PrintStr.feldAusgabe
  0C Purpose:
  1                   Gib das Feld als Zeile "tag = inhalt" aus.
  2*/
  public void feldAusgabe
          (
          StringBuffer tag,
          StringBuffer inhalt,
          int pos,
          Vector mulVec,
          int laenge,
          SN_Feldart attr,
          boolean istFehler,
          int level,
          boolean pruefen,
          int feldnummer,
          int qualifier) {

    // Pads the tag to a column of 30 so the "=" signs line up, with at least one blank even for
    // tags of 30 chars or more. Example: tag "Name" (4 chars) gets 26 blanks. Blank must hold at
    // least 30 blanks, or substring throws for an empty tag.
    int blankLen = 30 - tag.length();
    if (blankLen < 1) {
      blankLen = 1;
    }
    tag.append(Blank.substring(0, blankLen));
    tag.append(" = ");
    tag.append(inhalt);
    printIt(tag);
    // Nach einer Bildschirmseite auf Tastendruck warten
    if (Dis_Anz > 23 && Dest == false) {
      // After 24 console lines, one char is read from System.in. The char itself is not used, and
      // a read error is shown while paging goes on.
      BufferedReader myKeyb = new BufferedReader(new InputStreamReader(System.in));
      try {
        myKeyb.read();
      }
      catch (Exception ex) {
        errorDlg.zeigeFehlerdialog(ex.getMessage(), cvsId);
      }
      // Starts counting the next page.
      Dis_Anz = 0;
    }
  }

  /**
  0C Method:          void SN_PrintStr.neuerTeilsatz
  0C Purpose:
  1                   für die Darstellung ohne Bedeutung.
  2*/
  public void neuerTeilsatz(SN_Datensatz mySatz,
          int level) {
  }

  /**
  0C Method:          void SN_PrintStr.setzeContainerTyp
  0C Purpose:
  1                   für die Darstellung ohne Bedeutung.
  2*/
  public void setzeContainerTyp(SN_NachrichtenContainerAnzeiger art) {
  }

  /**
  0C Method:          SN_NachrichtenContainerAnzeiger SN_PrintStr.gibContainerTyp
  0C Purpose:
  1                   für die Darstellung ohne Bedeutung.
  2*/
  public SN_NachrichtenContainerAnzeiger gibContainerTyp() {
    return null;
  }

  /**
  0C Method:          void SN_PrintStr.waehleBlatt()
  0C Purpose:         
  2*/
  public void waehleBlatt() {
  }

  /**
  0C Method:          void SN_PrintStr.resetFenster
  0C Purpose:
  1                   für die Darstellung ohne Bedeutung.
  2*/
  public void resetFenster(boolean loesche) {
  }

  /**
  0C Method:          void SN_PrintStr.buttonErgaenzen()
  0C Purpose:
  1
  2*/
  public void buttonErgaenzen(String label, SN_Nachrichteninfo info) {
  }

  /**
  0C Method:          void SN_PrintStr.frageErsetzen
  0C Purpose:
  1                   für die Darstellung ohne Bedeutung.
  1                   gib true zurück, um keine weitere Aktion auszulösen
  2*/
  public boolean frageErsetzen() {

    return true;
  }

  /**
  0C Method:          SN_PanelDyn       SN_PrintStr.gibOrgMeisterPanel()
  0C Purpose:         Eine Methode, um das eigentliche Anwendungspanel zu
  1                   besorgen.
  2*/
  public SN_PanelDyn gibOrgMeisterPanel() {

    return null;
  }

  /**
  0C Method:          SN_PanelDyn      SN_PrintStr.gibPanel()
  0C Purpose:         Eine Methode, um das eigentliche Anwendungspanel zu
  1                   besorgen.
  2*/
  public SN_PanelDyn gibPanel() {

    return null;
  }

  /**
  0C Method:          void SN_PrintStr.validate()
  0C Purpose:         
  1                   
  2*/
  public void validate() {
  }

  /**
  0C Method:          void SN_PrintStr.zeigeAnhang()
  0C Purpose:
  1                   zeige Anhang
  2*/
  public void zeigeAnhang(String Name) {
  }

  /**
  0C Method:          int gibAnzGes()
  0C Purpose:         Verlange die Anzahl der zu füllenden Positionen.
  2*/
  public int gibAnzGes() {
    return 0;
  }

}
