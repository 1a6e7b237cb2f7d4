package cn.prirenor.crm.util;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Writes ESC/POS text for a 58 mm ticket of 32 columns to the stream it is given. Text is GBK, as
 * the printer reads Chinese, and each text call sets its size first.
 */
public class BasePrinter {
    private static final int LINE_WIDTH = 32;
    private static final Charset GBK = Charset.forName("GBK");

    private final OutputStream outputStream;

    public BasePrinter(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

    public BasePrinter starLine() throws IOException {
        return fullLine('*');
    }

    public BasePrinter splitLine() throws IOException {
        return fullLine('-');
    }

    public BasePrinter spaceLine() throws IOException {
        return fullLine(' ');
    }

    public BasePrinter newLine() throws IOException {
        outputStream.write('\n');
        return this;
    }

    public BasePrinter normalText(String text) throws IOException {
        return text(GPrinterCommand.text_normal_size, text);
    }

    /**
     * Double height, normal width: a line still holds 32 columns.
     */
    public BasePrinter highText(String text) throws IOException {
        return text(GPrinterCommand.text_big_height, text);
    }

    /**
     * Double height and width: a line holds 16 columns.
     */
    public BasePrinter highBigText(String text) throws IOException {
        return text(GPrinterCommand.text_big_size, text);
    }

    /**
     * Columns the text takes at normal size: its GBK length, so a Chinese character takes two.
     */
    public int printWidth(String text) {
        return text.getBytes(GBK).length;
    }

    private BasePrinter fullLine(char c) throws IOException {
        char[] line = new char[LINE_WIDTH];
        Arrays.fill(line, c);
        return normalText(new String(line)).newLine();
    }

    private BasePrinter text(byte[] size, String text) throws IOException {
        outputStream.write(size);
        outputStream.write(text.getBytes(GBK));
        return this;
    }
}
