/*
 * Empty class with no state; unlike ChatMessageReceivedEvent, it does not implement Event.
 */
package com.ralvevex.app1019.models.event.bus;

public class FeedFocusReachedEvent {
}
