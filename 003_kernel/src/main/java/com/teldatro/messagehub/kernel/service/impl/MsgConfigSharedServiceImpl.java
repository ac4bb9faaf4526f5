/*
 * Builds the message-type config trees of an enterprise and of a user. Both public builders first
 * index the default catalogue's nodes by message type id, then read the live rows (delFlag 0) from
 * MySQL. A row whose type has no catalogue node is skipped. The row's settings go into a config
 * object, describe labels it from the catalogue node, and the flat list is handed to
 * Util.constructTree. The catalogue index is rebuilt on every call, and nothing is kept between
 * calls.
 */
package com.teldatro.messagehub.kernel.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.teldatro.kernel.shared.Util;
import com.teldatro.messagehub.kernel.Cf;
import com.teldatro.messagehub.kernel.DefMsgCfService;
import com.teldatro.messagehub.kernel.MsgGroup;
import com.teldatro.messagehub.kernel.MsgTypeConfig;
import com.teldatro.messagehub.kernel.MsgTypeConfigImpl;
import com.teldatro.messagehub.kernel.MsgTypeConfigNode;
import com.teldatro.messagehub.kernel.MsgTypeTemplate;
import com.teldatro.messagehub.kernel.UserMsgTypeConfigImpl;
import com.teldatro.messagehub.kernel.mapper.MessageTypeEnterpriseConfigMapper;
import com.teldatro.messagehub.kernel.mapper.MessageTypeUserConfigMapper;
import com.teldatro.messagehub.kernel.model.entity.MessageType;
import com.teldatro.messagehub.kernel.model.entity.MessageTypeEnterpriseConfig;
import com.teldatro.messagehub.kernel.model.entity.MessageTypeUserConfig;
import com.teldatro.messagehub.kernel.service.MsgConfigSharedService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The message-type config of an enterprise and of a user: their rows in MySQL, as trees shaped
 * by the default catalogue. Only the types that have a row are in a tree.
 */
@Component
public class MsgConfigSharedServiceImpl implements MsgConfigSharedService {

    /**
     * Source of the default catalogue tree that catalogue() indexes.
     */
    @Autowired
    private DefMsgCfService defMsgCfService;

    /**
     * Reads the enterprise rows for groupConfig.
     */
    @Autowired
    private MessageTypeEnterpriseConfigMapper enterpriseConfigMapper;

    /**
     * Reads the user rows for userConfig.
     */
    @Autowired
    private MessageTypeUserConfigMapper userConfigMapper;

    /**
     * Returns the tree for one enterprise. For example, a live row for type 42 appears only if the
     * catalogue has a node with order id 42; otherwise the row is silently dropped.
     */
    @Override
    public List<MsgTypeConfigNode> groupConfig(int enterpriseId) {
        Map<Integer, DefMsgCfService.DefMsgCfNode> catalogue = catalogue();
        List<MsgTypeConfigImpl> configs = new ArrayList<>();
        for (MessageTypeEnterpriseConfig row : enterpriseConfigMapper.selectList(
                new LambdaQueryWrapper<>(MessageTypeEnterpriseConfig.class)
                        .eq(MessageTypeEnterpriseConfig::getGroupId, enterpriseId)
                        .eq(MessageTypeEnterpriseConfig::getDelFlag, 0))) {
            DefMsgCfService.DefMsgCfNode node = catalogue.get(row.getMessageTypeId());
            if (node != null) {
                MsgTypeConfigImpl config = new MsgTypeConfigImpl();
                // After the copy, useWebSocket is set explicitly from the row, so it holds the
                // row's value whatever the copy did with that field.
                Cf.copy(row, config);
                config.setUseWebSocket(row.getUseWebSocket());
                // describe overwrites the id, parent id, code and name with the catalogue's
                // values, so those never come from the row.
                configs.add(describe(config, node));
            }
        }
        // When the enterprise has no live rows that match the catalogue, the list handed over is
        // empty.
        return Util.constructTree(configs, MsgTypeConfigNode.class);
    }

