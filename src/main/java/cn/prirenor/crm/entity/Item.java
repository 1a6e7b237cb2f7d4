/*
 * Holds one line of an order: product name and id, quantity, price, tag code and shelf number. The
 * class has getters only, with no setters and no constructor taking values, so the fields keep
 * their defaults unless something writes private fields directly.
 */
package cn.prirenor.crm.entity;

public class Item {
    private String product_name;
    private int num;
    private int product_id;

    public double getPrice() {
        return price;
    }

    private double price;
    private String tag_code;

    public String getShelf_no() {
        return shelf_no;
    }

    private String shelf_no;

    public String getProduct_name() {
        return product_name;
    }

    public int getNum() {
        return num;
    }

    public int getProduct_id() {
        return product_id;
    }

    public String getTag_code() {
        return tag_code;
    }

    @Override
    public String toString() {
        return "Item{" +
                "product_name='" + product_name + '\'' +
                ", num=" + num +
                ", product_id=" + product_id +
                ", price=" + price +
                ", tag_code='" + tag_code + '\'' +
                ", shelf_no='" + shelf_no + '\'' +
                '}';
    }
}
