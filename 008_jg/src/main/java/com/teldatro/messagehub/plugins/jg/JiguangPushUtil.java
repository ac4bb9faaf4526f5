/*
 * Sends push notifications and pass-through messages through the JPush client library, and sets
 * device aliases at its device API. When the Spring bean starts, it copies the settings (the APNs
 * production flag and the host names) into static fields, and the static entry points read only
 * those. sendPush picks a payload builder from the parameter's message type and body, sends the
 * payload with a client built for that call, then closes the client. The builders replace a blank
 * message or title with an empty string and embed the message body as JSON extras; API failures
 * are logged and rethrown.
 */
package com.teldatro.messagehub.plugins.jg;

import cn.jiguang.common.ClientConfig;
import cn.jiguang.common.resp.APIConnectionException;
import cn.jiguang.common.resp.APIRequestException;
import cn.jiguang.common.resp.DefaultResult;
import cn.jpush.api.JPushClient;
import cn.jpush.api.push.PushResult;
import cn.jpush.api.push.model.Message;
import cn.jpush.api.push.model.Options;
import cn.jpush.api.push.model.Platform;
import cn.jpush.api.push.model.PushPayload;
import cn.jpush.api.push.model.audience.Audience;
import cn.jpush.api.push.model.audience.AudienceTarget;
import cn.jpush.api.push.model.notification.AndroidNotification;
import cn.jpush.api.push.model.notification.IosNotification;
import cn.jpush.api.push.model.notification.Notification;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.kernel.shared.Util;
import com.teldatro.messagehub.plugins.kernel.ConditionOnSubs;
import com.teldatro.messagehub.sdk.model.MessageBody;
import com.teldatro.messagehub.sdk.model.direct.jg.JPush;
import com.teldatro.messagehub.sdk.model.direct.jg.MessageObject;
import com.teldatro.messagehub.sdk.model.direct.jg.PushNotificationParameter;

import io.micrometer.common.util.StringUtils;

import jakarta.annotation.PostConstruct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

@ConditionOnSubs("JG")
@Configuration
public class JiguangPushUtil {

    /**
     * After trimming, only the exact text "1" turns APNs production on; the default is "1".
     */
    @Value("${jpush.apnsProduction:1}")
    private String jpushapnsProduction;
    /**
     * Static copy read by every builder that sets options; it stays true until setApnsProduction
     * runs.
     */
    private static boolean apnsProduction = true;
    /**
     * Created by sendPush with a plain constructor, not taken from Spring, so its injected fields
     * are null; that works because the builders it is used for read only static fields.
     */
    private static JiguangPushUtil instance = null;

    // The push services' addresses; the defaults are those of the services (JPush's are its
    // client's defaults). Set from the settings when this bean starts; GetuiPushAccount reads
    // its own here.
    @Value("${messagehub.plugins.jg.jpush-host:https://api.jpush.cn}")
    private String jpushHostSetting;
    @Value("${messagehub.plugins.jg.jpush-device-host:https://device.jpush.cn}")
    private String jpushDeviceHostSetting;
    @Value("${messagehub.plugins.jg.getui-domain:https://restapi.getui.com/v2/}")
    private String getuiDomainSetting;
    /**
     * These hold the built-in defaults until setApnsProduction overwrites them with the settings,
     * whose own defaults are the same values.
     */
    static String jpushHost = "https://api.jpush.cn";
    static String jpushDeviceHost = "https://device.jpush.cn";
    static String getuiDomain = "https://restapi.getui.com/v2/";

    /**
     * Runs once after injection. For example, "1 " trims to "1" and gives true, while "0", "true"
     * or "" all give false.
     */
    @PostConstruct
    public void setApnsProduction() {
        LOG.info("jpushapnsProduction:" + jpushapnsProduction.trim().equals("1"));
        if (jpushapnsProduction.trim().equals("1")) {
            apnsProduction = true;
        } else {
            apnsProduction = false;
        }
        LOG.info("got jpushapnsProduction value: " + jpushapnsProduction + ". set apnsProduction:" + apnsProduction);
        // client() reads these static host names, so they must be set here before any send or
        // alias call made through a Spring-started context.
        jpushHost = jpushHostSetting;
        jpushDeviceHost = jpushDeviceHostSetting;
        getuiDomain = getuiDomainSetting;
    }

