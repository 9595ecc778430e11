/*
 * Mutable byte array holder, null until a caller assigns one.
 */
package sn.hilfsklassen;

public class SN_Data_Bytearray
{
  public byte[] bytearray = null;
}
