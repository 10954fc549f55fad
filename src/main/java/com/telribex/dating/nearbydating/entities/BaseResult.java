package com.telribex.dating.nearbydating.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A server reply: status 200 with the body, or another status with the error text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResult<T> {

    /**
     * An int, so a reply without "status" reads as 0, not 200.
     */
    private int status;
    private String error;
    /**
     * T is fixed by each subclass, for example the list of rooms in ChatRoomV1Response.
     */
    private T body;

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

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

}
