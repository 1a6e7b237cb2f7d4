/*
 * Parses orders with Gson, passes them to OrderPrinter, and compares the text the printer service
 * collects with the expected ticket, line by line. Each print idles the main looper first, and the
 * output is read back through the printer service that AppCache holds. The second test reads both
 * of its tickets from a single paper() call. The expected strings fix the 32-character width, the
 * wrapping of long names, where the quantities sit, and which sections are left out when fields
 * are missing.
 */
package cn.prirenor.crm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.prirenor.crm.AppCache;
import cn.prirenor.crm.entity.Order;
import cn.prirenor.crm.entity.SupplierOrder;

import com.google.gson.Gson;
import com.sunmi.peripheral.printer.SunmiPrinterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderPrinterTest {

    /**
     * Each rule and the blank line are 32 characters wide, the width that the expected layouts
     * align to.
     */
    private static final String STARS = "********************************";
    private static final String DASHES = "--------------------------------";
    private static final String BLANK = "                                ";
    private static final String SUPPLIER_ORDER = "{id:7,storeName:'城南店',date:'2024-05-02',createName:'小李',supplierName:'老张蔬菜',items:["
            + "{name:'土豆',req_amount:2,unit_type:0,unit_price:3.5},{name:'青椒青椒青椒青椒青椒',req_amount:1.5,unit_type:3,unit_price:12},"
            + "{name:'葱',req_amount:1,unit_type:9,unit_price:2}]}";

    @Test
    public void printsAnOrderTicket() {
        // Gson's fromJson reads the unquoted keys and single-quoted strings leniently; the second
        // item has an 18-character name and the third has a price of -1.
        print("{id:42,store_name:'城南店',dayId:'12',platform:3,platform_oid:'88001',es_mark_name:'老王',"
                + "mobile:'13800000000_123',userName:'张先生',address:'幸福路1号',direction:'东门',expectTime:'18:30',"
                + "remark:'少辣',orderTime:'2024-05-01 17:50',paid_done:49,line_additional:'请带发票',items:["
                + "{product_name:'土豆',num:2,price:3.5,shelf_no:'A1',tag_code:'7'},"
                + "{product_name:'一二三四五六七八九十一二三四五六七八',num:1,price:9},{product_name:'赠品',num:5,price:-1}]}");

        // The underscore in mobile prints as 转, and the direction follows the address in brackets.
        // The total is x3, from quantities 2 + 1, so the third item (price -1, quantity 5) is
        // neither printed nor counted. The 18-character name breaks after 16 characters, and its
        // count goes on the second line. The shelf number and tag code wrap the first name as "A1
        // ...#7".
        assertEquals(String.join("\n", STARS, " 城南店", "", "  #12(美团 老王#88001)", STARS, "支付状态：在线支付", STARS,
                "张先生 13800000000转123", "幸福路1号[东门]", STARS, "期望送达：18:30", "用户备注：少辣", STARS,
                "订单编号：美团-88001", "下单时间：2024-05-01 17:50", STARS, "食材名称                    数量", DASHES,
                "A1 土豆#7                     x2", BLANK, "一二三四五六七八九十一二三四五六", "七八                          x1", BLANK,
                "合计                          x3", STARS, "请带发票", STARS, "[barcode WO42]", "", "", "", ""), paper());
    }

    @Test
    public void labelsPlatformsAndPaymentAndLeavesOutWhatIsMissing() {
        // A platform_dayId of '0' prints nothing after the #, a shelf_no and tag_code of '0' add
        // no prefix or suffix, a comma in mobile prints as 转 just as the underscore does, and
        // expectTimeStrInList is shown in place of expectTime.
        print("{id:1,store_name:'城南店',dayId:'3',platform:6,platform_dayId:'0',platform_oid:'123456789',mobile:'138,1',"
                + "userName:'李',address:'路',expectTimeStrInList:'今天 18:30',expectTime:'18:30',paid_done:1,"
                + "items:[{product_name:'ABCDEFGHIJKLMNOP',num:4,price:0,shelf_no:'0',tag_code:'0'}]}");
        // Platform 1 with eb_order_from 2 gets a different label from platform 3 or 6,
        // es_mark_name is trimmed of spaces, and an empty item list still prints a total of x0.
        print("{id:2,store_name:'城南店',dayId:'4',platform:1,eb_order_from:2,platform_dayId:'B7',es_mark_name:' 王 ',"
                + "mobile:'1',userName:'李',address:'路',expectTime:'18:30',items:[]}");

        String paper = paper();
        for (String line : new String[]{"  #3(JD到家 #)", "支付状态：待付款(以平台为准)", "李 138转1", "路", "期望送达：今天 18:30",
                "ABCDEFGHIJKLMNOP              x4", "合计                          x4", "  #4(饿了么 王#B7)", "合计                          x0"}) {
            // Wrapping each expected line in newlines makes it match only a whole line, never a
            // fragment of a longer one.
            assertTrue(line, paper.contains("\n" + line + "\n"));
        }
        // The time line is followed directly by a rule, so an order without a remark prints no
        // remark line.
        assertTrue(paper.contains("今天 18:30\n" + STARS));
    }

    @Test
    public void printsASupplierOrderTicket() {
        shadowOf(Looper.getMainLooper()).idle();
        OrderPrinter.smPrintSupplierOrder(new Gson().fromJson(SUPPLIER_ORDER, SupplierOrder.class));

        // Amounts and prices print as doubles. The total 27.0 is 2 × 3.5 + 1.5 × 12 + 1 × 2. A
        // 10-character name takes a line of its own and pushes its amount onto the next line.
        // unit_type 0 and 3 append a unit after the amount, while 9 appends nothing.
        assertEquals(String.join("\n", "", "           订货单：7", "", "店铺名: 城南店", "送达时间: 2024-05-02", "订货员姓名: 小李",
                "供应商姓名: 老张蔬菜", DASHES, "货名            数量        单价", DASHES, "土豆            2.0斤        3.5", "",
                "青椒青椒青椒青椒青椒", "                1.5千克     12.0", "", "葱              1.0          2.0", "", "", DASHES,
                "总额：                      27.0", DASHES, "", DASHES, "", DASHES, ""), paper());
    }

    @Test
    public void printsNoSupplierOrderWhileThePrinterIsNotConnected() {
        shadowOf(Looper.getMainLooper()).idle();
        SunmiPrinterService printer = AppCache.getSunmiPrinterService();
        // The service is fetched before the connection flag is cleared, and its paper is read
        // afterwards; with the flag false, the supplier print must add nothing to it.
        AppCache.setIsConnectedSunmi(false);
        OrderPrinter.smPrintSupplierOrder(new Gson().fromJson(SUPPLIER_ORDER, SupplierOrder.class));

        assertEquals("", printer.paper());
    }

    private static void print(String order) {
        // Runs the work already queued on the main looper before the order is handed to the
        // printer.
        shadowOf(Looper.getMainLooper()).idle();
        OrderPrinter.smPrintOrder(new Gson().fromJson(order, Order.class));
    }

    private static String paper() {
        return AppCache.getSunmiPrinterService().paper();
    }
}
