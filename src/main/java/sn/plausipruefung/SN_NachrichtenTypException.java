/*
 * Structure-file exception raised for message-type lookups.
 */
package sn.plausipruefung;


public class SN_NachrichtenTypException extends SN_StrukturDateiException
{
 public static final String cvsId = "$Id: SN_NachrichtenTypException.java,v 1.1 1999/08/25 12:47:39 autor_b Exp $";

public SN_NachrichtenTypException(String ausgabe, String fehlerId)
{
 super(ausgabe, fehlerId);
}

/**
 * Passes null as fehlerId.
 */
public SN_NachrichtenTypException(String ausgabe)
{
 super(ausgabe,null);
}

}
