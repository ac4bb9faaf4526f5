/*
 * Fluent builders that assemble a MessageRequest for one or more delivery channels, with each
 * channel recorded as Subs codes in the request's explicit subs array. Static factories create a
 * channel builder with its rule id preset, and setters fill a per-channel attach object. build()
 * first runs SubBuilder's rule-id check, then MCBuilder0 adds the MC sub and mc attach and
 * validates the mc content, and a channel subclass then appends its own sub and attach. Bridge
 * classes hold each channel's attach: the standalone builders use them by delegation, while
 * CompositeBuilder's inner classes inherit them and their ok() copies the attach into the shared
 * request. appendSub merges sub codes without duplicates.
 */
package com.teldatro.messagehub.sdk.model;

import com.teldatro.kernel.shared.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Holds no state of its own; it only groups the factories, the builder types and appendSub.
 */
public final class SubsBuilders {

    /**
     * Presets the fixed INTERNAL_NO_CONTROL rule id, so build() passes the rule-id check without a
     * ruleId() call.
     */
    public static CompositeBuilder _noControl_() {
        CompositeBuilder compositeBuilder = new CompositeBuilder();
        compositeBuilder.ruleId("INTERNAL_NO_CONTROL");
        return compositeBuilder;
    }

    /**
     * Each factory below creates a fresh builder and sets the rule id through SubBuilder.ruleId;
     * the argument is not checked here, only later when build() tests it with Util.isEmpty.
     */
    public static CompositeBuilder composite(String ruleId) {
        CompositeBuilder compositeBuilder = new CompositeBuilder();
        compositeBuilder.ruleId(ruleId);
        return compositeBuilder;
    }

    /**
     * The returned builder's build() records both the MC and JG subs, because JGBuilder extends
     * MCBuilder0.
     */
    public static JGBuilder jg(String ruleId) {
        JGBuilder jgBuilder = new JGBuilder();
        jgBuilder.ruleId(ruleId);
        return jgBuilder;
    }

    /**
     * Same as jg(ruleId) but with a fixed rule id constant in place of a caller-supplied one.
     */
    public static JGBuilder jg4ZhaoCai() {
        JGBuilder jgBuilder = new JGBuilder();
        jgBuilder.ruleId("JG_NO_CONTROL_ZHAO_CAI");
        return jgBuilder;
    }

    /**
     * build() on the returned builder throws unless contentType() was called first.
     */
    public static MailBuilder mail(String ruleId) {
        MailBuilder mailBuilder = new MailBuilder();
        mailBuilder.ruleId(ruleId);
        return mailBuilder;
    }

    /**
     * Its build() yields explicit subs [MC, SMS] and requires mc content unless the rule id is a
     * flight id.
     */
    public static SMSBuilder sms(String ruleId) {
        SMSBuilder smsBuilder = new SMSBuilder();
        smsBuilder.ruleId(ruleId);
        return smsBuilder;
    }

    public static GZHBuilder gzh(String ruleId) {
        GZHBuilder gzhBuilder = new GZHBuilder();
        gzhBuilder.ruleId(ruleId);
        return gzhBuilder;
    }

    /**
     * One third attach is recorded under three sub codes, QW, DD and FS, when the returned builder
     * is built.
     */
    public static ThirdBuilder third(String ruleId) {
        ThirdBuilder thirdBuilder = new ThirdBuilder();
        thirdBuilder.ruleId(ruleId);
        return thirdBuilder;
    }

    /**
     * Its build() appends WBS after MC and sets the WBS attach.
     */
    public static WBSBuilder wbs(String ruleId) {
        WBSBuilder wbsBuilder = new WBSBuilder();
        wbsBuilder.ruleId(ruleId);
        return wbsBuilder;
    }

    /**
     * Presets FLIGHT_WBS; when RuleIds.isFlight accepts that id, MCBuilder0.build skips the mc
     * content check, so such a request can be built without mc content.
     */
    public static WBSBuilder flightWBS() {
        WBSBuilder wbsBuilder = new WBSBuilder();
        wbsBuilder.ruleId("FLIGHT_WBS");
        return wbsBuilder;
    }

    /**
     * Same as flightWBS() but with a different fixed rule id; the mc content check depends on
     * whether RuleIds.isFlight accepts it.
     */
    public static WBSBuilder flightWBS4ZhaoCai() {
        WBSBuilder wbsBuilder = new WBSBuilder();
        wbsBuilder.ruleId("FLIGHT_WBS_ZHAO_CAI");
        return wbsBuilder;
    }

    /**
     * Windows are added by newWindow() on the returned builder, followed by ok() on each
     * WindowBuilder.
     */
    public static POPBuilder popWindow(String ruleId) {
        POPBuilder popBuilder = new POPBuilder();
        popBuilder.ruleId(ruleId);
        return popBuilder;
    }

    /**
     * Its build() appends FLOAT after MC and sets the float attach.
     */
    public static FloatBuilder floatWindow(String ruleId) {
        FloatBuilder floatBuilder = new FloatBuilder();
        floatBuilder.ruleId(ruleId);
        return floatBuilder;
    }

    /**
     * Its build() appends TOP after MC and sets the bridge's top attach.
     */
    public static TopBuilder topWindow(String ruleId) {
        TopBuilder topBuilder = new TopBuilder();
        topBuilder.ruleId(ruleId);
        return topBuilder;
    }

    /**
     * The returned builder records only the MC sub and mc attach.
     */
    public static MCBuilder mc(String ruleId) {
        MCBuilder mcBuilder = new MCBuilder();
        mcBuilder.ruleId(ruleId);
        return mcBuilder;
    }

    /**
     * Its build() appends VOICE after MC and sets the voice attach.
     */
    public static VoiceBuilder voice(String ruleId) {
        VoiceBuilder voiceBuilder = new VoiceBuilder();
        voiceBuilder.ruleId(ruleId);
        return voiceBuilder;
    }

    /**
     * Builds one request carrying several channels. Each accessor returns a new inner builder
     * bound to this composite, and its ok() writes the attach into this composite's
     * messageRequest, appends its Subs code and returns the composite for the next channel.
     * Because CompositeBuilder extends MCBuilder0, build() also adds the MC sub and requires mc
     * content unless the rule id is a flight id.
     */
    public static class CompositeBuilder extends MCBuilder0<CompositeBuilder> implements MCBuilderTrait<CompositeBuilder> {

