/*
 * Holds one page of messages that Gson builds from the MessagesRequest reply, nested as the server
 * sends it: messages, then data, then one DataBean per message. BusinessManager.getMessages
 * delivers it. The fields have no setters and are only filled by Gson. A DataBean is Serializable,
 * so one message can be passed in an Intent extra.
 */
package com.priletor.areamanagement.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of messages; field names follow the server JSON.
 */
public class MessagetBeen {
    /**
     * Null when the reply lacks the messages key, so callers must check it before calling getData.
     */
    private MessagesBean messages;

    public MessagesBean getMessages() {
        return messages;
    }

    public static class MessagesBean {
        /**
         * Null, not empty, when the key is absent. An empty JSON array gives an empty list.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean implements Serializable {
            private int message_id;
            private String title;
            private String content;
            private String pic;
            /**
             * Kept as the server's text and not parsed into a date.
             */
            private String created_time;
            private int status;

            public int getMessage_id() {
                return message_id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getPic() {
                return pic;
            }

            public String getCreated_time() {
                return created_time;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
