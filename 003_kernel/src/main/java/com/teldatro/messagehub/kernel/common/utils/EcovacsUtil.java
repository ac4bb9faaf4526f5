/*
 * Forwards selected internal notifications as JSON POSTs to an external message endpoint for one
 * configured enterprise, giving each a subject label and a mobile deep-link path. sendMessage
 * filters by enterprise, object type and category, then hands off to sendMessage0, which
 * sendMessageNew calls directly without those filters. sendMessage0 maps the target user to an
 * external staff id (getEcovacsUserId), builds the link (getUri, with storePlanUrl for store-plan
 * messages) and the subject (getMessageSubject). It then posts with an identity token from
 * getToken. That token is shared through Redis, fetched by login only when the cached value is
 * empty, and kept for one hour.
 */
package com.teldatro.messagehub.kernel.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teldatro.messagehub.kernel.model.mo.MessageMo;
import com.teldatro.messagehub.kernel.model.pojo.EcovacsMessage;
import com.teldatro.messagehub.kernel.model.vo.RedisVo;
import com.teldatro.messagehub.kernel.model.vo.TokenVo;
import com.teldatro.messagehub.kernel.service.DepartmentsService;
import com.teldatro.messagehub.kernel.service.UsersService;
import com.teldatro.organize.common.model.pojo.DepartmentPojo;
import com.teldatro.privilege.pojo.UsersPojo;

import jakarta.annotation.Resource;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import lombok.Data;
import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

@Component
@Data
public class EcovacsUtil {

	private static final Logger log = LoggerFactory.getLogger(EcovacsUtil.class);
	
	/**
	 * 应用key
	 */
	@Value("${ecovacs.appKey}")
	private String appKey;
	
	/**
	 * 与appKey配套密钥
	 */
	@Value("${ecovacs.appSecret}")
	private String appSecret;
	
	/**
	 * 接口地址
	 */
	@Value("${ecovacs.url}")
	private String url;
	
	/**
	 * 消息前缀
	 */
	@Value("${ecovacs.messageBaseUrl}")
	private String messageBaseUrl;
	
	/**
	 * groupID
	 */
	@Value("${ecovacs.groupId}")
	private Integer groupId;
	
	/**
	 * 用户名
	 */
	@Value("${ecovacs.userName}")
	private String userName;
	
	/**
	 * 密码
	 */
	@Value("${ecovacs.password}")
	private String password;
	
	/**
	 * Loads the target user, whose username carries the external staff id.
	 */
	@Resource
	private UsersService userService;
	
	/**
	 * Holds the shared identity token under RedisVo.KWS_TOKEN so every caller reuses one login.
	 */
	@Resource
	private RedisUtil redisUtil;
	
	@Resource
	private RestTemplate restTemplate;
	
	@Resource
	private DepartmentsService departmentsService;
	
	/**
	 * Appended straight to url with no separator, as is the login path, so the configured url has
	 * to end with a slash.
	 */
	private static final String MESSAGE_URI = "restcloud/store_open_api/storeInfoOpen/pushTeldatroMsg";
	
