package cn.prirenor.crm.util;

/**
 * PrinterWriter for 58 mm paper: 32 columns at normal size.
 */
public class PrinterWriter58mm extends PrinterWriter {

    @Override
    protected int getLineWidth() {
        return 32;
    }
}
