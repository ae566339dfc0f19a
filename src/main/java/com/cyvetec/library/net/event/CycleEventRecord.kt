/*
 * One lifecycle event with its wall-clock millisecond time, taken when the record is created.
 */
package com.cyvetec.library.net.event

class CycleEventRecord(val type: NetEventType, val timestamp: Long = System.currentTimeMillis())
