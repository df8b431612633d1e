/*
 * Holds a user's profile fields, each behind a plain getter and setter with no checks. The login
 * info bean in this package carries one of these as its info. toString prints only some of the
 * fields.
 */
package com.mh.shortx.module.bean.user;

import smo.edian.libs.base.bean.common.BaseBean;

public class UserInfoBean extends BaseBean {

    private static final long serialVersionUID = 4244565644656L;

    private String name;//用户名
    private String avatar;//头像
    /**
     * Status, access and sex are plain ints with no range enforced here, and each is zero until
     * set.
     */
    private int status;//账号状态
    private int access;//账号权限
    private int sex;//性别
    private int phone;
    private String icode;//邀请码
    /**
     * rid and sid are longs and cert is an int, and all three are zero when never set.
     */
    private long rid;
    private int cert;
    private long sid;


    public int getAccess() {
        return access;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCert() {
        return cert;
    }

    public String getIcode() {
        return icode;
    }

    public String getName() {
        return name;
    }

    public int getPhone() {
        return phone;
    }

    public long getRid() {
        return rid;
    }

    public int getSex() {
        return sex;
    }

    public long getSid() {
        return sid;
    }

    public int getStatus() {
        return status;
    }

    public void setAccess(int access) {
        this.access = access;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCert(int cert) {
        this.cert = cert;
    }

    public void setIcode(String icode) {
        this.icode = icode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(int phone) {
        this.phone = phone;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Prints name, avatar, status, access, sex and cert, and leaves out phone, icode, rid and
        // sid, so logged output never shows those four.
        return "UserInfoBean{" +
                "name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", status=" + status +
                ", access=" + access +
                ", sex=" + sex +
                ", cert=" + cert +
                '}';
    }
}
