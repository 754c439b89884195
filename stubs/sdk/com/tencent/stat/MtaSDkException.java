package com.tencent.stat;

/**
 * Stand-in for Tencent MTA analytics' start failure; the stand-in never fails to start.
 */
public class MtaSDkException extends Exception {
}
