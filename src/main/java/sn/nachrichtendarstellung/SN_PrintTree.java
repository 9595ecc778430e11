package sn.nachrichtendarstellung;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import javax.swing.SwingUtilities;

import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.nachrichtengenerierung.SN_NachrichtenContainerErfasser;
import sn.plausipruefung.SN_Datensatz;
import sn.plausipruefung.SN_Feldart;

/**
*<PRE>
+-------------------------------------------------------------------+
0C Purpose:        Baueperation für den Arbeitsbaum.
1*/
public class SN_PrintTree extends SN_PrintDyn {

  public static final String cvsId =
          "$Id: SN_PrintTree.java,v 1.4 1999/10/21 14:00:55 entwickler Exp $";
  /**
   * While it is true, Init reuses the existing panel and ignores the SN_Nachrichteninfo passed in.
   */
  private boolean init = false;

  /**
  0C Method:          void SN_PrintTree.Init()
  0C Purpose:
  1                   Hole ein neues Nachrichtenpanel
  2*/
  public void Init(SN_Nachrichteninfo myNachrInfo) {

    // Panel nur einmal anlegen, bis resetFenster es freigibt
    if (init == false) {
      myNachrInfo.setzeRefFelder(false);
      this.myNachrInfo = myNachrInfo;
      this.meinPanel = new SN_PanelTree(this);
      init = true;
    }
    // Runs on every Init, so the tree panel is attached again even when it was not rebuilt.
    this.myNachrInfo.gibAFabrik().setzePanel(this.meinPanel);
  }

  /**
  0C Method:          void SN_PrintTree.Abschluss()
  0C Purpose:
  1                   Abschluss noch nicht implementiert
  2*/
  public void Abschluss() {
  }

  /**
  0C Method:          void SN_PrintTree.setzeContainerTyp
  0C Purpose:
  2*/
  public void setzeContainerTyp(SN_NachrichtenContainerAnzeiger art) {

    ((SN_PanelTree) this.meinPanel).setzeContainerTyp(art);
  }

  /**
  0C Method:          void SN_PrintTree.setzeNachrichtentyp
  0C Purpose:
  1*/
  public void setzeNachrichtentyp(String art) {

    ((SN_PanelTree) this.meinPanel).setzeName(art);
  }

  /**
  0C Method:          SN_NachrichtenContainerAnzeiger SN_PrintTree.gibContainerTyp
  0C Purpose:
  1*/
  public SN_NachrichtenContainerAnzeiger gibContainerTyp() {

    // The casts in this class assume Init has run and built meinPanel as an SN_PanelTree.
    return ((SN_PanelTree) this.meinPanel).gibContainerTyp();
  }

  /**
  0C Method:          SN_PanelDyn SN_PrintTree.gibPanel()
  0C Purpose:
  1                   Liefere das Baum-Panel.
  2*/
  public SN_PanelDyn gibPanel() {

    return this.meinPanel;
  }

  /**
  0C Method:          void SN_PrintTree.display()
  0C Purpose:
  1                   Setze das Baum-Panel und zeige es an.
  2*/
  public void display() {

    // The panel is set again before display because the fabric may have been given another panel
    // since Init.
    ApplFabrik myAF = this.myNachrInfo.gibAFabrik();
    myAF.setzePanel(this.meinPanel);
    myAF.display();
  }

  /**
  0C Method:          void SN_PrintTree.printIt()
  0C Purpose:
  1                   für die Darstellung ohne Bedeutung.
  2*/
  public void printIt(StringBuffer zeile) {
  }

  /**
  0C Method:          void SN_PrintTree.resetFenster
  0C Purpose:
  1*/
  public void resetFenster(boolean laden) {

    ((SN_PanelTree) this.meinPanel).resetFenster(laden);
    // Cleared after the panel reset, so the next Init builds a new SN_PanelTree.
    init = false;
  }

  /**
  0C Method:          void SN_PrintTree.holeausMaske
  0C Purpose:
  1   
  1*/
  public void holeausMaske(SN_NachrichtenContainerErfasser erfasser) {

    ((SN_PanelTree) this.meinPanel).speicherBaum(erfasser);
  }

  /**
  0C Method:          void SN_PrintTree.holeSatzart
  0C Purpose:
  1                   Hole das Register zur Satzart vom Panel.
  1*/
  public void holeSatzart(String satzNr, String satzName,
          SN_Datensatz mySatz, SN_Nachrichteninfo info, boolean neuVM) {

    ((SN_PanelTree) this.meinPanel).holeRegister(satzNr, satzName, mySatz, info, neuVM);
  }

  /**
  0C Method:          boolean SN_PrintTree.frageErsetzen()
  0C Purpose:
  1   
  1*/
  public boolean frageErsetzen() {

    return ((SN_PanelTree) meinPanel).frageErsetzen();
  }

  /**
  0C Method:          void SN_PrintTree.fuelleAnhangInfo
  0C Purpose:         verlange analog vom Panel
  2*/
  public void fuelleAnhangInfo(String anhName, File anhFile, boolean display) {

    ((SN_PanelTree) meinPanel).fuelleAnhangInfo(anhName, anhFile, display);
  }

