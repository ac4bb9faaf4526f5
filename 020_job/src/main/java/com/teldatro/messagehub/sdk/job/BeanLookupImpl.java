package com.teldatro.messagehub.sdk.job;

import org.springframework.stereotype.Component;

@Component
@JobClientActive
public class BeanLookupImpl implements BeanLookup {

    @Override
    public Object lookup(String bean) {
        return null;
    }
}
