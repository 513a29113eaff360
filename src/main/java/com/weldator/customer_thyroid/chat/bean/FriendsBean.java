package com.weldator.customer_thyroid.chat.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @tt_description 好友
 */
@DatabaseTable(tableName = "friends")
public class FriendsBean implements Serializable {
    private static final long serialVersionUID = -1861443447293195984L;
    /**
     * The generated _id is only the local row key. Matching against server data goes by userid
     * plus belongid (see FriendsDao.saveOrUpdate), so _id is never taken from an incoming bean.
     */
    @DatabaseField(canBeNull = false, generatedId = true)
    private int _id;
    /**
     * 权限类型：1总账户，2子账户，3医生，4用户
     */
    public static final int TYPE_MANAGER_SUPER = 1;
    /**
     * Codes 1 to 4 only. A type of 0 counts as "not given", so setBean leaves the stored type
     * alone.
     */
    public static final int TYPE_MANAGER = 2;
    public static final int TYPE_DOCTOR = 3;
    public static final int TYPE_USER = 4;
    @DatabaseField
    private int type;//权限类型：1总账户，2子账户，3医生，4用户
    @DatabaseField
    private String userid;//聊天人id
    @DatabaseField
    private String username;//聊天人名称
    @DatabaseField(canBeNull = true)
    private String icon;//聊天人头像或群头像

    /**
     * 用户类型：1用户，2群
     */
    public static final int USER_TYPE_USER = 1;
    /**
     * A usertype of 0 also counts as "not given" in setBean. FriendsDao.deleteInvaid filters its
     * local rows by this value.
     */
    public static final int USER_TYPE_GROUP = 2;
    @DatabaseField
    private int usertype;//用户类型：1用户，2群
    @DatabaseField(defaultValue = "0")
    private int unread;//未读数
    @DatabaseField
    private String endmsg;//末尾信息
    @DatabaseField
    private String endtime;//末尾信息时间
    /**
     * Rows inserted without a member count get 1, matching a single user.
     */
    @DatabaseField(defaultValue = "1")
    private int members;//群成员数（用户为1）
    /**
     * Scopes the row to the logged-in account; lookups in FriendsDao filter on it, so one table
     * can hold contacts for several accounts.
     */
    @DatabaseField
    private String belongid;//所属用户id （登录用户id）

    //    成员列表，不存入数据库
    private ArrayList<FriendsBean> memberList;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getUsertype() {
        return usertype;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public String getEndmsg() {
        return endmsg;
    }

    public void setEndmsg(String endmsg) {
        this.endmsg = endmsg;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public int getMembers() {
        return members;
    }

    public void setMembers(int members) {
        this.members = members;
    }

    /**
     * These strings must match the field names above, because ORMLite uses field names as column
     * names and queries pass them in as text.
     */
    public static final String BELONG_ID_NAME = "belongid";
    public static final String USER_TYPE = "usertype";
    public static final String USER_ID_NAME = "userid";

    public String getBelongid() {
        return belongid;
    }

    public void setBelongid(String belongid) {
        this.belongid = belongid;
    }

    public ArrayList<FriendsBean> getMemberList() {
        return memberList;
    }

    public void setMemberList(ArrayList<FriendsBean> memberList) {
        this.memberList = memberList;
    }

    /**
     * 使用新对象设置已有对象（只覆盖非零、非空的字段）
     *
     * @param bean
     */
    public void setBean(FriendsBean bean) {
        // Only non-zero numbers and non-blank strings overwrite. An incoming unread of 0 therefore
        // keeps the old count; clearing it needs setUnread. userid, _id and memberList are never
        // copied, so the merged row keeps its identity.
        if (bean.type != 0) {
            this.type = bean.type;
        }
        if (bean.usertype != 0) {
            this.usertype = bean.usertype;
        }
        if (bean.members != 0) {
            this.members = bean.members;
        }
        if(bean.unread!=0){
            this.unread=bean.unread;
        }
        // trim() makes whitespace-only strings count as empty, so "  " never replaces a stored
        // icon or name.
        if (bean.icon != null && bean.icon.trim().length() > 0) {
            this.icon = bean.icon;
        }
        if (bean.username != null && bean.username.trim().length() > 0) {
            this.username = bean.username;
        }
        if (bean.endmsg != null && bean.endmsg.trim().length() > 0) {
            this.endmsg = bean.endmsg;
        }
        if (bean.endtime != null && bean.endtime.trim().length() > 0) {
            this.endtime = bean.endtime;
        }
        if (bean.belongid != null && bean.belongid.trim().length() > 0) {
            this.belongid = bean.belongid;
        }
    }

    @Override
    public String toString() {
        // memberList is printed through each member's own toString, so large groups give long
        // output.
        return "FriendsBean [_id=" + _id + ", type=" + type + ", userid=" + userid + ", username=" + username + ", icon=" + icon + ", unread=" + unread + ", usertype=" + usertype + ", endmsg="
                + endmsg + ", endtime=" + endtime + ", members=" + members + ", belongid=" + belongid + ", memberList=" + memberList + "]";
    }

}