  /**
  0C Method:          void SN_PrintTree.neueSatzart
  0C Purpose:
  1*/
  public void neueSatzart
          (
          String satzNr,
          String satzName,
          SN_Datensatz mySatz,
          SN_Nachrichteninfo info,
          int level,
          boolean neuVM) {

    // invokeAndWait blocks until neueSatzart2 has run on the Swing thread, so this method returns
    // only after that. It must not be called from the Swing thread itself, where Swing throws an
    // Error that this catch does not cover. An interruption (its status kept) or an exception from
    // run is passed on to the caller.
    try {
      // Im Swing-Thread ausführen und auf das Ende warten
      SwingUtilities.invokeAndWait(new SN_SetzeSatzart
              (
              neuVM,
              level,
              info,
              satzName,
              satzNr,
              mySatz,
              this));
    } catch (InterruptedException ex2) {
      Thread.currentThread().interrupt();
      throw new RuntimeException(ex2);
    } catch (InvocationTargetException ex2) {
      throw new RuntimeException(ex2.getCause());
    }
  }

  public void neueSatzart2(boolean neuVM, int level, SN_Nachrichteninfo info,
          String satzNr, String satzName, SN_Datensatz mySatz) {

    // Neuer Satz im Panel: Blatt mit Registerfeldern (SN_PanelDruck: Ueberschrift auf der Seite)
    ((SN_PanelTree) this.meinPanel).neueSatzart(satzNr, satzName, mySatz, info, level, neuVM);
  }

  /**
  0C Method:          void SN_PrintTree.neuerTeilsatz
  0C Purpose:
  1*/
  public void neuerTeilsatz(SN_Datensatz mySatz,
          int level) {

    ((SN_PanelTree) this.meinPanel).neuerTeilsatz(mySatz, level);
  }

  /**
  0C Method:          void SN_PrintTree.feldAusgabe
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

    // Without mulVec the field is a single value taken from werte and laenge. With mulVec the
    // values come from the vector, and pos and qualifier are used instead.
    if (mulVec == null) {
      ((SN_PanelTree) meinPanel).neuesFeld
              (
              tag.toString(),
              werte.toString(),
              laenge,
              attribut,
              istFehler,
              level,
              pruefen,
              feldnummer);
    } else {
      ((SN_PanelTree) meinPanel).neuesFeld
              (
              tag.toString(),
              pos,
              mulVec,
              attribut,
              istFehler,
              level,
              pruefen,
              feldnummer,
              qualifier);
    }
  }

  /**
  0C Method:          void SN_PrintTree.feldAusgabe
  0C Purpose:
  1                   Ergaenze mit Ebene 0 und Qualifier 0.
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
          boolean pruefen,
          int feldnummer) {

    // Level and qualifier are filled with 0.
    feldAusgabe(tag, inhalt, pos, mulVec, laenge, attr, istFehler, 0, pruefen, feldnummer, 0);
  }

  /**
  0C Method:          void SN_PrintTree.waehleBlatt
  0C Purpose:
  1                   waehle Blatt im Baum
  2*/
  public void waehleBlatt() {

    ((SN_PanelTree) meinPanel).waehleBlatt();
  }

  /**
  0C Method:          void SN_PrintTree.buttonErgaenzen()
  0C Purpose:
  1
  2*/
  public void buttonErgaenzen(String label, SN_Nachrichteninfo info) {

    ((SN_PanelTree) meinPanel).buttonErgaenzen(label, info);
  }

  /**
  0C Method:          void SN_PrintTree.neuerNachrichtentyp()
  0C Purpose:
  1                   Erzeugung eines neuen Containernamens
  2*/
  public void neuerNachrichtentyp(String name, boolean leschon) {

    ((SN_PanelTree) meinPanel).aendereTop(name, leschon);
  }

}

/**
 * Carries the arguments of neueSatzart onto the Swing thread for neueSatzart2.
 */
class SN_SetzeSatzart implements Runnable {

  boolean neuVM = false;
  int level = 0;
  SN_Nachrichteninfo info = null;
  String satzNr = null;
  String satzName = null;
  SN_Datensatz mySatz = null;
  SN_PrintTree myPT = null;

  public void run() {

    // neueSatzart2 takes satzNr before satzName, while the constructor takes satzName first. Keep
    // both orders in step with their callers.
    myPT.neueSatzart2(neuVM, level, info, satzNr, satzName, mySatz);
  }

  SN_SetzeSatzart
          (
          boolean neuVM,
          int level,
          SN_Nachrichteninfo info,
          String satzName,
          String satzNr,
          SN_Datensatz mySatz,
          SN_PrintTree myPT) {

    this.neuVM = neuVM;
    this.level = level;
    this.info = info;
    this.satzNr = satzNr;
    this.satzName = satzName;
    this.mySatz = mySatz;
    this.myPT = myPT;
  }

}
