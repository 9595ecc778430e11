package sn.nachrichtendarstellung;

import sn.hilfsklassen.SN_Exception;
import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.plausipruefung.SN_NachrichtenContainer;

public class SN_NachrichtenContainerAnzeiger extends SN_NachrichtenContainer {

  public SN_NachrichtenContainerAnzeiger(SN_Nachrichteninfo info) throws SN_Exception { super(info); }

  public SN_PrintStr gibOrgFabrik() { return null; }
}
