package sn.nachrichtendarstellung;

import diverse.errorDlg;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;

import sn.hilfsklassen.SN_Data_CONST;
import sn.hilfsklassen.SN_FehlerListe;
import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.nachrichtengenerierung.SN_NachrichtenContainerErfasser;
import unnamed.SN_GDVNachrichtenanzeiger;

/**
 * Menue des Viewers: Datei (Oeffnen, Speichern, Senden, Beenden), Darstellung (TYP), Optionen
 * (SYS, LANGNAME, ANHANG-LOESCH; sie werden in ViewApp.ini zurueckgeschrieben), Kommando (je
 * Schluessel aus [KOMMANDO] ein Eintrag, der das Kommando auf die angezeigte Datei anwendet) und
 * Hilfe.
 */
public class SN_Menu extends JMenuBar {

  public static final String cvsId = "$Id: SN_Menu.java $";

  static final String[] DARSTELLUNGEN = {"String", "Form", "HTML", "XML", "Dynamisch", "Baumstruktur", "Druck"};

  SN_Nachrichteninfo info;
  JMenuItem mISpeicher = new JMenuItem("Speichern");
  /** ob die naechste geoeffnete Nachricht angezeigt wird (NEIN beim Start: nein) */
  boolean zeigeAntwort = true;
  /** die angezeigte Datei */
  String datei = null;

  public SN_Menu(final SN_Nachrichteninfo info) {
    this.info = info;

    JMenu mDatei = new JMenu("Datei");
    eintrag(mDatei, new JMenuItem("Öffnen..."), this::mIOpen_actionPerformed);
    eintrag(mDatei, mISpeicher, this::mISpeicher_actionPerformed);
    eintrag(mDatei, new JMenuItem("Senden"), this::mISendenAkt_actionPerformed);
    mDatei.addSeparator();
    eintrag(mDatei, new JMenuItem("Neue Nachricht..."), e -> new Thread(() -> SN_NachrichtenContainerErfasser.erfasse(info, null, false)).start());
    eintrag(mDatei, new JMenuItem("Antwort..."), e -> new Thread(() -> SN_NachrichtenContainerErfasser.erfasse(info, null, true)).start());
    mDatei.addSeparator();
    eintrag(mDatei, new JMenuItem("Beenden"), e -> info.gibMeister().beendeProg());
    zeigeSpeicher(false);
    add(mDatei);

    JMenu mDarst = new JMenu("Darstellung");
    ButtonGroup gruppe = new ButtonGroup();
    for (int i = 0; i < DARSTELLUNGEN.length; i++) {
      final String typ = DARSTELLUNGEN[i];
      JRadioButtonMenuItem mI = new JRadioButtonMenuItem(typ, typ.equals(info.gibDarstellung()));
      gruppe.add(mI);
      eintrag(mDarst, mI, e -> new Thread(() -> wechsleDarstellung(typ)).start());
    }
    add(mDarst);

    JMenu mOpt = new JMenu("Optionen");
    final JCheckBoxMenuItem mISys = new JCheckBoxMenuItem("Systemwerte anzeigen", info.gibSys());
    eintrag(mOpt, mISys, e -> { info.setzeSys(mISys.isSelected()); zeigeNeu(); });
    final JCheckBoxMenuItem mILang = new JCheckBoxMenuItem("Lange Namen", info.gibLang());
    eintrag(mOpt, mILang, e -> info.setzeLang(mILang.isSelected()));
    final JCheckBoxMenuItem mILoesch = new JCheckBoxMenuItem("Anhänge beim Beenden löschen", info.gibLoesch());
    eintrag(mOpt, mILoesch, e -> info.setzeLoesch(mILoesch.isSelected()));
    add(mOpt);

    JMenu mKdo = new JMenu("Kommando");
    String[] kommandos = info.gibParamFile().getVariables(SN_Data_CONST.KOMMANDO);
    for (int i = 0; i < kommandos.length; i++) {
      final String kdo = kommandos[i];
      eintrag(mKdo, new JMenuItem(kdo), e -> info.starteKdo(kdo));
    }
    add(mKdo);

    JMenu mHilfe = new JMenu("Hilfe");
    eintrag(mHilfe, new JMenuItem("Über..."), e -> info.gibMeister().ueberDialog(true));
    add(mHilfe);
  }

  private void eintrag(JMenu menu, JMenuItem mI, java.awt.event.ActionListener l) {
    mI.addActionListener(l);
    menu.add(mI);
  }

