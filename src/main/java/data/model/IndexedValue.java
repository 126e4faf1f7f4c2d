/*
 * Pairs an untyped value with an integer index; the constructor takes the index first, then the
 * value.
 */
package data.model;

public class IndexedValue {
    public Object value;

    public int index;

    public IndexedValue(int index, Object value) {
        this.index = index;
        this.value = value;
    }

    public Object getValue() {
        return this.value;
    }

    public int getIndex() {
        return this.index;
    }
}
