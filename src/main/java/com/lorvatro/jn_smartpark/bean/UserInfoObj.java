/*
 * IRespose reply holding a user's profile: a sex code, username, email and phone, each a read-only
 * string.
 */
package com.lorvatro.jn_smartpark.bean;

import com.lorvatro.jn_smartpark.listener.IRespose;

/**
 * 个人信息
 */
public class UserInfoObj implements IRespose {
    private String sex;//"1" 男
    private String username;
    private String email;
    private String phone;

    public String getSex() {
        return sex;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }
}
