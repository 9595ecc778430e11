package sn.nachrichtengenerierung;

import sn.hilfsklassen.SN_Exception;
import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.plausipruefung.SN_NachrichtenContainer;

public class SN_NachrichtenContainerErfasser extends SN_NachrichtenContainer {

  public SN_NachrichtenContainerErfasser(SN_Nachrichteninfo info) throws SN_Exception { super(info); }
}
