/*
 * Jackson-bound entry of a post's comment list. It is split into three nested objects as the JSON
 * nests them: the author as UserInfo, the text in CommentBean and the distance in DistanceBean.
 * Any of the three is null when its JSON object is missing. Reading
 * getComment().getCommentContent() therefore needs the middle object present.
 */
package com.telribex.dating.nearbydating.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One comment on a post: its author, its text and the author's distance.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Comment {

    private UserInfo user;
    /**
     * Null when the JSON has no comment object, even when user and distance are present.
     */
    private CommentBean comment;
    private DistanceBean distance;

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public CommentBean getComment() {
        return comment;
    }

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }

    public DistanceBean getDistance() {
        return distance;
    }

    public void setDistance(DistanceBean distance) {
        this.distance = distance;
    }

    /**
     * The comment itself.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CommentBean {

        private String commentContent;

        public String getCommentContent() {
            return commentContent;
        }

        public void setCommentContent(String commentContent) {
            this.commentContent = commentContent;
        }

    }

    /**
     * Distance to the author, in metres; negative when unknown.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DistanceBean {

        /**
         * A boxed Double, so a missing value is null rather than 0. Unboxing it into a double
         * before a null check throws a NullPointerException.
         */
        private Double normalizedValue;

        public Double getNormalizedValue() {
            return normalizedValue;
        }

        public void setNormalizedValue(Double normalizedValue) {
            this.normalizedValue = normalizedValue;
        }

    }
}
