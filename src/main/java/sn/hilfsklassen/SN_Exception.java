/*
 * A checked exception that carries only a message. toString returns that message, or an empty
 * string when it is null.
 */
package sn.hilfsklassen;

public class SN_Exception extends Exception {
                                               
   public static final String cvsId ="$Id: SN_Exception.java,v 1.5 1999/08/13 13:58:08 entwickler Exp $";
                    

   // KONSTRUKTOR

   public SN_Exception( String s )
     {
     super( s );
     }

   // PUBLIC

   /** Liefert aktuelle Exception-Nummer */
   public int gibExceptionNummer()
     {
      // Fixed at 1 for every instance, whatever the message says.
      return( 1 );
     }

  public String toString()
    {
    String s = getMessage();
    if( s != null )
      {
      return( s );
      }
    else
      {
      return("");
      }
    }

}
