// Stand-in for the 7moor customer-service SDK (com.moor.imkf.model.entity.NewCardInfo): a rich product card.
package com.moor.imkf.model.entity;

import java.util.ArrayList;

public class NewCardInfo {
    private String title;
    private String subTitle;
    private String price;
    private String img;
    private String target;
    private String otherTitleOne;
    private String otherTitleTwo;
    private String otherTitleThree;
    private NewCardInfoAttrs attrOne;
    private NewCardInfoAttrs attrTwo;
    private ArrayList<NewCardInfoTags> tags;

    public static class Builder {
        private final NewCardInfo card = new NewCardInfo();

        public Builder setTitle(String title) {
            card.title = title;
            return this;
        }

        public Builder setSub_title(String subTitle) {
            card.subTitle = subTitle;
            return this;
        }

        public Builder setPrice(String price) {
            card.price = price;
            return this;
        }

        public Builder setImg(String img) {
            card.img = img;
            return this;
        }

        public Builder setTarget(String target) {
            card.target = target;
            return this;
        }

        public Builder setOther_title_one(String title) {
            card.otherTitleOne = title;
            return this;
        }

        public Builder setOther_title_two(String title) {
            card.otherTitleTwo = title;
            return this;
        }

        public Builder setOther_title_three(String title) {
            card.otherTitleThree = title;
            return this;
        }

        public Builder setAttr_one(NewCardInfoAttrs attrs) {
            card.attrOne = attrs;
            return this;
        }

        public Builder setAttr_two(NewCardInfoAttrs attrs) {
            card.attrTwo = attrs;
            return this;
        }

        public Builder setTags(ArrayList<NewCardInfoTags> tags) {
            card.tags = tags;
            return this;
        }

        public NewCardInfo build() {
            return card;
        }
    }
}
