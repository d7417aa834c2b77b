package com.ixletia.mobile.core.gpgs.event;

/**
 * Event fired when client is disconnected from room
 */
public class PeersDisconnected {
}