        /**
         * These accessors return the inner classes declared below, which shadow the static
         * builders of the same names. Nothing reaches the request until that builder's ok() runs,
         * so a builder that is dropped without ok() leaves the request unchanged.
         */
        public JGBuilder jg() {
            return new JGBuilder();
        }

        public MailBuilder mail() {
            return new MailBuilder();
        }


        public SMSBuilder sms() {
            return new SMSBuilder();
        }

        public GZHBuilder gzh() {
            return new GZHBuilder();
        }

        public ThirdBuilder third() {
            return new ThirdBuilder();
        }

        public WBSBuilder wbs() {
            return new WBSBuilder();
        }

        public POPBuilder popWindow() {
            return new POPBuilder();
        }


        public FloatBuilder floatWindow() {
            return new FloatBuilder();
        }

        public TopBuilder topWindow() {
            return new TopBuilder();
        }

        public VoiceBuilder voice() {
            return new VoiceBuilder();
        }

        public MCBuilder mc() {
            return new MCBuilder();
        }

        /**
         * Carries no attach of its own: mc fields are set on the composite itself through
         * MCBuilderTrait, and ok() only records the MC sub.
         */
        public class MCBuilder {
            public CompositeBuilder ok() {
                // appendSub removes duplicates, so calling this and then build(), which appends MC
                // again, still leaves a single MC entry.
                CompositeBuilder.this.messageRequest.setExplicitSubs(appendSub(CompositeBuilder.this.messageRequest.getExplicitSubs(), Subs.MC));
                return CompositeBuilder.this;
            }
        }

        /**
         * Delegates to MCBuilder0.build, which returns the shared messageRequest after adding the
         * mc attach; the inner builders only take part through their earlier ok() calls.
         */
        @Override
        public MessageRequest build() {
            return super.build();
        }

        /**
         * Inherits the TopBuilderBridge setters with itself as T, so each setter returns this
         * inner builder while filling the bridge's topAttach.
         */
        public class TopBuilder extends TopBuilderBridge<TopBuilder> {
            public CompositeBuilder ok() {
                // The attach is handed over at ok() time. A second top builder's ok() replaces the
                // first attach, while appendSub keeps TOP single.
                CompositeBuilder.this.messageRequest.setTopAttach(topAttach);
                CompositeBuilder.this.messageRequest.setExplicitSubs(appendSub(CompositeBuilder.this.messageRequest.getExplicitSubs(), Subs.TOP));
                return CompositeBuilder.this;
            }
        }

        /**
         * Same pattern as the top builder: the inherited bridge setters fill smsAttach, and ok()
         * moves it onto the composite's request.
         */
        public class SMSBuilder extends SMSBuilderBridge<SMSBuilder> {
            public CompositeBuilder ok() {
                CompositeBuilder.this.messageRequest.setSmsAttach(smsAttach);
                // Subs accumulate in ok() order; for example, SMS then MAIL gives [SMS, MAIL], and
                // build() later appends MC to give [SMS, MAIL, MC].
                CompositeBuilder.this.messageRequest.setExplicitSubs(appendSub(CompositeBuilder.this.messageRequest.getExplicitSubs(), Subs.SMS));
                return CompositeBuilder.this;
            }
        }

        /**
         * Float fields are set through the inherited bridge setters, and ok() copies floatAttach
         * to the composite.
         */
        public class FloatBuilder extends FloatBuilderBridge<FloatBuilder> {
            public CompositeBuilder ok() {
                CompositeBuilder.this.messageRequest.setFloatAttach(floatAttach);
                CompositeBuilder.this.messageRequest.setExplicitSubs(appendSub(CompositeBuilder.this.messageRequest.getExplicitSubs(), Subs.FLOAT));
                return CompositeBuilder.this;
            }
        }

        /**
         * GZH fields come from the inherited bridge, and ok() records the GZH sub together with
         * gzhAttach.
         */
        public class GZHBuilder extends GZHBuilderBridge<GZHBuilder> {
            public CompositeBuilder ok() {
                CompositeBuilder.this.messageRequest.setGzhAttach(gzhAttach);
                CompositeBuilder.this.messageRequest.setExplicitSubs(appendSub(CompositeBuilder.this.messageRequest.getExplicitSubs(), Subs.GZH));
                return CompositeBuilder.this;
            }
        }

        /**
         * JG fields come from the inherited bridge, and ok() records the JG sub together with
         * jgAttach.
         */
        public class JGBuilder extends JGBuilderBridge<JGBuilder> {
            public CompositeBuilder ok() {
                CompositeBuilder.this.messageRequest.setJgAttach(jgAttach);
                CompositeBuilder.this.messageRequest.setExplicitSubs(appendSub(CompositeBuilder.this.messageRequest.getExplicitSubs(), Subs.JG));
                return CompositeBuilder.this;
            }
        }


        /**
         * Mail fields come from the inherited bridge, and ok() enforces the content-type rule that
         * the standalone MailBuilder checks in build().
         */
        public class MailBuilder extends MailBuilderBridge<MailBuilder> {

            public CompositeBuilder ok() {

                // The attach and the MAIL sub are stored before the check below, so when it throws
                // the composite's request already holds them.
                CompositeBuilder.this.messageRequest.setMailAttach(mailAttach);
                CompositeBuilder.this.messageRequest.setExplicitSubs(appendSub(CompositeBuilder.this.messageRequest.getExplicitSubs(), Subs.MAIL));
                if (mailAttach.contentType == null) {
                    throw new RuntimeException("mail content type is empty.");
                }
                return CompositeBuilder.this;
            }

        }


        /**
         * Third fields come from the inherited bridge, and ok() records three sub codes for the
         * one attach.
         */
        public class ThirdBuilder extends ThirdBuilderBridge<ThirdBuilder> {

            public CompositeBuilder ok() {
                CompositeBuilder.this.messageRequest.setThirdAttach(thirdAttach);
                // appendSub keeps the order QW, DD, FS after any earlier subs; for example, an
                // existing [SMS] becomes [SMS, QW, DD, FS].
                CompositeBuilder.this.messageRequest.setExplicitSubs(appendSub(CompositeBuilder.this.messageRequest.getExplicitSubs(), Subs.QW, Subs.DD, Subs.FS));
                return CompositeBuilder.this;
            }
        }


