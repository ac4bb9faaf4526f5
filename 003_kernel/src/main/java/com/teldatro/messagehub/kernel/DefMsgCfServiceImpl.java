/*
 * Builds an in-memory tree of message type settings at startup from the mapping config, in up to
 * three levels, and writes it into the message type, push template and link tables on request.
 * post0 turns each level of the nested config maps into DefMsgCf records, builds the node tree,
 * caches every record by code in MTC, folds child flags into parents and publishes the list of
 * leaf codes. cfg, treeView and allMsgTypeCode read only that loaded state. fsync stores the
 * mapping file with its MD5 under the current version; if that insert succeeds, it archives all
 * message types to history and rebuilds the tables from the tree. compareAndUpdate syncs one code
 * at a time and needs a parent row to exist before a deeper code is created.
 */
package com.teldatro.messagehub.kernel;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.kernel.shared.Util;
import com.teldatro.kernel.shared.kv.CacheService;
import com.teldatro.messagehub.kernel.mapper.CfgMapper;
import com.teldatro.messagehub.kernel.mapper.MessagePushTemplateMapper;
import com.teldatro.messagehub.kernel.mapper.MessageTypeHistoryMapper;
import com.teldatro.messagehub.kernel.mapper.MessageTypeMapper;
import com.teldatro.messagehub.kernel.mapper.MessageTypeVsPushTemplateMapper;
import com.teldatro.messagehub.kernel.model.entity.Cfg;
import com.teldatro.messagehub.kernel.model.entity.MessagePushTemplate;
import com.teldatro.messagehub.kernel.model.entity.MessageType;
import com.teldatro.messagehub.kernel.model.entity.MessageTypeHistory;
import com.teldatro.messagehub.kernel.model.entity.MessageTypeVsPushTemplate;
import com.teldatro.messagehub.sdk.model.Subs;
import com.teldatro.module.shared.SharedLocale;

import jakarta.annotation.PostConstruct;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import static com.teldatro.kernel.shared.Util.compare2;
import static com.teldatro.kernel.shared.Util.constructTree;
import static com.teldatro.kernel.shared.Util.isNotEmpty;
import static com.teldatro.kernel.shared.Util.md5;

@Component
public class DefMsgCfServiceImpl implements DefMsgCfService {
    private static final Logger log = LoggerFactory.getLogger(DefMsgCfServiceImpl.class);
    /**
     * Locales for which each node gets a display name: CHINA takes the name from the config, and
     * the other five are looked up in the message source.
     */
    private static final Locale[] LOCALES = new Locale[]{Locale.CHINA, Locale.US, Locale.TAIWAN, SharedLocale.IN_ID,
            Locale.JAPAN, Locale.ITALY};
    /**
     * Cache from message type code to its loaded record, filled by post0 and read by cfg and
     * compareAndUpdate; being static, it is shared by every instance of this class.
     */
    final static CacheService<String /* mt */, DefMsgCf> MTC = new CacheService.MapCacheService<>();
    // view
    volatile static List<DefMsgCfNode> defMsgCfNodeList;
    /**
     * Codes of the nodes that have no children. The list is built in a local variable and assigned
     * here only once complete, so a reader never sees a half-filled list; allMsgTypeCode hands out
     * copies.
     */
    volatile static List<String> msgTypeCodeList;
    @Autowired
    private DefMsgMappingConfig defMsgMappingConfig;

    final static int startOrderIndex = 1; // for message type

    @Autowired
    private MessageTypeMapper messageTypeMapper;
    @Autowired
    private MessagePushTemplateMapper messagePushTemplateMapper;
    @Autowired
    MessageTypeVsPushTemplateMapper messageTypeVsPushTemplateMapper;
    @Autowired
    private MessageTypeHistoryMapper messageTypeHistoryMapper;
    @Autowired
    private CfgMapper cfgMapper;
    @Autowired
    private MessageSource messageSource;

    /**
     * Runs after field injection, which post0 needs because it reads defMsgMappingConfig and
     * messageSource.
     */
    @PostConstruct
    private void post() throws IOException {
        // Any failure while loading is logged and stops the startup.
        try {
            post0();
        } catch (Throwable e) {
            log.error(e.getMessage(), e);
            log.error("jvm exit, " + ": cannot load message type tree");
            throw e;
        }
    }

