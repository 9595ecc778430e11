package sn.hilfsklassen;

/*******************************************************************************
 *
 *     SN_Delay : Klasse zum Warten fuer eine vorgegebene Zeit
 *
 ******************************************************************************/
public class SN_Delay {

   /**
    * Waits up to millis milliseconds on this object's monitor; notify ends it early, and 0 waits
    * until notified. Always returns 0, even when interrupted.
    */
   public synchronized int delay(long millis)
    {
        try
        {
            wait(millis);
            return 0;
            
        } catch (Exception exception)
        {
            return 0;
        }
    }
}
