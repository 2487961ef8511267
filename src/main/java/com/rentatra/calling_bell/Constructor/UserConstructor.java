/*
 * Holds one user record as read by both adapters. They treat calling as the ring flag ("1" while
 * ringing) and message as the text shown to that user. They use phone as the key under the Users
 * node. The empty constructor and getters give Firebase Realtime Database the shape it needs to
 * fill the fields from stored data.
 */
package com.rentatra.calling_bell.Constructor;

public class UserConstructor {

    /**
     * Every field is a String, so the calling flag is compared and written as the strings "1" and
     * "0", never as numbers.
     */
    private String name, calling, message, phone, password, createTime, lastCallTime, groupID;

    public UserConstructor(){}

    /**
     * Leaves groupID null; only the eight-argument constructor sets it.
     */
    public UserConstructor(String name, String calling, String message, String phone, String password, String createTime, String lastCallTime) {
        this.name = name;
        this.calling = calling;
        this.message = message;
        this.phone = phone;
        this.password = password;
        this.createTime = createTime;
        this.lastCallTime = lastCallTime;
    }

    public UserConstructor(String name, String calling, String message, String phone, String password, String createTime, String lastCallTime, String groupID) {
        this.name = name;
        this.calling = calling;
        this.message = message;
        this.phone = phone;
        this.password = password;
        this.createTime = createTime;
        this.lastCallTime = lastCallTime;
        this.groupID = groupID;
    }

    public String getName() {
        return name;
    }

    public String getCalling() {
        return calling;
    }

    public String getMessage() {
        return message;
    }

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getLastCallTime() {
        return lastCallTime;
    }

    /**
     * Returns null when the record was built with the seven-argument constructor and nothing else
     * set the group.
     */
    public String getGroupID() {
        return groupID;
    }
}
