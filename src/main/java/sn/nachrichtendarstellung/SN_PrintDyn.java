/*
 * Shows a message on screen as a dynamic panel with one register per record or block type. Init
 * creates the SN_PanelDyn and hands it to the AFabrik, and neueSatzart opens a new register that
 * later feldAusgabe calls fill. zeigeAnhang opens an attachment either in an internal viewer or in
 * an external program.
 */
package sn.nachrichtendarstellung;

import diverse.errorDlg;

import java.awt.GridBagConstraints;
import java.util.StringTokenizer;
import java.util.Vector;

import sn.hilfsklassen.SN_Data_CONST;
import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.plausipruefung.SN_Datensatz;
import sn.plausipruefung.SN_Feldart;

/**
* <b>Dokumentation:</b> SN_PrintDyn Klasse
*/

public class SN_PrintDyn extends SN_PrintStr
{
  /**
  * <b>cvsId</b>
  */
  public final static String cvsId = "$Id: SN_PrintDyn.java,v 1.4 1999/10/21 14:00:55 autor_c Exp $";
  private GridBagConstraints constraints;
  SN_PanelDyn meinPanel;
  private SN_JPanel myJPanReg;

  public void Abschluss()
  {
  }

  public void Init(SN_Nachrichteninfo myNachrInfo)
  { myNachrInfo.setzeRefFelder(false);
    this.myNachrInfo=myNachrInfo;
    constraints = new GridBagConstraints();
    meinPanel = new SN_PanelDyn();
    this.myNachrInfo.gibAFabrik().setzePanel(meinPanel);
  }

  public void display()
  { myNachrInfo.gibAFabrik().display();
  }

  public void feldAusgabe(StringBuffer feldname, StringBuffer wert, int pos, Vector liste, int laenge,
                           SN_Feldart feldart, boolean istFehler, int ebene, boolean pruefen, int feldnummer, int qualifier)
  {
    // Without a value list, the field shows wert with its length; with a list, it gets pos and the
    // list instead.
    if(liste == null)
    { meinPanel.neuesFeld(feldname.toString(), wert.toString(), laenge, pruefen, feldnummer, feldart, istFehler, 0, myJPanReg);
    }
    else
    { meinPanel.neuesFeld(feldname.toString(), pos, liste,pruefen, feldnummer, feldart, istFehler, 0, 0, myJPanReg);
    }
  }

  public void neueSatzart(String satzOderBlockart, String bezeichnung, SN_Datensatz mySatz, SN_Nachrichteninfo info, int level, boolean vmAnlegen)
  { Abschluss();
    // The register title is the type plus the description joined without a separator, e.g. "12"
    // and "Kopf" give "12Kopf".
    StringBuffer blockart = new StringBuffer(satzOderBlockart);
    blockart.append(bezeichnung);
    myJPanReg = meinPanel.neuesRegister(blockart.toString());
    super.neueSatzart(satzOderBlockart, bezeichnung, mySatz, info, level, vmAnlegen);
  }

  public void printIt(StringBuffer outString)
  {
  }

  public void resetFenster(boolean laden)
  { meinPanel.resetFenster();
  }

  public void zeigeAnhang(String datei)
  { try
    { StringBuffer cmd=new StringBuffer(myNachrInfo.gibBetrachterPfad(datei));
      // An empty viewer path for this file falls back to the path configured for a text file name.
      if(cmd.length()==0)
      { cmd=new StringBuffer(myNachrInfo.gibBetrachterPfad("T.TXT"));
      }
      if(cmd.toString().equals("intern"))
      { new JPGCanvas(this,datei);
      }
      else
      { StringTokenizer st = new StringTokenizer(cmd.toString());
        Vector argumente = new Vector();
        boolean ersetzt = false;
        while(st.hasMoreTokens())
        { String teil = st.nextToken();
          // Only the first placeholder found is replaced by the file name; later tokens are copied
          // unchanged.
          if(!ersetzt)
          { int index = teil.indexOf(SN_Data_CONST.DATEIPLATZ);
            if(index>=0)
            { teil = teil.substring(0,index)+datei+teil.substring(index+SN_Data_CONST.DATEIPLATZ.length());
              ersetzt = true;
            }
          }
          argumente.addElement(teil);
        }
        // Without a placeholder, the full attachment path is appended as the last argument, so a
        // command "prog /a" gives prog, /a and the path plus datei.
        if(!ersetzt)
        { argumente.addElement(myNachrInfo.gibWPfad(SN_Nachrichteninfo.pfadAnhang)+datei);
        }
        String[] befehl = new String[argumente.size()];
        argumente.copyInto(befehl);
        // The argument array goes to exec without a shell, so each whitespace-separated token is
        // one argument; the started process is then registered with the message info.
        Process proc = Runtime.getRuntime().exec(befehl);
//      Prozess in Liste registrieren
        myNachrInfo.addProzess(proc);
      }
    }
    catch(Exception e)
    { e.printStackTrace();
      errorDlg.zeigeFehlerdialog(e.getMessage(),cvsId);
    }
  }
}
