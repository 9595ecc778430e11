package sn.steuerung;

import java.text.SimpleDateFormat;
import java.util.Date;

import sn.hilfsklassen.SN_Data_String;
import sn.hilfsklassen.SN_Data_VUDL;

/**
 * Vergibt fuer jede eingehende Nachricht einen eindeutigen Dateinamen, unter dem sie archiviert
 * und im Protokoll (PE) gefuehrt wird: VUDL, Eingangszeit und laufende Nummer, z.B.
 * "V1234_20240101123000123_0001".
 */
public class SN_Namensgebung {

  public static final String cvsId = "$Id: SN_Namensgebung.java $";

  private static int zaehler = 0;

  /**
   * Setzt <code>name</code> auf den eindeutigen Namen, <code>alt</code> auf denselben Namen
   * (er bleibt erhalten, wenn der Aufrufer <code>name</code> spaeter ersetzt, etwa durch
   * "Systemfehler") und <code>archivParam</code> auf den Eingangszeitstempel.
   *
   * @return 0
   */
  public static synchronized int gibEindeutigenDateinamen(SN_Data_VUDL vudl, SN_Data_String name,
                                                          SN_Data_String alt, SN_Data_String archivParam) {
    Date jetzt = new Date();
    zaehler = zaehler % 9999 + 1;

    archivParam.s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(jetzt);
    name.s = vudl.vudl + "_" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(jetzt)
             + "_" + String.format("%04d", zaehler);
    alt.s = name.s;
    return 0;
  }
}
