/*
 * Describes a message type as an ordered array of field specifications built from parallel lists
 * of names and specification strings, with lookups by index and name, and a check whether one
 * field may directly follow another.
 */
package sn.plausipruefung;

import sn.hilfsklassen.SN_Exception;


public class SN_NachrichtenTyp
{
 public static final String cvsId = "$Id: SN_NachrichtenTyp.java,v 1.5 1999/08/26 12:41:28 autor_b Exp $";


protected SN_NachrichtenFeld[] nachrichtenFelder;
protected String bezeichner;
protected String nachrichtenTyp;
protected String release;

/**
 * typ must look like "<type>.<release>"; without a '.', substring throws. feldNamenListe needs at
 * least as many entries as feldListe. A structure error from any field is tagged with this type's
 * identifier and rethrown.
 */
public SN_NachrichtenTyp(String typ,  String[] feldNamenListe, String[] feldListe) throws SN_Exception
{
 int j;

 bezeichner = typ;
 // Bezeichner hat die Form "<Nachrichtentyp>.<Release>"
 j = bezeichner.indexOf(".");

 nachrichtenTyp = bezeichner.substring(0,j);
 release = bezeichner.substring(j+1,bezeichner.length());


 nachrichtenFelder = new SN_NachrichtenFeld[feldListe.length];
 try{
 for (j=0; j < feldListe.length; j++)
 {
    nachrichtenFelder[j] = new SN_NachrichtenFeld(feldNamenListe[j], feldListe[j]);
 }
 }
 catch(SN_StrukturDateiException e)
  {
    e.setzeGruppe(bezeichner);
    throw e;
  }
}


/**
 * Returns null past the end; a negative position throws.
 */
public SN_NachrichtenFeld gibFeldNachNr(int position)
{
  if (position >= nachrichtenFelder.length) return null;
  return nachrichtenFelder[position];
}

public SN_NachrichtenFeld gibFeldNachName(String name)
{
int i;
  for (i=0; i < nachrichtenFelder.length; i++)
  { if (name.equals(nachrichtenFelder[i].gibBezeichner()))
    return nachrichtenFelder[i];
  }
  return null;
}



public int gibAnzahlFelder()
{
 return nachrichtenFelder.length;
}

public String gibBezeichner()
{
 return bezeichner;
}


public String gibNachrichtenTyp()
{
 return nachrichtenTyp;
}


public String gibRelease()
{
 return release;
}


/**
 * Bubble sort by identifier in ascending order; each outer pass moves the largest remaining name
 * to the end.
 */
private void sortiereNachrichtenFelder()
{
int i,j;
SN_NachrichtenFeld f;

 for (i = nachrichtenFelder.length ; i > 1; i--)
 {
   for (j = 1; j < i; j++)
   {
    if (nachrichtenFelder[j-1].istGroesser(nachrichtenFelder[j]))
     { f = nachrichtenFelder[j];
       nachrichtenFelder[j] = nachrichtenFelder[j-1];
       nachrichtenFelder[j-1] = f;
     }
   }
 }
}



/**
 * s lags one index behind i, so vorFeld at index k is found at i=k+1 and checking starts with
 * field k+1. Returns true at nachFeld, false at the first mandatory field in between (count not 0
 * and not "at most"), and false if vorFeld is the last field or absent. E.g. A, B with count 0, C:
 * A then C gives true.
 */
public boolean aufeinanderFolgend(String vorFeld, String nachFeld)
{
 int i;
 boolean vorGefunden = false;

 SN_NachrichtenFeld f;

 if (vorFeld.equals(nachFeld)) return true;

 f = nachrichtenFelder[0];
 String s = f.gibBezeichner();

 for (i=1; i < nachrichtenFelder.length; i++)
  {
   if (!vorGefunden && s.equals(vorFeld))
      vorGefunden = true;
   else s = nachrichtenFelder[i].gibBezeichner();


   // Nach dem Vorgaengerfeld duerfen nur optionale Felder bis zum Nachfolger liegen
   if (vorGefunden)
   {
      if (nachrichtenFelder[i].gibBezeichner().equals(nachFeld))
        return true;
      if (nachrichtenFelder[i].gibAnzahl() != 0 && !nachrichtenFelder[i].gibHoechstens())
       return false;
   }
  }

 return false;
}

}
