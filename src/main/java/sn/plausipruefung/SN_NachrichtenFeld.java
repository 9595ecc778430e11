/*
 * Parses one field specification of a message type into a count, an optional "at least" or "at
 * most" flag and a version number.
 */
package sn.plausipruefung;

import sn.hilfsklassen.SN_Exception;


public class SN_NachrichtenFeld
{
 public static final String cvsId = "$Id: SN_NachrichtenFeld.java,v 1.4 1999/08/24 12:54:48 autor_b Exp $";

protected String bezeichner;
protected int mindestAnzahl=0;
protected String versionsNummer="";
protected boolean mindestens;
protected boolean hoechstens;

/**
 * Format is count, then an optional '+' or '-', then a version after ','; spaces and tabs are
 * ignored. "1+,03" gives count 1, mindestens and version "03"; "2" gives count 2 and version " ".
 * A sign with an empty buffer, or a second sign or comma, is ignored. ",5" fails because an empty
 * count does not parse, and a missing count is rejected as well.
 */
public SN_NachrichtenFeld(String feldName, String feldWerte) throws SN_Exception
{
int i, j, position=0;

bezeichner = feldName;
mindestens = false;
hoechstens = false;
versionsNummer = " ";
mindestAnzahl = 0;

j = feldWerte.length();
if (j == 0)
  throw new SN_StrukturDateiException("Nachrichtenfeld "+ feldName + " nicht beschrieben");
StringBuffer hilfsBufferWerte = new StringBuffer();
try{
// Format: Anzahl, optional mit '+' (mindestens) oder '-' (hoechstens), danach Versionsnummer
for (i=0; i < j; i++)
{
  switch (feldWerte.charAt(i))
  { case '+':  if (hilfsBufferWerte.length() > 0 && position == 0)
                         { mindestens = true;
                           mindestAnzahl = Integer.parseInt(hilfsBufferWerte.toString());
                           hilfsBufferWerte = new StringBuffer();
                           position++;
                         }
               break;
    case '-':  if (hilfsBufferWerte.length() > 0 && position == 0)
                         { hoechstens = true;
                           mindestAnzahl = Integer.parseInt(hilfsBufferWerte.toString());
                           hilfsBufferWerte = new StringBuffer();
                           position++;
                         }
               break;

    case ',':  if (position == 0)
                         {
                           mindestAnzahl = Integer.parseInt(hilfsBufferWerte.toString());
                           hilfsBufferWerte = new StringBuffer();
                           position++;
                        }
               break;
    case ' ':
    case '\t':
               break;
    default:   hilfsBufferWerte.append( feldWerte.charAt(i));
               break;
  }
}
if (position == 0)
{ if (hilfsBufferWerte.length() > 0)
   mindestAnzahl = Integer.parseInt(hilfsBufferWerte.toString());
  else
    throw new SN_StrukturDateiException( bezeichner + ": Keine Anzahl fuer Satzarten spezifiziert", bezeichner);
}
else if (hilfsBufferWerte.length() > 0)
   versionsNummer = hilfsBufferWerte.toString();
}
catch(NumberFormatException e)
{
  throw new SN_StrukturDateiException("Angabe "+feldWerte + " keine gueltige ganze Zahl." );
}

}

public String gibBezeichner()
{
 return bezeichner;
}

public int gibAnzahl()
{
 return mindestAnzahl;
}

public String gibVersionsNummer()
{
 return versionsNummer;
}

public boolean gibMindestens()
{
 return mindestens;
}


public boolean gibHoechstens()
{
 return hoechstens;
}



/**
 * Strict lexicographic comparison of the identifiers; equal names give false.
 */
public boolean istGroesser(SN_NachrichtenFeld f)
{
 if (bezeichner.compareTo(f.bezeichner) > 0) return true;
 else return false;
}

}
