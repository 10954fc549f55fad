/*
 * Jackson-bound reply listing the signed-in user's chat rooms. BaseResult supplies the status and
 * error, and the body is a list of BodyBean, one per room. Each entry holds the room's numeric id,
 * the target email, an icon, a title, the last message text and an unread count. Unknown JSON
 * fields are skipped.
 */
package com.telribex.dating.nearbydating.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * The listChatRoomV1 reply: the signed-in user's chat rooms.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatRoomV1Response extends BaseResult<List<ChatRoomV1Response.BodyBean>> {

    /**
     * One chat room as the current user sees it.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class BodyBean {

        /**
         * An int like CreateRoomEntity's roomId, so ids from the two replies compare directly; a
         * missing property reads as 0.
         */
        private int roomId;
        private String targetEmail;
        private String roomIcon;
        private String roomTitle;
        /**
         * Null when the room has no message yet or the property is missing, so set it on a view
         * only after a null check.
         */
        private String lastMessage;
        /**
         * An int that defaults to 0, so a room whose JSON lacks the count shows nothing unread.
         */
        private int unReadCount;

        public int getRoomId() {
            return roomId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public String getTargetEmail() {
            return targetEmail;
        }

        public void setTargetEmail(String targetEmail) {
            this.targetEmail = targetEmail;
        }

        public String getRoomIcon() {
            return roomIcon;
        }

        public void setRoomIcon(String roomIcon) {
            this.roomIcon = roomIcon;
        }

        public String getRoomTitle() {
            return roomTitle;
        }

        public void setRoomTitle(String roomTitle) {
            this.roomTitle = roomTitle;
        }

        public String getLastMessage() {
            return lastMessage;
        }

        public void setLastMessage(String lastMessage) {
            this.lastMessage = lastMessage;
        }

        public int getUnReadCount() {
            return unReadCount;
        }

        public void setUnReadCount(int unReadCount) {
            this.unReadCount = unReadCount;
        }

    }
}
