package sn.nachrichtendarstellung;

import java.awt.Graphics2D;
import java.io.File;
import java.util.Vector;

import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.nachrichtengenerierung.SN_NachrichtenContainerErfasser;
import sn.plausipruefung.SN_Datensatz;
import sn.plausipruefung.SN_Feldart;

public class SN_PanelTree extends SN_PanelDyn {

  public SN_PanelTree(SN_PrintTree druck) { }

  public void setzeContainerTyp(SN_NachrichtenContainerAnzeiger art) { }
  public SN_NachrichtenContainerAnzeiger gibContainerTyp() { return null; }
  public void setzeName(String name) { }
  public void resetFenster(boolean laden) { }
  public void speicherBaum(SN_NachrichtenContainerErfasser erfasser) { }
  public void holeRegister(String satzNr, String satzName, SN_Datensatz satz, SN_Nachrichteninfo info, boolean neuVM) { }
  public boolean frageErsetzen() { return false; }
  public void fuelleAnhangInfo(String name, File datei, boolean anzeigen) { }
  public void neuesFeld(String tag, String wert, int subPos, SN_Feldart art, boolean kuerzel, int ebene, boolean neu, int tiefe) { }
  public void neuesFeld(String tag, int pos, Vector werte, SN_Feldart art, boolean kuerzel, int ebene, boolean neu, int tiefe, int qualifier) { }
  public void neuerTeilsatz(SN_Datensatz satz, int ebene) { }
  public void waehleBlatt() { }
  public void buttonErgaenzen(String label, SN_Nachrichteninfo info) { }
  public void aendereTop(String name, boolean leschon) { }
  public int druckAusgabe(StringBuffer block, StringBuffer beschreibung, Vector feld, int seite, int feldnummer, boolean fehler, int laenge, boolean pflicht) { return 0; }
  public void setzeGraphSeite(Graphics2D g, int hoehe, int breite) { }
}
