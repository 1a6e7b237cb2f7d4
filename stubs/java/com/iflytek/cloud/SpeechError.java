package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek SDK's SpeechError, the error a finished utterance reports. The
 * stand-in engine always finishes without one.
 */
public class SpeechError extends Exception {
}
