package com.teldatro.messagehub.kernel;

import com.teldatro.kernel.shared.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lombok.Data;
import org.springframework.context.MessageSource;

/**
 * The todo-category catalogue of message-todomsg-mapping.yml: a tree of two levels, and the
 * groups of categories that the todo views show.
 */
public interface DefTodoMsgCfService {

    /**
     * The category of this object type, or of this category when the object type is empty.
     */
    DefTodoMsgCf cfg(String category, String objectType);

    List<DefTodoMsgCfNode> treeView();

    /**
     * The groups with the user's in-progress and overdue counts per category.
     */
    List<DefTodoMsgCfNodeView> groupView(int userId, int type, boolean refresh);

    /**
     * The category codes of a group.
     */
    List<String> group(String group);

    @Data
    class DefTodoMsgCf implements Util.Node.NodeRef<String> {
        private int ver;
        private String name;
        private String code;
        private String parentCode;
        private Map<Locale, String> localeMap;

        @Override
        public String id() {
            return code;
        }

        @Override
        public String parent() {
            return parentCode;
        }
    }

    class DefTodoMsgCfNode extends Util.NodeImpl<String, DefTodoMsgCf, DefTodoMsgCfNode> {
    }

    @Data
    class DefTodoMsgCfNodeView {
        private String code;
        private String name;
        private String parentCode;
        private Map<Locale, String> localeMap;
        private int order;
        private int count;
        private int inProgressCount;
        private int overdueCount;
        private List<DefTodoMsgCfNodeView> children = new ArrayList<>();

        /**
         * The name in this locale; the name itself when the catalogue has none for it.
         */
        public String nameAtLocale(Locale locale, MessageSource messageSource) {
            String localeName = localeMap == null ? null : localeMap.get(locale);
            return localeName != null ? localeName : messageSource.getMessage("todoMsg." + code, null, name, locale);
        }
    }
}
