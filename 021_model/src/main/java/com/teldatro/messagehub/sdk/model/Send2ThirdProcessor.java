/*
 * Defines a contract for pushing a user message to an outside channel, plus helpers around it.
 * UserMessageContext.from wraps a UserMessageModel in a per-message context whose sequence key is
 * the trace id or, failing that, the message id. Implementations receive that context in send. The
 * default typeTmp method turns a category and object type into a source-module label, plus a flag
 * that is set when the type is not recognised.
 */
package com.teldatro.messagehub.sdk.model;

import com.teldatro.kernel.shared.Util;
import com.teldatro.kernel.shared.stream.Stream;
import com.teldatro.messagehub.sdk.model.kafka.UserMessageModel;
import lombok.Data;

public interface Send2ThirdProcessor {

	void send(UserMessageContext context);

	interface UserMessageContext extends Stream.MsgPerContext {

		/**
		 * Example: traceId "t1" gives the key "t1", while an empty traceId with id "42" gives the
		 * key "42". userMessageModel must not be null, since both of its getters are called
		 * directly.
		 */
		static UserMessageContext from(UserMessageModel userMessageModel) {

			return new SimpleUserMessageContext(Util.isEmpty(userMessageModel.getTraceId()) ?
					userMessageModel.getId() : userMessageModel.getTraceId(),
					userMessageModel);
		}

		UserMessageModel message();

		class SimpleUserMessageContext extends Stream.MsgPerContextImpl implements UserMessageContext {

			final UserMessageModel userMessage;

			private SimpleUserMessageContext(String seq, UserMessageModel userMessageModel) {
				super(seq, null);
				this.userMessage = userMessageModel;
			}

			/**
			 * The anonymous logger overrides nothing, so all of its behaviour comes from
			 * PerLogger's default methods; each context holds exactly one such instance.
			 */
			private final Stream.MsgPerContext.PerLogger perLogger = new Stream.MsgPerContext.PerLogger() {

			};

			public Stream.MsgPerContext.PerLogger logger() {
				return perLogger;
			}

			@Override
			public UserMessageModel message() {
				return userMessage;
			}
		}
	}

	/**
	 * Branches are tested top to bottom and the first match wins, so the object-type checks placed
	 * before the TYPE_STORE_PLAN_SYSTEM category test take priority over it. Because every test
	 * calls equalsIgnoreCase on a literal, a null objectType or category simply matches no branch.
	 */
	default TypeTmp typeTmp(String category, String objectType, ThirdMessage message){

		TypeTmp typeTmp = new TypeTmp();

		String sourceModule = null;
		if("Problem_Capture_Notify".equalsIgnoreCase(objectType)){
			sourceModule = "待办单";
		}else if("Problem_FeedBack_Notify".equalsIgnoreCase(objectType)){
			sourceModule = "待办单";
		}else if("TEMP_CHECK_REPORT_NOTIFY".equalsIgnoreCase(objectType)){
			sourceModule = "巡店审核";
		}else if("FINAL_CHECK_REPORT_NOTIFY".equalsIgnoreCase(objectType)){
			sourceModule = "巡店记录";
		}else if ("TYPE_STORE_PLAN_SYSTEM".equalsIgnoreCase(category)){
			sourceModule = "计划巡店";
		}else if ("CHECK_REPORT_SUBSCRIPTION_NOTIFY".equalsIgnoreCase(objectType)){
			sourceModule = "巡店报告(订阅)";
		}else if ("CHECK_REPORT_REAL_TIME_NOTIFY".equalsIgnoreCase(objectType)){
			sourceModule = "巡店报告(订阅) 实时";
		}else if ("TYPE_PAPER_SYSTEM".equalsIgnoreCase(objectType)){
			sourceModule = "我的考试";
		}else if ("INSPECTION_PLAN".equalsIgnoreCase(objectType)){
			sourceModule = "计划巡店";
		}else if("CHECK_AUDIT".equalsIgnoreCase(objectType)){

			sourceModule = "计划巡店";

		}else if ("CHECK_TASK_REMIND_NOTIFY".equalsIgnoreCase(objectType) && "FINAL_CHECK_REPORT".equalsIgnoreCase(category)){
			// 巡店报告
			// mainType = 0, 现场巡店
			// mainType = 1, 远程巡店
			if(message != null && Util.compare2(message.getMainType(), 0) == 0){
				sourceModule = "现场巡店";
			}else if (message != null && Util.compare2(message.getMainType(), 1) == 0){
				sourceModule = "远程巡店";
			}else if (message != null && Util.compare2(message.getMainType(), 12) == 0){
				sourceModule = "门店自检";
			}else{
				sourceModule = "巡店";
			}
		}else if ("TYPE_TRAINING_NEW_SYSTEM".equalsIgnoreCase(objectType)){
			sourceModule = "企业课程";
		}else if ("TYPE_TRAINING_SYSTEM".equalsIgnoreCase(objectType)){
			sourceModule = "企业课程";
		}else if ("REFUSE_CHECK_REPORT_NOTIFY".equalsIgnoreCase(objectType)){
			sourceModule = "巡店审核";
		}else if ("Problem_Remind".equalsIgnoreCase(objectType)){
			sourceModule = "协同提醒";
		}else if ("Problem_Urging_Remind".equalsIgnoreCase(objectType)){
			sourceModule = "催办提醒";
		}else if ("COORDINATE_CHECK_INVITE".equalsIgnoreCase(objectType)){
			sourceModule = "协同巡店";
		}else if ("Problem_Remind_Merge".equalsIgnoreCase(objectType)){
			sourceModule = "待办单提醒";
		}else if ("Problem_Cc_Merge".equalsIgnoreCase(objectType)){	// 抄送
			sourceModule = "待办单";
		}else if ("TYPE_COURSE_SYSTEM".equalsIgnoreCase(objectType)){
			sourceModule = "巡店审核";
		}else if ("TYPE_MATERIAL_SYSTEM".equalsIgnoreCase(objectType)){
			sourceModule = "知识上新";
		}else if ("APPROVAL_URGING_REMIND".equalsIgnoreCase(objectType)){
			sourceModule = "催办提醒";
		}else if ("DISPLAY_PLAN".equalsIgnoreCase(objectType)){
			sourceModule = "巡店审核";
		}else if ("Device_Alert_Notify_Off".equalsIgnoreCase(objectType)){
			sourceModule = "掉线告警";
		}else {
			// An unrecognised type sets breakProcess to flag it as unhandled, and sourceModule
			// stays null.
			typeTmp.setBreakProcess(true);
		}

		typeTmp.setSourceModule(sourceModule);

		return typeTmp;
	}

	@Data
	class TypeTmp{
		/**
		 * 来源模块
		 */
		private String sourceModule;
		/**
		 * 打断检查
		 */
		private boolean breakProcess;
	}

}
