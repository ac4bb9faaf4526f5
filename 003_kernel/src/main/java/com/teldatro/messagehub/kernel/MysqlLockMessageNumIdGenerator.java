/*
 * Produces message ids by inserting an empty row through the mapper and returning the id that the
 * insert writes back into the entity.
 */
package com.teldatro.messagehub.kernel;

import com.teldatro.messagehub.kernel.mapper.DBTableIdMapper;
import com.teldatro.messagehub.kernel.model.entity.DBTableId;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MysqlLockMessageNumIdGenerator implements MessageNumIdGenerator {
    @Autowired
    private DBTableIdMapper dbTableIdMapper;

    @Override
    public long gen() {
        DBTableId dbTableId = new DBTableId();
        dbTableIdMapper.insert(dbTableId);
        Long id = dbTableId.getId();
        // A missing id, or one not above 1047483647, throws IllegalStateException and is never
        // returned; 1047483647 itself is rejected and 1047483648 is accepted.
        if (id == null || id <= 1047483647L) {
            throw new IllegalStateException("invalid id : " + id);
        }
        return id;
    }
}
