/*
 * Holds one utterance: the text to speak, plus the from and index values that are echoed back in
 * the completion event.
 */
package cn.prirenor.crm.react_native_iflytek;

public class SynthesizerMessage {
    private String speakWord;
    private String from;
    /**
     * Boxed as it comes straight from the JavaScript number argument and is sent back with
     * putDouble.
     */
    private Double index;


    public SynthesizerMessage(String speakWord,String from,Double index) {
        this.speakWord = speakWord;
        this.from=from;
        this.index=index;
    }

    public String getSpeakWord() {
        return speakWord;
    }

    public void setSpeakWord(String speakWord) {
        this.speakWord = speakWord;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public Double getIndex() {
        return index;
    }

    public void setIndex(Double index) {
        this.index = index;
    }

    @Override
    public String toString() {
        return "SynthesizerMessage{" +
                "speakWord='" + speakWord + '\'' +
                ", from='" + from + '\'' +
                ", index=" + index +
                '}';
    }
}
