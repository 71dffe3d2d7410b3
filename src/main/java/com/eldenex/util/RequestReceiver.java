package com.eldenex.util;

/** Receives a web service reply: result[0] is the code, result[1] the server message. */
public interface RequestReceiver {
    void requestFinished(String[] result) throws Exception;
}
