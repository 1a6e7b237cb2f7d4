package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek SDK's InitListener: told once whether the synthesizer is ready
 * (code 0) or why not.
 */
public interface InitListener {
    void onInit(int code);
}
