/*
 * Records where one attachment sits inside a message's byte buffer (offset and length) and the
 * path and name of the file it belongs to, and copies those bytes between buffer and file.
 * schreibeAnhang writes the slice starting at offset plus basisoffset to pfadName plus anhangName,
 * while liesAnhang copies laenge bytes from that file into a stream the caller supplies. The path
 * and name are set only by the five-argument constructor. basisoffset is static, so one assignment
 * shifts the write position for every instance. Failures in either copy are printed and shown in a
 * dialog instead of being thrown.
 */
package sn.hilfsklassen;

import diverse.errorDlg;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Description: Klasse haelt die Namen und Position des Anhangs innerhalb
 * einer Nachricht.
 */
public class SN_AnhangInfo
{
	public static final String cvsId = "$Id: SN_AnhangInfo1.java,v 1.4 1999/10/21 14:00:55 entwickler Exp $";

	private StringBuffer pfadName;
	private StringBuffer anhangName;
	public int laenge = 0;
	public int offset = 0;
	private boolean istLoeschbar = false;

	public SN_AnhangInfo( int offset, int laenge)
	{
		this.offset = offset;
		this.laenge = laenge;
	}

	public SN_AnhangInfo(	int offset,
			int laenge,
			StringBuffer pfad,
			StringBuffer anhang,
			boolean istLoeschbar)
	{
		this(offset, laenge);
		this.pfadName = new StringBuffer(pfad.toString());
		// Example: "a b/c.txt" becomes "a_b_c.txt". The path is copied as given, so only the file
		// name part is sanitized.
		this.anhangName = nameUmsetzen(anhang);
		this.istLoeschbar = istLoeschbar;
	}

	// Ersetzt '/', '\' und Leerzeichen im Namen durch '_'
	public static StringBuffer nameUmsetzen(StringBuffer name)
	{
		StringBuffer n = new StringBuffer(name.toString().replace('/','_'));
		n = new StringBuffer(n.toString().replace('\\','_'));
		n = new StringBuffer(n.toString().replace(' ','_'));
		return(n);
	}

	public StringBuffer gibName(boolean komplett)
	{
		if(komplett)
			return(new StringBuffer(pfadName.toString()+anhangName.toString()));
		return(anhangName);
	}

	public StringBuffer gibPfadName()
	{
		return (pfadName);
	}

	public boolean gibLoeschbar()
	{
		return (istLoeschbar);
	}

	public int gibLaenge()
	{
		return (laenge);
	}

	/**
	 * Shared by all instances. schreibeAnhang adds it to each offset; liesAnhang ignores it.
	 */
	public static int basisoffset = 0;

	public void schreibeAnhang(SN_Nachrichteninfo o)
	{
		try
		{
			StringBuffer name = new StringBuffer( pfadName.toString()+anhangName.toString() );
			File f = new File( name.toString() );
			try (FileOutputStream dateiAus = new FileOutputStream(f))
			{
				// Example: offset 100, basisoffset 20, laenge 50 writes buffer bytes 120 to 169. A
				// range past the buffer end throws and is reported by the catch below.
				dateiAus.write(o.gibNachricht().bytearray, offset+basisoffset, laenge);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			errorDlg.zeigeFehlerdialog("Anhang-Schreiben "+e.getMessage(),cvsId);
		}
	}

	public void liesAnhang(SN_Nachrichteninfo o, FileOutputStream dateiAus)
	{
		try
		{
			StringBuffer name = new StringBuffer(pfadName.toString());
			name.append( anhangName.toString() );
			File f = new File( name.toString() );
			try (FileInputStream dateiEin = new FileInputStream(f))
			{
				// Reads laenge bytes and appends them to dateiAus; a shorter file is an error and
				// appends nothing. The caller opens and closes dateiAus.
				byte[] daten = new byte[laenge];
				// readNBytes loops until laenge bytes arrive or the file ends, so a short count
				// can only mean the file is shorter.
				if ( dateiEin.readNBytes( daten, 0, laenge ) < laenge )
					throw new EOFException( name + " ist kuerzer als " + laenge + " Bytes" );
				dateiAus.write(daten);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			errorDlg.zeigeFehlerdialog("Anhang-lesen "+e.getMessage(),cvsId);
		}
	}
}
