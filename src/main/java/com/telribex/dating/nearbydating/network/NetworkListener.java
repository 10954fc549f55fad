/*
 * Receives either the response text or the error text of a request.
 */
package com.telribex.dating.nearbydating.network;

public interface NetworkListener {
    public void handleSuccess(String obj);

    public void handleError(String obj);
}
