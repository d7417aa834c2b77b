package com.ixletia.mobile.core.gpgs.event;

/**
 * Event fired when client is unable to connect to Google Play
 */
public class ConnectionFailed {
}
