package com.ixletia.mobile.core.gpgs.event;

/**
 * Event fired when reliably message is acknowledged by opponent
 */
public class RealTimeMessageACK {
}
