/*
 * Builds the main window with an empty SN_Panel as content, the size from the static w and h,
 * centered on screen, and shows it at the end of the constructor.
 */
package sn.nachrichtendarstellung;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

import sn.hilfsklassen.SN_Nachrichteninfo;
import unnamed.SN_GDVNachrichtenanzeiger;

/**
 * Hauptfenster des Viewers; Schliessen beendet das Programm ueber den Anzeiger (beendeProg).
 */
public class SN_Frame extends JFrame {

  public static int w = 800;
  public static int h = 600;

  public SN_Frame(final SN_Nachrichteninfo info) {
    super(info.gibUFabrik().cTitel);
    if (SN_GDVNachrichtenanzeiger.viewerImage != null)
      setIconImage(SN_GDVNachrichtenanzeiger.viewerImage);
    setContentPane(new SN_Panel());
    setSize(w, h);
    setLocationRelativeTo(null);
    // Closing neither hides nor disposes the window by itself; the listener hands over to
    // beendeProg.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        info.gibMeister().beendeProg();
      }
    });
    setVisible(true);
  }
}