    protected static final Logger LOG = LoggerFactory.getLogger(JiguangPushUtil.class);

    /**
     * tdr: the push comes from the pass-through route (JGController) rather than a hub message.
     */
    public static void sendPush(PushNotificationParameter param, boolean tdr) {
        LOG.info("jpush, app key: " + param.getAppKey() + ", tdr: " + tdr);
        // The builders are instance methods, so a sendPush call made before any instance exists
        // creates one here.
        if (instance == null) {
            instance = new JiguangPushUtil();
        }
        // With a blank secret nothing is sent and no exception is thrown; the call only logs and
        // returns.
        if (StringUtils.isNotEmpty(param.getSecret())) {
            // The client is built before the payload is chosen; the finally block below closes it
            // after the send.
            JPushClient jpushClient = client(param.getSecret(), param.getAppKey());
            PushPayload payload = null;
            // Branches in order: broadcast to everyone, notify by alias, pass-through message, and
            // otherwise a tag alert. A null message type fails here with a NullPointerException.
            if (param.getMessageType().equals(JPush.MASSAGE_TYPE_BROAD)) {
                payload = instance.buildPushObject_all_all_alert(param.getMessage());
                LOG.info("payload: 1:" + payload);
            } else if (param.getMessageType().equals(JPush.MASSAGE_TYPE_NOTIFY)) {
                // A notify with a body gets the rich Android/iOS payload; without one it gets the
                // plain alias alert.
                if (param.getBody() != null) {
                    // Only the exact face type "face" takes the face builder; any other value,
                    // including null, takes the builder that honours a channel id.
                    if (!org.springframework.util.StringUtils.isEmpty(param.getBody().getFaceType()) && "face".equals(param.getBody().getFaceType())) {
                        payload = instance.buildPushObject_android_and_ios_face(param.getPushAlias(), param.getMessage(), param.getTitle(), param.getBadge(), param.getBody());
                        LOG.info("payload: 2:" + payload);
                    } else {
                        payload = instance.buildPushObject_android_and_ios(param.getPushAlias(), param.getMessage(), param.getTitle(), param.getBadge(), param.getChannelId(), param.getBody());
                        LOG.info("payload: 3:" + payload);
                    }
                } else {
                    // Without a body, the iOS badge is always raised by 1 and no extras are
                    // attached.
                    payload = instance.buildPushObjectAliasAlertWithTitle(param.getPushAlias(), param.getMessage(), param.getTitle());
                    LOG.info("payload: 4:" + payload);
                }
            } else if (JPush.MASSAGE_TYPE_MSG == param.getMessageType().intValue()) {
                // Sends a pass-through message rather than a shown notification; the message and
                // title fields are not used on this path.
                payload = JiguangPushUtil.buildPushObject_messageWithExtras(param.getPushAlias(), param.getMsgParam());
                LOG.info("payload: 5:" + payload);
            } else {
                // Uses only the first alias, as a tag. The alias list must hold at least one
                // entry, or get(0) throws before anything is sent.
                payload = instance.buildPushObject_all_tags_alert(param.getPushAlias().get(0), param.getMessage());
                LOG.info("payload: 6:" + payload);
            }
            try {
                PushResult result = jpushClient.sendPush(payload);
                LOG.info("Got result from JG server - " + result);
            } catch (APIConnectionException e) {
                // Connection error, should retry later
                LOG.error("Connection error. Should retry later. ", e);
                // The connection failure is rethrown as the runtime exception from
                // Util.convert2RuntimeException, so the caller sees the failure rather than a
                // quiet log.
                throw Util.convert2RuntimeException(e);
            } catch (APIRequestException e) {
                // Should review the error, and fix the request
                LOG.error("Error response from JPush server. Should review and fix it. ", e);
                // The exception carries the server's HTTP status, error code, message and message
                // id, which are logged one per line for diagnosis.
                LOG.info("HTTP Status: " + e.getStatus());
                LOG.info("Error Code: " + e.getErrorCode());
                LOG.info("Error Message: " + e.getErrorMessage());
                LOG.info("Msg ID: " + e.getMsgId());
                throw Util.convert2RuntimeException(e);
            } finally {
                // Runs after success and after both kinds of failure, so each per-call client is
                // released.
                jpushClient.close();
            }
        } else {
            LOG.info("jpush key-secret not configged, app key:" + param.getAppKey());
        }
    }