    /**
     * Walks the config maps three levels deep. Level 1 and 2 entries become groups with every
     * channel flag set to 1, while level 3 entries take their flags from the config, with 0 for a
     * missing key. Each record's messageTypeOrderId is its position in the config order list plus
     * startOrderIndex, and later serves as its database id.
     */
    private void post0() {
        List<DefMsgCf> all = new ArrayList<>();
        Map<String, Map<String, Object>> msgTree = defMsgMappingConfig.getMsgTree();

        for (Map.Entry<String, Map<String, Object>> level1Entry : msgTree.entrySet()) {
            Map<String, Object> level1Map = level1Entry.getValue();
            // An entry with delete equal to 1 is skipped together with its whole subtree, since
            // the continue comes before its child map is read.
            if (compare2((Integer) level1Map.get("delete"), 1) == 0) {
                continue;
            }
            String level1Key = level1Entry.getKey();
            String level1Name = (String) level1Map.get("name");
            String level1AppRole = (String) level1Map.get("appRole");
            String level1WebRole = (String) level1Map.get("webRole");

            DefMsgCf level1DefMsgCf = new DefMsgCf();
            level1DefMsgCf.setVer(defMsgMappingConfig.getVer());
            level1DefMsgCf.setCode(level1Key);
            level1DefMsgCf.setName(level1Name);
            level1DefMsgCf.setOrder((Integer) level1Map.get("order"));
            if (isNotEmpty(level1AppRole)) {
                // Roles are comma separated with no trimming, so "a, b" yields "a" and " b".
                // Set.of rejects a repeated role such as "a,a" with IllegalArgumentException,
                // which stops startup.
                level1DefMsgCf.setAppRoleList(Set.of(level1AppRole.split(",")));
            }
            if (isNotEmpty(level1WebRole)) {
                level1DefMsgCf.setWebRoleList(Set.of(level1WebRole.split(",")));
            }

            level1DefMsgCf.setLocaleMap(localeMap(level1Key, level1Name, level1Map));

            // Group levels switch every channel on; per-channel values are read from the config
            // only for level 3 entries.
            level1DefMsgCf.setAppSysNotify(1);
            level1DefMsgCf.setUseJg(1);
            level1DefMsgCf.setUseMail(1);
            level1DefMsgCf.setUseSms(1);
            level1DefMsgCf.setUseWebSocket(1);
            level1DefMsgCf.setPop(1);
            level1DefMsgCf.setFloatWindow(1);
            level1DefMsgCf.setTopWindow(1);
            level1DefMsgCf.setUseQiWei(1);
            level1DefMsgCf.setUseDingDing(1);
            level1DefMsgCf.setUseFeiShu(1);
            level1DefMsgCf.setUseWeiXin(1);
            // order
            int i = defMsgMappingConfig.getOrder().indexOf(level1Key);
            // Every loaded code must appear in the order list, or startup fails. A code listed
            // twice takes its first position because indexOf returns the first match. Example:
            // with order list [a, b, c], code c has index 2, plus 1 gives order id 3.
            if (i == -1) {
                throw new RuntimeException("message type order is missing???: " + level1Key);
            }
            // indexStartValue
            level1DefMsgCf.setMessageTypeOrderId(i + startOrderIndex);
            all.add(level1DefMsgCf);

            // A level 1 entry without a child map is kept as a leaf of its own.
            Map<String, Map<String, Object>> level2 = (Map<String, Map<String, Object>>) level1Map.get("child");
            if (level2 == null) {
                continue;
            }
            for (Map.Entry<String, Map<String, Object>> level2Entry : level2.entrySet()) {
                String level2Key = level2Entry.getKey();
                Map<String, Object> level2Map = level2Entry.getValue();
                String level2Name = (String) level2Map.get("name");
                String level2AppRole = (String) level2Map.get("appRole");
                String level2WebRole = (String) level2Map.get("webRole");
                if (compare2((Integer) level2Map.get("delete"), 1) == 0) {
                    continue;
                }

                DefMsgCf level2DefMsgCf = new DefMsgCf();
                level2DefMsgCf.setVer(defMsgMappingConfig.getVer());
                level2DefMsgCf.setCode(level2Key);
                level2DefMsgCf.setName(level2Name);
                if (isNotEmpty(level2WebRole)) {
                    level2DefMsgCf.setWebRoleList(Set.of(level2WebRole.split(",")));
                }
                if (isNotEmpty(level2AppRole)) {
                    level2DefMsgCf.setAppRoleList(Set.of(level2AppRole.split(",")));
                }

                level2DefMsgCf.setLocaleMap(localeMap(level2Key, level2Name, level2Map));

                level2DefMsgCf.setAppSysNotify(1);
                level2DefMsgCf.setUseJg(1);
                level2DefMsgCf.setUseMail(1);
                level2DefMsgCf.setUseSms(1);
                level2DefMsgCf.setUseWebSocket(1);
                level2DefMsgCf.setPop(1);
                level2DefMsgCf.setFloatWindow(1);
                level2DefMsgCf.setTopWindow(1);
                level2DefMsgCf.setUseQiWei(1);
                level2DefMsgCf.setUseDingDing(1);
                level2DefMsgCf.setUseFeiShu(1);
                level2DefMsgCf.setUseWeiXin(1);


                // The parent code ties this record to its level 1 entry within the flat list.
                level2DefMsgCf.setParentCode(level1Key);
                // order
                i = defMsgMappingConfig.getOrder().indexOf(level2Key);
                if (i == -1) {
                    throw new RuntimeException("message type order is missing???: " + level2Key);
                }
                // indexStartValue
                level2DefMsgCf.setMessageTypeOrderId(i + startOrderIndex);
                all.add(level2DefMsgCf);

                // Each level 2 entry must carry a child map for this loop; its entries are the
                // leaf message types.
                Map<String, Map<String, Object>> level3 = (Map<String, Map<String, Object>>) level2Map.get("child");
                for (Map.Entry<String, Map<String, Object>> level3Entry : level3.entrySet()) {
                    String level3Key = level3Entry.getKey();
                    Map<String, Object> level3Map = level3Entry.getValue();
                    String level3Name = (String) level3Map.get("name");
                    String level3AppRole = (String) level3Map.get("appRole");
                    String level3WebRole = (String) level3Map.get("webRole");
                    if (compare2((Integer) level3Map.get("delete"), 1) == 0) {
                        continue;
                    }

                    DefMsgCf level3DefMsgCf = new DefMsgCf();
                    level3DefMsgCf.setVer(defMsgMappingConfig.getVer());
                    level3DefMsgCf.setCode(level3Key);
                    level3DefMsgCf.setName(level3Name);
                    if (isNotEmpty(level3WebRole)) {
                        level3DefMsgCf.setWebRoleList(Set.of(level3WebRole.split(",")));
                    }
                    if (isNotEmpty(level3AppRole)) {
                        level3DefMsgCf.setAppRoleList(Set.of(level3AppRole.split(",")));
                    }

                    level3DefMsgCf.setLocaleMap(localeMap(level3Key, level3Name, level3Map));

                    level3DefMsgCf.setParentCode(level2Key);
                    // Channel flags come from the config as integers, with a missing key giving 0;
                    // useJg reads the same appSysNotify key.
                    level3DefMsgCf.setAppSysNotify(
                            Optional.ofNullable((Integer) level3Map.get("appSysNotify")).orElse(0));
                    level3DefMsgCf.setUseJg(Optional.ofNullable((Integer) level3Map.get("appSysNotify")).orElse(0));
                    level3DefMsgCf.setUseMail(Optional.ofNullable((Integer) level3Map.get("mail")).orElse(0));
                    level3DefMsgCf.setUseSms(Optional.ofNullable((Integer) level3Map.get("sms")).orElse(0));
                    level3DefMsgCf.setUseWebSocket(Optional.ofNullable((Integer) level3Map.get("wbs")).orElse(0));
                    level3DefMsgCf.setPop(Optional.ofNullable((Integer) level3Map.get("pop")).orElse(0));
                    level3DefMsgCf.setTopWindow(Optional.ofNullable((Integer) level3Map.get("topWindow")).orElse(0));
                    level3DefMsgCf.setFloatWindow(Optional.ofNullable((Integer) level3Map.get("floatWindow")).orElse(0));
                    // The single third key drives the third, QiWei, DingDing and FeiShu flags
                    // alike, while WeiXin is always 1.
                    level3DefMsgCf.setUseQiWei(Optional.ofNullable((Integer) level3Map.get("third")).orElse(0));
                    level3DefMsgCf.setUseDingDing(Optional.ofNullable((Integer) level3Map.get("third")).orElse(0));
                    level3DefMsgCf.setUseFeiShu(Optional.ofNullable((Integer) level3Map.get("third")).orElse(0));
                    level3DefMsgCf.setThird(Optional.ofNullable((Integer) level3Map.get("third")).orElse(0));
                    level3DefMsgCf.setUseWeiXin(1);
                    // order
                    i = defMsgMappingConfig.getOrder().indexOf(level3Key);
                    if (i == -1) {
                        throw new RuntimeException("message type order is missing???: " + level3Key);
                    }
                    // indexStartValue
                    level3DefMsgCf.setMessageTypeOrderId(i + startOrderIndex);
                    all.add(level3DefMsgCf);
                    // Each leaf is logged as JSON with its config values, before any folding into
                    // parents.
                    log.info("load key (" + level3Key + "): " + JSONAccessor.impl().format(level3DefMsgCf));
                }
            }
        }
        // Nothing is cached when the config yields no records.
        if (isNotEmpty(all)) {
            // The flat list holds each record together with its parentCode; constructTree returns
            // the root nodes.
            defMsgCfNodeList = constructTree(all, DefMsgCfNode.class);
            for (DefMsgCfNode defMsgCfNode : defMsgCfNodeList) {
                defMsgCfNode.walk(new Consumer<DefMsgCfNode>() {
                    @Override
                    public void accept(DefMsgCfNode defMsgCfNode) {
                        DefMsgCf defMsgCf = defMsgCfNode.nodeRef();
                        // Every node, at any depth, is cached under its code, with a lifetime of
                        // Integer.MAX_VALUE seconds.
                        MTC.putIfAbsentAndGet(defMsgCf.getCode(),
                                () -> defMsgCf, Integer.MAX_VALUE, TimeUnit.SECONDS);
                    }
                });
            }
            log.info("load tree view of def msg type");
        }

        // Assumes at least one node was loaded: if every entry is deleted, defMsgCfNodeList stays
        // null and this loop throws, which stops the startup. Level 2 is folded before level 1 so
        // that each level 1 node sees the -1 values just set on its children.
        for (DefMsgCfNode l1 : defMsgCfNodeList) {
            for (DefMsgCfNode l2 : l1.children()) {
                valFromChildren(l2);
            }
            valFromChildren(l1);
        }
        // Collects the leaf codes, which include level 1 entries that have no children.
        List<String> msgTypeCodeList = new ArrayList<>();
        for (DefMsgCfNode defMsgCfNode : treeView()) {
            defMsgCfNode.walk(new Consumer<DefMsgCfNode>() {
                @Override
                public void accept(DefMsgCfNode defMsgCfNode) {
                    if (Util.isEmpty(defMsgCfNode.children())) {
                        msgTypeCodeList.add(defMsgCfNode.nodeRef().getCode());
                    }
                }
            });
        }
        DefMsgCfServiceImpl.msgTypeCodeList = msgTypeCodeList;
    }

