package sn.steuerung;

import sn.hilfsklassen.IniFile;
import sn.hilfsklassen.SN_Data_Bytearray;
import sn.hilfsklassen.SN_Data_FehlerListe;
import sn.hilfsklassen.SN_Data_String;
import sn.hilfsklassen.SN_Data_VUDL;
import sn.hilfsklassen.SN_Nachrichteninfo;

public class SN_Steuerung {

  public static int archivAnfuegen(SN_Nachrichteninfo ni, SN_Data_String name, IniFile ini) { return -1; }
  public static int archivierung(SN_Nachrichteninfo ni, SN_Data_String name, IniFile ini) { return -1; }
  public static int empfaengeraktualisierung(SN_Data_String name, String empfaenger, boolean flag, IniFile ini) { return -1; }
  public static int fnErzeugung(SN_Data_Bytearray fn, SN_Nachrichteninfo ni, SN_Data_FehlerListe fl, IniFile ini) { return -1; }
  public static int konvertiereInGDV(SN_Nachrichteninfo ni) { return -1; }
  public static int ntonaktualisierung(SN_Data_String name, int nt, String on, IniFile ini) { return -1; }
  public static int plausipruefung(SN_Nachrichteninfo ni, SN_Data_FehlerListe fl, IniFile ini) { return -1; }
  public static int schreibePEintrag(SN_Nachrichteninfo ni, SN_Data_String name, SN_Data_String alt, SN_Data_String archiv, SN_Data_VUDL vudl, IniFile ini) { return -1; }
  public static int statusaktualisierung(SN_Data_String name, int status, String text, IniFile ini) { return -1; }
  public static int zentralrufanbindung(SN_Nachrichteninfo ni, SN_Data_FehlerListe fl, IniFile ini) { return -1; }
  public static int zustellerlaubnis(SN_Nachrichteninfo ni, SN_Data_FehlerListe fl, SN_Data_VUDL vudl, IniFile ini) { return -1; }
}
