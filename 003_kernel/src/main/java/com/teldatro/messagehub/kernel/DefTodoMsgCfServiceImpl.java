package com.teldatro.messagehub.kernel;

import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.kernel.shared.Util;
import com.teldatro.kernel.shared.kv.CacheServiceV2;
import com.teldatro.messagehub.kernel.mapper.TodoMessageMapper;
import com.teldatro.module.shared.SharedLocale;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.Resource;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.data.redis.core.RedisOperations;
import org.springframework.stereotype.Component;

/**
 * 自定义 todo 消息类型配置
 */
@Component
public class DefTodoMsgCfServiceImpl implements DefTodoMsgCfService {

    private static final Logger log = LoggerFactory.getLogger(DefTodoMsgCfServiceImpl.class);

    /**
     * These are the locales that get a label: Locale.CHINA takes the configured name, and the rest
     * come from the message source.
     */
    private static final Locale[] LOCALES = new Locale[]{Locale.CHINA, Locale.US, Locale.TAIWAN, SharedLocale.IN_ID, Locale.JAPAN, Locale.ITALY};

    @Autowired
    private DefTodoMsgMappingConfig defTodoMsgMappingConfig;

    /**
     * Holds every loaded type by its code, across both levels, for cfg lookups.
     */
    static final CacheServiceV2<String> MTC = CacheServiceV2.impl();
    /**
     * post0 writes these three fields once and later calls read them; volatile makes the new
     * references visible to request threads.
     */
    static volatile List<DefTodoMsgCfNode> defTodoMsgCfNodeList;
    static volatile List<DefTodoMsgCfNodeView> defTodoMsgCfNodeViewList;
    static volatile String JSON_STR;

    @Autowired
    private TodoMessageMapper todoMessageMapper;

    @Resource(name = "messageMainRedis")
    private RedisOperations redisOperations;

    @Autowired
    private MsgHubSharedConfig msgHubSharedConfig;
    @Autowired
    private MessageSource messageSource;

    @PostConstruct
    private void post() {
        // Any failure is logged and not rethrown, so context startup goes on with whatever state
        // post0 set before the error.
        try {
            post0();
        } catch (Throwable e) {
            log.error(e.getMessage(), e);
            log.error("we need exit JVM: cannot load todo message type tree");
        }
    }

    private void post0() {
        List<DefTodoMsgCf> all = new ArrayList<>();
        // Each level-1 entry carries a name and a child map, and entries at both levels get the
        // same ver from config.
        for (var entry : defTodoMsgMappingConfig.getMsgTree().entrySet()) {
            var level1Key = entry.getKey();
            var level1Map = entry.getValue();
            var level1Name = (String) level1Map.get("name");
            // This is an unchecked cast: child must be a map from code to a map holding name, or
            // the inner loop fails.
            var level2 = (Map<String, Map<String, Object>>) level1Map.get("child");
            var level1DefTodoMsgCf = new DefTodoMsgCf();
            level1DefTodoMsgCf.setVer(defTodoMsgMappingConfig.getVer());
            level1DefTodoMsgCf.setName(level1Name);
            level1DefTodoMsgCf.setCode(level1Key);
            level1DefTodoMsgCf.setLocaleMap(localeMap(level1Key, level1Name, null));
            all.add(level1DefTodoMsgCf);
            log.info("load key (" + level1Key + "): " + JSONAccessor.impl().format(level1DefTodoMsgCf));
            for (var mapEntry : level2.entrySet()) {
                var level2Key = mapEntry.getKey();
                var level2Map = mapEntry.getValue();
                var level2Name = (String) level2Map.get("name");
                var level2DefTodoMsgCf = new DefTodoMsgCf();
                level2DefTodoMsgCf.setVer(defTodoMsgMappingConfig.getVer());
                level2DefTodoMsgCf.setName(level2Name);
                level2DefTodoMsgCf.setCode(level2Key);
                // parentCode ties this entry to its level-1 key; level-1 entries leave it unset.
                level2DefTodoMsgCf.setParentCode(level1Key);
                level2DefTodoMsgCf.setLocaleMap(localeMap(level2Key, level2Name, null));
                all.add(level2DefTodoMsgCf);
                log.info("load key (" + level2Key + "): " + JSONAccessor.impl().format(level2DefTodoMsgCf));
            }
        }
        if (Util.isNotEmpty(all)) {
            defTodoMsgCfNodeList = Util.constructTree(all, DefTodoMsgCfNode.class);
            for (DefTodoMsgCfNode defTodoMsgCfNode : defTodoMsgCfNodeList) {
                defTodoMsgCfNode.walk(new Consumer<DefTodoMsgCfNode>() {
                    @Override
                    public void accept(DefTodoMsgCfNode todoMsgCfNode) {
                        var defMsgCf = todoMsgCfNode.nodeRef();
                        // putIfAbsent keeps the first node stored for a code, so a code that
                        // repeats anywhere in the tree resolves to whichever node the walk reached
                        // first.
                        MTC.putIfAbsentAndGet(defMsgCf.getCode(), () -> defMsgCf);
                    }
                });
            }
            log.info("load tree view of def todo msg type");
        }
        /// 分组
        var todoMsgCfNodeViewList = new ArrayList<DefTodoMsgCfNodeView>();
        var assignedCategories = new HashSet<String>();
        var group = defTodoMsgMappingConfig.getGroup();
        for (var mapEntry : group.entrySet()) {
            var key = mapEntry.getKey();
            var value = mapEntry.getValue();
            var name = (String) value.get("name");
            Integer order = (Integer) value.get("order");
            // The values of the group's child map, not its keys, are the type codes placed in this
            // group.
            var list = new ArrayList<String>(((Map<String, String>) value.get("child")).values());
            var groupNodeView = new DefTodoMsgCfNodeView();
            groupNodeView.setCode(key);
            groupNodeView.setName(name);
            groupNodeView.setLocaleMap(localeMap(key, name, null));
            // A missing order counts as 0, so such groups sort before any group with a positive
            // order.
            groupNodeView.setOrder(order == null ? 0 : order.intValue());
            todoMsgCfNodeViewList.add(groupNodeView);

            for (var c : list) {
                var defTodoMsgCfNodeView = new DefTodoMsgCfNodeView();
                defTodoMsgCfNodeView.setParentCode(key);
                defTodoMsgCfNodeView.setCode(c);
                for (DefTodoMsgCfNode defTodoMsgCfNode : defTodoMsgCfNodeList) {
                    // Searches each root's subtree for the node whose code is c and copies its
                    // name; with no match, the name and its CHINA label both stay null.
                    var cfNode = defTodoMsgCfNode.get(todoMsgCfNode -> todoMsgCfNode.nodeRef().getCode().equals(c));
                    if (cfNode != null) {
                        defTodoMsgCfNodeView.setName(cfNode.nodeRef().getName());
                        break;
                    }
                }
                defTodoMsgCfNodeView.setLocaleMap(localeMap(c, defTodoMsgCfNodeView.getName(), null));
                groupNodeView.getChildren().add(defTodoMsgCfNodeView);
                assignedCategories.add(c);
            }
        }
        // Groups sort by ascending order; List.sort is stable, so groups with equal orders keep
        // their config iteration order.
        todoMsgCfNodeViewList.sort(Comparator.comparing(DefTodoMsgCfNodeView::getOrder));
        defTodoMsgCfNodeViewList = todoMsgCfNodeViewList;
        // groupView deserializes this snapshot on each call, so the counts it writes never touch
        // the shared list.
        JSON_STR = JSONAccessor.impl().format(defTodoMsgCfNodeViewList);
    }

