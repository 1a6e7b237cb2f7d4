package cn.prirenor.crm.util;

public class GPrinterCommand {

    public static final byte[] left = {0x1B, 0x61, 0x00};//左
    public static final byte[] text_normal_size = {0x1D, 0x21, 0x00}; // normal size
    public static final byte[] text_big_size = {0x1D, 0x21, 0x11}; // 正常比例
    public static final byte[] text_big_height = {0x1B, 0x21, 0x10}; // 两倍高

    /**
     * n is a signed byte, so values above 127 need an explicit cast.
     */
    public static byte[] walkPaper(byte n) {
        return new byte[]{0x1B, 0x64, n}; // feed paper \n* n行
    }
}