    /**
     * Sets a flag to -1 on the parent only when every child has -1 for it; a 0 or 1 in any child
     * leaves the parent's value as it was. Example: children with pop -1 and -1 give the parent
     * -1, while -1 and 0 leave it at 1. With no children, all nine booleans stay true, so a
     * childless parent gets -1 on each. useWebSocket, topWindow, floatWindow and useWeiXin are not
     * folded.
     */
    private void valFromChildren(DefMsgCfNode parent) {
        boolean pop = true;
        boolean appSysNotify = true;
        boolean useJg = true;
        boolean useMail = true;
        boolean useSms = true;
        boolean third = true;
        boolean useQiWei = true;
        boolean useDingDing = true;
        boolean useFeiShu = true;
        for (DefMsgCfNode child : parent.children()) {
            pop = pop && child.nodeRef().getPop() == -1;
            appSysNotify = appSysNotify && child.nodeRef().getAppSysNotify() == -1;
            useJg = useJg && child.nodeRef().getUseJg() == -1;
            useMail = useMail && child.nodeRef().getUseMail() == -1;
            useSms = useSms && child.nodeRef().getUseSms() == -1;
            third = third && child.nodeRef().getThird() == -1;
            useQiWei = useQiWei && child.nodeRef().getUseQiWei() == -1;
            useDingDing = useDingDing && child.nodeRef().getUseDingDing() == -1;
            useFeiShu = useFeiShu && child.nodeRef().getUseFeiShu() == -1;
        }
        if (pop) {
            parent.nodeRef().setPop(-1);
        }
        if (appSysNotify) {
            parent.nodeRef().setAppSysNotify(-1);
        }
        if (useJg) {
            parent.nodeRef().setUseJg(-1);
        }
        if (useMail) {
            parent.nodeRef().setUseMail(-1);
        }
        if (useSms) {
            parent.nodeRef().setUseSms(-1);
        }
        if (third) {
            parent.nodeRef().setThird(-1);
        }
        if (useQiWei) {
            parent.nodeRef().setUseQiWei(-1);
        }
        if (useDingDing) {
            parent.nodeRef().setUseDingDing(-1);
        }
        if (useFeiShu) {
            parent.nodeRef().setUseFeiShu(-1);
        }
    }

