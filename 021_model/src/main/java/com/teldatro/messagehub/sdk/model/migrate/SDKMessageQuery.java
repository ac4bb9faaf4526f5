/*
 * Lombok @Data bean of optional message-query filters and paging values. Every field is an object
 * type with no initializer, so any field left unset stays null.
 */
package com.teldatro.messagehub.sdk.model.migrate;

import com.teldatro.kernel.shared.Model;
import lombok.Data;

import java.time.LocalDateTime;
import java.util.List;

@Data
public class SDKMessageQuery implements Model {
    private List<String> ids;

    private String category;

    private String objectType;

    private List<String> excludeObjectTypeList;

    private Long objectId;

    private List<Long> objectIdList;

    private String objectIds;

    private Long subId;

    private Integer userId;

    private Long sendUserId;

    private Integer groupId;

    /**
     * The three search-after fields hold an id, a creation time and a read flag together.
     */
    private String lastIdForSearchAfter;

    private LocalDateTime lastCreateTimeForSearchAfter;

    private Integer lastReadFlagForSearchAfter;

    private List<Integer> userIdList;

    private LocalDateTime createAt;

    private Integer readFlag;

    /**
     * Both from and size are boxed, so paging can be left unset as null.
     */
    private Integer from;

    private Integer size;
}