    /**
     * A row counts only if groupId, userId and delFlag 0 all match, so the same user's rows under
     * another enterprise are not read.
     */
    @Override
    public List<MsgTypeConfigNode> userConfig(int userId, int enterpriseId) {
        Map<Integer, DefMsgCfService.DefMsgCfNode> catalogue = catalogue();
        List<MsgTypeConfigImpl> configs = new ArrayList<>();
        for (MessageTypeUserConfig row : userConfigMapper.selectList(
                new LambdaQueryWrapper<>(MessageTypeUserConfig.class)
                        .eq(MessageTypeUserConfig::getGroupId, enterpriseId)
                        .eq(MessageTypeUserConfig::getUserId, userId)
                        .eq(MessageTypeUserConfig::getDelFlag, 0))) {
            DefMsgCfService.DefMsgCfNode node = catalogue.get(row.getMessageTypeId());
            if (node != null) {
                // A user's row has no channel switches of its own: the channels stay open, as in
                // NO_CONTROL, and its flags decide.
                UserMsgTypeConfigImpl config = new UserMsgTypeConfigImpl();
                Cf.setCf(config, 1);
                config.setReceiveMessageFlag(row.getReceiveMessageFlag());
                config.setNoDisturbingFlag(row.getNoDisturbingFlag());
                config.setWebMessageOpenFlag(row.getWebMessageOpenFlag());
                config.setTopFlag(row.getTopFlag());
                config.setImportanceFlag(row.getImportanceFlag());
                // The user config passes through describe as a MsgTypeConfigImpl, so it gets the
                // same catalogue labels as an enterprise config.
                configs.add(describe(config, node));
            }
        }
        return Util.constructTree(configs, MsgTypeConfigNode.class);
    }

    /**
     * The default catalogue's nodes by their order id, which is the message type id.
     */
    private Map<Integer, DefMsgCfService.DefMsgCfNode> catalogue() {
        // Built fresh on each call, so any change to the catalogue shows up on the next call.
        Map<Integer, DefMsgCfService.DefMsgCfNode> catalogue = new HashMap<>();
        for (DefMsgCfService.DefMsgCfNode root : defMsgCfService.treeView()) {
            // Each node that walk hands to the callback is stored under its order id; if a later
            // node has the same id, it replaces the earlier one.
            root.walk(node -> catalogue.put(node.nodeRef().getMessageTypeOrderId(), node));
        }
        return catalogue;
    }

    /**
     * Returns the same object it is given, so the caller can add the labelled config in one step.
     */
    private static MsgTypeConfigImpl describe(MsgTypeConfigImpl config, DefMsgCfService.DefMsgCfNode node) {
        config.setMessageTypeId(node.nodeRef().getMessageTypeOrderId());
        // A root node gets a null parent id, which marks it as a root; a node whose parent has
        // order id 3 gets parent id 3.
        config.setParentMessageTypeId(node.parent() == null ? null : node.parent().nodeRef().getMessageTypeOrderId());
        config.setCode(node.nodeRef().getCode());
        config.setName(node.nodeRef().getName());
        return config;
    }

    @Override
    public MsgTypeConfig msgTypeConfig(String typeCode) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void syncMessageTypeFromXlsx(List<MessageType> messageTypes) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<MsgTypeConfigNode> sysConfig() {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<MsgGroup> msgGroup() {
        throw new UnsupportedOperationException();
    }

    @Override
    public MsgTypeTemplate localTemplate(String typeCode) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<MsgTypeTemplate> localTemplateList() {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<MsgTypeTemplate> pushTemplate(String typeCode) {
        throw new UnsupportedOperationException();
    }

    @Override
    public MsgTypeTemplate pushTemplate(String typeCode, int platform) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<MsgTypeTemplate> pushTemplateList() {
        throw new UnsupportedOperationException();
    }
}