    /**
     * Builds one name per entry of LOCALES, using the key "msg." plus the code with no arguments.
     * MessageSource.getMessage without a default throws NoSuchMessageException for a missing key,
     * which fails startup.
     */
    private Map<Locale, String> localeMap(String code, String levelName, Map<String, Object> levelMap) {
        Map<Locale, String> localeMap = new HashMap<>();
        localeMap.put(Locale.CHINA, levelName);
        for (Locale locale : LOCALES) {
            if (locale == Locale.CHINA) {
                continue;
            }
            String message = messageSource.getMessage("msg." + code, null, locale);
            localeMap.put(locale, message);
        }
        return localeMap;
    }

    /**
     * Reads the cached record for a code; compareAndUpdate treats a null result as an unknown
     * code.
     */
    @Override
    public DefMsgCf cfg(String msgTypeCode) {
        return MTC.get(msgTypeCode);
    }

    /**
     * Returns the shared root list itself, not a copy, so callers must not change it.
     */
    @Override
    public List<DefMsgCfNode> treeView() {
        return defMsgCfNodeList;
    }

    /**
     * Returns a fresh copy, so callers may change it without touching the shared leaf list.
     */
    @Override
    public List<String> allMsgTypeCode() {
        return new ArrayList<>(msgTypeCodeList);
    }

