/*
 * ORMLite entity for the "account" table, holding one user's identity, login, body data and
 * organization. Every field marked @DatabaseField becomes a column. orga_list has no annotation,
 * so it lives only in memory or in Java serialization and is never stored. AccountDao reads rows
 * of this class back by user_id.
 */
package com.weldator.customer_thyroid.ui.im;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * DB中保存的用户实体
 *
 */
@DatabaseTable(tableName = "account")
public class Account implements Serializable {
    /**
     * Fixed serialization version; changing it makes Account objects serialized under the old
     * value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * ORMLite fills this key on insert, so it is separate from the id field below and should not
     * be set by callers.
     */
    @DatabaseField(canBeNull = false, generatedId = true)
    public long _id;

    @DatabaseField(canBeNull = false)
    public int id;

    /**
     * AccountDao.getUserAccount looks rows up by this column, and it must be non-null on insert.
     */
    @DatabaseField(canBeNull = false)
    public String user_id;
    @DatabaseField(canBeNull = false)
    public String user_name;
    @DatabaseField
    public String user_status;
    @DatabaseField
    public String phone_number;
    @DatabaseField
    public String im_username;
    @DatabaseField
    public String im_password;

    @DatabaseField
    public double height;
    @DatabaseField
    public double weight;
    @DatabaseField
    public int age;
    @DatabaseField
    public int sex;
    @DatabaseField
    public int deviceid;
    @DatabaseField
    public boolean firstQuestion;//是否首次问题
    @DatabaseField
    public String userPhoto;//头像
    @DatabaseField
    public String medicalExmnum;//病历号
    @DatabaseField
    public int first_login;
    @DatabaseField
    public String orga_id;
    @DatabaseField
    public String orga_name;
    /**
     * 医院列表
     */
    public List<Departments> orga_list;

    @DatabaseField
    public String welcome_img_path;

    /**
     * Lists every persisted column in declaration order but leaves out orga_list, so the
     * organization list never appears in logged output.
     */
    @Override
    public String toString() {
        return "Account [_id=" + _id + ", id=" + id + ", user_id=" + user_id + ", user_name=" + user_name
                + ", user_status=" + user_status + ", phone_number=" + phone_number + ", im_username=" + im_username
                + ", im_password=" + im_password + ", height=" + height + ", weight=" + weight + ", age=" + age
                + ", sex=" + sex + ", deviceid=" + deviceid + ", firstQuestion=" + firstQuestion + ", userPhoto="
                + userPhoto + ", medicalExmnum=" + medicalExmnum + ", first_login=" + first_login + ", orga_id="
                + orga_id + ", orga_name=" + orga_name + ", welcome_img_path=" + welcome_img_path + "]";
    }


}
