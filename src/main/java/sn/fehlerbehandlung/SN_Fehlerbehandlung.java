package sn.fehlerbehandlung;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import sn.hilfsklassen.IniFile;

/**
 * Meldet einen Fehler der Steuerung auf System.err und haengt ihn an die Fehlerprotokolldatei,
 * die der Eintrag FEHLERPROTOKOLL der Gruppe [PFADE] der Steuerungs-Ini nennt.
 */
public class SN_Fehlerbehandlung {

  public static void behandleFehler(int modulcode, int level, String text, IniFile ini) {
    String zeile = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())
                   + " Modul " + modulcode + " Level " + level + ": " + text;
    System.err.println(zeile);

    String protokoll = (ini == null) ? "" : ini.getValue("PFADE", "FEHLERPROTOKOLL");
    if (protokoll.length() == 0) return;
    new File(protokoll).getAbsoluteFile().getParentFile().mkdirs();
    try (PrintWriter aus = new PrintWriter(new FileWriter(protokoll, true))) {
      aus.println(zeile);
    }
    catch (IOException e) {
      System.err.println("Fehlerprotokoll " + protokoll + " nicht schreibbar: " + e);
    }
  }
}
