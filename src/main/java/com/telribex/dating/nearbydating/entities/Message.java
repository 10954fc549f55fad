/*
 * Jackson-bound chat message with its content, a type code and the sender's email. Unknown JSON
 * fields are ignored.
 */
package com.telribex.dating.nearbydating.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A chat message being composed; messageType 0 is text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Message {

    private String messageContent;
    /**
     * An int that starts at 0, the text type, so a new Message counts as text until the type is
     * set otherwise.
     */
    private int messageType;
    private String senderEmail;

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getSenderEmail() {
        return senderEmail;
    }

    public void setSenderEmail(String senderEmail) {
        this.senderEmail = senderEmail;
    }

}
