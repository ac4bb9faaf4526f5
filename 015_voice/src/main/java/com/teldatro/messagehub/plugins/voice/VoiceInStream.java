/*
 * Consumes voice messages from the messagehub-plugins-voice Kafka topic, throttles them, and hands
 * each to VoiceSubscriber for sending and replying. message parses the record value as JSON into a
 * VoiceMsg, takes a permit from the VOICE rate limiter and tags the logging MDC with the trace id.
 * It then runs a single-item stream whose subscriber calls VoiceSender and publishes the reply,
 * with a doFinally step that sends a heartbeat carrying the trace id. Exceptions raised inside the
 * stream are logged and not rethrown, and the MDC key is removed in every case.
 */
package com.teldatro.messagehub.plugins.voice;

import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.kernel.shared.stream.Stream;
import com.teldatro.messagehub.plugins.bridge.KafkaReply;
import com.teldatro.messagehub.plugins.bridge.MsgContext;
import com.teldatro.messagehub.plugins.bridge.VoiceMsg;
import com.teldatro.messagehub.plugins.kernel.ConditionOnSubs;
import com.teldatro.messagehub.plugins.kernel.service.SubsRateLimiterClient;
import com.teldatro.messagehub.redis.RateLimiter;
import com.teldatro.messagehub.sdk.model.Subs;
import com.teldatro.messagehub.sdk.model.internal.PluginsManager;

import java.util.HashMap;
import java.util.Map;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.kafka.annotation.KafkaListener;
import org.springframework.stereotype.Component;

@ConditionOnSubs("VOICE")
@Component
public class VoiceInStream {

	private static final Logger log = LoggerFactory.getLogger(VoiceInStream.class);

	@Autowired
	private KafkaReply kafkaReply;
	@Autowired
	private SubsRateLimiterClient subsRateLimiterClient;
	@Autowired
	private VoiceSender voiceSender;

	/**
	 * Concurrency comes from the voice kafka.concurrency property, defaulting to 10 threads. The
	 * cooperative sticky assignor lets a rebalance move only the affected partitions.
	 */
	@KafkaListener(concurrency = "${messagehub.plugins.voice.kafka.concurrency:10}",
			properties = "partition.assignment.strategy:org.apache.kafka.clients.consumer.CooperativeStickyAssignor",
			topicPattern = "messagehub-plugins-voice", containerFactory = "mainKafkaContainerFactory")
	public void message(ConsumerRecord<String, Object> record) {
		String topic = record.topic();
		int partition = record.partition();
		long offset = record.offset();
		// The thread hash tells apart the concurrent listener threads in the logs.
		log.info(Thread.currentThread().hashCode() + ",topic: " + topic + ", partition: " + partition + ", offset: " + offset);
		Object value = record.value();
		// The value is cast to String before parsing; this and the rate-limit step run outside the
		// try, so failures there propagate to the listener container.
		VoiceMsg voiceMsg = JSONAccessor.impl().read((String)value, VoiceMsg.class);
		log.info(voiceMsg.getMsgId() + " from KAFKA: " + value);
		RateLimiter rateLimiter = subsRateLimiterClient.get(Subs.VOICE);
		// One permit is taken per record, before sending, whether or not the call later succeeds.
		rateLimiter.acquire();
		String msgTraceId = voiceMsg.getMsgTraceId();
		// Lets log lines on this thread carry the trace id; the finally block removes it so a
		// reused listener thread does not tag the next record with it.
		MDC.put("requestId", msgTraceId);
		try {
			Stream.from(new MsgContext<>(msgTraceId, voiceMsg)).
					doFinally(s -> {
						Map<String, Object> meta = new HashMap<>();
						meta.put("msgTraceId", msgTraceId);
						PluginsManager.getOrCreate().heartbeat(Subs.VOICE, meta);
					}).
					subscribe(new VoiceSubscriber(kafkaReply, voiceSender));
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		} finally {
			MDC.remove("requestId");
		}
	}
}
