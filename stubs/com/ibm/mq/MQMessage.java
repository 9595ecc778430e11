package com.ibm.mq;

import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

/**
 * Stand-in for the IBM MQ client class com.ibm.mq.MQMessage: the message data and the descriptor
 * fields that the stand-in keeps.
 */
public class MQMessage {

  /** CCSID of the data; 819 is ISO-8859-1. On a get with MQGMO_CONVERT: the CCSID wanted. */
  public int characterSet = 819;
  /** MQMF_... flags: group and segment of the message. */
  public int messageFlags;

  private byte[] daten = new byte[0];
  private int pos;

  public void write(byte[] b) throws IOException {
    byte[] neu = Arrays.copyOf(daten, daten.length + b.length);
    System.arraycopy(b, 0, neu, daten.length, b.length);
    daten = neu;
  }

  public void readFully(byte[] b) throws IOException {
    if (b.length > getDataLength()) throw new EOFException();
    System.arraycopy(daten, pos, b, 0, b.length);
    pos += b.length;
  }

  /** Bytes not yet read. */
  public int getDataLength() throws IOException {
    return daten.length - pos;
  }

  byte[] gibDaten() {
    return daten;
  }

  void setzeDaten(byte[] d) {
    daten = d;
    pos = 0;
  }
}
