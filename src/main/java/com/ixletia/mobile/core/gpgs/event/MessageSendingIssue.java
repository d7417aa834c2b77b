package com.ixletia.mobile.core.gpgs.event;

/**
 * Event fired when client is unable to send message to peers
 */
public class MessageSendingIssue {
}