    /**
     * ClientConfig.getInstance() returns the library's shared config, so each call writes the
     * current host names into it before the client is built. The arguments are the master secret,
     * the app key, up to 3 retries and no HTTP proxy.
     */
    private static JPushClient client(String masterSecret, String appKey) {
        ClientConfig config = ClientConfig.getInstance();
        config.setPushHostName(jpushHost);
        config.setDeviceHostName(jpushDeviceHost);
        return new JPushClient(masterSecret, appKey, 3, null, config);
    }

    /**
     * Sets the alias of the device (its registration id) at JPush's device API.
     */
    public static void registerDeviceAlias(String registrationId, String alias, String appKey, String masterSecret) {
        // Builds its own client, so it needs the same app key and master secret as sendPush, and
        // it closes that client in finally.
        JPushClient jpushClient = client(masterSecret, appKey);
        try {
            // Passing null for the tags to add and the tags to remove leaves the device's tags
            // unchanged and sets only the alias.
            DefaultResult result = jpushClient.updateDeviceTagAlias(registrationId, alias, null, null);
            LOG.info("registerDeviceAlias " + registrationId + " -> " + alias + ": " + result);
        } catch (APIConnectionException | APIRequestException e) {
            // Both failure kinds are converted straight away, without the detailed logging that
            // sendPush does.
            throw Util.convert2RuntimeException(e);
        } finally {
            jpushClient.close();
        }
    }

    /**
     * make full audience which will broadcast to all user
     *
     * @param msg push information
     * @return PushPayload
     */
    private PushPayload buildPushObject_all_all_alert(String msg) {
        // Targets every platform and every device, with the apnsProduction flag.
        PushPayload payload = PushPayload.alertAll(msg);
        // alertAll builds its own options, so the production flag is applied afterwards on the
        // finished payload.
        payload.resetOptionsApnsProduction(apnsProduction);
        return payload;
    }

    /**
     * make tag audience which will send push message to a certain audience
     *
     * @param tag user tag
     * @param msg push information
     * @return PushPayload
     */
    private PushPayload buildPushObject_all_tags_alert(String tag, String msg) {
        // A null or blank message becomes "", so the alert is never built from null; the same
        // guard appears in every builder below.
        if (StringUtils.isBlank(msg)) {
            msg = "";
        }
        // Every platform, the devices carrying this tag, a plain alert, and the configured APNs
        // production flag.
        return PushPayload
                .newBuilder()
                .setPlatform(Platform.all())
                .setAudience(Audience.tag(tag))
                .setNotification(Notification.alert(msg))
                .setOptions(Options.newBuilder()
                        .setApnsProduction(apnsProduction)
                        .build())
                .build();
    }

    /**
     * create alias audience for android
     *
     * @param alais
     * @param msg
     * @param title
     * @return PushPayload
     */
    private PushPayload buildPushObject_android_alais_alertWithTitle(String alais, String msg, String title) {
        if (StringUtils.isBlank(msg)) {
            msg = "";
        }
        if (StringUtils.isBlank(title)) {
            title = "";
        }
        // Android only, with the alert, the title and no extras; no options are set, so the APNs
        // flag does not apply.
        return PushPayload
                .newBuilder()
                .setPlatform(Platform.android())
                .setAudience(Audience.alias(alais))
                .setNotification(Notification.android(msg, title, null))
                .build();
    }

    /**
     * make tag audience and send push message with ios platform
     *
     * @param alais
     * @param msg
     * @return PushPayload
     */
    private PushPayload buildPushObject_ios_alais_alertWithTitle(String alais, String msg) {
        if (StringUtils.isBlank(msg)) {
            msg = "";
        }
        // The value passed in is used as a tag audience, with an iOS alert and no extras and no
        // options.
        return PushPayload.newBuilder()
                .setPlatform(Platform.ios())
                .setAudience(Audience.tag(alais))
                .setNotification(Notification.ios(msg, null))
                .build();
    }

