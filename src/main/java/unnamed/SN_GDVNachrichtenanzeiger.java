package unnamed;

import diverse.errorDlg;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;

import javax.swing.JApplet;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import sn.hilfsklassen.SN_Data_CONST;
import sn.hilfsklassen.SN_FileDlg;
import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.hilfsklassen.SN_Threading;
import sn.nachrichtendarstellung.AppletFabrik;
import sn.nachrichtendarstellung.AppliFabrik;
import sn.nachrichtendarstellung.SN_AboutDlg;
import sn.nachrichtendarstellung.SN_Datenanzeigung;
import sn.nachrichtendarstellung.SN_Frame;
import sn.nachrichtendarstellung.SN_Menu;
import sn.nachrichtendarstellung.SN_Panel;

/*****************************************************************************
*
 * Projekt: Schadennetz-Nachrichtenviewer
*
******************************************************************************/

public class SN_GDVNachrichtenanzeiger extends JApplet {

    public final static String cvsId = "$Id: SN_Nachrichtenanzeiger.java,v 1.9 2000/07/13 09:01:49 devuser Exp $";

    //  Instanz beim Start als Anwendung
	private static SN_GDVNachrichtenanzeiger instanz = null;

    //  Static Zusatzattribute für Cursor
    public static Cursor  curWait;
    public static Cursor  curDef;

	public static Image  viewerImage = null;
    public static Image  ausrufImage = null;

	//  Hauptfenster
    public SN_Frame viewFrame;

  boolean isStandalone = false;
	SN_Nachrichteninfo nachrInfo = null;
	String file = "";
	SN_AboutDlg abDlg = null;
	SN_Menu meinMenu;

  //Construct the applet
  public SN_GDVNachrichtenanzeiger() {
		// Cursors and images go into static fields, so each new instance replaces them for all
		// users. Load failures are ignored and leave the previous values.
		try {
			//  Cursor und Bilder laden
			curWait = new Cursor(Cursor.WAIT_CURSOR);
			curDef = new Cursor(Cursor.DEFAULT_CURSOR);
			ausrufImage = Toolkit.getDefaultToolkit().createImage(
                SN_GDVNachrichtenanzeiger.class.getResource("ausruf.gif"));
			viewerImage = Toolkit.getDefaultToolkit().createImage(
                SN_GDVNachrichtenanzeiger.class.getResource("viewer.gif"));
		} catch(Exception e) {
		}
  }

  //Initialize the applet
  public void init() {

		nachrInfo = new SN_Nachrichteninfo(this, null);//Muss das allererste Objekt sein!
    nachrInfo.setzeAFabrik(new AppletFabrik(nachrInfo));

		setContentPane(new SN_Panel());               // Containerzuweisung
    this.setSize(SN_Frame.w, SN_Frame.h);

    this.setVisible(false);
    this.getContentPane().setLayout(new GridBagLayout());

    //Vor dem Konstruktor für Frame setzen!!
		nachrInfo.paramLesen(getParameter("INI"));    // liest Static Attribute für Nachrichteninfo

    viewFrame = new SN_Frame(nachrInfo);
		nachrInfo.setzeMenuBar(meinMenu = new SN_Menu(nachrInfo));
    viewFrame.setJMenuBar(nachrInfo.gibMenuBar());
    abDlg = ueberDialog(false);

    starteAppli();

  }
  //Start the applet
  public void start() {
  }
  //Stop the applet
  public void stop() {
  }
  //Destroy the applet
  public void destroy() {
		nachrInfo.gibPFabrik().Abschluss();
  }
  //Beendet das Programm
  public void beendeProg() {

		// Methode: Wenn an der geladenen Nachricht Daten editiert wurden, dann frage nach,
		// ob die Nachricht gesendet bzw. abgespeichert werden soll
		// und tue dies anschließend bei einer Bejahung
		frageSpeichern(true);

    // Save and send are offered first, while the factories and frame still exist. Only then is the
    // process factory closed, the frame disposed and the JVM ended.
    destroy();
    nachrInfo.gibAFabrik().gibFrame().dispose();
		System.exit(0);
  }