        /**
         * WBS fields come from the inherited bridge, and ok() records the WBS sub and wbsAttach.
         */
        public class WBSBuilder extends WBSBuilderBridge<WBSBuilder> {

            public CompositeBuilder ok() {
                CompositeBuilder.this.messageRequest.setWbsAttach(wbsAttach);
                CompositeBuilder.this.messageRequest.setExplicitSubs(appendSub(CompositeBuilder.this.messageRequest.getExplicitSubs(), Subs.WBS));
                return CompositeBuilder.this;
            }
        }

        /**
         * Extends no bridge: it owns popAttach directly and implements the trait, so that
         * WindowBuilder can hand finished windows back through append().
         */
        public class POPBuilder implements POPBuilderTrait<WindowBuilder<POPBuilder>> {

            /**
             * Collects the windows appended by WindowBuilder.ok(); it is set on the request only
             * when this builder's ok() runs.
             */
            MessageRequest.POPAttach popAttach = new MessageRequest.POPAttach();

            public CompositeBuilder ok() {
                CompositeBuilder.this.messageRequest.setPopAttach(popAttach);
                CompositeBuilder.this.messageRequest.setExplicitSubs(appendSub(CompositeBuilder.this.messageRequest.getExplicitSubs(), Subs.POP));
                return CompositeBuilder.this;
            }


            @Override
            public WindowBuilder<POPBuilder> newWindow() {
                // The window builder keeps this POP builder and returns it from its own ok(), so a
                // chain reads newWindow()...ok() for each window, then ok() here to return to the
                // composite.
                return new WindowBuilder<>(this);
            }

            @Override
            public void append(MessageRequest.POPAttach.Window window) {
                // Windows accumulate in the order their WindowBuilder.ok() calls arrive.
                popAttach.getWindowList().add(window);
            }
        }


        /**
         * Voice fields come from the inherited bridge, and ok() records the VOICE sub and
         * voiceAttach.
         */
        public class VoiceBuilder extends VoiceBuilderBridge<VoiceBuilder> {
            public CompositeBuilder ok() {
                CompositeBuilder.this.messageRequest.setVoiceAttach(voiceAttach);
                CompositeBuilder.this.messageRequest.setExplicitSubs(appendSub(CompositeBuilder.this.messageRequest.getExplicitSubs(), Subs.VOICE));
                return CompositeBuilder.this;
            }
        }


    }


    /**
     * A standalone mc builder: all its behaviour comes from MCBuilder0, so build() yields a
     * request with only the MC sub plus any common SubBuilder fields.
     */
    public static class MCBuilder extends MCBuilder0<MCBuilder> implements MCBuilderTrait<MCBuilder> {

    }


    /**
     * Base of every channel builder: it adds the mc attach setters to SubBuilder and, in build(),
     * the MC sub and the mc content check. T must be the concrete subclass, since each setter
     * casts this to T unchecked; every subclass here follows the pattern X extends MCBuilder0<X>.
     */
    static class MCBuilder0<T extends MCBuilder0<?>> extends SubBuilder<T> implements MCBuilderTrait<T> {

        /**
         * Created per builder and attached to the request in build(), after the common fields are
         * checked.
         */
        private MessageRequest.MCAttach mcAttach = new MessageRequest.MCAttach();
        /**
         * Shadows the request's approve flag: the approveFlag() override below writes here, and
         * build() copies it into the request. As a result, the default 0 is written even when
         * approveFlag() was never called.
         */
        private int approveFlag;


