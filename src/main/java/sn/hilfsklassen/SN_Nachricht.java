/*
 * Holds a message as a byte array, either set directly or read as a byte range from a file, and
 * writes it to a new file. The file constructors check that the file exists, keep it and its name,
 * and then read through leseDatei, which stores a fresh buffer via setzeInhalt.
 */
package sn.hilfsklassen;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class SN_Nachricht
{
	private byte[] daten = null;
	private String fName = null;
	private File   datei = null;

	public SN_Nachricht(File quellDatei) throws SN_Exception
	{ this(quellDatei,0,(int)(quellDatei.length()));
	}

	public SN_Nachricht(byte[] in)
	{ daten = in;
	}

	public SN_Nachricht(File quellDatei, int offset, int laenge ) throws SN_Exception
	{  datei = quellDatei;
	   if(!datei.exists())
	     throw new SN_Exception("Datei " + datei.getName() + " existiert nicht");
	   fName = datei.getName();
	   leseDatei(offset, laenge);
	}

	public SN_Nachricht()
	{ daten = null;
	}

	public void leseDatei(int offset, int laenge) throws SN_Exception
	{ byte[] b = new byte[laenge];
	    try ( FileInputStream fis = new FileInputStream(datei) )
	    { fis.skipNBytes(offset);
	      // A short read means the file ends early. For example, offset 10 and laenge 100 on a
	      // 50-byte file reports byte 110 and leaves daten unchanged, and the catch below wraps
	      // this in SN_Exception.
	      if ( fis.readNBytes(b, 0, laenge) < laenge )
	        throw new EOFException("endet vor Byte " + (offset + laenge));
	      setzeInhalt(b);
	    }
	    catch(IOException e)
		  { throw new SN_Exception("Datei " + fName + " kann nicht gelesen werden " + e.toString());
		  }
	}

	public byte[] gibInhalt()
	{ return daten;
	}

	public void setzeInhalt(byte[] in)
	{ daten = in;
	}

	/**
	 * Refuses to overwrite: an existing target raises SN_Exception before any stream is opened.
	 */
	public void schreibeDatei(File zielDatei) throws SN_Exception
	{ if(zielDatei.exists())
	    throw new SN_Exception("Datei " + zielDatei.getName() + " existiert bereits");
	  try ( FileOutputStream fos = new FileOutputStream(zielDatei) )
	  { fos.write(daten);
	  }
	  catch(IOException fe)
	  { throw new SN_Exception("Konnte Datei " + zielDatei.getName() + " nicht schreiben");
	  }
	}

	public void schreibeDatei(String zielDateiName  ) throws SN_Exception
	{ schreibeDatei(new File(zielDateiName));
	}
}