	/**
	 * Fragt, ob die Nachricht gespeichert bzw. gesendet werden soll. Wenn ja,
	 * dann wird gesichert bzw. gesendet, sonst nicht.
	 * @param: boolscher Wert, ob die Sicherungsdateien gelöscht werden sollen
	 */
	public void frageSpeichern(boolean beende) {

		int antwort = -1;

		// The question appears only when the dirty flag is not 1.
		if (nachrInfo.gibDirty() != 1) {
			Object options[] = new Object[3];
			options[0] = new String("Speichern und Senden");
			options[1] = new String("Speichern");
			options[2] = new String("Nein");

			// Option index 0 means save and send, 1 means save only, and 2 means no. Closing the
			// dialog yields -1 and does neither.
			antwort = JOptionPane.showOptionDialog(this,
				"Sollen die geänderten Daten gespeichert bzw. gesendet werden?",
				"Schadennetz-Viewer:", JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

			if (antwort == 0 || antwort == 1) {
				// Saving always runs before sending, so the sent message matches the stored one.
				nachrInfo.gibMenuBar().mISpeicher_actionPerformed(null);
				if (antwort == 0)
					nachrInfo.gibMenuBar().mISendenAkt_actionPerformed(null);
			}
		}

		// Backup files are deleted whenever beende is true, whatever the answer was.
		if (beende == true)	{ // Sicherungsdateien löschen
			nachrInfo.loescheAnhProz();
		}
	}

  //Get Applet information
  public String getAppletInfo() {

		StringBuffer ausgabe = new StringBuffer();
		InputStream in;
		BufferedReader eingabe;
		String line;
		try {
			// Infos aus der Datei lesen
			in = SN_GDVNachrichtenanzeiger.class.getResourceAsStream("/a_SN_GDVNachrichtenanzeiger.txt");
			eingabe = new BufferedReader(new InputStreamReader(in));
			while((line = eingabe.readLine()) != null)
				ausgabe.append(line + '\n');
			eingabe.close();
		} catch (Exception e) {
			return(" ");
		}
		return(ausgabe.toString());
  }

	/**
	* Declares the parameters of the applet
	*/
  //Get parameter info
  public String[][] getParameterInfo() {
    // The names are padded with blanks for display; getParameter is called with the plain name,
    // such as "INI".
    String[][] info =
    {
      {"INI    ", "String",  "Pfad der Ini-Datei"},
      {"DATEI  ", "String",  "Name der anzuzeigenden Datei"},
      {"EDIT   ", "String",  "ob Editieren möglich sein soll (JA) oder nicht (NEIN)"}
    };
    return info;
  }

	/**
	* Nachrichteninfo für den Zugriff von SV_Frame
	**/
	public SN_Nachrichteninfo gibSNInfo() {
		return nachrInfo;
	}
	/**
	* Menü für den Zugriff von SV_Frame
	**/
	public SN_Menu gibMenu() {
		return meinMenu;
	}

	/**
	 * The order matters: the process factory is set before Init, the about dialog is closed, and
	 * then the reader thread starts. A file given at start is opened last, after the menu exists.
	 */
	public void starteAppli() {
		try {
			// Hier den Fabriken ihren korrekten Inhalt mitgeben
			nachrInfo.setzePFabrik();
      jbInit();
			// Mit den angemeldeten Objekten die Initialisierungen durchführen
			nachrInfo.gibPFabrik().Init(nachrInfo);
      abDlg.dispose();
			starteThread();	// Extra Thread nur zum Lesen der Dateien...

			// Falls Datei wg. Startparametern angemeldet wurde, hier rein
			if (nachrInfo.gibWunschFile() != null)
				meinMenu.mIOpen_actionPerformed(null);
		}catch (Exception e) {
			e.printStackTrace();
      System.out.println(e.getMessage() + " " + SN_GDVNachrichtenanzeiger.cvsId);
		}
	}

	/**
	 * Startet gemäß Vorgaben
	 * @param vudlpl		Inifile (mit Mediendefinitionen etc.) für den Aufruf
	 * @param datei			angemeldeter Dateiname oder null, falls noch keiner angemeldet
	 * @param inaktiv  	Parameter, ob bei angemeldeter Datei die Anzeige aktiviert sein soll
	 * (NEIN) oder ob nur extrahiert werden soll (EXTRAKT)
	 */
	public void initAnwendung(String vudlpl, String datei, String inaktiv) {

    boolean anzeigen = true;

		nachrInfo = new SN_Nachrichteninfo(this, null);//Muss das allererste Objekt sein!
		nachrInfo.paramLesen(vudlpl);
    isStandalone = true;
		nachrInfo.setzeAFabrik(new AppliFabrik(nachrInfo));
		nachrInfo.setzePFabrik();
    viewFrame = new SN_Frame(nachrInfo);
		meinMenu = new SN_Menu(nachrInfo);
		// Erst hier, wenn Menu erstellt ist...
		if (datei != null) {
			nachrInfo.setzeWunschFile(datei);
			if (inaktiv != null)
				anzeigen = inaktiv.equalsIgnoreCase(SN_Data_CONST.NEIN) ? false : true;	 // Bei NEIN nicht anzeigen
			// EXTRAKT reads the file, extracts the attachment and then ends the JVM: with code 0,
			// or with code 1 if extraction threw. The about dialog and menu are never set up.
			if (inaktiv != null && inaktiv.equalsIgnoreCase("EXTRAKT")) {	// Extraktion statt Anzeigen...
				// Hier meine Filefabriken einstellen
				nachrInfo.setzePFabrik();
				nachrInfo.gibPFabrik().Init(nachrInfo);
				try {
					// ...erst einlesen ...
					if  (nachrInfo.gibWunschFile() != null)
						openFile();
					SN_Datenanzeigung anzeige = new SN_Datenanzeigung(
						nachrInfo.gibStruktName(), nachrInfo.gibDatenName(),
						nachrInfo.gibWerteName(), nachrInfo.gibUFabrik());
					anzeige.extrahiereAnhang(nachrInfo);


				} catch (Exception e) {
					System.out.println(e);
					System.exit(1);
				}
				// ...anschließend beenden
				System.exit(0);
			}
		}
    // The about dialog stays open until starteAppli disposes of it.
    abDlg = ueberDialog(false);
		nachrInfo.setzeMenuBar(meinMenu);
		viewFrame.setJMenuBar(meinMenu);
		gibMenu().setzeZeigeAntwort(anzeigen);
	}

  //Main method
  public static void main(String args[]) {
    String cDatei = null;
    String cParam = null;
    String cEdit = null;
		instanz = new SN_GDVNachrichtenanzeiger();
		// Only one to three arguments go through initAnwendung; with any other count nachrInfo is not
		// created before starteAppli.
    switch (args.length) {
      case 1 : cParam = args[0];
			  instanz.initAnwendung(cParam, null, null);
        break;
      case 2 : cParam = args[0];
               cDatei = args[1];
			  instanz.initAnwendung(cParam, cDatei, null);
				break;
      case 3 : cParam = args[0];
               cDatei = args[1];
               cEdit = args[2];
			  instanz.initAnwendung(cParam, cDatei, cEdit);
        break;
      default: break;
    }
		instanz.starteAppli();
  }

  //Component initialization
  private void jbInit() throws Exception  {
    this.setSize(new Dimension(SN_Frame.w, SN_Frame.h));
  }

	/**
	* Anzeigen des Über-Dialogs
	*/
  public SN_AboutDlg ueberDialog(boolean modal) {
    SN_AboutDlg ueberD =
      new SN_AboutDlg(nachrInfo.gibAFabrik().gibFrame(),
        "Über GDV-Schadennetz-Viewer", modal);
    ueberD.setzeText(getAppletInfo());
    ueberD.show();
    return ueberD;
  }

	/**
	 * wenn noch kein Dateiname angemeldet wurde, Oeffnen-Dialog zum Waehlen eines Filenamens
	 * anzeigen, in jedem Fall anschliessend:
	 * 		Datei(teil) in ein byte[]-array einlesen
	 * 		Filestruktur vorbereiten
	 */
	public boolean openFile() {

		File datei = null;
		String wFile = nachrInfo.gibWunschFile();

		// Hier einen evtl. angemeldeten Dateinamen zum Einlesen nutzen...
		if (wFile == null) {
			JFileChooser chooser = new SN_FileDlg("Datei oeffnen",
				new meinFFilter(), nachrInfo.gibWPfad(SN_Nachrichteninfo.pfadDefOpen), "Öffnen");
			if (chooser.showOpenDialog(nachrInfo.gibAFabrik().gibFrame())
				== JFileChooser.APPROVE_OPTION) {
				String path = chooser.getCurrentDirectory().getPath();
				nachrInfo.setzeWPfad(path, SN_Nachrichteninfo.pfadEingabe);
				// The chosen directory is stored as working path 1 before the full name is built.
				wFile =	path + File.separator +	chooser.getSelectedFile().getName();
			}
			else
				wFile = null;
		}

		if (wFile != null) {
			datei = new File(wFile);
			// An unreadable file shows an error dialog and nothing is loaded.
			if (datei.canRead() != true) {
	  		errorDlg.zeigeFehlerdialog("Datei Read-geschützt !",
					SN_GDVNachrichtenanzeiger.cvsId);
				return(false);
			}
		} else
			return(false);

		nachrInfo.gibAFabrik().gibFrame().setCursor(curWait);

		try {
	    byte[] buffer = leseDatei(wFile);
	  	// The source gets the parent directory and the bare name without extension.
	  	nachrInfo.setzeSource(buffer, datei.getAbsoluteFile().getParent(), splitFileName(wFile));
		  nachrInfo.gibAFabrik().gibFrame().setTitle(
		  		nachrInfo.gibUFabrik().cTitel + "    " + wFile);
      return(true);

		} catch (IOException ioE) {
      errorDlg.zeigeFehlerdialog("Lese-Fehler: " + ioE.getMessage(),
        SN_GDVNachrichtenanzeiger.cvsId);
      return(false);
		}
  }

	/**
	 * Liest File und liefert Inhalt byteweise am returncode
	 * @param wFile			Name eines Files
	 */
  public byte[] leseDatei(String wFile)throws IOException{

  	File datei = new File(wFile);
		// The buffer is sized from the length at call time, narrowed to int.
		byte buffer[] = new byte[(int) datei.length()];
		try (FileInputStream eingabe = new FileInputStream(datei)) {
			eingabe.read(buffer);
		}
		return(buffer);
	}

	/**
	 * Schneidet Nur den Filenamen heraus (ohne Dir und Typ)
	 * @param wFile			Name eines Files
	 */
	public static String splitFileName(String wFile) {

		StringBuffer dateiName;
		int posTrenner, posPunkt;

		// Strips everything up to the last separator, then everything from the first dot. Example:
		// "/daten/brief.v1.txt" with '/' as separator gives "brief". A name without a dot is kept
		// whole.
		dateiName = new StringBuffer(wFile);
		posTrenner = dateiName.toString().indexOf(File.separatorChar);
		while (posTrenner != -1) {
			dateiName = dateiName.delete(0, posTrenner+1);
			posTrenner = dateiName.toString().indexOf(File.separatorChar);
		}
		posPunkt = dateiName.toString().indexOf('.');
		if (posPunkt != -1) {
			dateiName = dateiName.delete(posPunkt, dateiName.length());
		}

		return(dateiName.toString());
	}


	// ---------         Anlegen und Starten eines Extra-Threads zum Lesen der Dateien	--------------

	private void starteThread() {

		Thread threadLesen;

		// The start time in milliseconds is passed to the reader thread together with working path
		// 0.
		long aktuelleSystemZeit = new Date().getTime();

		threadLesen = new SN_Threading(this, nachrInfo.gibWPfad(SN_Nachrichteninfo.pfadDefOpen), aktuelleSystemZeit);
		threadLesen.start();
	}

	static {
		try {
			// Runs once when the class is loaded, before any window of this class is built. If it
			// fails, the default look and feel stays.
			javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) { }
	}
}
