package filter;

/** One row of a FilterPopup list: the item behind it, its shown name and code, its place and whether it is the current choice. */
public class FilterItem {
    public final Object data;
    public final String name;
    public final String code;
    public final int position;
    public final boolean selected;

    public FilterItem(Object data, String name, String code, int position, boolean selected) {
        this.data = data;
        this.name = name;
        this.code = code;
        this.position = position;
        this.selected = selected;
    }
}
