/*
 * Writes a message as an HTML form into a file. Init opens the output file and writes the header
 * lines, feldAusgabe writes one table row per field from the HTMFeld template, and Abschluss
 * writes the footer when output is active. Every line goes through printIt, which ends it with the
 * CR constant and encodes it as ISO-8859-1 to match the declared charset. Errors are shown in a
 * dialog instead of being thrown, so a loop keeps writing after a failed line.
 */
package sn.nachrichtendarstellung;

import diverse.errorDlg;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

import sn.hilfsklassen.SN_Data_CONST;
import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.plausipruefung.SN_Feldart;

/**
* <b>Dokumentation:</b> Ausgabe der GDV-Nachricht als dynamisches HTML im
* Datenstrom
*/

public class SN_PrintHtm extends SN_PrintStr
{
/**
 * <b>cvsId</b>
 */
  public final static String cvsId = "$Id: PrintHtm.java,v 1.4 1999/10/21 14:00:55 autor_c Exp $";

    private String[] HTMHead =
            {"<html>",
            "<head>",
            "<meta http-equiv=\"Content-Type\"",
            "content=\"text/html; charset=iso-8859-1\">",
            "<meta name=\"GENERATOR\" content=\"Microsoft FrontPage Express 2.0\">",
            "<title>GDV - Schadennetz-Viewer</title>",
            "</head>",
            "<body bgcolor=\"#FFFFFF\">",
            "<p>Schadenakte :</p>",
            "<form method=\"POST\">",
            "<table>",
            "<colgroup>",
              "<col width=200>",
              "<col width=1000>",
            "</colgroup>"};
    private int HeadAnz = HTMHead.length;
    private String[] HTMFeld =          {
            "<tr>",
            "<td><font face=\"Arial\">@T:</font></td>",
            "<td><font face=\"Arial\"><input type=\"text\"",
            "size=\"@L\" name=\"@T\" value=\"@F\" readonly></font></td>",
            "</tr>"};
    private int FeldAnz = HTMFeld.length;

    private String[] HTMFoot =
            {"</table>",
            "</form>",
            "</body>",
            "</html>"};
    private int FootAnz = HTMFoot.length;

  public void Abschluss()
  { if(!Dest) return;
    try
    { for(int h = 0; h < FootAnz; h++)
      { printIt(new StringBuffer(HTMFoot[h]));
      }
    }
    catch(Exception e)
    { errorDlg.zeigeFehlerdialog(e.getMessage(),cvsId);
    }

    super.Abschluss();
  }

  public void Init(SN_Nachrichteninfo myNachrInfo)
  { this.myNachrInfo=myNachrInfo;
    myNachrInfo.setzeRefFelder(false);
    this.myNachrInfo.gibAFabrik().setzePanel(new SN_PanelDyn());
    Dest = true;
    // The output path is the configured output directory, then gibSG() and "view.htm", joined
    // without separators.
    StringBuffer Sicht = new StringBuffer(myNachrInfo.gibSG());
    Sicht.append("view.htm");
    StringBuffer TmpFile = new StringBuffer(myNachrInfo.gibWPfad(SN_Nachrichteninfo.pfadAusgabe));
    TmpFile.append(Sicht.toString());
    File dieDatei = new File(TmpFile.toString());
    try
    { D_Dest = new FileOutputStream(dieDatei);
      for(int h = 0; h < HeadAnz; h++)
      { printIt(new StringBuffer(HTMHead[h]));
      }
    }
    catch(Exception e)
    { errorDlg.zeigeFehlerdialog(e.getMessage(),cvsId);
    }
  }

  public void display()
  {
  }

  public void feldAusgabe(StringBuffer feldname, StringBuffer wert, int pos,
            Vector liste, int laenge, SN_Feldart feldart,
            boolean muss, int ebene, boolean pruefen, int feldnummer, int qualifier)
  { for(int e = 0; e < FeldAnz; e++)
    { StringBuffer Feld = new StringBuffer(HTMFeld[e]);
      // Each placeholder's first occurrence in a line is replaced, which is enough because no
      // template line holds the same placeholder twice. Name and value are escaped, while the
      // length is inserted as a plain number.
      int index = Feld.toString().indexOf("@T");
      if(index != -1)
      { Feld.delete(index,index+2);
        Feld.insert(index,htmlMaske(feldname.toString()));
      }
      index = Feld.toString().indexOf("@L");
      if(index != -1)
      { Feld.delete(index,index+2);
        Feld.insert(index,new Integer(laenge).toString());
      }
      index = Feld.toString().indexOf("@F");
      if(index != -1)
      { Feld.delete(index,index+2);
        Feld.insert(index,htmlMaske(wert.toString()));
      }
      printIt(Feld);
    }
  }

  // Maskiert HTML-Sonderzeichen, damit Feldinhalte das Dokument nicht veraendern
  private static String htmlMaske(String text)
  { StringBuffer sb = new StringBuffer();
    // Escapes &, <, > and the double quote that delimits attribute values, e.g. a<b & "c" becomes
    // a&lt;b &amp; &quot;c&quot;.
    for(int i = 0; i < text.length(); i++)
    { char c = text.charAt(i);
      switch(c)
      { case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  public void printIt(StringBuffer outString)
  {
    // Appends to the caller's buffer, so the passed StringBuffer is changed.
    outString.append(SN_Data_CONST.CR);
    try
    { D_Dest.write(outString.toString().getBytes("ISO-8859-1"));
    }
    catch(Exception e)
    { errorDlg.zeigeFehlerdialog(e.getMessage(),cvsId);
    }
  }

  public void validate()
  {
  }
}