    /**
     * Reads the mapping file from the classpath and logs its MD5 before writing the Cfg row under
     * the current version. The whole sync runs in one transaction, so a runtime exception
     * anywhere, such as a data conflict, undoes the Cfg row, the history copies and the deletes
     * together.
     */
    @Override
    @Transactional
    public void fsync() {
        // The resource name also serves as the cfgKey of the stored row.
        String file = "message-msg-mapping.yml";
        InputStream resourceAsStream = this.getClass().getClassLoader().getResourceAsStream(file);
        String read;
        try {
            read = Util.read(new InputStreamReader(resourceAsStream));
        } catch (IOException e) {
            throw Util.convert2RuntimeException(e);
        }
        String md5 = md5(read);
        log.info(file + " md5: " + md5);
        Cfg cfg = cfgMapper.selectOne(
                new LambdaQueryWrapper<Cfg>(Cfg.class)
                        .eq(Cfg::getCfgKey, file)
                        .eq(Cfg::getVer, defMsgMappingConfig.getVer())
                        .eq(Cfg::getDelFlag, 0)
        );

        log.info("ready fsync all new config to db, latest ver: " + defMsgMappingConfig.getVer());
        cfg = new Cfg();
        cfg.setCfgKey(file);
        cfg.setCfgText(read);
        cfg.setCfgMd5(md5);
        cfg.setVer(defMsgMappingConfig.getVer());
        // Any exception from this insert ends the sync early with a log entry, leaving the message
        // type tables untouched.
        try {
            cfgMapper.insert(cfg);
        } catch (Exception e) {
            log.warn(file + " was processed ???");
            log.error(e.getMessage(), e);
            return;
        }

        messageTypeMapper.maxVer();
        // The wrapper has no conditions, so every current message type row is copied field by
        // field into history before the table is cleared.
        List<MessageType> messageTypeList = messageTypeMapper.selectList(new LambdaUpdateWrapper<>(MessageType.class));
        for (MessageType messageType : messageTypeList) {
            MessageTypeHistory messageTypeHistory = new MessageTypeHistory();
            BeanUtils.copyProperties(messageType, messageTypeHistory);
            messageTypeHistoryMapper.insert(messageTypeHistory);
        }
        // All three tables are cleared with empty conditions before the rebuild from the tree.
        messageTypeMapper.delete(new LambdaQueryWrapper<>(MessageType.class));
        messagePushTemplateMapper.delete(new LambdaQueryWrapper<>(MessagePushTemplate.class));
        messageTypeVsPushTemplateMapper.delete(new LambdaQueryWrapper<>(MessageTypeVsPushTemplate.class));
        for (DefMsgCfNode defMsgCfNode : defMsgCfNodeList) {
            defMsgCfNode.walk(new Consumer<DefMsgCfNode>() {
                @Override
                public void accept(DefMsgCfNode defMsgCfNode) {
                    DefMsgCf defMsgCf = defMsgCfNode.nodeRef();
                    // A code still found with delFlag 0 after the deletes aborts the sync, which
                    // rolls back the transaction.
                    if (getMessageType(defMsgCf.getCode()) != null) {
                        throw new RuntimeException("data conflict:" + defMsgCf.getCode());
                    }
                    // Nodes at level 0 or 1 become group rows with every flag 1 and no templates;
                    // only level 0 rows are written without a parent id.
                    if (defMsgCfNode.level() == 0 || defMsgCfNode.level() == 1) {
                        // create top level msg type, then return
                        MessageType level1MessageType = new MessageType();
                        level1MessageType.setCode(defMsgCf.getCode());
                        level1MessageType.setName(defMsgCf.getName());
                        // only level 3
                        level1MessageType.setAppSysNotify(1);
                        level1MessageType.setUseJg(1);
                        level1MessageType.setUseMail(1);
                        level1MessageType.setUseSms(1);
                        level1MessageType.setUseWebSocket(1);
                        level1MessageType.setPop(1);
                        level1MessageType.setFloatWindow(1);
                        level1MessageType.setTopWindow(1);
                        level1MessageType.setUseQiWei(1);
                        level1MessageType.setUseDingDing(1);
                        level1MessageType.setUseFeiShu(1);
                        level1MessageType.setUseWeiXin(1);
                        // 自动配置顶层消息跟消息都是有序的，而且入口是根据ROOT节点到叶子进行递归遍历，
                        // 因此相邻兄弟的ORDER必然是递进的
                        if (defMsgCfNode.level() != 0) {
                            // add top parent data
                            int messageTypeOrderId = defMsgCfNode.parent().nodeRef().getMessageTypeOrderId();
                            level1MessageType.setParentId(messageTypeOrderId);
                        }

                        // The row id is the node's order id, so the parentId written on child rows
                        // matches it. Example: order position 4 gives id 5.
                        level1MessageType.setId(defMsgCf.getMessageTypeOrderId());
                        level1MessageType.setCreateAt(LocalDateTime.now());
                        level1MessageType.setCreateBy(-1);
                        level1MessageType.setModifyAt(LocalDateTime.now());
                        level1MessageType.setModifyBy(-1);
                        level1MessageType.setVer(defMsgCf.getVer());

                        messageTypeMapper.insert(level1MessageType);
                        return;
                    }

                    // Deeper nodes take their parent's order id as parentId, which is the id the
                    // parent row gets in this same sync.
                    int messageTypeOrderId = defMsgCfNode.parent().nodeRef().getMessageTypeOrderId();
                    createMsgType(defMsgCf, messageTypeOrderId);
                }
            });
        }
    }

