/*
 * Defines the fixed table of order platforms, each a display name paired with a numeric id, and a
 * lookup from id to entry.
 */
package cn.prirenor.crm.util;

import java.util.Arrays;

public class Cts {

    public static final Platform PLAT_BD = new Platform("百度", 1);
    public static final Platform PLAT_WX = new Platform("微信", 2);
    public static final Platform PLAT_MT = new Platform("美团", 3);
    public static final Platform PLAT_ELEME = new Platform("饿了么", 4);
    public static final Platform PLAT_APP = new Platform("菜鸟APP", 5);
    public static final Platform PLAT_JDDJ = new Platform("JD到家", 6);
    public static final Platform PLAT_MTSG = new Platform("美团", 7);
    public static final Platform PLAT_SS = new Platform("\u55d6\u55d6", 8);
    public static final Platform PLAT_CM = new Platform("小程序", 9);
    public static final Platform PLAT_TXD = new Platform("淘鲜达", 10);
    public static final Platform PLAT_UNKNOWN = new Platform("未知", -1);

    public static final int EB_ORDER_FROM_ELE = 2;

    public static class Platform {
        public final String name;
        public final int id;

        public Platform(String name, int id) {
            this.name = name;
            this.id = id;
        }

        /**
         * Scans the ten known platforms in order and returns the first one whose id matches, so
         * find(4) gives PLAT_ELEME. Any other id, including 11 or -1, gives PLAT_UNKNOWN. A new
         * constant must be added to this list or it will not be found. Compare platforms by id,
         * because ids 3 and 7 share one display name.
         */
        public static Platform find(int id) {
            for (Platform p : Arrays.asList(PLAT_BD, PLAT_WX, PLAT_MT, PLAT_ELEME, PLAT_APP, PLAT_JDDJ,
                    PLAT_MTSG, PLAT_SS, PLAT_CM, PLAT_TXD)) {
                if (p.id == id) {
                    return p;
                }
            }
            return PLAT_UNKNOWN;
        }
    }
}
