package com.ralvevex.app1019.models.event.bus;

/**
 * Of the bus events shown, only ChatMessageReceivedEvent implements this marker.
 */
public interface Event {
    
    // just a marker interface for working with bus events

}
