// Replacement for BaseRecyclerViewAdapterHelper 2.x (only the 2.x API this app uses): com.chad.library.adapter.base.entity.SectionEntity,
// an item of a sectioned list: a header with its text, or an item holding t.
package com.chad.library.adapter.base.entity;

public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }
}
