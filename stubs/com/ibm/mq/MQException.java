package com.ibm.mq;

/**
 * Stand-in for the IBM MQ client class com.ibm.mq.MQException: completion and reason code of a
 * failed call (reason codes in MQC, e.g. MQRC_NO_MSG_AVAILABLE 2033).
 */
public class MQException extends Exception {

  public int completionCode;
  public int reasonCode;

  public MQException(int completionCode, int reasonCode, Object source) {
    super("MQJE001: Completion Code '" + completionCode + "', Reason '" + reasonCode + "'.");
    this.completionCode = completionCode;
    this.reasonCode = reasonCode;
  }
}