	/**
	 * Does nothing unless groupId is configured, the message belongs to that enterprise, and its
	 * type/category pair is in the accepted set.
	 */
	public void sendMessage(MessageMo todoMessage) {
		if(Objects.isNull(groupId)) {
			return;
		}
		// getEnterpriseId is compared with equals, so an Integer enterprise id must match the
		// configured groupId in value.
		if(Objects.isNull(todoMessage.getEnterpriseId()) || !todoMessage.getEnterpriseId().equals(groupId)) {//不是科沃斯的企业
			return;
		}
		// Since && binds tighter than ||, each category test is paired only with its own two
		// object types; the four object types and TYPE_STORE_PLAN_SYSTEM pass on their own.
		if(!(todoMessage.getObjectType().equals("Problem_Capture_Notify")
				|| todoMessage.getObjectType().equals("Problem_FeedBack_Notify")
				|| todoMessage.getObjectType().equals("TEMP_CHECK_REPORT_NOTIFY")
				|| todoMessage.getObjectType().equals("FINAL_CHECK_REPORT_NOTIFY")
				|| todoMessage.getCategory().equals("TYPE_STORE_PLAN_SYSTEM")
				|| todoMessage.getCategory().equals("FINAL_CHECK_REPORT") && (todoMessage.getObjectType().equals("CHECK_TASK_REMIND_NOTIFY")||todoMessage.getObjectType().equals("REPORT_COMMENT_NOTIFY"))
				|| todoMessage.getCategory().equals("CHECK_REPORT_SUBSCRIPTION") && (todoMessage.getObjectType().equals("CHECK_REPORT_SUBSCRIPTION_NOTIFY")||todoMessage.getObjectType().equals("CHECK_REPORT_REAL_TIME_NOTIFY"))
				|| todoMessage.getCategory().equals("TYPE_BIRD_DETECT") && (todoMessage.getObjectType().equals("REPORT_WAIT_CHECK")||todoMessage.getObjectType().equals("REPORT_CHECK_PASS")))){
			//只处理指定类型的消息
			return;
		}
		//计划巡店 objectId 为 0 或 2 时不发送
		if(todoMessage.getCategory().equals("TYPE_STORE_PLAN_SYSTEM")
				&& (todoMessage.getObjectType().equals("巡检计划") && (todoMessage.getObjectId().toString().equals("0") || todoMessage.getObjectId().toString().equals("2"))
						|| todoMessage.getObjectType().equals("INPECTION_PLAN") && (todoMessage.getObjectId().toString().equals("0") || todoMessage.getObjectId().toString().equals("2")))) {
			return;
		}
		// A message that passes every filter may still be dropped in sendMessage0 if the user or
		// link cannot be resolved.
		sendMessage0(todoMessage);
	}
	
	/**
	 * Skips the enterprise and type filters, so the only checks left are the staff mapping and a
	 * non-empty link.
	 */
	public void sendMessageNew(MessageMo todoMessage) {
		sendMessage0(todoMessage);
	}
	
	private void sendMessage0(MessageMo todoMessage) {
		// Both values are computed before the check, so getUri can already query the department
		// service for a user that then turns out not to be external staff.
		Long staffId = getEcovacsUserId(todoMessage.getTargetUserId());
		String messageUri = getUri(todoMessage);
		// An empty link covers unmatched types and store-plan cases that storePlanUrl deliberately
		// leaves blank; the log line reports any of these as a non-staff user.
		if(staffId == null || org.apache.commons.lang.StringUtils.isEmpty(messageUri)) {
			log.info("not ecovacs staff. userId:" + todoMessage.getTargetUserId());
			return;
		}
		Map<String, Object> params = new HashMap<>();
		EcovacsMessage message = new EcovacsMessage();
		message.setMsgSubject(getMessageSubject(todoMessage));
	    message.setMsgBody(todoMessage.getContent());
	    message.setUserId(staffId);
	    // messageBaseUrl is the host prefix, and every path from getUri starts with "/webview".
	    message.setDetailUrl(messageBaseUrl + messageUri);
	    message.setRelationId(todoMessage.getId());
	    // A message without an id is still sent, with relationId 0.
	    if(Objects.isNull(message.getRelationId())) {
	    	message.setRelationId(Long.valueOf(0));
	    }
	    // Fetched on every send; a failed login throws here and nothing is posted.
	    String identitytoken = getToken();
	    log.info("send post to:" + url + MESSAGE_URI +";message:" + JSON.toJSONString(message) + "; params:" + JSON.toJSONString(params));
    	StringBuilder messageUrl = new StringBuilder(url + MESSAGE_URI);
    	HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.set("identitytoken", identitytoken);// 放入header头信息
		HttpEntity<String> request = new HttpEntity<>(JSON.toJSONString(message), headers);
    	// params is empty, so it only fills URI template variables that the path does not contain;
    	// the response is logged and not inspected.
    	String response = restTemplate.postForObject(messageUrl.toString(), request ,String.class,  params);
    	log.info("get result:" + response);
	}
	
