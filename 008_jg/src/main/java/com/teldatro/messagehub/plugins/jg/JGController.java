/*
 * Exposes two HTTP POST endpoints under /jg that call JPush directly, outside the Kafka flow. Both
 * resolve the app's master secret through JPushAccount from the app key and hand the work to
 * JiguangPushUtil. Any exception becomes a BaseResult error carrying the exception message instead
 * of propagating.
 */
package com.teldatro.messagehub.plugins.jg;

import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.kernel.shared.Util;
import com.teldatro.messagehub.sdk.model.direct.jg.JPush;
import com.teldatro.messagehub.sdk.model.direct.jg.PushNotificationParameter;
import com.teldatro.module.shared.BaseResult;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/jg")
public class JGController {

    private static final Logger log = LoggerFactory.getLogger(JGController.class);

    /**
     * 注册别名
     * @param registrationId device
     * @param alias alias
     * @return boolean
     */
    @PostMapping("/registerDeviceAlias")
    public BaseResult<Boolean> registerDeviceAlias(@RequestParam("registrationId") String registrationId,
                                                   @RequestParam("alias") String alias,
                                                   @RequestParam("appKey") String appKey) {
        try {
            String masterSecret = JPushAccount.getMasterSecret(appKey);
            // A null or empty secret means the app key is not configured, so an error naming the
            // key is returned and JiguangPushUtil is never called.
            if (Util.isNotEmpty(masterSecret)) {
                JiguangPushUtil.registerDeviceAlias(registrationId, alias, appKey, masterSecret);
            } else {
                return BaseResult.error(false, "unknown app key: " + appKey);
            }
        } catch (Exception e) {
            log.error("registerDeviceAlias", e);
            return BaseResult.error(false, e.getMessage());
        }
        // Reached only when the alias registration returned without throwing.
        return BaseResult.success(true);
    }


    /**
     * push
     * @param param push
     */
    @PostMapping("/tdr/push")
    public BaseResult<Boolean> push(@RequestBody PushNotificationParameter param) {
        log.info("tdr push: " + JSONAccessor.impl().format(param));
        try {
            // A missing body, or one without the nested jpush part, is rejected with a parameter
            // error before any lookup.
            if (param == null || param.getJpush() == null) {
                return BaseResult.paramError();
            }
            JPush push = param.getJpush();
            // The top-level appKey, secret and alias list are filled from the nested jpush part,
            // so values the caller set there directly are overwritten.
            param.setAppKey(push.getAppKey());
            param.setSecret(JPushAccount.getMasterSecret(push.getAppKey()));
            List<String> alias = new ArrayList<>();
            // The single alias is wrapped in a one-element list, e.g. alias "u42" becomes ["u42"].
            alias.add(push.getPushAlias());
            param.setPushAlias(alias);
            JiguangPushUtil.sendPush(param, true);
        } catch (Exception e) {
            log.error("push", e);
            return BaseResult.error(false, e.getMessage());
        }
        return BaseResult.success(true);
    }

}
