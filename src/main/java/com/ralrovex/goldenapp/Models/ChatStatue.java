/*
 * Tracks the delivery and read state of one message for one user in a room, keyed by message, room
 * and user ids, with an optional back reference to the full Chat.
 */
package com.ralrovex.goldenapp.Models;

public class ChatStatue {

    private String UserName;

    private int Id;

    private int MessageId;

    private int RoomId;

    private int UserId;

    /**
     * Both flags start false on a new object and change only through their setters or through
     * deserialisation.
     */
    private boolean isDelivered;

    private boolean isRead;

    /**
     * Chat keeps a list of these entries, so setting this field as well makes the two objects
     * refer to each other.
     */
    private Chat Chat;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getMessageId() {
        return MessageId;
    }

    public void setMessageId(int messageId) {
        MessageId = messageId;
    }

    public int getRoomId() {
        return RoomId;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public boolean isDelivered() {
        return isDelivered;
    }

    public void setDelivered(boolean delivered) {
        isDelivered = delivered;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public Chat getChat() {
        return Chat;
    }

    public void setChat(Chat chat) {
        Chat = chat;
    }
}
