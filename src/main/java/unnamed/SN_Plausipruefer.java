/*
 * Checks a message file against structure, record and value definitions named in an INI file, then
 * reports the errors it finds. main prints the info text, reads the whole message into a byte
 * array and reads four keys from the PLAUSIPRUEFUNG section. It wraps the bytes in a message info
 * for the subject area and hands them to the checker. The resulting error list is printed and, if
 * a third argument is given, written to a log file. The cached class object holds the only shared
 * state and is used just for loading the info resource.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import sn.hilfsklassen.IniFile;
import sn.hilfsklassen.SN_Data_CONST;
import sn.hilfsklassen.SN_Exception;
import sn.hilfsklassen.SN_FehlerListe;
import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.plausipruefung.SN_Plausipruefung;



public class SN_Plausipruefer
{

  public static final String cvsId = "$Id: SN_Plausipruefer.java,v 1.5 1999/10/21 14:03:52 devuser Exp $";


  public static void main ( String args[] )
  {

    System.out.println(SN_Plausipruefer.getAppletInfo ( ));


    // Exactly two or three arguments are accepted: INI file, message file and an optional log
    // file; any other count only prints the usage line.
    if ((args.length < 2) || (args.length > 3) )
      {
      System.out.println("usage: SN_Plausipruefer <Ini-Datei> <Nachrichten-Datei> "
                       + "[<Protokoll-Datei>]");
      }
    else {
         try {

             File quellnachricht = new File(args[1]);

             // File.length() is 0 both for an empty file and for one that does not exist, so both
             // cases give the same "not found" error.
             if (quellnachricht.length() == 0)
              {
                 throw new SN_Exception("Nachrichtendatei " + args[1] +
                                        " nicht gefunden");
              }

             // The buffer size comes from the file length cast to int, and the single read below
             // fills it.
             byte[] puffer = new byte[(int)quellnachricht.length ()];

             try (FileInputStream fis = new FileInputStream (quellnachricht)) {

                 fis.read ( puffer );
                 }
             catch (FileNotFoundException e)
                 {
                 throw new SN_Exception("Nachrichtentendatei " + args[1] +
                                     " nicht gefunden");
                 }
             catch (IOException e)
                 {
                 throw new SN_Exception("Fehler beim Auslesen von " + args[1]);
                 }




           // The INI file is checked only after the message file has been read, so a message-file
           // error is reported first.
           if ( !(new File(args[0])).exists() )
            {
               throw new SN_Exception("GDV-Initialisierungsdatei " + args[0] +
                                      " nicht gefunden");
            }

           IniFile in = new IniFile(args[0], false);


           if (in.getVariables("PLAUSIPRUEFUNG").length == 0)
              throw new SN_Exception("Kein Feld fuer Plausipruefung in " + args[0] +
                                  " definiert");


           String structFile = in.getValue("PLAUSIPRUEFUNG", SN_Data_CONST.STRUKTUR);
           String dssatzFile = in.getValue("PLAUSIPRUEFUNG", SN_Data_CONST.DATENSAETZE);
           String wertFile   = in.getValue("PLAUSIPRUEFUNG", SN_Data_CONST.WERTE);
           String sachgebiet = in.getValue("PLAUSIPRUEFUNG", SN_Data_CONST.SG);

           // A missing SG key prints a message to standard output and returns, unlike the other
           // keys, which throw SN_Exception.
           if (sachgebiet.length() == 0) {
               System.out.println("FEHLER - Der Parameter 'SG' kann nicht in der Datei");
               System.out.println("'" + args[0] + "' gefunden werden!");
               return;
           }

           
           // Only the first empty key is reported, in the order structure, records, values.
           if ( structFile.equals("") )
              throw new  SN_Exception("Keine Strukturdefinitions-Datei in " + args[0] +
                                   " definiert");
           else if ( dssatzFile.equals("") )
              throw new  SN_Exception("Keine Datensatzdefinitions-Datei in " + args[0] +
                                   " definiert");
           else if ( wertFile.equals("") )
              throw new  SN_Exception("Keine Wertedefinitions-Datei in " + args[0] +
                                      " definiert");


           SN_Nachrichteninfo rohnachricht = new SN_Nachrichteninfo(sachgebiet);
           // The raw bytes are put into the message object that the checker reads.
           rohnachricht.gibNachricht().bytearray = puffer;



           // The checker gets the three definition files plus the factory taken from the message
           // info.
           SN_Plausipruefung pruefung = new SN_Plausipruefung( structFile,
                                                               dssatzFile,
                                                               wertFile,
                                                               rohnachricht.gibUFabrik());


           SN_FehlerListe bericht = pruefung.pruefe( rohnachricht );

           int anzahlFehler = bericht.gibGroesse();
           String nachrichtenTyp = bericht.gibNachrichtenTyp();



           System.out.println("");
           // A null type means the checker could not identify the message; the errors are still
           // counted and printed.
           if ( nachrichtenTyp!=null )
              System.out.println("Nachrichtentyp: " + nachrichtenTyp);
           else
              System.out.println("Nachrichtentyp: nicht erkannt");
           System.out.println("");
           System.out.println("Anzahl der Fehler: " + anzahlFehler);
           System.out.println("");

           if (anzahlFehler > 0)
               bericht.ausgeben();
           else
               System.out.println("Nachricht OK !");

           // The log file is written only when the optional third argument is present, whether or
           // not errors were found.
           if (args.length == 3)
               bericht.schreibeProtokollDatei(args[2]);
         }
         catch (SN_Exception e)
          {
            // Any SN_Exception from the steps above ends the run with its text on standard error,
            // and main then returns normally.
            System.err.println("Ausnahmefehler aufgetreten:");
            System.err.println(e);
            System.err.println("Programmabbruch.");
          }
       }

  }




  /**
   * Reads the text resource line by line, adding a newline after each line; if reading fails in
   * any way, for example when the resource is absent, it returns a single space instead.
   */
  public static String getAppletInfo ( )
  {
      StringBuffer infos = new StringBuffer();
      BufferedReader  dateiVerw;
      InputStream dateiStrom = null;
      String zeile;

      // Klasse nur beim ersten Aufruf laden und danach wiederverwenden
      if (cachedClass == null)
        cachedClass = SN_Plausipruefer.classForName("unnamed.SN_Plausipruefer");
      dateiStrom = cachedClass.getResourceAsStream("/a_SN_Plausipruefer.txt");

      try {
          dateiVerw  = new BufferedReader(new InputStreamReader(dateiStrom));

          while ( (zeile=dateiVerw.readLine()) != null )
              infos.append(zeile + "\n");
          dateiVerw.close();

      }
      catch (Exception e)
      {
        return " ";
      }

      return infos.toString();

  }


  /**
   * Filled on the first call to getAppletInfo and reused on later calls.
   */
  static Class cachedClass;

  /**
   * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so callers need no try
   * block.
   */
  static Class classForName(String name) {

    try { return Class.forName(name); }

    catch( ClassNotFoundException cnf ) {

      throw new NoClassDefFoundError( cnf.getMessage( ) );
      }
    }

}
