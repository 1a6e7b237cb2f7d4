package cn.prirenor.crm.util;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * Buffered ESC/POS writer: commands and GBK text collect in a buffer that getDataAndReset and
 * getDataAndClose hand out. A line holds getLineWidth() columns at font size 0, and a Chinese
 * character takes two.
 */
public abstract class PrinterWriter {
    private static final Charset GBK = Charset.forName("GBK");

    private ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    protected abstract int getLineWidth();

    public void setAlignLeft() {
        write(new byte[]{0x1B, 0x61, 0x00});
    }

    public void setAlignCenter() {
        write(new byte[]{0x1B, 0x61, 0x01});
    }

    /**
     * Size 0 is normal; size n prints n + 1 times as wide and as high.
     */
    public void setFontSize(int size) {
        write(new byte[]{0x1D, 0x21, (byte) (size * 0x11)});
    }

    public void print(String text) {
        write(text.getBytes(GBK));
    }

    public void printLineFeed() {
        buffer.write('\n');
    }

    /**
     * A full line of dashes, without its line feed.
     */
    public void printLine() {
        print(spaces(getLineWidth()).replace(' ', '-'));
    }

    /**
     * Left text at the start and right text at the end of a full line for text of that size,
     * without a line feed.
     */
    public void printInOneLine(String left, String right, int size) {
        print(left + spaces(columns(size) - width(left) - width(right)) + right);
    }

    /**
     * Three columns on a full line: left text in the first half, middle text in the third quarter
     * and right text ending the line. A left text too wide for its half gets a line of its own.
     */
    public void printInOneLine(String left, String middle, String right, int size) {
        int half = columns(size) / 2;
        int quarter = half / 2;
        if (width(left) >= half) {
            print(left);
            printLineFeed();
            left = "";
        }
        print(left + spaces(half - width(left)) + middle + spaces(quarter - width(middle))
                + spaces(columns(size) - half - quarter - width(right)) + right);
    }

    public byte[] getDataAndReset() {
        byte[] data = buffer.toByteArray();
        buffer.reset();
        return data;
    }

    public byte[] getDataAndClose() {
        byte[] data = buffer.toByteArray();
        buffer = null;
        return data;
    }

    private void write(byte[] data) {
        buffer.write(data, 0, data.length);
    }

    private int columns(int size) {
        return getLineWidth() / (size + 1);
    }

    private static int width(String text) {
        return text.getBytes(GBK).length;
    }

    private static String spaces(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(' ');
        }
        return sb.toString();
    }
}
