/*
 * Looks up message configure rows and turns a chosen row into a link. getMessageConfigure loads
 * the undeleted rows through getAllMessage and filters them by category, objectType and an
 * optional checkType. getWechartMessageUrl then uses the matched row to decide whether the message
 * carries a link and how that link is built.
 */
package com.teldatro.messagehub.plugins.kernel.service.serviceImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.teldatro.messagehub.plugins.kernel.mapper.MessageConfigureMapper;
import com.teldatro.messagehub.plugins.kernel.module.MessageConfigure;
import com.teldatro.messagehub.plugins.kernel.service.MessageConfigureService;
import com.teldatro.messagehub.plugins.kernel.util.NewMessageUtil;
import com.teldatro.organize.common.model.mo.SystemConfigureMo;
import com.teldatro.organize.common.model.pojo.DepartmentPojo;
import com.teldatro.organize.common.model.pojo.UsersPojo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MessageConfigureServiceImpl implements MessageConfigureService {

    @Autowired
    MessageConfigureMapper baseMapper;


    /**
     * Reads the rows whose isDel is 0 through the mapper.
     */
    @Override
    public List<MessageConfigure> getAllMessage() {
        List<MessageConfigure> list = new ArrayList<>();
        String key = "MessageConfigure:";
        String object = "";
        if (StringUtils.isEmpty(object)) {
            LambdaQueryWrapper<MessageConfigure> queryWrapper = new LambdaQueryWrapper<>();
            queryWrapper.eq(MessageConfigure::getIsDel, 0);
            list = baseMapper.selectList(queryWrapper);
        }else {
            list = JSONArray.parseArray(object, MessageConfigure.class);
        }
        return list;
    }

    /**
     * Scans every row and keeps the last one that passes, so when several rows match, the one
     * latest in the query result wins. A category or objectType only rules a row out when both the
     * argument and the row value are non-empty and differ; an empty value on either side matches
     * anything. Example: rows (A, X) and (A, empty) called with (A, X) both pass, and the second
     * is returned.
     */
    @Override
    public MessageConfigure getMessageConfigure(String category, String objectType, Integer mainType, String jsonText) {
        List<MessageConfigure> allMessage = getAllMessage();
        MessageConfigure thisConfigure = null;
        for (MessageConfigure configureType : allMessage) {
            String categoryThis = configureType.getCategory();
            String objectTypeConfigure = configureType.getObjectType();
            if ((StringUtils.isNotEmpty(categoryThis) && StringUtils.isNotEmpty(category) && !category.equals(categoryThis)) ||
                    (StringUtils.isNotEmpty(objectTypeConfigure) && StringUtils.isNotEmpty(objectType) && !objectType.equals(objectTypeConfigure))) {
                continue;
            }
            // A row with a checkType needs both mainType and jsonText. A checkType key in jsonText
            // replaces mainType, must parse as an integer, and stays in effect for the rows that
            // follow.
            if (configureType.getCheckType() != null) {
                if (mainType == null || StringUtils.isEmpty(jsonText)) {
                    continue;
                }
                if (StringUtils.isNotEmpty(jsonText) && jsonText.contains("checkType")) {
                    Map<String, Object> object = (Map<String, Object>) JSON.parse(jsonText);
                    if (object != null) {
                        mainType = object.get("checkType") == null ? null : Integer.parseInt(object.get("checkType").toString());
                    }
                }
                if (mainType == null || configureType.getCheckType().intValue() != mainType.intValue()) {
                    continue;
                }
            }
            thisConfigure = configureType;
        }
        // The chosen row is checked once more against the arguments with the same
        // empty-matches-anything rule, and null is returned on a mismatch.
        if (thisConfigure != null) {
            if (StringUtils.isNotEmpty(category) && StringUtils.isNotEmpty(thisConfigure.getCategory()) && !thisConfigure.getCategory().equals(category)) {
                thisConfigure = null;
            }
            if (StringUtils.isNotEmpty(objectType) && StringUtils.isNotEmpty(thisConfigure.getObjectType()) && !thisConfigure.getObjectType().equals(objectType)) {
                thisConfigure = null;
            }
        }
        return thisConfigure;
    }

    /**
     * Returns an empty link when the row has no wechartMessageType or its type is "text". With
     * isOwnerUrl equal to 1, the jsonText field of mo is used as the link. Otherwise
     * NewMessageUtil builds it from the prefix url, department name and coordinates, and the user
     * id, or null when there is no user; dep must be non-null on that path.
     */
    @Override
    public String getWechartMessageUrl(MessageConfigure thisConfigure, SystemConfigureMo configure, Object mo, UsersPojo users, Integer oauthType, String depName, DepartmentPojo dep, Integer typeNewUrl, String msgTraceId) {
        JSONObject jsonObject = JSON.parseObject(JSONObject.toJSONString(mo));
        String messageFirstUrl = thisConfigure.getPrefixUrl();
        String url = "";
        if (thisConfigure.getWechartMessageType() != null) {
            if (!thisConfigure.getWechartMessageType().equals("text")) {
                if (thisConfigure.getIsOwnerUrl() == 1) {
                    url = jsonObject.getString("jsonText");
                } else {
                    if (users == null) {
                        url = NewMessageUtil.getUrlByTypeNew(messageFirstUrl, null, depName, dep.getLongitude(), dep.getLatitude(), jsonObject, thisConfigure, oauthType, configure, typeNewUrl, msgTraceId);

                    } else {
                        url = NewMessageUtil.getUrlByTypeNew(messageFirstUrl, users.getId(), depName, dep.getLongitude(), dep.getLatitude(), jsonObject, thisConfigure, oauthType, configure, typeNewUrl, msgTraceId);

                    }
                }
            }
        }
        return url;
    }

    /**
     * Returns only the objectType column of undeleted rows, one entry per row, so duplicates and
     * nulls are kept.
     */
    @Override
    public List<String> getAllMessageNotDelete() {
        LambdaQueryWrapper<MessageConfigure> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(MessageConfigure::getIsDel, 0);
        queryWrapper.select(MessageConfigure::getObjectType);
        List<MessageConfigure> list = baseMapper.selectList(queryWrapper);
        List<String> result = new ArrayList<>();
        for (MessageConfigure messageConfigure : list) {
            result.add(messageConfigure.getObjectType());
        }
        return result;
    }
}
