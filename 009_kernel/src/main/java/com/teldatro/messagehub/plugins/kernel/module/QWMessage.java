package com.teldatro.messagehub.plugins.kernel.module;

import com.teldatro.kernel.shared.Model;
import com.teldatro.messagehub.plugins.bridge.ThirdMessage;
import lombok.Data;

/**
 * 企业微信消息
 */
@Data
public class QWMessage extends ThirdMessage implements Model {

}
