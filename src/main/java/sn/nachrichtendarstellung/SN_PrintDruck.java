/*
 * Prints a message's records through the Java print API by letting each record draw itself onto an
 * SN_PanelDruck. Printing takes two passes. First, ermittleSeitenzahl runs zeichneSeite without
 * drawing and takes the page count from the records' results. Then print calls zeichneSeite once
 * per page index, clipping and shifting the graphics so only that page's slice shows. Init runs
 * only once until resetFenster clears the init flag.
 */
package sn.nachrichtendarstellung;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.Vector;

import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.plausipruefung.SN_Datensatz;
import sn.plausipruefung.SN_Feldart;

/**
 * <b>Dokumentation:</b> SN_PrintDruck Klasse
 */

final public class SN_PrintDruck extends SN_PrintTree  implements Printable
{
	/**
	 * <b>cvsId</b>
	 */
	public final static String cvsId = "$Id: SN_PrintDruck.java,v 1.4 1999/10/21 14:00:55 autor_c Exp $";
	/**
	 * Guards Init so the panel is finished only once per window load; resetFenster clears it
	 * again.
	 */
	private boolean init = false;
	Vector                 meineSaetze;
	SN_Nachrichteninfo      nachrInfo;
	int cnt = 0;

//Feld fuer Skalierung PageOutput 
	private float          scale;
	private float          width; 
	private TextLayout     layout;
	int seitenHoehe = 0;
	int druckSeite = 0;
	int anzSeiten = 0;
	SN_NachrichtenContainerAnzeiger nCA = null; //Nachrichtencontaineranzeiger (kann null sein!)

	public SN_PrintDruck()
	{ this(null, null);
	}

	public SN_PrintDruck( Vector meineSaetze, SN_Nachrichteninfo nachrInfo)
	{ setzeWerte(meineSaetze, nachrInfo);
		meinPanel = new SN_PanelDruck(this);
	}

	public void Abschluss() 
	{
		((SN_PanelDruck)meinPanel).Abschluss();
	}

	public void Init(SN_Nachrichteninfo myNachrInfo)
	{ if(!init)
		{
		myNachrInfo.setzeRefFelder(false);
		this.myNachrInfo=myNachrInfo;
		Abschluss();
		init = true;
		}
	}

	public void Init(SN_Nachrichteninfo myNachrInfo, SN_NachrichtenContainerAnzeiger n)
	{ Init(myNachrInfo);
		((SN_PanelTree)meinPanel).setzeName(myNachrInfo.gibAFabrik().gibFrame().getTitle());
		nCA = n;
	}

	public void display() 
	{
	}

	public void resetFenster(boolean laden)
	{ super.resetFenster(laden);
		init = false;
	}

//*************************************************************************************************************
// Ausgabe mit dem GDV PrintStreamer
	public int druckAusgabe( StringBuffer bezeichnung, StringBuffer wert, int pos, Vector liste,
	int laenge, SN_Feldart feldPruefung, int feldnummer, boolean istFehler, int kopfNr, boolean istPflicht)
	{
        // Forwards to the panel with the current druckSeite; pos, laenge and feldPruefung are not
        // passed on.
        return ((SN_PanelTree)meinPanel).druckAusgabe(bezeichnung, wert, liste, druckSeite, feldnummer, istFehler, kopfNr, istPflicht);
	}

	public int ermittleSeitenzahl( PageFormat pF) 
	{
		// Counting pass: passes ten times the record count as the page index, so 3 records give
		// druckSeite 31. It leaves anzSeiten at the last non-negative result returned by a record.
		zeichneSeite(gibGraph(),pF,meineSaetze.size()*10,false);
		return anzSeiten;
	}

	public int gibAnzGes() { return anzSeiten;	}

  
	public Graphics2D gibGraph()
	{ 
		return ((SN_PanelDruck)meinPanel).gibGraph();
	}

	public SN_NachrichtenContainerAnzeiger gibNCA() 
	{
		return nCA;
	}

	public SN_PanelDyn gibOrgMeisterPanel() 
	{  
		return nCA.gibOrgFabrik().gibPanel();
	}

	public void  layoutiereSeiten(Graphics2D g2d, PageFormat pF)
	{ // Keine Skalierung
		scale = 1f;
	}

	public int print(Graphics graphics, PageFormat pF, int pIndex)throws PrinterException{
Graphics2D g2d = (Graphics2D) graphics;
// Setze Zeichenfarbe.
g2d.setPaint(Color.black);

// anzSeiten must come from ermittleSeitenzahl before printing; any index above it ends the job.
if (pIndex>anzSeiten)// keine Seite mehr
return Printable.NO_SUCH_PAGE;

// Verschiebe den Ursprung in den bedruckbaren Bereich der Seite.
g2d.translate(pF.getImageableX(), pF.getImageableY());

// Laesst den PageOutput drucken
zeichneSeite(g2d, pF, pIndex,true);
// Signalisieren der erfolgreichen Seite.
return Printable.PAGE_EXISTS;
}

	public void printIt(StringBuffer outString)
	{
	}

	public void setzeWerte( Vector meineSaetze, SN_Nachrichteninfo nachrInfo)
	{
		this.meineSaetze = meineSaetze;
		this.nachrInfo = nachrInfo;
	}

	public void zeichneSeite(Graphics2D g2d, PageFormat pF, int pIndex, boolean istDruck)
	{
		druckSeite = pIndex+1;
		pF.setOrientation(PageFormat.PORTRAIT); 

		layoutiereSeiten(g2d,pF);

		seitenHoehe = (int) pF.getImageableHeight();
if (istDruck){
// Auf den bedruckbaren Bereich begrenzen und zur Seite verschieben.
	g2d.clip(new Rectangle2D.Double(0, 0, pF.getImageableWidth(),pF.getImageableHeight()));
	// Shifts the drawing up by whole page heights so the page at pIndex falls inside the clip;
	// with a printable height of 700 points, pIndex 2 moves it up by 1400.
	g2d.translate(0,-pIndex* pF.getImageableHeight());
// Skaliere den PageOutput.
	g2d.scale(scale,scale);
	g2d.setFont(new Font("Arial", Font.PLAIN, SN_PanelDruck.fontSize));

	}
		((SN_PanelTree)meinPanel).setzeGraphSeite(g2d, seitenHoehe, (int)pF.getImageableWidth());

	// Counts calls up to a ceiling of 4. Testing from high to low lets each call raise cnt by
	// exactly one, whereas testing from low to high would send 0 straight to 4 in one call.
	if (cnt>3) cnt=4;
	if (cnt==3) cnt=4;
	if (cnt==2) cnt=3;
	if (cnt==1) cnt=2;
	if (cnt==0) cnt=1;



	int Druckergebnis = -1;
// Drucke den Text auf die Seite.
	int satzNr;
	int anz = meineSaetze.size();
	for (satzNr = 0; satzNr < anz; satzNr++){
		// A negative result from a record stops the loop and is never stored; only in the counting
		// pass does a result update anzSeiten.
		if ((Druckergebnis = ((SN_Datensatz)meineSaetze.elementAt(satzNr)).drucke(nachrInfo,istDruck))<0) break;
		if (!istDruck) anzSeiten=Druckergebnis;
	}

	Abschluss();
	}
}
