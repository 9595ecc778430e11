package sn.nachrichtendarstellung;

import sn.hilfsklassen.SN_Nachrichteninfo;

/**
 * Fabrik beim Start als Anwendung: alles geht in das Hauptfenster SN_Frame.
 */
public class AppliFabrik extends ApplFabrik {

  public AppliFabrik(SN_Nachrichteninfo info) {
    super(info);
  }
}
