/*
 * Holds two strings, vudl and vudlOrg, which stay empty until assigned.
 */
package sn.hilfsklassen;

public class SN_Data_VUDL {

   public String vudl = "";
   public String vudlOrg = "";

   public SN_Data_VUDL() 
   { 
   }
}
