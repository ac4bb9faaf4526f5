/*
 * Carries a GZH template id, its parameter context, recipient user ids and a url, with
 * Lombok-generated accessors.
 */
package com.teldatro.messagehub.plugins.bridge.gzh;

import com.teldatro.kernel.shared.Model;
import com.teldatro.messagehub.sdk.model.ParamContext;
import lombok.Data;

import java.util.List;

@Data
public class GZHMessage implements Model {

    private String gzhTemplateId;
    private ParamContext paramContext;
    private List<Integer> toUserIdList;

    private String url;

}
