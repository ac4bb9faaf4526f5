/*
 * Answers, for a group, a user and a message code, which delivery channels and display options
 * apply, by layering the user's own settings, the group's settings and the platform default from
 * DefMsgCfService. Group settings live in a static in-memory map that refresh rebuilds on a
 * one-thread scheduler from the enterprise config table through MsgConfigSharedService, so group
 * lookups read memory rather than the database. cfOnLink merges all three layers into a read-only
 * view, group and platform return copies of a single layer, and user reads the user table
 * directly. Until the first refresh completes the map is empty and every group falls back to the
 * platform default.
 */
package com.teldatro.messagehub.kernel;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.teldatro.kernel.shared.Util;
import com.teldatro.messagehub.kernel.mapper.MessageTypeEnterpriseConfigMapper;
import com.teldatro.messagehub.kernel.mapper.MessageTypeUserConfigMapper;
import com.teldatro.messagehub.kernel.model.entity.MessageTypeEnterpriseConfig;
import com.teldatro.messagehub.kernel.model.entity.MessageTypeUserConfig;
import com.teldatro.messagehub.kernel.service.MsgConfigSharedService;

import jakarta.annotation.PostConstruct;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Component;

/**
 * 流程 1.获取消息代码 2.通过消息代码和用户id, 获取用户消息代码配置 messageType_user_config 3.通过消息代码和部门id, 获取部门消息代码配置 4.通过消息代码,
 * 获取消息的默认配置信息, 见 DefMsgCfService 5.组合用户消息代码和部门消息代码配置 6.生成详细的用户寻址配置信息
 *
 */
@Primary
@Component
public class CompositeMsgCfService implements MsgCfService {

    private static final Logger log = LoggerFactory.getLogger(CompositeMsgCfService.class);

    @Autowired
    private SimpleMsgCfService simpleMsgCfService;

    @Autowired
    private DefMsgCfService defMsgCfService;

    @Autowired
    private MsgConfigSharedService msgConfigSharedService;

    @Autowired
    private MessageTypeEnterpriseConfigMapper enterpriseConfigMapper;

    @Autowired
    private MessageTypeUserConfigMapper userConfigMapper;

