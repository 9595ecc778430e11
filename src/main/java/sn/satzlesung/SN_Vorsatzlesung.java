package sn.satzlesung;

import sn.hilfsklassen.SN_Data_String;
import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.steuerung.SN_UtilSG;

public class SN_Vorsatzlesung {

  public static int holeAKZ(SN_UtilSG sg, byte[] vorsatz, SN_Data_String wert, SN_Nachrichteninfo ni) { return -1; }
  public static int holeLKZ(SN_UtilSG sg, byte[] vorsatz, SN_Data_String wert, SN_Nachrichteninfo ni) { return -1; }
  public static int holeNachrichtentyp(SN_UtilSG sg, byte[] vorsatz, SN_Data_String wert, SN_Nachrichteninfo ni) { return -1; }
  public static int holeON(SN_UtilSG sg, byte[] vorsatz, SN_Data_String wert, SN_Nachrichteninfo ni) { return -1; }
  public static int holeAbsenderDL(SN_UtilSG sg, byte[] vorsatz, SN_Data_String wert) { return -1; }
  public static int holeAbsenderDO(SN_UtilSG sg, byte[] vorsatz, SN_Data_String wert) { return -1; }
  public static int holeEmpfaengerDL(SN_UtilSG sg, byte[] vorsatz, SN_Data_String wert) { return -1; }
  public static int holeEmpfaengerDO(SN_UtilSG sg, byte[] vorsatz, SN_Data_String wert) { return -1; }
  public static int holeVersionsNummer(SN_UtilSG sg, byte[] vorsatz, SN_Data_String wert) { return -1; }
  public static int holeDLNummer(SN_UtilSG sg, byte[] vorsatz, SN_Data_String wert) { return -1; }
  public static int holeDLPNummer(SN_UtilSG sg, byte[] vorsatz, SN_Data_String wert) { return -1; }
  public static int holeGSNummer(SN_UtilSG sg, byte[] vorsatz, SN_Data_String wert) { return -1; }
  public static int holeVUNummer(SN_UtilSG sg, byte[] vorsatz, SN_Data_String wert) { return -1; }
  public static int holeDLNummer(SN_UtilSG sg, byte[] vorsatz, SN_Data_String wert, boolean absender) { return -1; }
  public static int holeDLPNummer(SN_UtilSG sg, byte[] vorsatz, SN_Data_String wert, boolean absender) { return -1; }
  public static int holeGSNummer(SN_UtilSG sg, byte[] vorsatz, SN_Data_String wert, boolean absender) { return -1; }
  public static int holeVUNummer(SN_UtilSG sg, byte[] vorsatz, SN_Data_String wert, boolean absender) { return -1; }
}