	/**
	 * The category switch runs second and overwrites any label from the object-type switch. An
	 * unmatched pair, such as a mainType of null giving "CHECK_TASK_REMIND_NOTIFYnull", keeps the
	 * earlier value or the empty string.
	 */
	private String getMessageSubject(MessageMo message) {
		String subjectName = "";
		switch(message.getObjectType()) {
			case "Problem_Capture_Notify":
			case "Problem_FeedBack_Notify":
				subjectName = "待办单";
				break;
			case "TEMP_CHECK_REPORT_NOTIFY":
				subjectName = "巡店审核";
				break;
			case "FINAL_CHECK_REPORT_NOTIFY":
				subjectName = "巡店记录";
				break;
			case "TYPE_STORE_PLAN_SYSTEM":
				subjectName = "计划巡店";
				break;
		}
		switch(message.getCategory()) {
			case "TYPE_STORE_PLAN_SYSTEM":
				subjectName = "计划巡店";
				break;
			case "CHECK_REPORT_SUBSCRIPTION":
				subjectName = "巡店报告";
				break;
			case "FINAL_CHECK_REPORT":
				if(message.getObjectType().equals("REPORT_COMMENT_NOTIFY")) {
					subjectName = "巡店评论";
					break;
				}
				// For example, objectType CHECK_TASK_REMIND_NOTIFY with mainType 12 gives the key
				// "CHECK_TASK_REMIND_NOTIFY12".
				String objectTypeAndMainType = message.getObjectType() + message.getMainType();
				switch(objectTypeAndMainType) {
					case "CHECK_TASK_REMIND_NOTIFY0":
						subjectName = "现场巡店";
						break;
					case "CHECK_TASK_REMIND_NOTIFY1":
						subjectName = "远程巡店";
						break;
					case "CHECK_TASK_REMIND_NOTIFY12":
						subjectName = "门店自检";
						break;
				}
				break;
			case "TYPE_BIRD_DETECT":
				subjectName = "暗访报告";
				break;
		}
		return subjectName;
	}
	
	/**
	 * Returns null for missing, deleted (isDel ≠ 0) or frozen (isFrozen ≠ 0) users and for
	 * usernames without the staff prefix; otherwise it returns the numeric id.
	 */
	private Long getEcovacsUserId(Integer userId) {
		UsersPojo users = userService.getUserById(userId);
		if(Objects.isNull(users) || users.getIsDel().intValue() != 0 || users.getIsFrozen().intValue() != 0) {
			return null;
		}
		if(!users.getUserName().contains("ECOVACS_STAFF_")) {//不是科沃斯的用户
			return null;
		}
		// Every occurrence of the prefix is removed and the rest is parsed. A prefix followed by
		// 12345 yields 12345, and a remainder that is not digits throws NumberFormatException.
		return Long.parseLong(users.getUserName().replaceAll("ECOVACS_STAFF_", ""));
	}
	
	/**
	 * This unsynchronized fast path reads the cache; only when the value is empty does it enter
	 * the locked getRequestToken.
	 */
	private String getToken() {
		String token = "";
		String key = RedisVo.KWS_TOKEN;
		String object = (String) redisUtil.get(key);
		if(org.apache.commons.lang.StringUtils.isEmpty(object)) {
			token = getRequestToken(object);
		}else {
			token = object;
		}
		return token;
	}
	
