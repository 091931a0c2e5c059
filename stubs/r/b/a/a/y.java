// Stand-in for the Play billing client's receiver holder: b is the registered flag, c holds the receiver.
package r.b.a.a;

public class y {

    public boolean b;
    public final z c;

    public y(g listener) {
        this.c = new z(listener);
    }
}
