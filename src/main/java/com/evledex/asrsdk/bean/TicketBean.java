/*
 * Read-only authorization result: the ticket and the user id it belongs to.
 */
package com.evledex.asrsdk.bean;

/**
 * 授权结果
 */
public class TicketBean {
    private String ticket;
    private String userId;

    public String getTicket() {
        return ticket;
    }

    public String getUserId() {
        return userId;
    }
}
