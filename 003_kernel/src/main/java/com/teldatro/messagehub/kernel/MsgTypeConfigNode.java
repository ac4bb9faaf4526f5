/*
 * Tree node binding Util.NodeImpl to Integer ids and MsgTypeConfigImpl values.
 */
package com.teldatro.messagehub.kernel;

import com.teldatro.kernel.shared.Util;

public class MsgTypeConfigNode
        extends Util.NodeImpl<Integer, MsgTypeConfigImpl, MsgTypeConfigNode> {

}
