package com.ralrovex.goldenapp.Models;

/**
 * A chat room with a name, member count, host user id and unread message count. Most fields are
 * private behind accessors, but UserLevel is public and has none.
 */
public class Room {

    private String RoomName;

    private int Id;

    private int NumberOfMembers;

    private int HostUserId;

    /**
     * There is a getter (getUnreadMessages) but no setter, so in Java code this stays 0 unless the
     * private field is written by reflection.
     */
    private int UnReadMessages;

    /**
     * Read and written directly because it has no accessors.
     */
    public String UserLevel;

    public int getNumberOfMembers() {
        return NumberOfMembers;
    }

    public void setNumberOfMembers(int numberOfMembers) {
        NumberOfMembers = numberOfMembers;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getRoomName() {
        return RoomName;
    }

    public void setRoomName(String roomName) {
        RoomName = roomName;
    }

    public int getHostUserId() {
        return HostUserId;
    }

    /**
     * The getter spells Unread differently from the field name, so callers use getUnreadMessages.
     */
    public int getUnreadMessages() {
        return UnReadMessages;
    }

    public void setHostUserId(int hostUserId) {
        HostUserId = hostUserId;
    }
}
