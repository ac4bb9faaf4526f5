-- Rows of is_message_configure for trying the DingTalk, Feishu and WeCom plugins by hand and in the
-- tests (the program creates the table at start): messages of category TYPE_TASK whose object type
-- is TASK_NOTIFY (WeCom text card), TASK_TEXT (WeCom text) or TASK_CARD (WeCom template card); each
-- links to task/detail of the group and object. Run again, it changes nothing.
INSERT IGNORE INTO is_message_configure (id, category, object_type, prefix_url, url, param, title, wechart_message_type,
    dingding_message_type, feishu_message_type, is_owner_url, message_code, is_del, is_new_url)
VALUES (9001, 'TYPE_TASK', 'TASK_NOTIFY', 'https://h5.messagehub.test/', 'task/detail?groupId={0}&taskId={1}', 'groupId,objectId',
        'Task notice', 'textcard', 'action_card', 'interactive', 0, 'TASK_NOTIFY', 0, 0),
       (9002, 'TYPE_TASK', 'TASK_TEXT', 'https://h5.messagehub.test/', 'task/detail?groupId={0}&taskId={1}', 'groupId,objectId',
        'Task text', 'text', 'text', 'text', 0, 'TASK_TEXT', 0, 0),
       (9003, 'TYPE_TASK', 'TASK_CARD', 'https://h5.messagehub.test/', 'task/detail?groupId={0}&taskId={1}', 'groupId,objectId',
        'Task card', 'templateCard', 'action_card', 'interactive', 0, 'TASK_CARD', 0, 0);
