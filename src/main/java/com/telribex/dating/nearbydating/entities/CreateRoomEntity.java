package com.telribex.dating.nearbydating.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The createOrGetRoom reply: the room of a sender and receiver pair.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CreateRoomEntity {

    private int status;
    private String error;
    private BodyBean body;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * The room id and the name shown as the chat title.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class BodyBean {

        private int roomId;
        private String roomName;

        public int getRoomId() {
            return roomId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

    }
}
