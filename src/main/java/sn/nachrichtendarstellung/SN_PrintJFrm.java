package sn.nachrichtendarstellung;

import sn.hilfsklassen.SN_Data_CONST;
import sn.hilfsklassen.SN_Nachrichteninfo;

/**
*<PRE>    
+---------------------------------------------------------------------------+
0C Purpose:        Ausgabe über JFrame
1--------------------------------------------------------------------------2*/
public class SN_PrintJFrm extends SN_PrintStr {

  public static final String cvsId =
  "$Id: PrintJFrm.java,v 1.4 1999/10/21 14:00:55 entwickler Exp $";

  /**
  0C Method:         void SN_PrintJFrm.Abschluss()
  2*/
  public void Abschluss() {

    ((SN_Panel) myNachrInfo.gibAFabrik().gibPanel()).jNachricht.setEditable(false);
    ((SN_Panel) myNachrInfo.gibAFabrik().gibPanel()).jNachricht.setText(myNachrInfo.gibAFabrik().myText.toString());
  }

  /**
  0C Method:         void SN_PrintJFrm.Init()
  2*/
  public void Init(SN_Nachrichteninfo myNachrInfo) {

    // Unlike the other outputs, this one passes true to setzeRefFelder.
    myNachrInfo.setzeRefFelder(true);

    this.myNachrInfo = myNachrInfo;
    // Init does not call super.Init, so no file is opened here. All lines are collected in the
    // fabric's myText.
    myNachrInfo.gibAFabrik().setzePanel(new SN_Panel());
  }

  /**
  0C Method:         void SN_PrintJFrm.display()
  0C Purpose:        Zeige Ausgabetext über Applikationsfabrik an.
  0C Description:
  2*/
  public void display() {

    myNachrInfo.gibAFabrik().display();
  }

  /**
  0C Method:         void SN_PrintJFrm.printIt()
  2*/
  public void printIt(StringBuffer zeile) {

    // CR and LF are appended to the caller's buffer itself before it is copied into myText.
    zeile.append(SN_Data_CONST.CR);
    zeile.append(SN_Data_CONST.LF);
    myNachrInfo.gibAFabrik().myText.append(zeile);
  }

  /**
  0C Method:         void SN_PrintJFrm.resetFenster()
  0C Purpose:        
  0C Description:
  2*/
  public void resetFenster(boolean loesche) {

    // Deletes as many chars as the panel shows (the end index is exclusive).
    if (((SN_Panel) myNachrInfo.gibAFabrik().gibPanel()).jNachricht.getText().length() > 0) {
      myNachrInfo.gibAFabrik().myText.delete(0,
              ((SN_Panel) myNachrInfo.gibAFabrik().gibPanel()).jNachricht.
              getText().length());
    }
  }

  /**
  0C Method:         void SN_PrintJFrm.validate()
  2*/
  public void validate() {
    myNachrInfo.gibAFabrik().validate();
  }

}
