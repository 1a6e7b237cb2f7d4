package cn.prirenor.crm.entity;

import java.util.List;

/**
 * Read-only order placed with a supplier, filled from JSON by Gson like the other entities.
 */
public class SupplierOrder {
    private int id;
    private String storeName;
    private String date;
    private String createName;
    private String supplierName;
    private List<SupplierOrderItem> items;

    public int getId() {
        return id;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getDate() {
        return date;
    }

    public String getCreateName() {
        return createName;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public List<SupplierOrderItem> getItems() {
        return items;
    }
}
