/*
 * Holds an admin account record: name, phone, country code, password and creation time. The empty
 * public constructor and the getters give Firebase Realtime Database the shape it needs to map a
 * stored record into this class.
 */
package com.rentatra.calling_bell.Constructor;

public class AdminConstructor {

    private String name;
    private String phone;
    private String countryCode;
    private String password;
    private String createTime;

    public AdminConstructor() { }

    /**
     * Sets only phone and password; name, countryCode and createTime stay null.
     */
    public AdminConstructor(String phone, String password) {
        this.phone = phone;
        this.password = password;
    }

    public AdminConstructor(String name, String phone, String countryCode, String password, String createTime) {
        this.name = name;
        this.phone = phone;
        this.countryCode = countryCode;
        this.password = password;
        this.createTime = createTime;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPassword() {
        return password;
    }

    public String getCreateTime() {
        return createTime;
    }
}
