package cn.prirenor.crm.entity;

/**
 * Read-only line of a supplier order. unit_type names the unit of req_amount (0 jin, 1 portion,
 * 2 gram, 3 kilogram), and unit_price is the price of one unit.
 */
public class SupplierOrderItem {
    private String name;
    private double req_amount;
    private int unit_type;
    private double unit_price;

    public String getName() {
        return name;
    }

    public double getReq_amount() {
        return req_amount;
    }

    public int getUnit_type() {
        return unit_type;
    }

    public double getUnit_price() {
        return unit_price;
    }
}
