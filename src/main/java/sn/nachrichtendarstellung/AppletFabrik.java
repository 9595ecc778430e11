package sn.nachrichtendarstellung;

import sn.hilfsklassen.SN_Nachrichteninfo;

public class AppletFabrik extends ApplFabrik {

  public AppletFabrik(SN_Nachrichteninfo info) { }
}
