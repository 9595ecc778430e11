/*
 * Reads single fields of a message's header record (Vorsatz) from raw bytes. Each public method
 * asks the subject area's SN_UtilSG for one field's coordinates (x is the start offset, y the
 * length) and passes them to hole, which checks the bounds, decodes the field and stores it in the
 * caller's SN_Data_String. The class keeps no state, so calls can come in any order.
 */
package sn.satzlesung;

import java.awt.Point;
import java.nio.charset.StandardCharsets;

import sn.hilfsklassen.SN_Data_String;
import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.steuerung.SN_UtilSG;

/**
 * Liest Felder des Vorsatzes an den Koordinaten, die die Util-Klasse des Sachgebiets liefert
 * (x: Position ab 0, y: Laenge). Der Wert kommt ohne umgebende Leerzeichen in <code>wert</code>.
 * Rueckgabe 0, oder -1, wenn das Feld nicht in den uebergebenen Bytes liegt.
 * Die Formen mit <code>absender</code> lesen die Absender- (true) oder Empfaengerangaben (false).
 */
public class SN_Vorsatzlesung {

  public static final String cvsId = "$Id: SN_Vorsatzlesung.java $";

  /**
   * Returns -1 and leaves wert unchanged when there are no bytes or the field ends past the array:
   * a field at x=10 with y=5 needs at least 15 bytes, so with 14 the result is -1.
   */
  static int hole(Point feld, byte[] vorsatz, SN_Data_String wert) {
    if (vorsatz == null || feld.x + feld.y > vorsatz.length) return -1;
    // ISO-8859-1 turns each byte into exactly one character, so the string has y characters before
    // trim. Trim then removes leading and trailing spaces and control characters, so an all-blank
    // field yields an empty string.
    wert.s = new String(vorsatz, feld.x, feld.y, StandardCharsets.ISO_8859_1).trim();
    return 0;
  }

  public static int holeAKZ(SN_UtilSG sg, byte[] vorsatz, SN_Data_String wert, SN_Nachrichteninfo ni) { return hole(sg.gibAKZKoord(ni), vorsatz, wert); }
  public static int holeLKZ(SN_UtilSG sg, byte[] vorsatz, SN_Data_String wert, SN_Nachrichteninfo ni) { return hole(sg.gibLKZKoord(ni), vorsatz, wert); }
  public static int holeNachrichtentyp(SN_UtilSG sg, byte[] vorsatz, SN_Data_String wert, SN_Nachrichteninfo ni) { return hole(sg.gibNTKoord(ni), vorsatz, wert); }
  public static int holeON(SN_UtilSG sg, byte[] vorsatz, SN_Data_String wert, SN_Nachrichteninfo ni) { return hole(sg.gibONKoord(ni), vorsatz, wert); }
  public static int holeAbsenderDL(SN_UtilSG sg, byte[] vorsatz, SN_Data_String wert) { return hole(sg.gibAbsenderDLKoord(), vorsatz, wert); }
  public static int holeAbsenderDO(SN_UtilSG sg, byte[] vorsatz, SN_Data_String wert) { return hole(sg.gibAbsenderDOKoord(), vorsatz, wert); }
  public static int holeEmpfaengerDL(SN_UtilSG sg, byte[] vorsatz, SN_Data_String wert) { return hole(sg.gibEmpfaengerDLKoord(), vorsatz, wert); }
  public static int holeEmpfaengerDO(SN_UtilSG sg, byte[] vorsatz, SN_Data_String wert) { return hole(sg.gibEmpfaengerDOKoord(), vorsatz, wert); }
  public static int holeVersionsNummer(SN_UtilSG sg, byte[] vorsatz, SN_Data_String wert) { return hole(sg.gibVersNKoord(), vorsatz, wert); }
  /**
   * Without the absender argument, these four number readers pass false and so read the receiver's
   * numbers, not the sender's.
   */
  public static int holeDLNummer(SN_UtilSG sg, byte[] vorsatz, SN_Data_String wert) { return holeDLNummer(sg, vorsatz, wert, false); }
  public static int holeDLPNummer(SN_UtilSG sg, byte[] vorsatz, SN_Data_String wert) { return holeDLPNummer(sg, vorsatz, wert, false); }
  public static int holeGSNummer(SN_UtilSG sg, byte[] vorsatz, SN_Data_String wert) { return holeGSNummer(sg, vorsatz, wert, false); }
  public static int holeVUNummer(SN_UtilSG sg, byte[] vorsatz, SN_Data_String wert) { return holeVUNummer(sg, vorsatz, wert, false); }
  public static int holeDLNummer(SN_UtilSG sg, byte[] vorsatz, SN_Data_String wert, boolean absender) { return hole(sg.gibDLNKoord(absender), vorsatz, wert); }
  public static int holeDLPNummer(SN_UtilSG sg, byte[] vorsatz, SN_Data_String wert, boolean absender) { return hole(sg.gibDLPNKoord(absender), vorsatz, wert); }
  public static int holeGSNummer(SN_UtilSG sg, byte[] vorsatz, SN_Data_String wert, boolean absender) { return hole(sg.gibGSNKoord(absender), vorsatz, wert); }
  public static int holeVUNummer(SN_UtilSG sg, byte[] vorsatz, SN_Data_String wert, boolean absender) { return hole(sg.gibVUNKoord(absender), vorsatz, wert); }
}
