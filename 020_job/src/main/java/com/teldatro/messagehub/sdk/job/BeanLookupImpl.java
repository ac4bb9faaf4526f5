/*
 * Looks up beans by name in the Spring ApplicationContext; registered only when JobClientActive's
 * condition passes.
 */
package com.teldatro.messagehub.sdk.job;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
@JobClientActive
public class BeanLookupImpl implements BeanLookup {

    @Autowired
    private ApplicationContext applicationContext;

    @Override
    public Object lookup(String bean) {
        // containsBean is checked first so an unknown name yields null rather than the exception
        // getBean throws.
        return applicationContext.containsBean(bean) ? applicationContext.getBean(bean) : null;
    }
}
