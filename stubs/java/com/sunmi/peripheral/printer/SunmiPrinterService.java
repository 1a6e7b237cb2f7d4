package com.sunmi.peripheral.printer;

import android.os.RemoteException;

import java.nio.charset.Charset;

/**
 * Stand-in for the Sunmi printer service: a 58 mm receipt printer of 32 columns that prints onto a
 * paper the run can read with {@link #paper()}. Raw data is ESC/POS: GBK text, LF ending a line,
 * three-byte ESC and GS commands (ESC ! and GS ! set the width, ESC a the alignment, ESC d feeds
 * lines; the rest are skipped) and other control bytes ignored. Text wider than the line wraps.
 */
public class SunmiPrinterService {
    private static final int COLUMNS = 32;
    private static final Charset GBK = Charset.forName("GBK");

    private final StringBuilder paper = new StringBuilder();
    private final StringBuilder line = new StringBuilder();
    private int column;
    private int charWidth = 1;
    private int align;

    public synchronized void sendRAWData(byte[] data, InnerResultCallback callback) throws RemoteException {
        for (int i = 0; i < data.length; i++) {
            int b = data[i] & 0xff;
            if ((b == 0x1B || b == 0x1D) && i + 2 < data.length) {
                command(b, data[i + 1], data[i + 2] & 0xff);
                i += 2;
            } else if (b == '\n') {
                endLine();
            } else if (b >= 0x80 && i + 1 < data.length) {
                put(new String(data, i++, 2, GBK), 2);
            } else if (b >= 0x20 && b < 0x80) {
                put(String.valueOf((char) b), 1);
            }
        }
    }

    /**
     * Prints the barcode on a line of its own, shown as [barcode DATA].
     */
    public synchronized void printBarCode(String data, int symbology, int height, int width, int textPosition,
                                          InnerResultCallback callback) throws RemoteException {
        if (column > 0) {
            endLine();
        }
        paper.append("[barcode ").append(data).append("]\n");
    }

    public synchronized void lineWrap(int n, InnerResultCallback callback) throws RemoteException {
        feed(n);
    }

    /**
     * What the printer has printed so far: one text line per paper line, each aligned within 32
     * columns (a double-width character is shown once but takes its columns), and the unended
     * last line.
     */
    public synchronized String paper() {
        return paper.toString() + line;
    }

    private void command(int prefix, byte command, int n) {
        if (command == '!') {
            charWidth = prefix == 0x1B ? ((n & 0x20) != 0 ? 2 : 1) : (n >> 4) + 1;
        } else if (command == 'a' && prefix == 0x1B) {
            align = n;
        } else if (command == 'd' && prefix == 0x1B) {
            feed(n);
        }
    }

    private void put(String text, int columns) {
        if (column + columns * charWidth > COLUMNS) {
            endLine();
        }
        line.append(text);
        column += columns * charWidth;
    }

    private void feed(int n) {
        for (int i = 0; i < n; i++) {
            endLine();
        }
    }

    private void endLine() {
        int pad = column == 0 ? 0 : align == 1 ? (COLUMNS - column) / 2 : align == 2 ? COLUMNS - column : 0;
        for (int i = 0; i < pad; i++) {
            paper.append(' ');
        }
        paper.append(line).append('\n');
        line.setLength(0);
        column = 0;
    }
}
