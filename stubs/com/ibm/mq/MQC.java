package com.ibm.mq;

/**
 * Stand-in for the IBM MQ constants interface com.ibm.mq.MQC: only the values that the stand-in
 * and the project's code use, with the numbers of the real product.
 */
public interface MQC {
  int MQCC_WARNING = 1;
  int MQCC_FAILED = 2;

  int MQRC_HCONN_ERROR = 2018;
  int MQRC_HOBJ_ERROR = 2019;
  int MQRC_NO_MSG_AVAILABLE = 2033;
  int MQRC_Q_MGR_NAME_ERROR = 2058;
  int MQRC_UNKNOWN_OBJECT_NAME = 2085;
  int MQRC_RESOURCE_PROBLEM = 2102;
  int MQRC_NOT_CONVERTED = 2119;

  int MQOO_INPUT_AS_Q_DEF = 1;
  int MQOO_OUTPUT = 16;
  int MQOO_FAIL_IF_QUIESCING = 0x2000;

  int MQGMO_WAIT = 1;
  int MQGMO_SYNCPOINT = 2;
  int MQGMO_FAIL_IF_QUIESCING = 0x2000;
  int MQGMO_CONVERT = 0x4000;
  int MQGMO_LOGICAL_ORDER = 0x8000;
  int MQGMO_ALL_MSGS_AVAILABLE = 0x20000;

  int MQPMO_SYNCPOINT = 2;
  int MQPMO_LOGICAL_ORDER = 0x8000;

  int MQMF_SEGMENT = 2;
  int MQMF_LAST_SEGMENT = 4;
  int MQMF_MSG_IN_GROUP = 8;
  int MQMF_LAST_MSG_IN_GROUP = 16;
}