    /**
     * make alias audience
     *
     * @param alias
     * @param msg
     * @param title
     * @return PushPayload
     */
    private PushPayload buildPushObjectAliasAlertWithTitle(List<String> alias, String msg, String title) {
        if (StringUtils.isBlank(msg)) {
            msg = "";
        }
        if (StringUtils.isBlank(title)) {
            title = "";
        }
        // The alert text is shared by both platforms; Android adds the title and iOS raises the
        // badge by a fixed 1.
        return PushPayload
                .newBuilder()
                .setPlatform(Platform.all())
                .setAudience(Audience.alias(alias))
                .setNotification(Notification.newBuilder()
                        .setAlert(msg)
                        .addPlatformNotification(AndroidNotification.newBuilder()
                                .setTitle(title)
                                .build())
                        .addPlatformNotification(IosNotification.newBuilder()
                                .incrBadge(1)
                                .build())
                        .build())
                .setOptions(Options
                        .newBuilder()
                        .setApnsProduction(apnsProduction)
                        .build())
                .build();
    }

    /**
     * define android and ios audience and build push obj
     *
     * @param alais
     * @param msg
     * @param title
     * @param badge
     * @param channelId
     * @param body
     * @return PushPayload
     */
    private PushPayload buildPushObject_android_and_ios(List<String> alais, String msg, String title, Integer badge, String channelId, MessageBody body) {
        // A fresh vendor channel map for each payload, used in the options below.
        Map<String, Map<String, String>> thirdPartyChannel = thirdPartyChannelMap();
        if (StringUtils.isBlank(msg)) {
            msg = "";
        }
        if (StringUtils.isBlank(title)) {
            title = "";
        }
        // A null body becomes an empty one, so getUrl and the JSON conversion below do not fail.
        if (body == null) {
            body = new MessageBody();
        }
        Gson gson = new Gson();
        JsonParser paser = new JsonParser();
        // Gson serialises the body, and re-parsing the result gives the JsonObject that addExtra
        // accepts. Gson leaves out null fields by default, so an empty body becomes {} under
        // "content".
        JsonObject jsonMsgBody = paser.parse(gson.toJson(body)).getAsJsonObject();
        // When a channel id is given, Android gets one more custom field, channel_id; otherwise
        // the payload is the one built after this block.
        if (StringUtils.isNotBlank(channelId)) {
            return PushPayload
                    .newBuilder()
                    .setPlatform(Platform.android_ios())
                    .setAudience(Audience.alias(alais))
                    .setNotification(Notification.newBuilder()
                            .setAlert(msg)
                            .addPlatformNotification(AndroidNotification.newBuilder()
                                    .setTitle(title)
                                    .setLargeIcon(body.getUrl())
                                    .addCustom("uri_activity", "com.kedacom.teldatro.ui.PushClickActivity")
                                    .addCustom("uri_action", "com.kedacom.teldatro.ui.PushClickActivity")
                                    .addCustom("badge_add_num", 1)
                                    .addCustom("badge_class", "com.kedacom.teldatro.ui.SplashActivity")
                                    .addCustom("channel_id", channelId)
                                    .addExtra("content", jsonMsgBody)
                                    .build())
                            .addPlatformNotification(IosNotification.newBuilder()
                                    .incrBadge(badge != null ? badge.intValue() : 1)
                                    .setSound("default")
                                    .setMutableContent(true)
                                    .addExtra("content", jsonMsgBody)
                                    .build())
                            .build())
                    .setOptions(Options
                            .newBuilder()
                            .setApnsProduction(apnsProduction)
                            .setThirdPartyChannel(thirdPartyChannel)
                            .build())
                    .build();
        }
        // The same payload without channel_id. The iOS badge rises by the given badge, for example
        // 3 gives +3, or by 1 when badge is null.
        return PushPayload
                .newBuilder()
                .setPlatform(Platform.android_ios())
                .setAudience(Audience.alias(alais))
                .setNotification(Notification.newBuilder()
                        .setAlert(msg)
                        .addPlatformNotification(AndroidNotification.newBuilder()
                                .setTitle(title)
                                .setLargeIcon(body.getUrl())
                                .addCustom("uri_activity", "com.kedacom.teldatro.ui.PushClickActivity")
                                .addCustom("uri_action", "com.kedacom.teldatro.ui.PushClickActivity")
                                .addCustom("badge_add_num", 1)
                                .addCustom("badge_class", "com.kedacom.teldatro.ui.SplashActivity")
                                .addExtra("content", jsonMsgBody)
                                .build())
                        .addPlatformNotification(IosNotification.newBuilder()
                                .incrBadge(badge != null ? badge.intValue() : 1)
                                .setSound("default")
                                .setMutableContent(true)
                                .addExtra("content", jsonMsgBody)
                                .build())
                        .build())
                .setOptions(Options
                        .newBuilder()
                        .setApnsProduction(apnsProduction)
                        .setThirdPartyChannel(thirdPartyChannel)
                        .build())
                .build();
    }

