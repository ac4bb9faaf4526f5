/*
 * Lets callers look up message types by code, read the catalogue as a tree, list all codes, and
 * keep the stored catalogue in MySQL in step with the YAML file. DefMsgCf carries one type's
 * settings and links it to its parent by code. DefMsgCfNode is the node type of the tree.
 */
package com.teldatro.messagehub.kernel;

import com.teldatro.kernel.shared.Util;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * The default message-type catalogue of message-msg-mapping.yml: a tree of three levels.
 */
public interface DefMsgCfService {

    DefMsgCf cfg(String msgTypeCode);

    List<DefMsgCfNode> treeView();

    List<String> allMsgTypeCode();

    /**
     * Writes the catalogue to MySQL once per version of the file.
     */
    void fsync();

    void compareAndUpdate(String code);

    @EqualsAndHashCode(callSuper = true)
    @Data
    class DefMsgCf extends MsgCf implements Util.Node.NodeRef<String> {
        private int ver;
        private String code;
        private String name;
        private String parentCode;
        private Integer order;
        private Set<String> appRoleList;
        private Set<String> webRoleList;
        private Map<Locale, String> localeMap;
        private int messageTypeOrderId;
        private int third;

        @Override
        public String id() {
            return code;
        }

        @Override
        public String parent() {
            return parentCode;
        }
    }

    /**
     * Binds the generic tree node to string ids and DefMsgCf payloads.
     */
    class DefMsgCfNode extends Util.NodeImpl<String, DefMsgCf, DefMsgCfNode> {
    }
}
