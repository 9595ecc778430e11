package com.ibm.mq;

/**
 * Stand-in for the IBM MQ client class com.ibm.mq.MQGetMessageOptions. After a get, groupStatus
 * is ' ' (not in a group), 'G' (in a group) or 'L' (last in its group) and segmentStatus ' ' (not
 * a segment), 'S' (segment) or 'L' (last segment).
 */
public class MQGetMessageOptions {
  public int options;
  /** Milliseconds a get with MQGMO_WAIT waits for a message. */
  public int waitInterval;
  public char groupStatus = ' ';
  public char segmentStatus = ' ';
}
