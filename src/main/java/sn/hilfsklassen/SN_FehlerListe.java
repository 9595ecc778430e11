package sn.hilfsklassen;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

/**
 * <p>Title: SN_FehlerListe</p>
 * <p>Description: Liste mit Fehlern </p>
 */

public class SN_FehlerListe
{
	/**
	* <b>cvsId</b><br>
	* public static final String cvsId (String)<br>
	* Versionskennung<br>
	*/
	public final static String cvsId = "$Id: SN_FehlerListe.java,v 1.6 2000/07/13 08:48:19 autor_a Exp $";

	// Fehlerarten
	public static final int PLAUSI       = 1;
	public static final int ZENTRALRUF   = 2;
	public static final int UNZUSTELLBAR = 3;
	public static final int UNLESBAR     = 4;
	public static final int OK           = 0;

	//Fehlercodes
	public static final int FEHLERART_FALSCH = 1;
	public static final int TYP_UNBEKANNT    = 2;



  private Vector fehlerListe;
  private String nachrichtenTyp;

  /**
   * Defaultkostruktor fuer <code>SN_FehlerListe</code>
   */
  public SN_FehlerListe()
  { nachrichtenTyp = null;
    fehlerListe    = new Vector();
  }

  /**
   * Setzt den Nachrichtentyp
   */
  public void setzeNachrichtenTyp(String nachrichtenTyp)
  { this.nachrichtenTyp = nachrichtenTyp;
  }

  /**
   * Gibt den Nachrichtentyp zurueck
   */
  public String gibNachrichtenTyp()
  { return nachrichtenTyp;
  }

  /**
   * Fuege einen Fehler hinzu
   */
  public void hinzufuegenFehler( SN_Fehler fehler )
  { fehlerListe.addElement( fehler );
  }

  /**
   * Fuege Liste mit Fehlern hinzu
   */
  public void hinzufuegenFehlerListe( SN_FehlerListe liste )
  { int max = liste.fehlerListe.size();
    for(int i=0; i<max ; i++)
    { fehlerListe.addElement( liste.fehlerListe.elementAt( i ) );
    }
  }

  /**
   * Get a specific SN_Fehler from List
   */
  public SN_Fehler gibFehler(int i)
  { return (SN_Fehler) fehlerListe.elementAt(i);
  }

  /**
   * Get the size of the List
   */
  public int gibGroesse()
  { return fehlerListe.size();
  }

  /**
   * Funktion zeigt an ob eine Nachricht keine Fehler mehr enthaelt
   */
  public boolean keineFehler()
  { if(fehlerListe.size() == 0)
      return true;
    else
      return false;
  }
		
  /**
   * Schreiben der Fehler in einer Protokoll-Datei
   */
  public void schreibeProtokollDatei( String dateiName ) throws SN_Exception
  { StringBuffer sb = null;
    SN_Fehler    fehler;

    try( FileWriter fw = new FileWriter( dateiName ) )
    {
      for( int i=0; i < fehlerListe.size(); i++ )
      { sb    = new StringBuffer();
        fehler= (SN_Fehler) fehlerListe.elementAt( i );

        sb.append( fehler.gibFehlerArt() ).append( "," );
        sb.append( fehler.gibFehlerNummer() ).append( "," );

        String satzart = fehler.gibSatzart();
        if( !satzart.equals( "" ) )
          sb.append( satzart );
        else
          sb.append( "    " );
        sb.append( "," );

        if(fehler.gibSatzNummer() > 0)
          sb.append( fehler.gibSatzNummer() );
        else
          sb.append( " " );
        sb.append( "," );

        if( !fehler.gibAdressKennzeichen().equals( "" ) )
          sb.append( fehler.gibAdressKennzeichen() );
        else
          sb.append( "  " );
        sb.append( "," );

        if( fehler.gibFeldNummer() > 0 )
          sb.append( fehler.gibFeldNummer() );
        else
          sb.append( "  " );
        sb.append( "," );

        sb.append(fehler.gibFehlerText());

        String erklaerung = fehler.gibErklaerendenText();
        if(!erklaerung.equals(""))
        { sb.append( ": ").append( erklaerung );
        }
        sb.append( "\r\n" );
        fw.write( sb.toString() );
      }
      fw.flush();
    }
    catch( IOException fe )
    { throw new SN_Exception("Konnte Protokolldatei " + dateiName + " nicht oeffnen" );
    }
  }

  /**
   * Fehler auf Konsole ausgeben
   */
  public void ausgeben()
  { for(int i=0; i<fehlerListe.size() ; i++ )
	  { System.out.println( ((SN_Fehler) fehlerListe.elementAt(i)).gibBeschreibung() );
    }
  }

  private int fehlerart = 0;

  /**
   * Gibt die Fehlerart zurueck
   */
  public int gibFehlerart()
  { return fehlerart;
  }

  /**
   * Setzt die Fehlerart; bei unbekannter Art wird sie auf 0 gesetzt
   * und <code>FEHLERART_FALSCH</code> geliefert
   */
  public int setzeFehlerart(int fa )
  { int result=0;
    switch( fa )
    { case PLAUSI:
      case ZENTRALRUF:
      case UNZUSTELLBAR:
      case UNLESBAR:
        fehlerart   = fa;
        result      = 0;
        break;
      default:
        fehlerart   = 0;
        result      = FEHLERART_FALSCH;
    }
    return result;
  }

  /**
   * Gibt ein String zurueck, welches in der Datenbank gespeichert werden kann
   */
  public String erzeugeDBString()
  { StringBuffer sb           = new StringBuffer();
    SN_Fehler    fehler;

    for( int i=0; i < fehlerListe.size(); i++ )
    { fehler    = (SN_Fehler) fehlerListe.elementAt( i );

      sb.append( fehler.gibFehlerArt() );
      sb.append( ":" );
      sb.append( fehler.gibFehlerNummer() );
      sb.append( ":" );

      String satzart = fehler.gibSatzart();
      if( !satzart.equals( "" ) )
        sb.append( satzart );
      else
        sb.append( "-" );
      sb.append( ":" );

      if(fehler.gibSatzNummer() > 0)
        sb.append( fehler.gibSatzNummer() );
      else
        sb.append( "-" );
      sb.append( ":" );

      if( !fehler.gibAdressKennzeichen().equals( "" ) )
        sb.append( fehler.gibAdressKennzeichen() );
      else
        sb.append( "-" );
      sb.append( ":" );

      if( fehler.gibFeldNummer() > 0 )
        sb.append( fehler.gibFeldNummer() );
      else
        sb.append( "-" );
      sb.append( ":" );

      sb.append(fehler.gibFehlerText());

      sb.append(fehler.gibErklaerendenText());
      sb.append(":: ");
    }

    return sonderZeichenFilter( sb.toString() );
  }

  /**
   * Filtert Sonderzeichen aus einem String heraus. Hilfsmethode fuer
   * die Methode <code>erzeugeDBString()</code>, damit sie in der
   * Datenbank sauber gespeichert werden koennen
   */
  private String sonderZeichenFilter( String strg )
  { int l = strg.length();
    StringBuffer sb = new StringBuffer();

    int anzahl = 0;
    for(int i=0; i < l; i++)
    { switch(strg.charAt(i) )
      { case '%':
        case '\'':
        case '!':
        case '?':
          if(anzahl<254) sb.append(" ");
          break;
        default:
          if(anzahl<254) sb.append(strg.charAt(i));
      }
      anzahl++;
    }

    return sb.toString();
  }
}
