package com.ixletia.mobile.core.gpgs.model;

/**
 * Event fired when one of the player leaves room
 */
public class LeaveRoomEvent {
}
