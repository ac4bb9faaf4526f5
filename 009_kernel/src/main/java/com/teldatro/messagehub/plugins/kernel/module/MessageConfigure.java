package com.teldatro.messagehub.plugins.kernel.module;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * is_message_configure实体（消息配置表）
 */
@Data
@TableName("is_message_configure")
public class MessageConfigure implements Serializable {

	/**
	 * 自增ID
	 */
	@TableId(value = "id", type = IdType.AUTO)
	private Integer id;

	/**
	 * 消息创建时间
	 */
	private Date createTime;

	/**
	 * 消息模块类型
	 */
	private String category;

	/**
	 * 消息大类
	 */
	private String objectType;

	/**
	 * 消息链接地址前缀
	 */
	private String prefixUrl;

	/**
	 * 消息链接地址
	 */
	private String url;

	/**
	 * 消息网页端链接地址
	 */
	private String urlWeb;

	/**
	 * 审核类型
	 */
	private Integer checkType;

	/**
	 * 消息标题
	 */
	private String title;

	/**
	 * 消息标题图标
	 */
	private String titleImage;

	/**
	 * 微信消息类型
	 */
	private String wechartMessageType;

	/**
	 * 消息参数
	 */
	private String param;

	/**
	 * 钉钉消息类型
	 */
	private String dingdingMessageType;

	/**
	 * 飞书消息类型
	 */
	private String feishuMessageType;

	/**
	 * 消息url是否带拥有者映射
	 */
	private Integer isOwnerUrl;

	/**
	 * 消息编码
	 */
	private String messageCode;

	/**
	 * 是否删除
	 */
	private Integer isDel;

	/**
	 * 是否新版url
	 */
	private Integer isNewUrl;

}
