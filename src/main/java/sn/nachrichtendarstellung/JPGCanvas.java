/*
 * Loads the image once with ImageIO and, only if that works, places this canvas in a new frame
 * titled with the path, which pack sizes to the image through getPreferredSize.
 */
package sn.nachrichtendarstellung;

import diverse.errorDlg;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * <b>JPGCanvas</b>: interner Betrachter; zeigt eine Bilddatei (Anhang) in einem eigenen Fenster.
 */
public class JPGCanvas extends Canvas {

  public final static String cvsId = "$Id: JPGCanvas.java $";

  private Image bild;

  public JPGCanvas(SN_PrintDyn druck, String datei) {
    try {
      // ImageIO.read gives null for an unreadable format, and any exception becomes null too, so
      // both cases reach the error dialog.
      bild = ImageIO.read(new File(datei));
    } catch (Exception e) {
      bild = null;
    }
    if (bild == null) {
      errorDlg.zeigeFehlerdialog("Bild nicht lesbar: " + datei, cvsId);
      // No frame is built here.
      return;
    }
    final Frame fenster = new Frame(datei);
    fenster.add(this);
    fenster.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        fenster.dispose();
      }
    });
    fenster.pack();
    fenster.setVisible(true);
  }

  public Dimension getPreferredSize() {
    return new Dimension(bild.getWidth(null), bild.getHeight(null));
  }

  public void paint(Graphics g) {
    g.drawImage(bild, 0, 0, this);
  }
}
