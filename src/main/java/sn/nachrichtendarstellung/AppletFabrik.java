package sn.nachrichtendarstellung;

import sn.hilfsklassen.SN_Nachrichteninfo;

/**
 * Fabrik beim Start als Applet: das Applet selbst bleibt unsichtbar (init), angezeigt wird wie
 * bei der Anwendung im Hauptfenster SN_Frame.
 */
public class AppletFabrik extends ApplFabrik {

  public AppletFabrik(SN_Nachrichteninfo info) {
    super(info);
  }
}
