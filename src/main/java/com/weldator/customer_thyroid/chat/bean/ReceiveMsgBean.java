package com.weldator.customer_thyroid.chat.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * @tt_description 聊天的信息
 */
@DatabaseTable(tableName = "message")
public class ReceiveMsgBean implements Serializable {
    private static final long serialVersionUID = -2235488694617295878L;
    @DatabaseField(canBeNull = false, generatedId = true)
    private int _id;

    /**
     * type的类型
     */
    public static final String TXT = "txt";//文字消息
    public static final String IMAGE = "img";//图片消息

    /**
     * 消息状态
     */
    public static final int MSG_SEND_SUCCESS = 0;//发送成功
    public static final int MSG_SEND_FAIL = 1;//发送失败
    public static final int MSG_SEND_DOING = 2;//发送中


    /**
     * 聊天的种类
     */
    public static final int CHATTYPE_SINGLE = 1;//单聊
    public static final int CHATTYPE_GROUP = 2;//群聊
    /**
     * MessageDao only tests for 1 and 2. retriveMessages sends every value but 1 down the group
     * query, and updateRead sends every value but 2 down the single-chat update, so a 3 takes
     * opposite branches in the two.
     */
    public static final int CHATTYPE_MF = 3;
    /**
     * 消息是否已读
     */
    public static final int READ = 0;
    /**
     * 0 means read and 1 means unread. Because ifRead defaults to 0, a row stored without setting
     * it counts as already read and never shows up in the ifread=1 counts.
     */
    public static final int UNREAD = 1;

    @DatabaseField
    private String msg;//发送的消息
    @DatabaseField
    private String type;//消息类型：txt文字，img图片
    @DatabaseField
    private String fromid;//信息发送方，当前端为主动发送列表时，为当前登录用户
    @DatabaseField
    private String toid;//信息发送目标，当前端为主动发送列表时，为准备发往的对象(好友或者群id)
    @DatabaseField
    private int chat_type;//1:双人聊天  2:群聊
    /**
     * Stored as text. Message lists are ordered on this column, so their order follows string
     * comparison of the time format. It is also one of the five columns saveMessage uses to spot a
     * repeat.
     */
    @DatabaseField
    private String sendtime;//消息发送时间
    @DatabaseField
    private String filepath;//文件路径
    @DatabaseField
    private String belongid;//所属用户id （登录用户id）
    @DatabaseField
    private String sequence;//消息序列号
    @DatabaseField
    private String filename;//文件名
    @DatabaseField(defaultValue = "0")
    private int status;//消息状态：0发送成功，1发送失败，2发送中
    private String howMany;//消息未阅读数
    private int service_type;//消息服务类型
    /**
     * MessageDao refers to this column as "ifread"; SQLite matches column names without regard to
     * case.
     */
    @DatabaseField(defaultValue = "0")
    private int ifRead;//是否读过：0已读，1未读

    public int getIfRead() {
        return ifRead;
    }

    public void setIfRead(int ifRead) {
        this.ifRead = ifRead;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    /**
     * In JSON the sender is "from" and the target "to", while the database columns keep the names
     * fromid and toid.
     */
    @JSONField(name = "from")
    public String getFromid() {
        return fromid;
    }

    @JSONField(name = "from")
    public void setFromid(String fromid) {
        this.fromid = fromid;
    }

    @JSONField(name = "to")
    public String getToid() {
        return toid;
    }

    @JSONField(name = "to")
    public void setToid(String toid) {
        this.toid = toid;
    }

    public int getChat_type() {
        return chat_type;
    }

    public void setChat_type(int chat_type) {
        this.chat_type = chat_type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static final String BELONG_ID_NAME = "belongid";

    public String getBelongid() {
        return belongid;
    }

    public void setBelongid(String belongid) {
        this.belongid = belongid;
    }

    public String getHowMany() {
        return howMany;
    }

    public void setHowMany(String howMany) {
        this.howMany = howMany;
    }

    public int getService_type() {
        return service_type;
    }

    public void setService_type(int service_type) {
        this.service_type = service_type;
    }


}