    private Map<Locale, String> localeMap(String code, final String levelName, final Map<String, Object> levelMap) {
        final var localeMap = new HashMap<Locale, String>();
        localeMap.put(Locale.CHINA, levelName);
        for (var locale : LOCALES) {
            if (locale != Locale.CHINA) {
                var message = messageSource.getMessage("todoMsg." + code, null, locale);
                localeMap.put(locale, message);
            }
        }
        return localeMap;
    }

    @Override
    public DefTodoMsgCf cfg(String category, String objectType) {
        // An empty objectType falls back to the category code; both are looked up in the same MTC
        // namespace.
        if (Util.isEmpty(objectType)) {
            return (DefTodoMsgCf) MTC.get(category);
        }
        return (DefTodoMsgCf) MTC.get(objectType);
    }

    @Override
    public List<DefTodoMsgCfNode> treeView() {
        return defTodoMsgCfNodeList;
    }

    @Override
    public List<DefTodoMsgCfNodeView> groupView(int userId, int type, boolean refresh) {
        // Fetches counts per category and subGroup for this user and type, measured against the
        // current time as formatted by Util.
        List<TodoMsgCategoryCount> todoMsgCategoryCountList = this.todoMessageMapper.categoryDiffCount(userId, type, Util.formatTime(LocalDateTime.now()));

        var defTodoMsgCfNodeViewList = JSONAccessor.impl().read(JSON_STR, new JSONAccessor.TypeReference<List<DefTodoMsgCfNodeView>>() {
        });
        // Keys take the form category:subGroup, such as leave:1; Collectors.toMap throws
        // IllegalStateException if the mapper returns two rows with the same key.
        var map = todoMsgCategoryCountList.stream().collect(Collectors.toMap(k -> k.getCategory() + ":" + k.getSubGroup(), v -> v));
        for (var defTodoMsgCfNodeView : defTodoMsgCfNodeViewList) {
            for (DefTodoMsgCfNodeView child : defTodoMsgCfNodeView.getChildren()) {
                var code = child.getCode();
                // subGroup 0 fills inProgressCount and subGroup 1 fills overdueCount; a missing
                // row leaves the value as deserialized.
                var inProgressCount = map.get(code + ":0");
                if (inProgressCount != null) {
                    child.setInProgressCount(inProgressCount.getCount());
                }
                var overdueCount = map.get(code + ":1");
                if (overdueCount != null) {
                    child.setOverdueCount(overdueCount.getCount());
                }
                // For example, 3 in progress and 2 overdue give a count of 5.
                child.setCount(child.getInProgressCount() + child.getOverdueCount());
            }
            // Children sort by count, highest first, within each group; groups keep their order
            // from the snapshot.
            defTodoMsgCfNodeView.getChildren().sort(Comparator.comparing(DefTodoMsgCfNodeView::getCount).reversed());
        }
        return defTodoMsgCfNodeViewList;
    }

    @Override
    public List<String> group(String group) {
        var list = new ArrayList<String>();
        // Group codes must match exactly; an unknown group yields an empty list, and children come
        // back in config order.
        for (var defTodoMsgCfNodeView : defTodoMsgCfNodeViewList) {
            if (defTodoMsgCfNodeView.getCode().equals(group)) {
                for (var child : defTodoMsgCfNodeView.getChildren()) {
                    list.add(child.getCode());
                }
            }
        }
        return list;
    }
}