    /**
     * Maps a group id to that group's configs by code; it is static, so every instance shares it,
     * and only refresh writes to it.
     */
    private static final Map<Integer, GroupCf> groupCfMap = new ConcurrentHashMap<>();
    /**
     * A single thread, so refresh runs scheduled here never overlap one another.
     */
    static final ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1, Util.newThreadFactory("group-cfg-load"));

    /**
     * The user's own layer comes from SimpleMsgCfService unchanged; cfOnLink builds its merged
     * view on top of it.
     */
    @Override
    public UserMsgTypeConfig cfOnSelf(Integer groupId, Integer userId, String code) {
        return simpleMsgCfService.cfOnSelf(groupId, userId, code);
    }

    @Override
    public UserMsgTypeConfig cfOnLink(Integer groupId, Integer userId, String code) {

        UserMsgTypeConfig selfCf = cfOnSelf(groupId, userId, code);

        // Stays null when the group has no entry yet or has nothing for this code; the link then
        // decides each channel from the platform default instead.
        MsgTypeConfig gc = null;
        {
            GroupCf gcf = groupCfMap.get(groupId);
            if (gcf != null)
                gc = gcf.msgTypeConfigMap.get(code);
        }

        return new UserMsgTypeConfigLink(selfCf, gc, defMsgCfService.cfg(code));
    }

    @Override
    public UserMsgTypeConfig group(Integer groupId, Integer userId, String code) {
        MsgTypeConfig gc = null;
        {
            GroupCf gcf = groupCfMap.get(groupId);
            if (gcf != null)
                gc = gcf.msgTypeConfigMap.get(code);
        }

        // With no group entry for the code the platform copy is returned instead, and that copy
        // also carries the default's version.
        if (gc == null) {
            return platform(groupId, userId, code);
        }

        // A new MsgTypeConfig4Diff is filled so callers can change it without touching the cached
        // group config; unlike platform, no version is set.
        MsgTypeConfig4Diff linkCf = new MsgTypeConfig4Diff();
        Cf.copy(gc, linkCf);
        return linkCf;
    }

    @Override
    public UserMsgTypeConfig platform(Integer groupId, Integer userId, String code) {

        DefMsgCfService.DefMsgCf def = defMsgCfService.cfg(code);
        MsgTypeConfig4Diff linkCf = new MsgTypeConfig4Diff();
        Cf.copy(def, linkCf);
        // The version is set separately because Cf.copy moves only the Cf values.
        linkCf.setVer(def.getVer());
        return linkCf;
    }

    @Override
    public MessageTypeUserConfig user(Integer groupId, Integer userId, String code) {

        DefMsgCfService.DefMsgCf def = defMsgCfService.cfg(code);
        // Rows are matched by the default's message type order id rather than by the code string,
        // and rows whose delFlag is not 0 are skipped.
        LambdaQueryWrapper<MessageTypeUserConfig> wrapper = new LambdaQueryWrapper<>(MessageTypeUserConfig.class)
                .eq(MessageTypeUserConfig::getGroupId, groupId)
                .eq(MessageTypeUserConfig::getUserId, userId)
                .eq(MessageTypeUserConfig::getMessageTypeId, def.getMessageTypeOrderId())
                .eq(MessageTypeUserConfig::getDelFlag, 0)
                ;
        List<MessageTypeUserConfig> list = userConfigMapper.selectList(wrapper);
        // This fallback is built before the check but used only when no row matches; it is never
        // saved and carries only the three default flags.
        MessageTypeUserConfig messageTypeUserConfig = new MessageTypeUserConfig();
        messageTypeUserConfig.setReceiveMessageFlag(MsgTypeConfig.DEFAULT_receiveMessageFlag);
        messageTypeUserConfig.setNoDisturbingFlag(MsgTypeConfig.DEFAULT_noDisturbingFlag);
        messageTypeUserConfig.setWebMessageOpenFlag(MsgTypeConfig.DEFAULT_webMessageOpenFlag);
        // When several rows match, the first one the query returns wins, since no ordering is set.
        return Util.isEmpty(list) ? messageTypeUserConfig : list.getFirst();
    }

    @PostConstruct
    private void post(){

        // Scheduled once the bean is built; an exception from refresh goes to the handler, which
        // logs it, and because refresh writes groupCfMap only at its end, a failed run leaves the
        // previous map in place.
        Util.schedule(scheduledExecutorService, this::refresh, 60, TimeUnit.SECONDS, e -> {
            log.error(e.getMessage(), e);
            return true;
        }, ()-> true);
    }

    void refresh() {
        // Grouping by group id while selecting only that column yields one row per group that has
        // any enterprise config row, in effect a distinct list of group ids.
        LambdaQueryWrapper<MessageTypeEnterpriseConfig> enterpriseConfigLambdaQueryWrapper =  new LambdaQueryWrapper<MessageTypeEnterpriseConfig>(MessageTypeEnterpriseConfig.class)
                .groupBy(MessageTypeEnterpriseConfig::getGroupId)
                ;
        List<MessageTypeEnterpriseConfig> enterpriseConfigList = enterpriseConfigMapper.selectList(enterpriseConfigLambdaQueryWrapper.select(MessageTypeEnterpriseConfig::getGroupId));
        // Built afresh, so that config removed since the last run is dropped.
        Map<Integer, GroupCf> fresh = new ConcurrentHashMap<>();
        for (MessageTypeEnterpriseConfig enterpriseConfig : enterpriseConfigList) {
            // A group whose trees give the walker no nodes never gets an entry in fresh and is
            // therefore dropped from groupCfMap below.
            List<MsgTypeConfigNode> roots = msgConfigSharedService.groupConfig(enterpriseConfig.getGroupId());
            for (MsgTypeConfigNode r : roots) {
                r.walk(new Consumer<MsgTypeConfigNode>() {
                    @Override
                    public void accept(MsgTypeConfigNode node) {
                        // Nodes with the same code overwrite each other, so the last node walked
                        // wins. nodeRef must be a MsgTypeConfigImpl or this throws
                        // ClassCastException.
                        GroupCf gc = fresh.computeIfAbsent(enterpriseConfig.getGroupId(), v -> new GroupCf());
                        gc.msgTypeConfigMap.put(node.nodeRef().code(), node.nodeRef());
                    }
                });
            }
        }
        // putAll runs before retainAll so readers never see the map emptied mid-refresh; with old
        // groups {1,2} and fresh {2,3}, the map goes to {1,2,3} and then to {2,3}.
        groupCfMap.putAll(fresh);
        groupCfMap.keySet().retainAll(fresh.keySet());
    }

    /**
     * One group's configs keyed by message code; it is filled only while fresh is being built in
     * refresh and is not changed once published.
     */
    private static class GroupCf {
        /**
         * 消息代码包含code和父级code，所以最终根据code找到最近的使用的配置
         */
        private final Map<String, MsgTypeConfig> msgTypeConfigMap = new ConcurrentHashMap<>();
    }

    /**
     * Read-only merged view for one user and code: the boolean channel methods combine the user
     * layer, the optional group layer and the default; the raw Cf getters report only the default;
     * and every setter throws.
     */
    private class UserMsgTypeConfigLink implements UserMsgTypeConfig {

        private final UserMsgTypeConfig userMsgTypeConfig;
        private final MsgTypeConfig groupCfg;

        private final DefMsgCfService.DefMsgCf defMsgCf;

        /**
         * Off outright only when both the Jg and app notify defaults are -1; otherwise the user
         * must receive (flag 1) and not be in no-disturb (flag 0), and then the group's jg()
         * decides, or, with no group entry, both defaults must be 1. With useJg 1 and appSysNotify
         * -1 this gives false without a group entry and follows jg() with one.
         */
        @Override
        public boolean jg() {
            if (defMsgCf.getUseJg() == -1 && defMsgCf.getAppSysNotify() == -1) {
                return false;
            }
            return Util.compare2(userMsgTypeConfig.receiveMessageFlag(), 1) == 0
                    && Util.compare2(userMsgTypeConfig.noDisturbingFlag(), 0) == 0
                    && ((groupCfg == null && defMsgCf.getUseJg() == 1 && defMsgCf.getAppSysNotify()==1) || groupCfg != null && groupCfg.jg())
                    ;
        }

        /**
         * Same shape for mail, qw, sms, dd, fs, third and pop: a default of -1 turns the channel
         * off for everyone; otherwise the user must receive, and then the group's answer decides
         * if an entry exists, else the default must be exactly 1. With a default of 0 and a
         * receive flag of 1, a group whose mail() is true gives true, and no group entry gives
         * false. No-disturb is not checked.
         */
        @Override
        public boolean mail() {
            if (defMsgCf.getUseMail() == -1) {
                return false;
            }
            return Util.compare2(userMsgTypeConfig.receiveMessageFlag(), 1) == 0
                    && ((groupCfg == null && defMsgCf.getUseMail() == 1) || groupCfg != null && groupCfg.mail())
                    ;
        }

        @Override
        public boolean qw() {
            if (defMsgCf.getUseQiWei() == -1) {
                return false;
            }
            return Util.compare2(userMsgTypeConfig.receiveMessageFlag(), 1) == 0
                    && ((groupCfg == null && defMsgCf.getUseQiWei() == 1) || groupCfg != null && groupCfg.qw())
                    ;
        }

        @Override
        public boolean sms() {
            if (defMsgCf.getUseSms() == -1) {
                return false;
            }
            return Util.compare2(userMsgTypeConfig.receiveMessageFlag(), 1) == 0
                    && ((groupCfg == null && defMsgCf.getUseSms() == 1) || groupCfg != null && groupCfg.sms())
                    ;
        }

        /**
         * No default is consulted; with no group entry this is on whenever the user's receive flag
         * is 1.
         */
        @Override
        public boolean gzh() {
            return Util.compare2(userMsgTypeConfig.receiveMessageFlag(), 1) == 0
                    && (groupCfg == null || groupCfg.gzh())
                    ;
        }

        /**
         * Driven by the user layer's own wbs() rather than its receive flag; the default is
         * ignored.
         */
        @Override
        public boolean wbs() {
            return userMsgTypeConfig.wbs() && (groupCfg == null || groupCfg.wbs());
        }

        @Override
        public boolean dd() {
            if (defMsgCf.getUseDingDing() == -1) {
                return false;
            }
            return Util.compare2(userMsgTypeConfig.receiveMessageFlag(), 1) == 0
                    && ((groupCfg == null && defMsgCf.getUseDingDing() == 1) || groupCfg != null && groupCfg.dd())
                    ;
        }

        @Override
        public boolean fs() {
            if (defMsgCf.getUseFeiShu() == -1) {
                return false;
            }
            return Util.compare2(userMsgTypeConfig.receiveMessageFlag(), 1) == 0
                    && ((groupCfg == null && defMsgCf.getUseFeiShu() == 1) || groupCfg != null && groupCfg.fs())
                    ;
        }

        @Override
        public boolean third() {
            if (defMsgCf.getThird() == -1) {
                return false;
            }
            return Util.compare2(userMsgTypeConfig.receiveMessageFlag(), 1) == 0
                    && ((groupCfg == null && defMsgCf.getThird() == 1) || groupCfg != null && groupCfg.third())
                    ;
        }

        @Override
        public boolean pop() {
            if (defMsgCf.getPop() == -1) {
                return false;
            }
            return Util.compare2(userMsgTypeConfig.receiveMessageFlag(), 1) == 0
                    && ((groupCfg == null && defMsgCf.getPop() == 1) || groupCfg != null && groupCfg.pop())
                    ;
        }

        /**
         * Same rule as mail, with one added condition: the user's no-disturb flag must be 0.
         */
        @Override
        public boolean appSysNotify() {
            if (defMsgCf.getAppSysNotify() == -1) {
                return false;
            }
            return Util.compare2(userMsgTypeConfig.receiveMessageFlag(), 1) == 0
                    && Util.compare2(userMsgTypeConfig.noDisturbingFlag(), 0) == 0
                    && ((groupCfg == null && defMsgCf.getAppSysNotify() == 1) || groupCfg != null && groupCfg.appSysNotify())
                    ;
        }

        /**
         * Fixed at 0 whatever push frequency the default holds.
         */
        @Override
        public int frequencyTimeSec() {
            return 0;
        }

        /**
         * mc and topWindow defer to UserMsgTypeConfig's own defaults, while floatWindow follows
         * the user layer alone.
         */
        @Override
        public boolean mc() {
            return UserMsgTypeConfig.super.mc();
        }

        @Override
        public boolean floatWindow() {
            return userMsgTypeConfig.floatWindow();
        }

        @Override
        public boolean topWindow() {
            return UserMsgTypeConfig.super.topWindow();
        }

        /**
         * The code and name come from the default layer, not from the user's row.
         */
        @Override
        public String code() {
            return defMsgCf.getCode();
        }

        @Override
        public String name() {
            return defMsgCf.getName();
        }

        /**
         * These four int flags pass through from the user layer unchanged.
         */
        @Override
        public int webMessageOpenFlag() {
            return userMsgTypeConfig.webMessageOpenFlag();
        }

        @Override
        public int noDisturbingFlag() {
            return userMsgTypeConfig.noDisturbingFlag();
        }

        @Override
        public int receiveMessageFlag() {
            return userMsgTypeConfig.receiveMessageFlag();
        }

        @Override
        public int importanceFlag() {
            return userMsgTypeConfig.importanceFlag();
        }

        /**
         * groupCfg may be null; the methods above test for it, while the other two layers are read
         * without checks.
         */
        public UserMsgTypeConfigLink(UserMsgTypeConfig userMsgTypeConfig, MsgTypeConfig groupCfg, DefMsgCfService.DefMsgCf defMsgCf) {
            this.userMsgTypeConfig = userMsgTypeConfig;
            this.groupCfg = groupCfg;
            this.defMsgCf = defMsgCf;
        }

        /**
         * The raw Cf values come from the default layer only; group and user settings show up only
         * through the boolean methods above.
         */
        @Override
        public int getUseMail() {
            return defMsgCf.getUseMail();
        }

        @Override
        public int getUseSms() {
            return defMsgCf.getUseSms();
        }

        @Override
        public int getUseWeiXin() {
            return defMsgCf.getUseWeiXin();
        }

        @Override
        public int getUseQiWei() {
            return defMsgCf.getUseQiWei();
        }

        @Override
        public int getUseDingDing() {
            return defMsgCf.getUseDingDing();
        }

        @Override
        public int getUseJg() {
            return defMsgCf.getUseJg();
        }

        @Override
        public int getUseWebSocket() {
            return defMsgCf.getUseWebSocket();
        }

        @Override
        public int getUseFeiShu() {
            return defMsgCf.getUseFeiShu();
        }

        @Override
        public int getAppSysNotify() {
            return defMsgCf.getAppSysNotify();
        }

        @Override
        public int getPop() { return defMsgCf.getPop(); }

        @Override
        public int getPushFrequencyTime() {
            return defMsgCf.getPushFrequencyTime();
        }

        @Override
        public int getFloatWindow() {
            return defMsgCf.getFloatWindow();
        }

        @Override
        public int getTopWindow() {
            return defMsgCf.getTopWindow();
        }

        /**
         * All thirteen setters throw, so this view can serve as a source for Cf.copy but not as a
         * destination, and Cf.setCf on it fails.
         */
        @Override
        public void setUseMail(int useMail) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setUseSms(int useSms) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setUseWeiXin(int useWeiXin) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setUseQiWei(int useQiWei) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setUseDingDing(int useDingDing) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setUseJg(int useJg) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setUseWebSocket(int useWebSocket) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setUseFeiShu(int useFeiShu) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setAppSysNotify(int appSysNotify) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setPop(int pop) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setPushFrequencyTime(int pushFrequencyTime) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setFloatWindow(int floatWindow) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setTopWindow(int topWindow) {
            throw new UnsupportedOperationException();
        }

    }

}
