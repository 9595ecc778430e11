package sn.hilfsklassen;

import unnamed.SN_GDVNachrichtenanzeiger;

public class SN_Threading extends Thread {

  public SN_Threading(SN_GDVNachrichtenanzeiger anzeiger, String pfad, long zeit) { }
}