    /**
     * Returns a new mutable map on each call, so changes made by one caller never reach another
     * payload. It holds one vendor key that maps to importance NORMAL and category IM.
     */
    public static Map<String, Map<String, String>> thirdPartyChannelMap() {
        Map<String, String> distributionMap = new HashMap<>();
        distributionMap.put("importance", "NORMAL");
        distributionMap.put("category", "IM");
        Map<String, Map<String, String>> thirdPartyChannelMap = new HashMap<>();
        thirdPartyChannelMap.put("huawei", distributionMap);

        return thirdPartyChannelMap;
    }

    /**
     * create face audience for android and ios
     *
     * @param alias
     * @param msg
     * @param title
     * @param badge
     * @param body
     */
    private PushPayload buildPushObject_android_and_ios_face(List<String> alias, String msg, String title, Integer badge, MessageBody body) {
        // Builds the same payload as buildPushObject_android_and_ios with no channel id: the same
        // blank guards, body JSON extras, Android custom fields, iOS badge and sound, and options.
        Map<String, Map<String, String>> thirdPartyChannel = thirdPartyChannelMap();
        if (StringUtils.isBlank(msg)) {
            msg = "";
        }
        if (StringUtils.isBlank(title)) {
            title = "";
        }
        if (body == null) {
            body = new MessageBody();
        }
        Gson gson = new Gson();
        JsonParser paser = new JsonParser();
        JsonObject jsonMsgBody = paser.parse(gson.toJson(body)).getAsJsonObject();
        return PushPayload
                .newBuilder()
                .setPlatform(Platform.android_ios())
                .setAudience(Audience.alias(alias))
                .setNotification(Notification.newBuilder()
                        .setAlert(msg)
                        .addPlatformNotification(AndroidNotification.newBuilder()
                                .setTitle(title)
                                .setLargeIcon(body.getUrl())
                                .addCustom("uri_activity", "com.kedacom.teldatro.ui.PushClickActivity")
                                .addCustom("uri_action", "com.kedacom.teldatro.ui.PushClickActivity")
                                .addCustom("badge_add_num", 1)
                                .addCustom("badge_class", "com.kedacom.teldatro.ui.SplashActivity")
                                .addExtra("content", jsonMsgBody)
                                .build())
                        .addPlatformNotification(IosNotification.newBuilder()
                                .incrBadge(badge != null ? badge.intValue() : 1)
                                .setSound("default")
                                .setMutableContent(true)
                                .addExtra("content", jsonMsgBody)
                                .build())
                        .build())
                .setOptions(Options
                        .newBuilder()
                        .setApnsProduction(apnsProduction)
                        .setThirdPartyChannel(thirdPartyChannel)
                        .build())
                .build();
    }

    /**
     * Static, so sendPush calls it through the class. The message content is the text
     * JSONAccessor.impl().format produces for msgParam, and that text reaches Android and iOS
     * devices with the given aliases as a pass-through message, with no notification set.
     */
    public static PushPayload buildPushObject_messageWithExtras(List<String> alias, MessageObject msgParam) {
        return PushPayload
                .newBuilder()
                .setPlatform(Platform.android_ios())
                .setAudience(Audience.newBuilder().addAudienceTarget(AudienceTarget.alias(alias)).build())
                .setMessage(Message.newBuilder().setMsgContent(JSONAccessor.impl().format(msgParam)).build())
                .setOptions(Options
                        .newBuilder()
                        .setApnsProduction(apnsProduction)
                        .build())
                .build();
    }
}
