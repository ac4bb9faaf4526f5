/*
 * Sends one Getui notification built from a PushNotificationParameter to the parameter's aliases.
 * The notification, the push request and the alias audience are built once, then the oppo flag
 * picks the route. Both routes end with the same log line and the same result check.
 */
package com.teldatro.messagehub.plugins.jg;

import com.getui.push.v2.sdk.api.PushApi;
import com.getui.push.v2.sdk.common.ApiResult;
import com.getui.push.v2.sdk.dto.req.Audience;
import com.getui.push.v2.sdk.dto.req.AudienceDTO;
import com.getui.push.v2.sdk.dto.req.message.PushDTO;
import com.getui.push.v2.sdk.dto.req.message.PushMessage;
import com.getui.push.v2.sdk.dto.req.message.android.GTNotification;
import com.getui.push.v2.sdk.dto.res.TaskIdDTO;
import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.messagehub.sdk.model.direct.jg.PushNotificationParameter;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Pushes through Getui what JiguangPushUtil pushes through JPush: the title, the content, the badge
 * increment and the body (as the click payload) to the aliases. An OPPO-family device is pushed to
 * alone (single push by alias); other aliases together (a list message, then a push to its task).
 * Throws when Getui refuses.
 */
public class GetuiPushUtil {

    private static final Logger log = LoggerFactory.getLogger(GetuiPushUtil.class);

    public static void push(PushApi pushApi, PushNotificationParameter param, boolean oppo) {
        GTNotification notification = new GTNotification();
        // A null title or message is sent as an empty string rather than left out.
        notification.setTitle(param.getTitle() == null ? "" : param.getTitle());
        notification.setBody(param.getMessage() == null ? "" : param.getMessage());
        // The badge increment defaults to 1. A null badge becomes "1", and a badge of 3 becomes
        // "3".
        notification.setBadgeAddNum(String.valueOf(param.getBadge() != null ? param.getBadge() : 1));
        notification.setChannelId(param.getChannelId());
        // With a body, a click hands the app the body formatted as JSON. Without one, a click only
        // starts the app.
        if (param.getBody() != null) {
            notification.setClickType("payload");
            notification.setPayload(JSONAccessor.impl().format(param.getBody()));
        } else {
            notification.setClickType("startapp");
        }
        PushMessage message = new PushMessage();
        message.setNotification(notification);
        PushDTO<Audience> push = new PushDTO<>();
        // Each call gets a fresh 32-character hex request id, which is a random UUID with its four
        // dashes removed.
        push.setRequestId(UUID.randomUUID().toString().replace("-", ""));
        push.setPushMessage(message);
        Audience audience = new Audience();
        audience.setAlias(param.getPushAlias());

        ApiResult<?> result;
        if (oppo) {
            // Only the single route puts the audience on the push itself. The list route carries
            // it in the AudienceDTO instead.
            push.setAudience(audience);
            result = pushApi.pushToSingleByAlias(push);
        } else {
            ApiResult<TaskIdDTO> task = pushApi.createMsg(push);
            // If the message cannot be created, no push is attempted.
            if (!task.isSuccess()) {
                throw new IllegalStateException("getui createMsg: " + task.getCode() + " " + task.getMsg());
            }
            AudienceDTO audienceDTO = new AudienceDTO();
            // The task id ties the list push to the message that createMsg stored.
            audienceDTO.setTaskid(task.getData().getTaskId());
            audienceDTO.setAudience(audience);
            audienceDTO.setAsync(false);
            result = pushApi.pushListByAlias(audienceDTO);
        }
        log.info("getui push " + param.getPushAlias() + ": " + result.getCode() + " " + result.getMsg());
        // The result is logged before the failure check, so refused pushes also appear in the log.
        if (!result.isSuccess()) {
            throw new IllegalStateException("getui push: " + result.getCode() + " " + result.getMsg());
        }
    }
}
