package com.ibm.mq;

/** Stand-in for the IBM MQ client class com.ibm.mq.MQPutMessageOptions. */
public class MQPutMessageOptions {
  public int options;
}