	/**
	 * synchronized on this bean, and it re-reads Redis so that threads that queued behind the
	 * first login reuse its token instead of logging in again. The token argument is overwritten
	 * on every path.
	 */
	private synchronized String getRequestToken(String token) {
		String key = RedisVo.KWS_TOKEN;
		String object = (String) redisUtil.get(key);
		if(org.apache.commons.lang.StringUtils.isEmpty(object)) {
			Map<String, Object> paramMap = new HashMap<>();
			paramMap.put("userName", userName);
			paramMap.put("password", password);
			// The credentials are posted as a map that RestTemplate serializes; the reply is
			// parsed as TokenVo.
			String result = restTemplate.postForObject(url + "restcloud/rest/core/auth/login", paramMap ,String.class);
			log.info("getEcovacsToken");
			TokenVo mo = JSONObject.parseObject(result,TokenVo.class);
			// A null parse or a false state aborts with a RuntimeException after logging the raw
			// reply; nothing is cached, so the next send tries again.
			if(mo == null || !mo.getState()) {
				log.info("auth/login 获取token：" + result);
				throw new RuntimeException("auth/login 获取token失败");
			}
			token = mo.getIdentitytoken();
			// One-hour expiry; after that the next send logs in again.
			redisUtil.set(key, token, 1L, TimeUnit.HOURS);
		}else {
			token = object;
		}
		return token;
	}
	