  /**
   * Liest eine Datei (die beim Start angemeldete oder eine aus dem Oeffnen-Dialog) und zeigt sie
   * an. Aus dem Swing-Thread heraus laeuft das in einem eigenen Thread, da die Baumdarstellung
   * auf den Swing-Thread wartet.
   */
  public void mIOpen_actionPerformed(final ActionEvent e) {
    if (SwingUtilities.isEventDispatchThread()) {
      new Thread(() -> mIOpen_actionPerformed(e)).start();
      return;
    }
    SN_GDVNachrichtenanzeiger meister = info.gibMeister();
    if (meister.openFile()) {
      String titel = info.gibAFabrik().gibFrame().getTitle();
      datei = titel.substring(titel.indexOf("    ") + 4);
      info.setzeWunschFile(null);
      if (zeigeAntwort)
        zeigeNachricht();
      zeigeAntwort = true;
    }
    info.gibAFabrik().gibFrame().setCursor(SN_GDVNachrichtenanzeiger.curDef);
  }

  /** Zeigt die geladene Nachricht mit der eingestellten Darstellung an */
  public synchronized void zeigeNachricht() {
    try {
      SN_FehlerListe liste = new SN_Datenanzeigung(info.gibStruktName(), info.gibDatenName(),
          info.gibWerteName(), info.gibUFabrik()).zeige(info);
      if (!liste.keineFehler())
        errorDlg.zeigeFehlerdialog(liste.gibFehler(0).gibBeschreibung(), cvsId);
    } catch (Exception ex) {
      ex.printStackTrace();
      errorDlg.zeigeFehlerdialog("Anzeige-Fehler: " + ex.getMessage(), cvsId);
    }
  }

  /** Zeigt die geladene Nachricht erneut an (ausserhalb des Swing-Threads) */
  void zeigeNeu() {
    if (datei != null)
      new Thread(this::zeigeNachricht).start();
  }

  /** Schliesst die bisherige Ausgabe ab, stellt TYP um (auch in ViewApp.ini) und zeigt neu an */
  synchronized void wechsleDarstellung(String typ) {
    info.gibPFabrik().Abschluss();
    info.gibPFabrik().resetFenster(true);
    info.setzeDarstellung(typ, true);
    info.gibPFabrik().Init(info);
    if (datei != null)
      zeigeNachricht();
  }

  /**
   * Schreibt die angezeigte Nachricht in ihre Datei zurueck; geaenderte Felder der Anzeige werden
   * vorher in die Nachricht geholt.
   */
  public void mISpeicher_actionPerformed(ActionEvent e) {
    if (info.gibDirty() == SN_Data_CONST.SN_NACHRICHT_GEAENDERT)
      info.gibPFabrik().holeausMaske(null);
    if (datei != null && schreibe(new File(datei)))
      info.setzeDirty(1);
  }

  /** Schreibt die angezeigte Nachricht unter ihrem Namen in den Sendepfad */
  public void mISendenAkt_actionPerformed(ActionEvent e) {
    if (info.gibDirty() == SN_Data_CONST.SN_NACHRICHT_GEAENDERT)
      info.gibPFabrik().holeausMaske(null);
    if (datei != null)
      schreibe(new File(info.gibWPfad(SN_Nachrichteninfo.pfadSenden), new File(datei).getName()));
  }

  /**
   * Vorsatz und Daten, die Anhaenge der Nachricht, die (nicht loeschbaren) Anhaenge aus ihren
   * Dateien und der Nachsatz
   */
  private boolean schreibe(File ziel) {
    try (FileOutputStream aus = new FileOutputStream(ziel)) {
      aus.write(info.gibVorsatzUndDaten().bytearray);
      for (int i = 1; i <= info.gibAnzahlAnhaenge(); i++)
        if (info.gibAnhangInfo(info.gibAnhangName(i).toString()).gibLoeschbar())
          aus.write(info.gibAnhang(i).bytearray);
      info.liesAnhaenge(aus);
      aus.write(info.gibNachsatz().bytearray);
      return true;
    } catch (Exception ex) {
      errorDlg.zeigeFehlerdialog("Schreib-Fehler: " + ex.getMessage(), cvsId);
      return false;
    }
  }

  public void zeigeSpeicher(boolean wert) {
    mISpeicher.setEnabled(wert);
  }

  public void setzeZeigeAntwort(boolean wert) {
    zeigeAntwort = wert;
  }
}
