/*
 * Turns orders into receipts and sends them to a printer service held in AppCache. smPrintOrder
 * writes header, customer, timing and item blocks through BasePrinter into an in-memory byte
 * stream and sends the whole buffer in one raw call. It then asks the service for a barcode of the
 * order id and three line feeds. smPrintSupplierOrder builds its receipt with a 58 mm
 * PrinterWriter, collects the byte chunks it returns and sends each in turn, only while AppCache
 * reports a connection.
 */
package cn.prirenor.crm.util;

import android.os.RemoteException;
import android.text.TextUtils;

import cn.prirenor.crm.AppCache;
import cn.prirenor.crm.entity.Item;
import cn.prirenor.crm.entity.Order;
import cn.prirenor.crm.entity.SupplierOrder;
import cn.prirenor.crm.entity.SupplierOrderItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class OrderPrinter {
    /**
     * Most characters of an item label printed on one line before the label wraps to the next.
     */
    private static final int MAX_TITLE_PART = 16;

    public static void smPrintOrder(Order order) {
        // This runs outside the try, so a null mobile throws out of the method. Each underscore or
        // comma becomes the separator character, so a_b,c prints as a转b转c.
        String mobile = order.getMobile().replace("_", "转").replace(",", "转");
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            BasePrinter basePrinter = new BasePrinter(outputStream);

            // 设置文字大小和对齐方式
            outputStream.write(new byte[]{0X1B, '!', 0}); // 设置文字大小为正常大小
            outputStream.write(GPrinterCommand.left); // 设置为左对齐

            // 打印标题
            basePrinter.starLine() // 打印星线
                    .highBigText(" " + order.getStore_name()) // 打印大字体的门店名称
                    .newLine().newLine() // 换行
                    .highBigText("  #" + order.getDayId()); // 打印大字体的营业日编号
            basePrinter.normalText(order.platformWithId()).newLine(); // 打印普通文字的平台ID并换行


            // 打印结算状态
            basePrinter.starLine()
                    .highText("支付状态：" + (order.isPaidDone() ? "在线支付" : "待付款(以平台为准)")).newLine();

            // 打印用户信息
            basePrinter.starLine()
                    .highText(order.getUserName() + " " + mobile) // 打印大字体的用户名和手机号
                    .newLine().highText(order.getAddress()); // 打印大字体的地址
            if (!TextUtils.isEmpty(order.getDirection()))
            basePrinter
                    .highText("[" + order.getDirection() + "]"); // 打印大字体的方向
            basePrinter.newLine(); // 换行

            // Uses the list-style expected time and falls back to the raw value only when it is
            // null. An empty string is kept as it is.
            String expectTime = order.getExpectTimeStrInList();
            if (expectTime == null) {
                expectTime = order.getExpectTime();
            }
            basePrinter.starLine()
                    .highText("期望送达：" + expectTime); // 打印大字体的期望送达时间
            basePrinter.newLine(); // 换行
            if (!TextUtils.isEmpty(order.getRemark())) {
                basePrinter.highText("用户备注：" + order.getRemark()).newLine(); // 打印大字体的备注
            }

            // 打印分隔线和订单信息
            basePrinter.starLine() // 打印星线
                    .normalText("订单编号：" + Cts.Platform.find(order.getPlatform()).name + "-" + order.getPlatform_oid()).newLine() // 打印普通文字的订单编号并换行
                    .normalText("下单时间：" + order.getOrderTime()).newLine(); // 打印普通文字的下单时间并换行

            // 打印商品信息
            basePrinter.starLine() // 打印星线
                    .normalText(String.format("%s%22s", "食材名称", "数量")).newLine() // 打印普通文字的食材名称和数量并换行
                    .splitLine(); // 打印分隔线

            int totalNum = 0;
            // Each label is built as shelf, name, then tag, so shelf A3, name Tea and tag 7 give
            // A3 Tea#7. A null, empty or 0 shelf or tag is left out.
            for (Item item : order.getItems()) {
                String productName = item.getProduct_name();
                String tagCode = item.getTag_code();
                String shelfNo = item.getShelf_no();
                if (tagCode != null && !"".equals(tagCode) && !"0".equals(tagCode)) {
                    productName = productName + "#" + tagCode;
                }
                if (shelfNo != null && !"".equals(shelfNo) && !"0".equals(shelfNo)) {
                    productName = shelfNo + " " + productName;
                }

                // Items with a negative price print nothing and add nothing to the total.
                if (item.getPrice() >= 0.) {
                    // Cuts the label into 16-character pieces. A 20-character label gives pieces 0
                    // to 16 and 16 to 20, and only the second counts as last because 16 + 16 >=
                    // 20. An empty label prints no pieces but still adds its quantity to the
                    // total.
                    for (int start = 0; start < productName.length(); start += MAX_TITLE_PART) {
                        boolean isLast = start + MAX_TITLE_PART >=
                                productName.length();

                        String productNamePart = productName.substring(start, Math.min(productName.length(), start + MAX_TITLE_PART));
                        if (isLast) {
                            // Pads the last piece so the quantity ends at printed column 32. A
                            // piece 8 wide yields %24s, which right-aligns x2 after it for 32 in
                            // all. A piece 30 or more wide leaves no gap before x2.
                            productNamePart = String.format("%s%" + Math.max(32 - basePrinter.printWidth(productNamePart), 1) + "s", productNamePart, "x" + item.getNum());
                        }
                        basePrinter.normalText(productNamePart)
                                .newLine(); // 打印普通文字的商品名称和数量并换行
                        if (isLast) {
                            basePrinter.spaceLine();
                        }
                    }
                    totalNum += item.getNum(); // 计算总数量

                }
            }
            basePrinter.highText(String.format("合计 %27s", "x" + totalNum)) // 打印大字体的合计数量并换行
                    .newLine();
            if (!TextUtils.isEmpty(order.getLine_additional())) {
                basePrinter.starLine().normalText(order.getLine_additional());
            }
            basePrinter.newLine();
            // 打印分隔线
            basePrinter.starLine(); // 打印星线
            outputStream.write(0X0d);
            outputStream.write(0X0d);
            outputStream.write(0X0d); // 打印三个回车符

            // Text goes out first as one raw block, and the barcode and line feeds are sent after
            // it as separate service calls.
            AppCache.getSunmiPrinterService().sendRAWData(outputStream.toByteArray(), null); // 发送输出流到打印机
            // Encodes WO followed by the order id. If the raw send throws, the catch skips this
            // call and the line feeds.
            AppCache.getSunmiPrinterService().printBarCode("WO" + order.getId(), 8, 81, 2, 2, null);
            AppCache.getSunmiPrinterService().lineWrap(3, null);
        } catch (IOException |
                RemoteException e) {
            e.printStackTrace(); // 捕获并打印可能会发生的异常

        }
    }

    public static void smPrintSupplierOrder(SupplierOrder order) {
        // Does nothing at all while AppCache reports no printer connection.
        if (AppCache.isIsConnectedSunmi()) {
            try {
                ArrayList<byte[]> dataList = new ArrayList<>();
                int width = 0;
                int fontSize = 0;

                PrinterWriter printer;
                printer = new PrinterWriter58mm();


                printer.setAlignCenter();
                // The first chunk carries only the centering set just before it, and the body
                // written afterwards becomes the second chunk.
                dataList.add(printer.getDataAndReset());

                printer.printLineFeed();
                printer.setFontSize(fontSize);
                printer.setAlignCenter();
                printer.print("订货单：" + order.getId());
                printer.printLineFeed();
                printer.printLineFeed();
                printer.setAlignLeft();
                printer.print("店铺名: " + order.getStoreName());
                printer.printLineFeed();
                printer.print("送达时间: " + order.getDate());
                printer.printLineFeed();
                printer.print("订货员姓名: " + order.getCreateName());
                printer.printLineFeed();
                printer.print("供应商姓名: " + order.getSupplierName());
                printer.printLineFeed();
                printer.printLine();
                printer.printLineFeed();
                printer.printInOneLine("货名", "数量", "单价", width);
                printer.printLine();
                printer.printLineFeed();


                double sum = 0;

                for (SupplierOrderItem item : order.getItems()) {
                    // The quantity is printed with its unit name appended, so unit type 3 adds the
                    // kilogram unit and an unknown type adds nothing.
                    printer.printInOneLine(item.getName(), item.getReq_amount() + getUnitTypeName(item.getUnit_type()), item.getUnit_price() + "", width);
                    printer.printLineFeed();
                    printer.printLineFeed();
                    // Sums unit price times requested amount as a double, printed by string
                    // concatenation, so 2.5 times 4 shows as 10.0.
                    sum += item.getUnit_price() * item.getReq_amount();
                }

                printer.printLineFeed();
                printer.printLine();
                printer.printLineFeed();
                printer.setAlignLeft();
                printer.printInOneLine("总额：", "" + sum, width);
                printer.printLineFeed();
                printer.printLine();
                printer.printLineFeed();
                printer.printLineFeed();

                printer.printLine();
                printer.printLineFeed();
                printer.printLineFeed();
                printer.printLine();
                printer.printLineFeed();

                // to data buffer
                dataList.add(printer.getDataAndClose());

                // send to printer
                for (byte[] d : dataList) {
                    // Chunks are sent in list order. Any exception is swallowed, so a failure
                    // while building sends nothing and one while sending drops the remaining
                    // chunks.
                    AppCache.getSunmiPrinterService().sendRAWData(d, null);
                }
            } catch (Exception e) {}
        }
    }

    /**
     * Maps unit types 0 to 3 to catty, portion, gram and kilogram, and any other value gives an
     * empty string.
     */
    private static String getUnitTypeName(int type) {
        String name = "";
        switch (type) {
            case 0:
                name = "斤";
                break;

            case 1:
                name = "份";
                break;

            case 2:
                name = "克";
                break;

            case 3:
                name = "千克";
                break;
        }
        return name;
    }
}