	/**
	 * Returns null when neither switch matches, which sendMessage0 treats as "do not send".
	 */
	private String getUri(MessageMo message) {
		String uri = null;
		switch(message.getObjectType()) {
			case "Problem_Capture_Notify":
			case "Problem_FeedBack_Notify":
				uri = "/webview/h5base/index.html/oauth?groupId=" + message.getEnterpriseId() + "&redirectType=problemDetails&problemId=" + message.getObjectId();
				break;
			case "TEMP_CHECK_REPORT_NOTIFY":
				uri = "/webview/h5base/index.html/oauth?groupId=" + message.getEnterpriseId() + "&redirectType=inspectionExamine&liveTaskId=&messageId=" + message.getObjectIds() + "&userId=" + message.getTargetUserId() + "&reWriteGroupId=" + message.getEnterpriseId();
				break;
			case "FINAL_CHECK_REPORT_NOTIFY":
				uri = "/webview/h5base/index.html/oauth?groupId=" + message.getEnterpriseId() + "&redirectType=inspectionRecordDetail&historyId=&messageId=" + message.getObjectIds() + "&reWriteGroupId=" + message.getEnterpriseId();
				break;
			case "TYPE_STORE_PLAN_SYSTEM":
				uri = "/webview/h5base/index.html/oauth?groupId=" + message.getEnterpriseId() + "&redirectType=planCheckTaskDetail&qw=1&id=" + message.getSubId() + "&mainType=" + message.getMainType();
				break;
		}
		
		// The category switch runs after the object-type switch and replaces its result whenever a
		// category case matches, even with null or an empty string.
		switch(message.getCategory()) {
			case "TYPE_STORE_PLAN_SYSTEM":
				uri = storePlanUrl(message.getObjectType(), message.getObjectId(), message.getEnterpriseId(), message.getSubId(), message.getMainType(), message.getDetails());
				break;
			case "CHECK_REPORT_SUBSCRIPTION":
				switch(message.getObjectType()) {
					case "CHECK_REPORT_SUBSCRIPTION_NOTIFY":
						uri = "/webview/h5base/index.html/oauth?groupId=" + message.getEnterpriseId() + "&redirectType=inspectionReportDetail&reportMsgId=" + message.getObjectId() + "&userId=" + message.getTargetUserId() +  "&reWriteGroupId=" + message.getEnterpriseId();
						break;
					case "CHECK_REPORT_REAL_TIME_NOTIFY":
						uri = "/webview/h5base/index.html/oauth?groupId=" + message.getEnterpriseId() + "&redirectType=inspectionRecordDetail&historyId=" + message.getObjectId() +  "&messageId=&reWriteGroupId=" + message.getEnterpriseId();
						break;
				}
				break;
			case "FINAL_CHECK_REPORT":
				if(message.getObjectType().equals("REPORT_COMMENT_NOTIFY")) {
					uri = "/webview/h5base/index.html/oauth?groupId=" + message.getEnterpriseId() + "&redirectType=inspectionRecordDetail&historyId=" + message.getObjectId() +  "&messageId=&reWriteGroupId=" + message.getEnterpriseId();
					break;
				}
				// The department lookup and the jsonText parsing below only serve the
				// task-reminder links chosen by objectType plus mainType.
				String objectTypeAndMainType = message.getObjectType() + message.getMainType();
				DepartmentPojo dep = null;
				String departmentName = "";
				if(Objects.nonNull(message.getDepartmentId())) {
					dep = departmentsService.getDepartmentById(message.getDepartmentId());
					
					if(Objects.nonNull(dep)) {
						try {
							// The department name is URL-encoded as UTF-8 (a space becomes "+");
							// if encoding fails the name stays empty.
							departmentName = URLEncoder.encode(dep.getName(), "UTF-8");
						} catch (UnsupportedEncodingException e) {
							log.info("URLEncoder error. departmentName:" + departmentName);
						}
					}
				}
				Integer source = 0;
				String planTaskId = "";
				String expandId = "";
				if(org.apache.commons.lang.StringUtils.isNotEmpty(message.getJsonText())) {
					// pid, source and expandId must be JSON integers to pass the casts. For
					// example {"pid":7,"source":1,"expandId":9} appends
					// "&planTaskId=7&storePlanDetailId=9".
					Map<String, Object> object = (Map<String, Object>) JSON.parse(message.getJsonText());
					if(Objects.nonNull(object.get("pid"))) {
						Integer planTaskIdIn = (Integer) object.get("pid");
						if(planTaskIdIn != null) {
							planTaskId = planTaskIdIn.toString();
						}
					}
					if(Objects.nonNull(object.get("source"))) {
						source = (Integer) object.get("source");
					}
					if(Objects.nonNull(object.get("expandId"))) {
						Integer expandIdIn = (Integer) object.get("expandId");
						if(expandIdIn != null) {
							expandId = expandIdIn.toString();
						}
					}
				}
				// Without a department or coordinates these parameters are sent with empty values.
				String longitudeStr = "";
				if(Objects.nonNull(dep) && Objects.nonNull(dep.getLongitude())) {
					longitudeStr = dep.getLongitude().toString();
				}
				String latitudeStr = "";
				if(Objects.nonNull(dep) && Objects.nonNull(dep.getLatitude())) {
					latitudeStr = dep.getLatitude().toString();
				}
				// mainType 0 is on-site, 1 remote (no coordinates), 12 self-inspection; other
				// values leave uri as set by the object-type switch.
				switch(objectTypeAndMainType) {
					case "CHECK_TASK_REMIND_NOTIFY0":
						uri = "/webview/h5base/index.html/oauth?groupId=" + message.getEnterpriseId() + "&redirectType=shopInspect&goon=1&taskId=" + message.getObjectId() + "&depId=" + message.getDepartmentId() + "&depName=" + departmentName + "&longitude=" + longitudeStr + "&latitude=" + latitudeStr;
						if(source>0) {
							uri = uri + "&planTaskId=" + planTaskId + "&storePlanDetailId=" + expandId;
						}
						break;
					case "CHECK_TASK_REMIND_NOTIFY1":
						uri = "/webview/h5base/index.html/oauth?groupId=" + message.getEnterpriseId() + "&redirectType=remoteInspect&goon=1&taskId=" + message.getObjectId() + "&depId=" + message.getDepartmentId() + "&depName="+departmentName;
						if(source>0) {
							uri = uri + "&planTaskId=" + planTaskId + "&storePlanDetailId=" + expandId;
						}
						break;
					case "CHECK_TASK_REMIND_NOTIFY12":
						uri = "/webview/h5base/index.html/oauth?groupId=" + message.getEnterpriseId() + "&redirectType=selfInspect&goon=1&taskId=" + message.getObjectId() + "&depId=" + message.getDepartmentId() + "&depName=" + departmentName + "&longitude=" + longitudeStr + "&latitude=" + latitudeStr;
						if(source>0) {
							uri = uri + "&planTaskId=" + planTaskId + "&storePlanDetailId=" + expandId;
						}
						break;
				}
				break;
			case "TYPE_BIRD_DETECT":
				switch(message.getObjectType()) {
					case "REPORT_WAIT_CHECK":
						// These links use the configured groupId rather than the message's
						// enterprise id.
						uri = "/webview/h5base/index.html/oauth?groupId=" + groupId + "&redirectType=storeReport";
						break;
					case "REPORT_CHECK_PASS":
						uri = "/webview/h5base/index.html/oauth?groupId=" + groupId + "&redirectType=storeReportDetail&userTaskId=" + message.getObjectId() + "&currentId=1";
						break;
				}
				break;
		}
		return uri;
	}
	
