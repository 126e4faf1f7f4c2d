// Stand-in for the 7moor customer-service SDK (com.moor.imkf.model.entity.NewCardInfoTags): a card button.
package com.moor.imkf.model.entity;

public class NewCardInfoTags {
    private String label;
    private String url;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
