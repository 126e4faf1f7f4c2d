/*
 * Stores three mutable integer coordinates; the constructor sets all three and each setter
 * replaces exactly one.
 */
package sdk.bootstrap;

public class Coordinates {
    public int x, y, z;

    public Coordinates(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setZ(int z) {
        this.z = z;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setX(int x) {
        this.x = x;
    }
}
