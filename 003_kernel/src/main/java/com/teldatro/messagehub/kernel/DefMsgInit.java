/*
 * At startup, once Spring has run its command-line runners, this syncs the message type
 * definitions through DefMsgCfService.fsync when MsgHubSharedConfig enables it, and otherwise only
 * logs. A failure is logged and rethrown, so startup fails instead of going on without the
 * definitions.
 */
package com.teldatro.messagehub.kernel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.stereotype.Component;

@Component
public class DefMsgInit implements CommandLineRunner {

    private static final Logger log = LoggerFactory.getLogger(DefMsgInit.class);

    @Autowired
    private DefMsgCfService defMsgCfService;

    @Autowired
    private MsgHubSharedConfig msgHubSharedConfig;

    @Override
    public void run(String... args) throws Exception {

        if (!msgHubSharedConfig.isFsyncMsgType()) {
            log.info("ignore loading message type definition");
            return;
        }

        try {
            log.info("to load message type definition, load...");
            defMsgCfService.fsync();
            log.info("all message type definition, loaded");
        } catch (Exception e) {
            log.error("jvm exit, message type definition can not saved to DB !!!");
            log.error(e.getMessage(), e);
            // The rethrow makes SpringApplication.run fail; catching it here without rethrowing
            // would let the app start with no stored definitions.
            throw e;
        }
    }
}
