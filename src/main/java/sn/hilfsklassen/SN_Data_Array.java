package sn.hilfsklassen;

/**
 * String array with a cursor; pos is -1 while the array is empty.
 */
public class SN_Data_Array
{
    /** Feld */
    private String[] array = null;
        
    /** Feldposition */
    private int pos = -1;

    /** Konstruktor */
    public SN_Data_Array()
    {
    	this.array = new String[0];	
        this.pos = -1;
    }

    /** 
    *    Setzt die Feldposition auf die 
    * 	   naechste Position.
    */
	public final void naechstePos()
	{
		if (array.length == 0)
			this.pos = -1;
		else
		{	
			// Wraps around: in a three-element array pos 2 advances to 0.
			this.pos++;
			if ((array.length - 1) < pos )
				this.pos = 0;
		}    
	}
	
	/** Liefert die aktuelle Feldposition. */
	public final int gibPos()
	{
		return this.pos;
	}
	
	/** Liefert das Feld */
	public final String[] gibArray()
	{
		return this.array;
	}
	
	/** 
	 * Liefert das Feldelement an Position pos 	
	 * und bei Fehler null.
	 */
	public final String gibArrayElement(int pos)
	{
		if ((pos > (array.length - 1)) || pos < 0) 
			return(null);
		else
			return(this.array[pos]);
	}

	/** Setzt ein Feld. */
	public final void setzeArray(String[] array)
	{
		this.array = array;
		
		if (this.array.length == 0)
			this.pos = -1;
		else
			this.pos = 0;
	}
	
	/**  
	*    Setzt die Feldposition auf pos. 
	*	   Bei Fehler liefert einen Wert < 0 sonst 0.
	*/
	public final int setzePos(int pos)
	{
		// While the cursor is -1, no position can be set, so an empty array stays at -1.
		if (this.pos == -1  || pos == -1) return (-1);
		
		if (pos > (array.length - 1)) 
			return (-1);
		else
		{	
			this.pos = pos;
			return (0);
		}
	}
}
