/*
 * Holds one order with its customer details, platform ids, times, remark and item list, all read
 * through getters. It also builds a short text label from the platform name, the marker name and
 * the order number.
 */
package cn.prirenor.crm.entity;

import cn.prirenor.crm.util.Cts;

import java.io.Serializable;
import java.util.List;

public class Order implements Serializable {
    private int id;
    private String address;

    private String mobile;
    private String store_name;
    private String dayId;
    private String platform_dayId;
    private String platform_oid;
    private String expectTimeStrInList;
    private int platform;
    private String es_mark_name;
    private String userName;
    private String expectTime;
    private String remark;
    private String orderTime;
    private List<Item> items;
    private int paid_done;
    private int eb_order_from;
    private String line_additional;
    private String direction;

    /**
     * True only when paid_done equals 49; 0, 1 and every other value give false.
     */
    public boolean isPaidDone() {
        return 49 == paid_done;
    }

    /**
     * True for null or a zero-length value; a string of spaces counts as not empty.
     */
    public static boolean isEmpty(CharSequence value) {
        if (null == value || value.length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns "(P name#number)", where P is the looked-up platform name and name is es_mark_name
     * trimmed. For example, platform_dayId "12" and es_mark_name " A " give "(P A#12)". BD orders
     * whose eb_order_from equals EB_ORDER_FROM_ELE take the PLAT_ELEME name instead.
     */
    public String platformWithId() {
        // Uses platform_dayId unless it is empty or "0", and otherwise falls back to platform_oid;
        // if that is null too, %s prints "null".
        String oid = !isEmpty(getPlatform_dayId()) && !"0".equals(getPlatform_dayId()) ? getPlatform_dayId() : getPlatform_oid();
        // For PLAT_JDDJ, an id longer than 8 characters is dropped, which gives a label such as
        // "(P A#)".
        if (getPlatform() == Cts.PLAT_JDDJ.id && oid != null && oid.length() > 8) {
            oid = "";
        }
        String name = getEs_mark_name();
        if (null == name) {
            name = "";
        }
        name = name.trim();
        if (getPlatform() == Cts.PLAT_BD.id && getEb_order_from() == Cts.EB_ORDER_FROM_ELE) {
            return String.format("(%s %s#%s)", Cts.Platform.find(Cts.PLAT_ELEME.id).name, name, oid);
        }
        return String.format("(%s %s#%s)", Cts.Platform.find(getPlatform()).name, name, oid);
    }

    public int getEb_order_from() {
        return eb_order_from;
    }

    public int getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getDayId() {
        return dayId;
    }

    public String getPlatform_dayId() {
        return platform_dayId;
    }

    public String getPlatform_oid() {
        return platform_oid;
    }

    public int getPlatform() {
        return platform;
    }

    public String getEs_mark_name() {
        return es_mark_name;
    }

    public String getUserName() {
        return userName;
    }

    public String getAddress() {
        return address;
    }

    public String getExpectTimeStrInList() {
        return expectTimeStrInList;
    }

    public String getExpectTime() {
        return expectTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public List<Item> getItems() {
        return items;
    }

    public String getLine_additional() {
        return line_additional;
    }

    public String getDirection() {
        return direction;
    }

}
