/*
 * Mutable holder for one stored role row: a channel id, user id and role id plus the role's name
 * and color as Strings, each with a getter and setter.
 */
package com.cyterex.kindergartenParents.myres.theme.db.bean;

/**
 * Row of table "CHANNEL_ROLE", read and written by the hand-written ChannelRoleDao (no @Entity:
 * the DAO's composite key and column order are fixed there).
 */
public class ChannelRole {

    private int channelId;
    private int userId;
    private int roleId;
    private String roleName;
    /**
     * Kept as a raw String; nothing here parses or validates it as a color.
     */
    private String roleColor;

    /**
     * Leaves ids at 0 and Strings null.
     */
    public ChannelRole() {
    }

    /**
     * Three int ids come first in a row, so swapped arguments still compile; the two Strings
     * follow.
     */
    public ChannelRole(int channelId, int userId, int roleId, String roleName, String roleColor) {
        this.channelId = channelId;
        this.userId = userId;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleColor = roleColor;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleColor() {
        return roleColor;
    }

    public void setRoleColor(String roleColor) {
        this.roleColor = roleColor;
    }
}
