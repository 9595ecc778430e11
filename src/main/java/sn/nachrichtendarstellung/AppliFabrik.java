package sn.nachrichtendarstellung;

import sn.hilfsklassen.SN_Nachrichteninfo;

public class AppliFabrik extends ApplFabrik {

  public AppliFabrik(SN_Nachrichteninfo info) { }
}