        /**
         * The two-argument mc setters record a template key together with the value.
         */
        @Override
        public T mcTitle(String templateKey, ParamContext title) {
            this.mcAttach.setTitleTemplateKey(templateKey);
            this.mcAttach.setTitle(title);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T mcContent(String templateKey, ParamContext content) {
            this.mcAttach.setContentTemplateKey(templateKey);
            this.mcAttach.setContent(content);
            //noinspection unchecked
            return (T) this;
        }

        /**
         * Sets only the title, leaving any template key set earlier by the two-argument overload
         * in place.
         */
        @Override
        public T mcTitle(ParamContext title) {
            this.mcAttach.setTitle(title);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T mcContent(ParamContext content) {
            this.mcAttach.setContent(content);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T mcPic(String pic) {
            this.mcAttach.setPic(pic);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T mcHidden(boolean hidden) {
            // The attach stores the flag as an int: true becomes 1 and false becomes 0.
            this.mcAttach.setHidden(hidden ? 1 : 0);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T mcRefId(String refId) {
            this.mcAttach.setRefId(refId);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T mcJsonData(String jsonData) {
            this.mcAttach.setJsonData(jsonData);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T mcGroupId(Integer groupId) {
            this.mcAttach.setGroupId(groupId);
            //noinspection unchecked
            return (T) this;
        }


        /**
         * The deprecated setters still write through to mcAttach, so values passed to them reach
         * the request.
         */
        @Deprecated
        @Override
        public T mcCategory(String category) {
            this.mcAttach.setCategory(category);
            //noinspection unchecked
            return (T) this;
        }

        @Deprecated
        @Override
        public T mcObjectType(String objectType) {
            this.mcAttach.setObjectType(objectType);
            //noinspection unchecked
            return (T) this;
        }

        @Deprecated
        @Override
        public T mcObjectId(Long objectId) {
            this.mcAttach.setObjectId(objectId);
            //noinspection unchecked
            return (T) this;
        }

        @Deprecated
        @Override
        public T mcObjectIds(String objectIds) {
            this.mcAttach.setObjectIds(objectIds);
            //noinspection unchecked
            return (T) this;
        }

        @Deprecated
        @Override
        public T mcSubId(Long subId) {
            this.mcAttach.setSubId(subId);
            //noinspection unchecked
            return (T) this;
        }

        @Deprecated
        @Override
        public T mcI18nKey(String i18nKey) {
            this.mcAttach.setI18nKey(i18nKey);
            //noinspection unchecked
            return (T) this;
        }

        @Deprecated
        @Override
        public T mcI18nParam(String i18nParam) {
            this.mcAttach.setI18nParam(i18nParam);
            //noinspection unchecked
            return (T) this;
        }

        @Deprecated
        @Override
        public T mcDescription(String description) {
            this.mcAttach.setDescription(description);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T mcTagCode(String tagCode) {
            this.mcAttach.setTagCode(tagCode);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T mcTagName(String tagName) {
            this.mcAttach.setTagName(tagName);
            //noinspection unchecked
            return (T) this;
        }


        @Override
        public MessageRequest build() {
            // super.build() throws on an empty rule id and otherwise returns the shared
            // messageRequest, so every step below mutates that same object.
            MessageRequest request = super.build();
            // MC is appended before a subclass appends its own code, so a standalone SMS build
            // ends with [MC, SMS], while a composite with SMS and MAIL already recorded gets [SMS,
            // MAIL, MC].
            request.setExplicitSubs(appendSub(request.getExplicitSubs(), Subs.MC));
            request.setMcAttach(mcAttach);
            // Copies the value kept by this class's approveFlag override, replacing whatever the
            // request held.
            request.setApproveFlag(approveFlag);

            // Requests under a flight rule id return here without the content check, so they may
            // carry an mc attach with no content.
            if (RuleIds.isFlight(request.getRuleId())) {
                return request;
            }

            // ParamContext is queried like a map. Content fails when it is null, or when it holds
            // the PLAIN_TEXT key mapped to null; content without a PLAIN_TEXT key passes. The subs
            // and attach are already on the request when this throws.
            if (mcAttach.getContent() == null || (mcAttach.getContent().containsKey(ParamContext.PLAIN_TEXT) && mcAttach.getContent().get(ParamContext.PLAIN_TEXT) == null)) {
                throw new IllegalArgumentException("mc content is empty");
            }

            return request;
        }

        @Override
        public T approveFlag(boolean approveFlag) {
            // Kept as 1 or 0 in this builder and applied to the request only inside build().
            this.approveFlag = approveFlag ? 1 : 0;
            //noinspection unchecked
            return (T) this;
        }
    }

    /**
     * Standalone top builder: it holds a TopBuilderBridge by composition and forwards each setter,
     * returning itself so the chain keeps TopBuilder's type.
     */
    public static class TopBuilder extends MCBuilder0<TopBuilder> implements TopBuilderTrait<TopBuilder>, MCBuilderTrait<TopBuilder> {

        /**
         * Used raw: the bridge's return value is discarded, so its T never matters here.
         */
        TopBuilderBridge bridge = new TopBuilderBridge();

        @Override
        public TopBuilder content(ParamContext content) {
            bridge.content(content);
            return this;
        }

        @Override
        public TopBuilder content(String templateKey, ParamContext content) {
            bridge.content(templateKey, content);
            return this;
        }

        @Override
        public TopBuilder autoClosed(boolean autoClosed) {
            bridge.autoClosed(autoClosed);
            return this;
        }

        @Override
        public TopBuilder flight(boolean flight) {
            bridge.flight(flight);
            return this;
        }

        @Override
        public MessageRequest build() {
            // The MC steps run first, so a top request also needs mc content unless its rule id is
            // a flight id; TOP is then appended, giving [MC, TOP].
            MessageRequest request = super.build();
            request.setExplicitSubs(appendSub(request.getExplicitSubs(), Subs.TOP));
            request.setTopAttach(bridge.topAttach);
            return request;
        }
    }


    /**
     * Holds the top attach and its setters. Each setter returns this cast to T, so T must be a
     * supertype of the runtime class, as with CompositeBuilder.TopBuilder, or be left raw as in
     * TopBuilder.
     */
    static public class TopBuilderBridge<T> implements TopBuilderTrait<T> {

        MessageRequest.TopAttach topAttach = new MessageRequest.TopAttach();

        @Override
        public T content(ParamContext content) {
            // Sets content without a template key, keeping any key that was set earlier.
            topAttach.setContent(content);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T content(String templateKey, ParamContext content) {
            this.topAttach.setContentTemplateKey(templateKey);
            this.topAttach.setContent(content);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T autoClosed(boolean autoClosed) {
            this.topAttach.setAutoClosed(autoClosed);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T flight(boolean flight) {
            this.topAttach.setFlight(flight);
            //noinspection unchecked
            return (T) this;
        }
    }


    /**
     * Standalone SMS builder that forwards to a raw SMSBuilderBridge and returns itself from every
     * setter.
     */
    static public class SMSBuilder extends MCBuilder0<SMSBuilder> implements SMSBuilderTrait<SMSBuilder>, MCBuilderTrait<SMSBuilder> {

        SMSBuilderBridge bridge = new SMSBuilderBridge();

        @Override
        public SMSBuilder appId(String appId) {
            bridge.appId(appId);
            return this;
        }

        @Override
        public SMSBuilder phoneList(List<String> phoneList) {
            bridge.phoneList(phoneList);
            return this;
        }

        @Override
        public SMSBuilder templateId(String templateId) {
            bridge.templateId(templateId);
            return this;
        }

        /**
         * The positional array form and the key-value form below go to separate attach fields,
         * args and kvArgs, so a request can carry both.
         */
        @Override
        public SMSBuilder args(String[] args) {
            bridge.args(args);
            return this;
        }

        @Override
        public SMSBuilder args(ParamContext kvArgs) {
            bridge.args(kvArgs);
            return this;
        }

        @Override
        public MessageRequest build() {
            MessageRequest request = super.build();
            // For a builder started from sms(), explicit subs end as [MC, SMS].
            request.setExplicitSubs(appendSub(request.getExplicitSubs(), Subs.SMS));
            request.setSmsAttach(bridge.smsAttach);
            return request;
        }
    }

    /**
     * Holds the SMS attach. Setters store their arguments as given, and T follows the same
     * unchecked-cast rule as the other bridges.
     */
    public static class SMSBuilderBridge<T> implements SMSBuilderTrait<T> {

        MessageRequest.SMSAttach smsAttach = new MessageRequest.SMSAttach();

        @Override
        public T appId(String appId) {
            this.smsAttach.setAppId(appId);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T phoneList(List<String> phoneList) {
            this.smsAttach.setPhoneList(phoneList);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T templateId(String templateId) {
            this.smsAttach.setTemplateId(templateId);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T args(String[] args) {
            this.smsAttach.setArgs(args);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T args(ParamContext kvArgs) {
            this.smsAttach.setKvArgs(kvArgs);
            //noinspection unchecked
            return (T) this;
        }
    }


    /**
     * Standalone float builder that forwards title and content to a raw FloatBuilderBridge.
     */
    static public class FloatBuilder extends MCBuilder0<FloatBuilder> implements FloatBuilderTrait<FloatBuilder>, MCBuilderTrait<FloatBuilder> {

        FloatBuilderBridge bridge = new FloatBuilderBridge();

        @Override
        public FloatBuilder title(String templateKey, ParamContext title) {
            bridge.title(templateKey, title);
            return this;
        }

        @Override
        public FloatBuilder content(String templateKey, ParamContext content) {
            bridge.content(templateKey, content);
            return this;
        }

        @Override
        public FloatBuilder title(ParamContext title) {
            bridge.title(title);
            return this;
        }

        @Override
        public FloatBuilder content(ParamContext content) {
            bridge.content(content);
            return this;
        }

        @Override
        public MessageRequest build() {
            // Explicit subs end as [MC, FLOAT], and the bridge's floatAttach is placed on the
            // request.
            MessageRequest request = super.build();
            request.setExplicitSubs(appendSub(request.getExplicitSubs(), Subs.FLOAT));
            request.setFloatAttach(bridge.floatAttach);
            return request;
        }
    }

    /**
     * Holds the float attach. The templated setters also record a key, and the plain ones leave
     * any earlier key as it was.
     */
    static public class FloatBuilderBridge<T> implements FloatBuilderTrait<T> {

        MessageRequest.FloatAttach floatAttach = new MessageRequest.FloatAttach();

        @Override
        public T title(String templateKey, ParamContext title) {
            this.floatAttach.setTitleTemplateKey(templateKey);
            this.floatAttach.setTitle(title);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T content(String templateKey, ParamContext content) {
            this.floatAttach.setContentTemplateKey(templateKey);
            this.floatAttach.setContent(content);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T title(ParamContext title) {
            this.floatAttach.setTitle(title);
            return (T) this;
        }

        @Override
        public T content(ParamContext content) {
            this.floatAttach.setContent(content);
            return (T) this;
        }


    }


    /**
     * Owns its popAttach directly. Windows are built by WindowBuilder and come back through
     * append(), so the chain keeps the POPBuilder type on return.
     */
    static public class POPBuilder extends MCBuilder0<POPBuilder> implements POPBuilderTrait<WindowBuilder<POPBuilder>>, MCBuilderTrait<POPBuilder> {

        MessageRequest.POPAttach popAttach = new MessageRequest.POPAttach();

        @Override
        public WindowBuilder<POPBuilder> newWindow() {
            // Each call starts a separate window; nothing is added until that WindowBuilder's ok()
            // runs.
            return new WindowBuilder<>(this);
        }

        @Override
        public void append(MessageRequest.POPAttach.Window window) {
            popAttach.getWindowList().add(window);
        }

        @Override
        public MessageRequest build() {
            MessageRequest request = super.build();
            request.setExplicitSubs(appendSub(request.getExplicitSubs(), Subs.POP));
            // Explicit subs end as [MC, POP], with every window appended so far in the attach.
            request.setPopAttach(popAttach);
            return request;
        }
    }


    /**
     * Builds one POP window and then returns to its owner. C is the owning builder's type, so ok()
     * gives back either the static or the composite POPBuilder with its type intact.
     */
    static public class WindowBuilder<C extends POPBuilderTrait<?>> implements POPBuilderTrait.WindowBuilderTrait<WindowBuilder<C>> {

        /**
         * Each WindowBuilder creates one window object; if ok() is called twice, that same object
         * is appended twice.
         */
        MessageRequest.POPAttach.Window window = new MessageRequest.POPAttach.Window();

        /**
         * The owner that receives the window in ok() and is returned from it.
         */
        final C popBuilderTrait;

        public WindowBuilder(C popBuilderTrait) {
            this.popBuilderTrait = popBuilderTrait;
        }

        @Override
        public WindowBuilder<C> title(String templateKey, ParamContext title) {
            // The templated title and content setters also record a key, and the plain overloads
            // leave an earlier key in place.
            this.window.setTitleTemplateKey(templateKey);
            this.window.setTitle(title);
            return this;
        }

        @Override
        public WindowBuilder<C> content(String templateKey, ParamContext content) {
            this.window.setContentTemplateKey(templateKey);
            this.window.setContent(content);
            return this;
        }

        @Override
        public WindowBuilder<C> title(ParamContext title) {
            this.window.setTitle(title);
            return this;
        }

        @Override
        public WindowBuilder<C> pic(String pic) {
            window.setPic(pic);
            return this;
        }

        @Override
        public WindowBuilder<C> content(ParamContext content) {
            this.window.setContent(content);
            return this;
        }

        public C ok() {
            // The window goes to the owner's append(), which adds it to that owner's popAttach
            // list.
            this.popBuilderTrait.append(window);
            return popBuilderTrait;
        }
    }


    /**
     * Standalone WBS builder that forwards every setter to a raw WBSBuilderBridge.
     */
    static public class WBSBuilder extends MCBuilder0<WBSBuilder> implements WBSBuilderTrait<WBSBuilder>, MCBuilderTrait<WBSBuilder> {

        WBSBuilderBridge bridge = new WBSBuilderBridge();

        @Override
        public WBSBuilder content(ParamContext content) {
            bridge.content(content);
            return this;
        }

        @Override
        public WBSBuilder content(String templateKey, ParamContext content) {
            bridge.content(templateKey, content);
            return this;
        }

        @Override
        public WBSBuilder connection(String connection) {
            bridge.connection(connection);
            return this;
        }

        /**
         * The varargs are passed on unchanged; the bridge hands them to WBSAttach.
         */
        @Override
        public WBSBuilder user(Integer... userList) {
            bridge.user(userList);
            return this;
        }

        @Override
        public WBSBuilder mac(String... macList) {
            bridge.mac(macList);
            return this;
        }

        @Override
        public WBSBuilder group(String... groupList) {
            bridge.group(groupList);
            return this;
        }

        @Override
        public WBSBuilder group(MessageRequest.GroupPath groupPath) {
            bridge.group(groupPath);
            return this;
        }

        @Override
        public WBSBuilder client(String... clientList) {
            bridge.client(clientList);
            return this;
        }

        @Override
        public WBSBuilder messageType(String messageType) {
            bridge.messageType(messageType);
            return this;
        }

        @Override
        public MessageRequest build() {
            MessageRequest request = super.build();
            // Explicit subs end as [MC, WBS]. When the rule id is a flight id, the mc content
            // check has already been skipped.
            request.setExplicitSubs(appendSub(request.getExplicitSubs(), Subs.WBS));
            request.setWbsAttach(bridge.wbsAttach);
            return request;
        }
    }


    /**
     * Holds the WBS attach: content, connection and message type are plain sets, while the target
     * lists are handled by WBSAttach methods.
     */
    static public class WBSBuilderBridge<T> implements WBSBuilderTrait<T> {

        MessageRequest.WBSAttach wbsAttach = new MessageRequest.WBSAttach();

        @Override
        public T content(ParamContext content) {
            this.wbsAttach.setContent(content);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T content(String templateKey, ParamContext content) {
            // The two-argument form stores the key through setTemplateKey, and the one-argument
            // form above leaves that key unchanged.
            this.wbsAttach.setTemplateKey(templateKey);
            this.wbsAttach.setContent(content);
            //noinspection unchecked
            return (T) this;
        }


        @Override
        public T connection(String connection) {
            this.wbsAttach.setConnection(connection);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T user(Integer... userList) {
            // user, mac and group pass their arrays to WBSAttach methods of the same name, which
            // decide whether values are added or replaced.
            this.wbsAttach.user(userList);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T mac(String... macList) {
            this.wbsAttach.mac(macList);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T group(String... groupList) {
            this.wbsAttach.group(groupList);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T group(MessageRequest.GroupPath groupPath) {
            // The group path is turned into a String array and handled like the varargs form; a
            // null groupPath throws NullPointerException at the build() call.
            this.wbsAttach.group(groupPath.build().toArray(new String[0]));
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T client(String... clientList) {
            // Clients accumulate across calls because each call adds to the attach's existing
            // list; for example, client("a") then client("b") gives [a, b].
            this.wbsAttach.getClients().addAll(Arrays.asList(clientList));
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T messageType(String messageType) {
            this.wbsAttach.setMessageType(messageType);
            //noinspection unchecked
            return (T) this;
        }
    }

    /**
     * Standalone third builder that forwards to a raw ThirdBuilderBridge.
     */
    static public class ThirdBuilder extends MCBuilder0<ThirdBuilder> implements ThirdBuilderTrait<ThirdBuilder>, MCBuilderTrait<ThirdBuilder> {

        ThirdBuilderBridge bridge = new ThirdBuilderBridge();

        @Override
        public ThirdBuilder overrideToUserIdList(List<Integer> toUserIdList) {
            bridge.overrideToUserIdList(toUserIdList);
            return this;
        }

        @Override
        public ThirdBuilder thirdMessage(ThirdMessage thirdMessage) {
            bridge.thirdMessage(thirdMessage);
            return this;
        }

        @Override
        public MessageRequest build() {
            MessageRequest request = super.build();
            // Explicit subs end as [MC, QW, DD, FS], and all three share the one third attach.
            request.setExplicitSubs(appendSub(request.getExplicitSubs(), Subs.QW, Subs.DD, Subs.FS));
            request.setThirdAttach(bridge.thirdAttach);
            return request;
        }
    }

    public static class ThirdBuilderBridge<T> implements ThirdBuilderTrait<T> {

        MessageRequest.ThirdAttach thirdAttach = new MessageRequest.ThirdAttach();

        @Override
        public T overrideToUserIdList(List<Integer> toUserIdList) {
            // This user id list sits on the third attach, separate from the request-level list set
            // by SubBuilder.toUserIdList.
            this.thirdAttach.setToUserIdList(toUserIdList);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T thirdMessage(ThirdMessage thirdMessage) {
            this.thirdAttach.setThirdMessage(thirdMessage);
            //noinspection unchecked
            return (T) this;
        }
    }

    /**
     * Standalone GZH builder that forwards the template id, parameters and url to a raw
     * GZHBuilderBridge.
     */
    static public class GZHBuilder extends MCBuilder0<GZHBuilder> implements GZHBuilderTrait<GZHBuilder>, MCBuilderTrait<GZHBuilder> {
        GZHBuilderBridge bridge = new GZHBuilderBridge();

        @Override
        public GZHBuilder gzhTemplateId(String gzhTemplateId) {
            bridge.gzhTemplateId(gzhTemplateId);
            return this;
        }

        @Override
        public GZHBuilder paramContext(ParamContext paramContext) {
            bridge.paramContext(paramContext);
            return this;
        }

        @Override
        public GZHBuilder url(String url) {
            bridge.url(url);
            return this;
        }

        @Override
        public MessageRequest build() {
            MessageRequest request = super.build();
            // Explicit subs end as [MC, GZH].
            request.setExplicitSubs(appendSub(request.getExplicitSubs(), Subs.GZH));
            request.setGzhAttach(bridge.gzhAttach);
            return request;
        }
    }

    /**
     * Holds the GZH attach; each setter stores its argument as given.
     */
    public static class GZHBuilderBridge<T> implements GZHBuilderTrait<T> {
        MessageRequest.GZHAttach gzhAttach = new MessageRequest.GZHAttach();

        @Override
        public T gzhTemplateId(String gzhTemplateId) {
            this.gzhAttach.setGzhTemplateId(gzhTemplateId);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T paramContext(ParamContext paramContext) {
            this.gzhAttach.setParamContext(paramContext);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T url(String url) {
            this.gzhAttach.setUrl(url);
            //noinspection unchecked
            return (T) this;
        }
    }

    /**
     * Standalone mail builder. build() requires that contentType() was called.
     */
    static public class MailBuilder extends MCBuilder0<MailBuilder> implements MailBuilderTrait<MailBuilder>, MCBuilderTrait<MailBuilder> {

        MailBuilderBridge bridge = new MailBuilderBridge();

        @Override
        public MailBuilder title(String templateKey, ParamContext title) {
            bridge.title(templateKey, title);
            return this;
        }

        @Override
        public MailBuilder content(String templateKey, ParamContext content) {
            bridge.content(templateKey, content);
            return this;
        }

        @Override
        public MailBuilder title(ParamContext title) {
            bridge.title(title);
            return this;
        }

        @Override
        public MailBuilder content(ParamContext content) {
            bridge.content(content);
            return this;
        }

        @Override
        public MailBuilder toMailAddressList(List<String> toMailAddressList) {
            bridge.toMailAddressList(toMailAddressList);
            return this;
        }

        @Override
        public MailBuilder ccMailAddressList(List<String> ccMailAddressList) {
            bridge.ccMailAddressList(ccMailAddressList);
            return this;
        }

        @Override
        public MailBuilder attachUrls(List<String> attachUrls) {
            bridge.attachUrls(attachUrls);
            return this;
        }

        @Deprecated
        @Override
        public MailBuilder fromAddress(String fromAddress) {
            // The deprecated forwarder still sets the address on the attach.
            bridge.fromAddress(fromAddress);
            return this;
        }

        @Override
        public MailBuilder attachFile(List<MessageRequest.AttachFile> attachFileList) {
            bridge.attachFile(attachFileList);
            return this;
        }

        @Override
        public MailBuilder attachFile(String url, String name) {
            bridge.attachFile(url, name);
            return this;
        }

        @Override
        public MailBuilder contentType(MessageRequest.MailAttach.ContentType contentType) {
            bridge.contentType(contentType);
            return this;
        }

        @Override
        public MessageRequest build() {
            MessageRequest request = super.build();
            request.setExplicitSubs(appendSub(request.getExplicitSubs(), Subs.MAIL));
            MessageRequest.MailAttach attach = bridge.mailAttach;
            request.setMailAttach(attach);

            // contentType is read directly as a MailAttach field. A request with no content type
            // throws here, after the attach and subs are already on the shared request.
            if (attach.contentType == null) {
                throw new RuntimeException("mail content type is empty.");
            }
            return request;
        }
    }


    /**
     * Holds the mail attach. The field is final, so every setter changes the same attach object
     * that build() reads.
     */
    static public class MailBuilderBridge<T> implements MailBuilderTrait<T> {

        final MessageRequest.MailAttach mailAttach = new MessageRequest.MailAttach();

        @Override
        public T title(String templateKey, ParamContext title) {
            this.mailAttach.setTitleTemplateKey(templateKey);
            this.mailAttach.setTitle(title);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T content(String templateKey, ParamContext content) {
            this.mailAttach.setContentTemplateKey(templateKey);
            this.mailAttach.setContent(content);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T title(ParamContext title) {
            this.mailAttach.setTitle(title);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T content(ParamContext content) {
            this.mailAttach.setContent(content);
            return (T) this;
        }

        @Override
        public T toMailAddressList(List<String> toMailAddressList) {
            this.mailAttach.setToMailAddressList(toMailAddressList);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T ccMailAddressList(List<String> ccMailAddressList) {
            this.mailAttach.setCcMailAddressList(ccMailAddressList);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T attachUrls(List<String> attachUrls) {
            this.mailAttach.setAttachUrls(attachUrls);
            //noinspection unchecked
            return (T) this;
        }

        @Deprecated
        @Override
        public T fromAddress(String fromAddress) {
            this.mailAttach.setFromAddress(fromAddress);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T attachFile(List<MessageRequest.AttachFile> attachFileList) {
            // The file list is created on first use and then appended to, so calls accumulate; for
            // example, attachFile(url, name) followed by attachFile with a two-file list leaves
            // three entries.
            List<MessageRequest.AttachFile> fileList = mailAttach.getAttachFileList();
            if (fileList == null) {
                fileList = new ArrayList<>();
                mailAttach.setAttachFileList(fileList);
            }
            fileList.addAll(attachFileList);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T attachFile(String url, String name) {
            MessageRequest.AttachFile attachFile = new MessageRequest.AttachFile();
            attachFile.setUrl(url);
            attachFile.setName(name);
            // Wraps the single file in a one-element list and reuses the list overload, so the
            // file is appended like any other.
            return attachFile(Arrays.asList(attachFile));
        }

        @Override
        public T contentType(MessageRequest.MailAttach.ContentType contentType) {
            this.mailAttach.setContentType(contentType);
            //noinspection unchecked
            return (T) this;
        }
    }

    /************************************
     * JG Builder
     ********************************** */

    public static class JGBuilder extends MCBuilder0<JGBuilder> implements JGBuilderTrait<JGBuilder>, MCBuilderTrait<JGBuilder> {

        /**
         * Final, so every setter and build() share one bridge and one jgAttach.
         */
        final JGBuilderBridge bridge = new JGBuilderBridge();

        @Override
        public JGBuilder messageBody(MessageBody messageBody) {
            bridge.messageBody(messageBody);
            return this;
        }

        /**
         * Sets a user id list on the JG attach, separate from the request-level toUserIdList.
         */
        @Override
        public JGBuilder overrideToUserIdList(List<Integer> toUserIdList) {
            bridge.overrideToUserIdList(toUserIdList);
            return this;
        }

        @Override
        public JGBuilder title(ParamContext title) {
            bridge.title(title);
            return this;
        }

        @Override
        public JGBuilder content(ParamContext content) {
            bridge.content(content);
            return this;
        }

        @Override
        public JGBuilder title(String templateKey, ParamContext title) {
            bridge.title(templateKey, title);
            return this;
        }

        @Override
        public JGBuilder content(String templateKey, ParamContext content) {
            bridge.content(templateKey, content);
            return this;
        }

        @Override
        public MessageRequest build() {
            MessageRequest request = super.build();
            // Explicit subs end as [MC, JG].
            request.setExplicitSubs(appendSub(request.getExplicitSubs(), Subs.JG));
            request.setJgAttach(bridge.jgAttach);
            return request;
        }
    }

    /**
     * Holds the JG attach. Title and content follow the same template-key rule as the other
     * bridges, and messageBody and the user list are plain sets.
     */
    public static class JGBuilderBridge<T> implements JGBuilderTrait<T> {

        final MessageRequest.JGAttach jgAttach = new MessageRequest.JGAttach();

        @Override
        public T title(String templateKey, ParamContext title) {

            this.jgAttach.setTitleTemplateKey(templateKey);
            this.jgAttach.setTitle(title);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T content(String templateKey, ParamContext content) {
            this.jgAttach.setContentTemplateKey(templateKey);
            this.jgAttach.setContent(content);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T title(ParamContext title) {
            this.jgAttach.setTitle(title);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T content(ParamContext content) {
            this.jgAttach.setContent(content);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T messageBody(MessageBody messageBody) {
            this.jgAttach.setMessageBody(messageBody);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T overrideToUserIdList(List<Integer> toUserIdList) {
            this.jgAttach.setToUserIdList(toUserIdList);
            //noinspection unchecked
            return (T) this;
        }

    }


    /**
     * Holds the voice attach. Numeric values such as volume, speed and playTimes are stored as
     * given, with no range check here.
     */
    public static class VoiceBuilderBridge<T> implements VoiceBuilderTrait<T> {

        MessageRequest.VoiceAttach voiceAttach = new MessageRequest.VoiceAttach();

        @Override
        public T volume(int volume) {
            this.voiceAttach.setVolume(volume);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T speed(int speed) {
            this.voiceAttach.setSpeed(speed);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T calledNumberList(List<String> calledNumberList) {
            this.voiceAttach.setCalledNumberList(calledNumberList);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T calledShowNumber(String calledShowNumber) {
            this.voiceAttach.setCalledShowNumber(calledShowNumber);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T playTimes(int playTimes) {
            this.voiceAttach.setPlayTimes(playTimes);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T ttsParam(ParamContext ttsParam) {
            this.voiceAttach.setTtsParam(ttsParam);
            //noinspection unchecked
            return (T) this;
        }
    }


    /**
     * Standalone voice builder that forwards every setter to a raw VoiceBuilderBridge.
     */
    static public class VoiceBuilder extends MCBuilder0<VoiceBuilder> implements VoiceBuilderTrait<VoiceBuilder>, MCBuilderTrait<VoiceBuilder> {

        VoiceBuilderBridge bridge = new VoiceBuilderBridge();

        @Override
        public VoiceBuilder volume(int volume) {
            bridge.volume(volume);
            return this;
        }

        @Override
        public VoiceBuilder speed(int speed) {
            bridge.speed(speed);
            return this;
        }

        @Override
        public VoiceBuilder calledNumberList(List<String> calledNumberList) {
            bridge.calledNumberList(calledNumberList);
            return this;
        }

        @Override
        public VoiceBuilder calledShowNumber(String calledShowNumber) {
            bridge.calledShowNumber(calledShowNumber);
            return this;
        }

        @Override
        public VoiceBuilder playTimes(int playTimes) {
            bridge.playTimes(playTimes);
            return this;
        }

        @Override
        public VoiceBuilder ttsParam(ParamContext ttsParam) {
            bridge.ttsParam(ttsParam);
            return this;
        }

        @Override
        public MessageRequest build() {
            MessageRequest request = super.build();
            // Explicit subs end as [MC, VOICE].
            request.setExplicitSubs(appendSub(request.getExplicitSubs(), Subs.VOICE));
            request.setVoiceAttach(bridge.voiceAttach);
            return request;
        }
    }


    /**
     * Shared base holding the single MessageRequest that every setter writes and build() returns.
     * Fields common to all channels live here, and channel builders add their attaches on top. T
     * must be the concrete subclass for the unchecked casts to hold.
     */
    public static class SubBuilder<T extends SubBuilder<?>> implements SubBuilderTrait<T> {

        /**
         * Created once per builder and returned by build() itself, so a second build() returns the
         * same object after reapplying the subclass steps to it.
         */
        protected final MessageRequest messageRequest = new MessageRequest();


        @Override
        public T toUserIdList(List<Integer> toUserIdList) {
            this.messageRequest.setToUserIdList(toUserIdList);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T toGroup(ToUserGroup toUserGroup) {
            // The group is converted with toUserGroup.build() when this setter runs, not when the
            // request is built.
            this.messageRequest.setToUserGroup(toUserGroup.build());
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T sendUserId(Long sendUserId) {
            this.messageRequest.setSendUserId(sendUserId);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T ruleId(String ruleId) {
            this.messageRequest.setRuleId(ruleId);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T routing(String routing) {
            this.messageRequest.setRouting(routing);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T locale(Locale locale) {
            this.messageRequest.setLocale(locale);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T group(String group) {
            this.messageRequest.setGroup(group);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T from(String from) {
            this.messageRequest.setFrom(from);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T tagList(List<String> tagList) {
            this.messageRequest.setTagList(tagList);
            //noinspection unchecked
            return (T) this;
        }

        /**
         * The three delay setters write separate request fields, and none of them clears the
         * others.
         */
        @Override
        public T delaySec(int delaySec) {
            this.messageRequest.setDelaySec(delaySec);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T delayAtTime(long delayAtTime) {
            this.messageRequest.setDelayAtTime(delayAtTime);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T delayAtCron(String delayAtCron) {
            this.messageRequest.setDelayAtCron(delayAtCron);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T any(Any any) {
            this.messageRequest.setAny(any);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T sync() {
            // Only sets the flag to true; no setter here turns it off again.
            this.messageRequest.setSync(true);
            //noinspection unchecked
            return (T) this;
        }

        @Override
        public T approveFlag(boolean approveFlag) {
            // Every SubBuilder subclass here extends MCBuilder0, whose override stores the flag in
            // its own field; its build() then overwrites the request value.
            this.messageRequest.setApproveFlag(approveFlag ? 1 : 0);
            //noinspection unchecked
            return (T) this;
        }

        public MessageRequest build() {
            // A missing rule id fails here before any channel step runs, so no subs or attaches
            // are added to the request.
            if (Util.isEmpty(messageRequest.getRuleId())) {
                throw new RuntimeException("rule id is empty.");
            }
            return messageRequest;
        }
    }


    /**
     * Returns a new array with the existing subs followed by the added ones, dropping duplicates
     * and keeping first-occurrence order. A null existing array counts as empty. For example,
     * [SMS, MC] plus MC gives [SMS, MC, MC], which distinct reduces to [SMS, MC]; null plus QW,
     * DD, FS gives [QW, DD, FS].
     */
    static Subs[] appendSub(Subs[] explicitSubs, Subs... sub) {
        // orElse builds the empty array even when a non-null array is given, and then simply
        // ignores it.
        Subs[] subs = Optional.ofNullable(explicitSubs).orElse(new Subs[0]);
        int pre = subs.length;
        // Sized for all elements before deduplication; the final array can be shorter.
        Subs[] target = new Subs[subs.length + sub.length];
        System.arraycopy(subs, 0, target, 0, subs.length);
        System.arraycopy(sub, 0, target, pre, sub.length);
        // Stream.distinct keeps the first of equal elements in encounter order, so earlier subs
        // keep their positions.
        return Arrays.stream(target).distinct().collect(Collectors.toList()).toArray(new Subs[0]);
    }


}
