/*
 * Holds the message category list that Gson builds from the MessageCategoryRequest reply, which
 * BusinessManager.getMessageCategory delivers. Gson fills the fields directly, since there are no
 * setters. A CategoryBean is Serializable, so one category can travel in an Intent extra or a
 * Bundle.
 */
package com.priletor.areamanagement.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Message categories; field names follow the server JSON.
 */
public class Message {
    /**
     * Stays null when the reply has no category key, because Gson leaves absent fields unset.
     */
    private List<CategoryBean> category;

    public List<CategoryBean> getCategory() {
        return category;
    }

    public static class CategoryBean implements Serializable {
        private int message_category_id;
        private String name;
        private String icon;
        private String content;
        private int count;
        private int type;

        public int getMessage_category_id() {
            return message_category_id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getContent() {
            return content;
        }

        public int getCount() {
            return count;
        }

        public int getType() {
            return type;
        }
    }
}
