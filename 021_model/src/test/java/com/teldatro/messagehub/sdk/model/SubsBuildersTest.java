/*
 * Builds requests and reads them back. A composite request collects its channels, build() rejects
 * missing MC content or rule id, closing a mail section rejects a missing content type, and the
 * single-user builder refuses more than one user.
 */
package com.teldatro.messagehub.sdk.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;

class SubsBuildersTest {

    @Test
    void compositeRequestCarriesEachChannelOnceAndMcLast() {
        MessageRequest request = SubsBuilders.composite("RULE_1")
                .toUserIdList(List.of(7, 8))
                .mcContent(new ParamContext().plainText("hello"))
                .jg().title(new ParamContext().plainText("t")).ok()
                .mail().toMailAddressList(List.of("a@b.c")).contentType(MessageRequest.MailAttach.ContentType.text)
                .attachFile("http://files/1.pdf", "1.pdf").ok()
                .third().ok()
                .jg().ok()
                .build();

        // Channels keep first-use order with no duplicates although jg() is called twice; third()
        // adds QW, DD and FS, and MC comes last although its content was set first.
        assertArrayEquals(new Subs[]{Subs.JG, Subs.MAIL, Subs.QW, Subs.DD, Subs.FS, Subs.MC}, request.getExplicitSubs());
        assertEquals(List.of(7, 8), request.getToUserIdList());
        assertEquals("hello", request.getMcAttach().getContent().get(ParamContext.PLAIN_TEXT));
        MessageRequest.AttachFile file = request.getMailAttach().getAttachFileList().getFirst();
        assertEquals("http://files/1.pdf", file.getUrl());
        assertEquals("1.pdf", file.getName());
    }

    @Test
    void buildRules() {
        // The SMS builder also needs MC content, and a plain text of null counts as empty.
        assertEquals("mc content is empty",
                assertThrows(IllegalArgumentException.class, () -> SubsBuilders.sms("R").build()).getMessage());
        assertEquals("mc content is empty", assertThrows(IllegalArgumentException.class,
                () -> SubsBuilders.mc("R").mcContent(new ParamContext().plainText(null)).build()).getMessage());
        // The later ruleId("") replaces the "R" given to mc(), and the empty id is rejected.
        assertEquals("rule id is empty.", assertThrows(RuntimeException.class,
                () -> SubsBuilders.mc("R").ruleId("").mcContent(new ParamContext()).build()).getMessage());
        // Mail is checked when ok() closes the mail section, so this throws before build() is
        // reached.
        assertEquals("mail content type is empty.", assertThrows(RuntimeException.class,
                () -> SubsBuilders.composite("R").mail().ok()).getMessage());
        // flight rules need no MC content
        MessageRequest flight = SubsBuilders.flightWBS().toGroup(ToUserGroup.allConnectedUsersViaWbs()).user(1, 2).build();
        assertArrayEquals(new Subs[]{Subs.MC, Subs.WBS}, flight.getExplicitSubs());
        assertEquals(List.of("user://1,2"), flight.getWbsAttach().getToList());
        assertEquals("wbs://connected", flight.getToUserGroup());
    }

    @Test
    void mcRequestTakesExactlyOneUser() {
        // toUserIdList itself rejects two users and toGroup is not supported, so one user can be
        // set only as a one-element list.
        assertThrows(RuntimeException.class, () -> MCRequestBuilders.mcRequest("R").toUserIdList(List.of(1, 2)));
        assertThrows(UnsupportedOperationException.class, () -> MCRequestBuilders.mcRequest("R").toGroup(ToUserGroup.user(1)));
        // build() without any user fails too, so the one-user rule holds when setting and when
        // building.
        assertEquals("must contain one user", assertThrows(RuntimeException.class,
                () -> MCRequestBuilders.mcRequest("R").mcContent(new ParamContext()).build()).getMessage());
        assertEquals(List.of(3), MCRequestBuilders.mcRequest("R").toUserIdList(List.of(3)).mcContent(new ParamContext()).build().getToUserIdList());
    }
}