	/**
	 * Keys are sorted by TreeMap and authAppkey is skipped, as are values that are empty after
	 * trim. Pairs are joined as key=value with no separator, wrapped in appKey and appSecret, and
	 * MD5-hashed to lowercase hex.
	 */
	private String createSign(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        SortedMap<String, Object> sortParams = new TreeMap<String, Object>(params);
        Set<Entry<String, Object>> entrys = sortParams.entrySet();
        for (Entry<String, Object> entry : entrys) {
            String key = entry.getKey();
            if("authAppkey".equals(key)){
                continue;
            }
            String value = entry.getValue().toString().trim();
            if (org.apache.commons.lang.StringUtils.isEmpty(value)){
                continue;
            }
            sb.append(key).append("=").append(value);
        }
        // For example {b:"2", a:"1"} gives appKey + "a=1b=2" + appSecret before hashing.
        String stringSignTemp = appKey + sb.toString() + appSecret;
        log.info("original encrypt content:" + sb.toString());
        String signValue = DigestUtils.md5Hex(stringSignTemp);
        log.info("stringA+privateKey后MD5加密生成sign为：       " + signValue);
        return signValue;
	}
	
	/**
	 * Static, so the url here is a local and the groupId parameter is the message's enterprise id,
	 * not the field.
	 */
	private static String storePlanUrl(String objectType, Integer objectId, Integer groupId, Integer subId, Integer mainType, String detail) {
		String url = "";
		if(objectType.equals("INSPECTION_PLAN")) {
			Integer type=objectId;
			// objectId 1 and 3 link to the patrol detail with mainType 17; 0, 2 and any other
			// value leave the link empty, so the send is dropped.
			switch(type) {
				case 0:
					url="";
					break;
				case 1:
					url = "/webview/h5base/index.html/oauth?groupId=" + groupId + "&redirectType=patrolInspectionDetail&mainType=17&taskId=" + subId;
					break;
				case 2:
					url="";
					break;
				case 3:
					url = "/webview/h5base/index.html/oauth?groupId=" + groupId + "&redirectType=patrolInspectionDetail&mainType=17&taskId=" + subId;
					break;
			}
		}else if(objectType.equals("CHECK_AUDIT")) {
			// CHECK_AUDIT needs an integer auditDetailId in the details JSON; without it the link
			// stays empty.
			Integer id = null;
			if(org.apache.commons.lang.StringUtils.isNotEmpty(detail)) {
				Map<String, Object> object = (Map<String, Object>) JSON.parse(detail);
				if(Objects.nonNull(object.get("auditDetailId"))) {
					id = (Integer) object.get("auditDetailId");
				}
			}
			if(id != null) {
				url = "/webview/h5base/index.html/oauth?id=" + id + "&currentTab=1&groupId=" + groupId + "&redirectType=planCheckTaskReview&qw=1";
			}
		}else {
			// Any other object type gets the generic plan task detail link built from subId and
			// mainType.
			url = "/webview/h5base/index.html/oauth?groupId=" + groupId + "&redirectType=planCheckTaskDetail&qw=1&id=" + subId + "&mainType=" + mainType;
		}
		return url;
	}
	
}
