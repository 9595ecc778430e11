package com.ibm.mq;

/** Stand-in for the IBM MQ client class of the same name (placeholder until the MQ issue). */
public class MQGetMessageOptions {
  public int options;
  public char groupStatus = ' ';
  public char segmentStatus = ' ';
}
