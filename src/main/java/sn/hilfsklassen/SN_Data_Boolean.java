/*
 * Mutable boolean holder that a called method can set for its caller.
 */
package sn.hilfsklassen;

public class SN_Data_Boolean
{
    public boolean b = false;

    /** Konstruktor */
	public SN_Data_Boolean()
	{
            
	} 
}