    /**
     * Inserts one leaf message type with placeholder title and content templates, then replaces
     * its push templates. Existing templates whose thirdTemplateCode equals the code are deleted
     * along with their links. Then one new template for each Subs value other than REUSE is
     * inserted and linked to the message type id.
     */
    private void createMsgType(DefMsgCf defMsgCf, int messageTypeOrderId) {
        // create sub
        String level3Key = defMsgCf.getCode();
        String level3Name = defMsgCf.getName();
        String title = "${_param_content_plain_text_}";
        String content = "${_param_content_plain_text_}";
        String engine = "text";

        MessageType level3MessageType = new MessageType();
        level3MessageType.setCode(level3Key);
        level3MessageType.setName(level3Name);
        // Each flag maps to 0 or 1: any value below 1, including 0 and the -1 set by folding,
        // becomes 0. Example: pop -1 gives 0, and pop 1 gives 1.
        level3MessageType.setAppSysNotify(defMsgCf.getAppSysNotify() < 1 ? 0 : 1);
        level3MessageType.setUseJg(defMsgCf.getUseJg() < 1 ? 0 : 1);
        level3MessageType.setUseMail(defMsgCf.getUseMail() < 1 ? 0 : 1);
        level3MessageType.setUseSms(defMsgCf.getUseSms() < 1 ? 0 : 1);
        // useWebSocket is written as 1 here whatever the record holds, while compareAndUpdate
        // derives it from the record.
        level3MessageType.setUseWebSocket(1);
        level3MessageType.setPop(defMsgCf.getPop() < 1 ? 0 : 1);
        level3MessageType.setTopWindow(defMsgCf.getTopWindow() < 1 ? 0 : 1);
        level3MessageType.setFloatWindow(defMsgCf.getFloatWindow() < 1 ? 0 : 1);
        level3MessageType.setUseQiWei(defMsgCf.getUseQiWei() < 1 ? 0 : 1);
        level3MessageType.setUseDingDing(defMsgCf.getUseDingDing() < 1 ? 0 : 1);
        level3MessageType.setUseFeiShu(defMsgCf.getUseFeiShu() < 1 ? 0 : 1);
        level3MessageType.setUseWeiXin(defMsgCf.getUseWeiXin() < 1 ? 0 : 1);

        // 自动配置顶层消息跟消息都是有序的，而且入口是根据ROOT节点到叶子进行递归遍历，
        // 因此相邻兄弟的ORDER必然是递进的

        // add top parent data
        level3MessageType.setParentId(messageTypeOrderId);
        // The id is taken from the record's order id rather than generated by the database, so it
        // must not clash with a row already in the table.
        level3MessageType.setId(defMsgCf.getMessageTypeOrderId());
        level3MessageType.setCreateAt(LocalDateTime.now());
        level3MessageType.setCreateBy(-1);
        level3MessageType.setModifyAt(LocalDateTime.now());
        level3MessageType.setModifyBy(-1);
        level3MessageType.setTitleTemplateCn(title);
        level3MessageType.setTitleTemplateTw(title);
        level3MessageType.setTitleTemplateEn(title);
        level3MessageType.setTitleTemplateIndonesia(title);

        level3MessageType.setContentTemplateCn(content);
        level3MessageType.setContentTemplateTw(content);
        level3MessageType.setContentTemplateEn(content);
        level3MessageType.setContentTemplateIndonesia(content);
        level3MessageType.setTemplateEngine(engine);
        level3MessageType.setVer(defMsgCf.getVer());

        messageTypeMapper.insert(level3MessageType);

        // The message type code doubles as thirdTemplateCode, which ties push templates to this
        // type by code.
        String thirdTemplateCode = level3MessageType.getCode();
        List<MessagePushTemplate> messagePushTemplateList = messagePushTemplateMapper.selectList(
                new LambdaQueryWrapper<>(MessagePushTemplate.class)
                        .eq(MessagePushTemplate::getThirdTemplateCode, thirdTemplateCode)
                        .eq(MessagePushTemplate::getDelFlag, 0)
        );
        // Link rows are deleted before the templates they point to, using the ids from the same
        // query result.
        if (isNotEmpty(messagePushTemplateList)) {
            messageTypeVsPushTemplateMapper.delete(
                    new LambdaQueryWrapper<>(MessageTypeVsPushTemplate.class)
                            .in(MessageTypeVsPushTemplate::getMessagePushTemplateId,
                                    messagePushTemplateList.stream().map(MessagePushTemplate::getId).collect(Collectors.toList()))
            );
            messagePushTemplateMapper.deleteBatchIds(messagePushTemplateList.stream().map(MessagePushTemplate::getId).collect(Collectors.toList()));
        }
        // One push template is created per Subs value, with its type set from s.type(); REUSE gets
        // none.
        for (Subs s : Subs.values()) {
            if (s == Subs.REUSE) {
                continue;
            }
            int type = s.type();
            // 创建一个新推送模板
            MessagePushTemplate messagePushTemplate = new MessagePushTemplate();
            messagePushTemplate.setTitleTemplateCn(title);
            messagePushTemplate.setTitleTemplateTw(title);
            messagePushTemplate.setTitleTemplateEn(title);
            messagePushTemplate.setTitleTemplateIndonesia(title);
            messagePushTemplate.setContentTemplateCn(content);
            messagePushTemplate.setContentTemplateTw(content);
            messagePushTemplate.setContentTemplateEn(content);
            messagePushTemplate.setContentTemplateIndonesia(content);
            messagePushTemplate.setTemplateEngine(engine);
            messagePushTemplate.setType(type);
            messagePushTemplate.setThirdTemplateCode(thirdTemplateCode);

            messagePushTemplate.setCreateAt(LocalDateTime.now());
            messagePushTemplate.setCreateBy(-1);
            messagePushTemplate.setModifyAt(LocalDateTime.now());
            messagePushTemplate.setModifyBy(-1);

            // The link below reads the template id after this insert, relying on the insert
            // writing the generated key back into the object.
            messagePushTemplateMapper.insert(messagePushTemplate);

            // 建立关系1
            Integer pushTemplateId = messagePushTemplate.getId();
            MessageTypeVsPushTemplate messageTypeVsPushTemplate = new MessageTypeVsPushTemplate();
            // The link uses the message type's order id and the new template's generated id.
            messageTypeVsPushTemplate.setMessageTypeId(level3MessageType.getId());
            messageTypeVsPushTemplate.setMessagePushTemplateId(pushTemplateId);
            messageTypeVsPushTemplateMapper.insert(messageTypeVsPushTemplate);
        }
    }

