// Stand-in for the Play billing client's SKU parameter of a details query.
package r.b.a.a;

public class o_2 {

    public final String a;

    public o_2(String sku) {
        this.a = sku;
    }
}
