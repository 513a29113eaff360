package com.weldator.customer_thyroid.chat.database.dao;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.weldator.customer_thyroid.chat.bean.FriendsBean;
import com.weldator.customer_thyroid.chat.util.IMUserUtils;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * @tt_description 好友dao
 */
public class FriendsDao extends CommonDaoImpl<FriendsBean> {
    /**
     * Read once when the DAO is built, so a DAO made before the account changes keeps filtering on
     * the previous id.
     */
    String mUserId;

    public FriendsDao(Context context) {
        mUserId = IMUserUtils.getUserId(context);
        super.init(context);

    }

    /**
     * 删除本地有而在给定列表中没有的联系人或群（按用户类型），返回被删除的记录
     *
     * @param groups
     */
    public List<FriendsBean> deleteInvaid(List<FriendsBean> groups,int userType) {
        List<FriendsBean> tempList = new ArrayList<FriendsBean>();
        QueryBuilder<FriendsBean, Serializable> queryBuilder = dao
                .queryBuilder();
        Where<FriendsBean, Serializable> where = queryBuilder.where();
        List<FriendsBean> list = new ArrayList<FriendsBean>();
        // If the query fails, list stays empty, nothing is deleted and an empty list is returned.
        try {
            where.and(where.eq("belongid", mUserId),where.eq("usertype", userType));
            PreparedQuery<FriendsBean> preparedQuery = queryBuilder
                    .prepare();
            list = dao.query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        for (FriendsBean friendsBean : list) {
            for (FriendsBean bean : groups) {
                // TextUtils.equals treats two null ids as equal, so a local row with no userid is
                // kept if any incoming bean also lacks one.
                if (TextUtils.equals(friendsBean.getUserid(),
                        bean.getUserid())) {
                    tempList.add(friendsBean);
                }
            }
        }
        // FriendsBean does not override equals, so removeAll matches by identity. That works
        // because tempList holds the very objects taken from list.
        list.removeAll(tempList);
        // An empty groups list deletes every local row of that usertype for the current account.
        if(list.size()>0){
            delete(list);
        }
        return list;
    }

    /**
     * 按userid和belongid查找，存在则合并更新，否则插入
     *
     * @param bean
     */
    public void saveOrUpdate(FriendsBean bean) {
        String[] columnNames = { "userid", "belongid" };
        // Unlike getFriendById, the lookup uses the bean's own belongid, not mUserId.
        String[] columenValues = { bean.getUserid(), bean.getBelongid() };
        FriendsBean fbean = queryObject(columnNames, columenValues);
        if (fbean != null) {
            // 如果存在
            fbean.setBean(bean);
            super.update(fbean);
        } else {
            // 不存在
            super.insert(bean);
        }
    }

    /**
     * Each bean does its own lookup and write; no transaction is opened here.
     */
    public void saveOrUpdate(List<FriendsBean> beans) {
        if (beans != null && beans.size() > 0) {
            for (FriendsBean bean : beans) {
                saveOrUpdate(bean);
            }
        }
    }

    /**
     * 获取好友
     */
    public FriendsBean getFriendById(String userid) {
        String[] columnNames = { "userid", "belongid" };
        String[] columenValues = { userid, mUserId };
        return queryObject(columnNames, columenValues);
    }
}