    /**
     * Syncs a single code. An existing leaf row gets its flags updated, an existing row at level 0
     * or 1 is left alone, and a missing row is created. The code must be in the cache and in the
     * tree, and the work runs in one transaction.
     */
    @Override
    @Transactional
    public void compareAndUpdate(String code) {
        DefMsgCf defMsgCf = cfg(code);
        if (defMsgCf == null) {
            throw new RuntimeException("data conflict:" + code);
        }
        // 查询找到该code节点的层级
        DefMsgCfNode defMsgCfNode = null;
        // Searches each root's subtree with a code predicate and stops at the first root that
        // yields a node.
        for (DefMsgCfNode tempDefMsgCfNode : defMsgCfNodeList) {
            defMsgCfNode = tempDefMsgCfNode.get(new Predicate<DefMsgCfNode>() {
                @Override
                public boolean test(DefMsgCfNode defMsgCfNode) {
                    return compare2(defMsgCfNode.nodeRef().getCode(), code) == 0;
                }
            });
            if (defMsgCfNode != null) {
                break;
            }
        }
        if (defMsgCfNode == null) {
            throw new RuntimeException("data conflict, node is missing???:" + code);
        }
        int level = defMsgCfNode.level();
        // 比较
        MessageType messageType = getMessageType(code);
        // An existing row keeps its name, templates and parent; only the channel flags and
        // modifyAt change.
        if (messageType != null) {
            // 修改当前层级
            if (level == 0 || level == 1) {
                // 不用改，直接返回
                return;
            }
            // Maps each flag to 0 or 1 as createMsgType does, here including useWebSocket.
            messageType.setAppSysNotify(defMsgCf.getAppSysNotify() < 1 ? 0 : 1);
            messageType.setUseJg(defMsgCf.getUseJg() < 1 ? 0 : 1);
            messageType.setUseMail(defMsgCf.getUseMail() < 1 ? 0 : 1);
            messageType.setUseSms(defMsgCf.getUseSms() < 1 ? 0 : 1);
            messageType.setUseWebSocket(defMsgCf.getUseWebSocket() < 1 ? 0 : 1);
            messageType.setPop(defMsgCf.getPop() < 1 ? 0 : 1);
            messageType.setTopWindow(defMsgCf.getTopWindow() < 1 ? 0 : 1);
            messageType.setFloatWindow(defMsgCf.getFloatWindow() < 1 ? 0 : 1);
            messageType.setUseQiWei(defMsgCf.getUseQiWei() < 1 ? 0 : 1);
            messageType.setUseDingDing(defMsgCf.getUseDingDing() < 1 ? 0 : 1);
            messageType.setUseFeiShu(defMsgCf.getUseFeiShu() < 1 ? 0 : 1);
            messageType.setUseWeiXin(defMsgCf.getUseWeiXin() < 1 ? 0 : 1);

            messageType.setModifyAt(LocalDateTime.now());
            messageTypeMapper.updateById(messageType);
            return;
        }
        // A missing group row is created as in fsync, with parentId from the parent's order id
        // unless the node is at level 0.
        if (level == 0 || level == 1) {
            // create top level msg type, then return
            MessageType level1MessageType = new MessageType();
            level1MessageType.setCode(defMsgCf.getCode());
            level1MessageType.setName(defMsgCf.getName());
            // only level 3
            level1MessageType.setAppSysNotify(1);
            level1MessageType.setUseJg(1);
            level1MessageType.setUseMail(1);
            level1MessageType.setUseSms(1);
            level1MessageType.setUseWebSocket(1);
            level1MessageType.setPop(1);
            level1MessageType.setFloatWindow(1);
            level1MessageType.setTopWindow(1);
            level1MessageType.setUseQiWei(1);
            level1MessageType.setUseDingDing(1);
            level1MessageType.setUseFeiShu(1);
            level1MessageType.setUseWeiXin(1);
            // 自动配置顶层消息跟消息都是有序的，而且入口是根据ROOT节点到叶子进行递归遍历，
            // 因此相邻兄弟的ORDER必然是递进的
            if (level != 0) {
                // add top parent data
                int messageTypeOrderId = defMsgCfNode.parent().nodeRef().getMessageTypeOrderId();
                level1MessageType.setParentId(messageTypeOrderId);
            }

            level1MessageType.setId(defMsgCf.getMessageTypeOrderId());
            level1MessageType.setCreateAt(LocalDateTime.now());
            level1MessageType.setCreateBy(-1);
            level1MessageType.setModifyAt(LocalDateTime.now());
            level1MessageType.setModifyBy(-1);
            level1MessageType.setVer(defMsgCf.getVer());

            messageTypeMapper.insert(level1MessageType);
            return;
        }
        // For deeper levels the parent row must already exist, so a parent code must be synced
        // before its children; the parent row's database id becomes parentId.
        MessageType parent = getMessageType(defMsgCf.getParentCode());
        if (parent == null) {
            throw new RuntimeException("data conflict:" + defMsgCf.getCode());
        }
        createMsgType(defMsgCf, parent.getId());
    }

    /**
     * Matches the row with this code and delFlag 0; MyBatis-Plus selectOne throws if more than one
     * row matches.
     */
    private MessageType getMessageType(String code) {
        return messageTypeMapper.selectOne(
                new LambdaQueryWrapper<>(MessageType.class)
                        .eq(MessageType::getCode, code)
                        .eq(MessageType::getDelFlag, 0)
        );
    }
}
