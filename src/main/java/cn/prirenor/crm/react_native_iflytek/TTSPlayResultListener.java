/*
 * Callback an engine uses to report an ended utterance to the queue owner.
 */
package cn.prirenor.crm.react_native_iflytek;

public interface TTSPlayResultListener {
    void playSuccess(int index,boolean isAutoPlayNext);
}
