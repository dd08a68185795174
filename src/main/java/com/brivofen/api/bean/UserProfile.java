/*
 * User account data: credentials, access token, language and timezone, avatar image, and every
 * business the user belongs to, alongside one current business and its id.
 */
package com.brivofen.api.bean;

import java.util.List;

public class UserProfile {
    public long id;
    public String username;
    public String password;
    public String language;
    public String role;
    public String cellphone;
    public String timezone;
    public long avatarId;
    public String accessToken;
    public int toTime, extend;
    public boolean status;  //状态 0:初始 1:激活
    public boolean cellphoneVerified;
    public ImageInfo avatar;
    public List<Business> businesses;
    public Business business;
    public long businessId;
}
