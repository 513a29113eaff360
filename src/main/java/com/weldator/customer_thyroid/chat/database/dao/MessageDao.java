package com.weldator.customer_thyroid.chat.database.dao;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.weldator.customer_thyroid.chat.bean.ReceiveMsgBean;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @tt_description 接受的消息dao
 */
public class MessageDao extends CommonDaoImpl<ReceiveMsgBean> {

    public MessageDao(Context context) {
        super.init(context);
    }

    /**
     * 保存信息（已存在相同消息时不重复插入）
     *
     * @param bean
     */
    public void saveMessage(ReceiveMsgBean bean) {
        QueryBuilder<ReceiveMsgBean, Serializable> queryBuilder = dao
                .queryBuilder();
        Where<ReceiveMsgBean, Serializable> where = queryBuilder.where();
        try {
            where.and(where.eq("type", bean.getType()), where.eq("fromid", bean.getFromid()), where.eq("chat_type", bean.getChat_type()), where.eq("toid", bean.getToid()),
                    where.eq("sendtime", bean.getSendtime()));
            PreparedQuery<ReceiveMsgBean> preparedQuery = queryBuilder.prepare();
            List<ReceiveMsgBean> list = dao.query(preparedQuery);
            if (list == null || list.size() < 1) {
                super.insert(bean);
            }
        } catch (SQLException e) {
            // When the check fails the message is inserted anyway, risking a repeat rather than
            // losing it.
            super.insert(bean);
            e.printStackTrace();
        }
    }

    /**
     * 保存多个消息
     *
     * @param beans
     */
    public void saveMessages(List<ReceiveMsgBean> beans) {
        if (beans != null && beans.size() > 0) {
            // Groups the per-message lookups and inserts into one transaction.
            super.transactional();
            for (ReceiveMsgBean bean : beans) {
                saveMessage(bean);
            }
            super.commit();
        }
    }

    /**
     * 更新未读消息为已读消息
     *
     * @param fromid
     * @param toid
     */
    public void updateRead(String fromid, String toid, int chat_type) {
        Dao<ReceiveMsgBean, Serializable> dao = super.getDao();
        try {
            UpdateBuilder<ReceiveMsgBean, Serializable> upBuilder = dao
                    .updateBuilder();
            Where<ReceiveMsgBean, Serializable> where = upBuilder
                    .updateColumnValue("ifread", 0).where();
            if (chat_type == 2) {
                where.and(where.eq("toid", toid), where.eq("chat_type", 2));
            } else {
                where.and(where.eq("fromid", toid), where.eq("chat_type", 1),
                        where.eq("toid", fromid));
            }
            upBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从数据库中获取数据
     *
     * @param fromid
     * @param toid
     * @param chat_type 聊天的种类
     * @return
     */
    public List<ReceiveMsgBean> retriveMessages(String fromid, String toid, int chat_type) {
        QueryBuilder<ReceiveMsgBean, Serializable> queryBuilder = dao
                .queryBuilder();
        List<ReceiveMsgBean> list = new ArrayList<ReceiveMsgBean>();
        try {
            Where<ReceiveMsgBean, Serializable> where = queryBuilder.orderBy(
                    "sendtime", true).where();
            // A single chat takes both directions between the two ids. In a group the second
            // clause alone matches every group message to toid, so fromid does not narrow the
            // result.
            if (chat_type == 1) {
                where.or(
                        where.and(where.eq("fromid", fromid), where.eq("chat_type", 1), where.eq("toid", toid)),
                        where.and(where.eq("fromid", toid), where.eq("chat_type", 1), where.eq("toid", fromid)));
            } else {
                //群聊
                where.or(
                        where.and(where.eq("fromid", fromid), where.eq("chat_type", 2), where.eq("toid", toid)),
                        where.and(where.eq("chat_type", 2), where.eq("toid", toid)));

            }
            PreparedQuery<ReceiveMsgBean> preparedQuery = queryBuilder
                    .prepare();
            list = dao.query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取所有的群聊信息
     *
     * @param groupid
     * @return
     */
    public List<ReceiveMsgBean> retriveGroupMessages(String groupid) {
        QueryBuilder<ReceiveMsgBean, Serializable> queryBuilder = dao.queryBuilder();
        List<ReceiveMsgBean> list = new ArrayList<ReceiveMsgBean>();
        try {
            // Matches on toid alone; chat_type is not checked here.
            queryBuilder.orderBy( "sendtime", true).where().eq("toid", groupid);
            PreparedQuery<ReceiveMsgBean> preparedQuery = queryBuilder.prepare();
            list = dao.query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;

    }


    /**
     * 得到所有未读消息数目
     *
     * @param userid
     * @return
     */
    public HashMap<String, Integer> retriveUnreadMsg(String userid) {
        // Single-chat counts are keyed by the sender and group counts by the group id, both in
        // this one map, so a group id equal to a user id overwrites that user's count. Example:
        // three unread rows from "a" give {"a"=3}.
        HashMap<String, Integer> results = new HashMap<String, Integer>();
        // 转义单引号，避免拼接SQL被注入
        String sel = "select fromid,count(_id) from message where chat_type=1 and ifread=1 and toid='"
                + String.valueOf(userid).replace("'", "''") + "' group by fromid";
        List<String[]> res = super.query(sel);
        if (res != null && res.size() > 0) {
            for (String[] strs : res) {
                // Skips rows that are not exactly two columns or have an empty id or count.
                if (strs.length == 2) {
                    if (!TextUtils.isEmpty(strs[0]) && !TextUtils.isEmpty(strs[1])) {
                        results.put(strs[0], Integer.parseInt(strs[1]));
                    }
                }
            }
        }
        // 群聊
        String sel2 = "select toid,count(_id) from message where chat_type=2 and ifread=1 group by toid";
        // Group counts are not limited by userid and cover every unread group message in the
        // table.
        List<String[]> res2 = super.query(sel2);
        if (res2 != null && res2.size() > 0) {
            for (String[] strs : res2) {
                if (strs.length == 2) {
                    if (!TextUtils.isEmpty(strs[0])
                            && !TextUtils.isEmpty(strs[1])) {
                        results.put(strs[0], Integer.parseInt(strs[1]));
                    }
                }
            }
        }
        return results;
    }
}
