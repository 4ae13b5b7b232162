/*
 * Holds one chat message: who sent it, which room it belongs to, its text and date, plus a list of
 * per-recipient status entries, all kept in private fields behind plain getter and setter pairs.
 */
package com.ralrovex.goldenapp.Models;

import java.util.List;

public class Chat {

    /**
     * The sender is identified by a String here, while ChatStatue stores its UserId as an int, so
     * matching the two needs a conversion.
     */
    private String FromUserName;

    private int Id;

    private String FromUserId;

    private int RoomId;

    private String Message;

    /**
     * Each entry can also point back to this Chat, so linking both sides forms a reference cycle.
     */
    private List<ChatStatue> ChatStatues;

    /**
     * Kept as raw text; nothing in this class parses or formats it.
     */
    private String Date;

    public String getFromUserName() {
        return FromUserName;
    }

    public void setFromUserName(String fromUserName) {
        FromUserName = fromUserName;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getFromUserId() {
        return FromUserId;
    }

    public void setFromUserId(String fromUserId) {
        FromUserId = fromUserId;
    }

    public int getRoomId() {
        return RoomId;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public List<ChatStatue> getChatStatues() {
        return ChatStatues;
    }

    public void setChatStatues(List<ChatStatue> chatStatues) {
        ChatStatues = chatStatues;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }
}
