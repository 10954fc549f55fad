/*
 * Jackson-bound reply holding one chat room's messages. BaseResult supplies the status and error,
 * and the body is a list of BodyBean. Each entry carries the sender's email, a type code and
 * content that the type code says how to read.
 */
package com.telribex.dating.nearbydating.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * The loadMessageV1 reply: the messages of one chat room.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatMessageV1Entity extends BaseResult<List<ChatMessageV1Entity.BodyBean>> {

    /**
     * One chat message; msgType 0 is text, 1 an image URL in msgContent.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class BodyBean {

        private String senderEmail;
        /**
         * An int, so a message whose JSON lacks msgType reads as 0, the text type.
         */
        private int msgType;
        /**
         * Holds the text for type 0 and the image URL for type 1; no other code has a meaning
         * defined here.
         */
        private String msgContent;

        public String getSenderEmail() {
            return senderEmail;
        }

        public void setSenderEmail(String senderEmail) {
            this.senderEmail = senderEmail;
        }

        public int getMsgType() {
            return msgType;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        public String getMsgContent() {
            return msgContent;
        }

        public void setMsgContent(String msgContent) {
            this.msgContent = msgContent;
        }

    }
}
