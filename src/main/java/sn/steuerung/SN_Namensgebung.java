package sn.steuerung;

import sn.hilfsklassen.SN_Data_String;
import sn.hilfsklassen.SN_Data_VUDL;

public class SN_Namensgebung {

  public static int gibEindeutigenDateinamen(SN_Data_VUDL vudl, SN_Data_String name, SN_Data_String alt, SN_Data_String archivParam) { return -1; }
}
