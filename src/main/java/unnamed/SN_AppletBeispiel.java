package unnamed;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

import javax.swing.JFrame;

/**
 * Stand-in fuer den Browser, der den Viewer als Applet laedt (ein Browser mit Applet-Unterstuetzung
 * ist nicht zu haben): legt das Applet mit einem Stub an, der den Parameter INI beantwortet, ruft
 * init() und start() und zeigt es in einem Fenster an, wie der Browser in seiner Seite.
 * Aufruf: SN_AppletBeispiel [Ordner von ViewApp.ini, Vorgabe conf/]
 */
public class SN_AppletBeispiel {

  public static void main(String[] args) {
    final String ini = args.length > 0 ? args[0] : "conf/";
    SN_GDVNachrichtenanzeiger applet = new SN_GDVNachrichtenanzeiger();
    applet.setStub(new AppletStub() {
      public boolean isActive() { return true; }
      public URL getDocumentBase() { return null; }
      public URL getCodeBase() { return null; }
      public String getParameter(String name) { return "INI".equals(name) ? ini : null; }
      public AppletContext getAppletContext() { return null; }
      public void appletResize(int breite, int hoehe) { }
    });
    JFrame seite = new JFrame("Browser (Stand-in)");
    seite.getContentPane().add(applet);
    applet.init();
    applet.start();
    seite.pack();
    seite.setVisible(true);
  }
}
