-- Rows of is_message_configure for trying the DingTalk, Feishu and WeCom plugins by hand and in the
-- tests (the program creates the table at start): messages of category TYPE_TASK whose object type
-- is TASK_NOTIFY (WeCom text card), TASK_TEXT (WeCom text) or TASK_CARD (WeCom template card); each
-- links to task/detail of the group and object. Problem notices (a WeCom template card) link to
-- problem/detail, certificate expiry notices to certificate/detail. Run again, it changes nothing.
INSERT IGNORE INTO is_message_configure (id, category, object_type, prefix_url, url, param, title, wechart_message_type,
    dingding_message_type, feishu_message_type, is_owner_url, message_code, is_del, is_new_url)
VALUES (9001, 'TYPE_TASK', 'TASK_NOTIFY', 'https://h5.messagehub.test/', 'task/detail?groupId={0}&taskId={1}', 'groupId,objectId',
        'Task notice', 'textcard', 'action_card', 'interactive', 0, 'TASK_NOTIFY', 0, 0),
       (9002, 'TYPE_TASK', 'TASK_TEXT', 'https://h5.messagehub.test/', 'task/detail?groupId={0}&taskId={1}', 'groupId,objectId',
        'Task text', 'text', 'text', 'text', 0, 'TASK_TEXT', 0, 0),
       (9003, 'TYPE_TASK', 'TASK_CARD', 'https://h5.messagehub.test/', 'task/detail?groupId={0}&taskId={1}', 'groupId,objectId',
        'Task card', 'templateCard', 'action_card', 'interactive', 0, 'TASK_CARD', 0, 0),
       (9004, 'TYPE_PROBLEM', 'Problem_Capture_Notify', 'https://h5.messagehub.test/', 'problem/detail?groupId={0}&problemId={1}', 'groupId,objectId',
        'Problem', 'templateCard', 'action_card', 'interactive', 0, 'Problem_Capture_Notify', 0, 0),
       (9005, 'CERTIFICATE_MANAGER', 'CERTIFICATE_MANAGER', 'https://h5.messagehub.test/', 'certificate/detail?groupId={0}&id={1}', 'groupId,objectId',
        'Certificate expiry', 'textcard', 'action_card', 'interactive', 0, 'CERTIFICATE_MANAGER', 0, 0),
       (9006, 'CERTIFICATE_MANAGER_DEPARTMENT', 'CERTIFICATE_MANAGER_DEPARTMENT', 'https://h5.messagehub.test/', 'certificate/detail?groupId={0}&id={1}', 'groupId,objectId',
        'Certificate expiry', 'textcard', 'action_card', 'interactive', 0, 'CERTIFICATE_MANAGER_DEPARTMENT', 0, 0);
