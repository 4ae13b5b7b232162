package com.ralrovex.goldenapp.Models;

/**
 * Links one room to one user by id only, with a plain getter and setter for each field.
 */
public class RoomUser {

    /**
     * The link record's own id, separate from RoomId and UserId.
     */
    private int Id;

    private int RoomId;

    private int UserId;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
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
}
