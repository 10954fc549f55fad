package com.telribex.dating.nearbydating.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The createOrGetRoom reply: the room of a sender and receiver pair.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CreateRoomEntity extends BaseResult<CreateRoomEntity.BodyBean> {

    /**
     * The room id and the name shown as the chat title.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class BodyBean {

        /**
         * An int, as in ChatRoomV1Response.BodyBean, so a missing id reads as 0.
         */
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
