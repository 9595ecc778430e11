package sn.hilfsklassen;

import java.io.File;

import unnamed.SN_GDVNachrichtenanzeiger;

/**
 * Lese-Thread des Viewers: schaut alle zwei Sekunden in das Eingabeverzeichnis und oeffnet die
 * Nachricht (.snn, .snx), die nach dem letzten Blick dort angekommen ist, ueber den
 * Oeffnen-Eintrag des Menues.
 */
public class SN_Threading extends Thread {

  SN_GDVNachrichtenanzeiger anzeiger;
  File pfad;
  long zeit;

  public SN_Threading(SN_GDVNachrichtenanzeiger anzeiger, String pfad, long zeit) {
    this.anzeiger = anzeiger;
    this.pfad = new File(pfad);
    this.zeit = zeit;
    setDaemon(true);
  }

  public void run() {
    try {
      while (true) {
        sleep(2000);
        File neu = null;
        File[] dateien = pfad.listFiles();
        for (int i = 0; dateien != null && i < dateien.length; i++)
          if (dateien[i].isFile() && dateien[i].lastModified() > zeit && istNachricht(dateien[i].getName())
              && (neu == null || dateien[i].lastModified() > neu.lastModified()))
            neu = dateien[i];
        if (neu != null) {
          zeit = neu.lastModified();
          anzeiger.gibSNInfo().setzeWunschFile(neu.getPath());
          anzeiger.gibMenu().mIOpen_actionPerformed(null);
        }
      }
    } catch (InterruptedException e) {
    }
  }

  static boolean istNachricht(String name) {
    name = name.toLowerCase();
    return name.endsWith(SN_Data_CONST.SUFFIXN) || name.endsWith(SN_Data_CONST.SUFFIXX);
  }
}
