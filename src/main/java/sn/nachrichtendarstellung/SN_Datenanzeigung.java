package sn.nachrichtendarstellung;

import sn.hilfsklassen.SN_Exception;
import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.plausipruefung.SN_Plausipruefung;
import sn.steuerung.SN_UtilSG;

public class SN_Datenanzeigung extends SN_Plausipruefung {

  public SN_Datenanzeigung(String struktur, String datensaetze, String werte, SN_UtilSG sg) throws SN_Exception {
    super(struktur, datensaetze, werte, sg);
  }

  public void extrahiereAnhang(SN_Nachrichteninfo info) throws SN_Exception { }
}
