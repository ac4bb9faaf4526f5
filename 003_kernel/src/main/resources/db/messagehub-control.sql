-- Tables of 003_kernel (messagehub-control), run at start (spring.sql.init).

CREATE TABLE IF NOT EXISTS tb_cfg (
    cfg_key VARCHAR(128) NOT NULL,
    cfg_text MEDIUMTEXT,
    cfg_md5 VARCHAR(32),
    del_flag INT NOT NULL DEFAULT 0,
    ver INT NOT NULL,
    UNIQUE KEY uk_cfg_key_ver (cfg_key, ver)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS tb_message_type (
    id INT PRIMARY KEY,
    parent_id INT,
    code VARCHAR(128) NOT NULL,
    name VARCHAR(255),
    app_sys_notify INT NOT NULL DEFAULT 0,
    use_jg INT NOT NULL DEFAULT 0,
    use_mail INT NOT NULL DEFAULT 0,
    use_sms INT NOT NULL DEFAULT 0,
    use_web_socket INT NOT NULL DEFAULT 0,
    pop INT NOT NULL DEFAULT 0,
    use_wei_xin INT NOT NULL DEFAULT 0,
    use_qi_wei INT NOT NULL DEFAULT 0,
    use_ding_ding INT NOT NULL DEFAULT 0,
    use_fei_shu INT NOT NULL DEFAULT 0,
    title_template_cn VARCHAR(1024),
    title_template_tw VARCHAR(1024),
    title_template_en VARCHAR(1024),
    title_template_indonesia VARCHAR(1024),
    content_template_cn TEXT,
    content_template_tw TEXT,
    content_template_en TEXT,
    content_template_indonesia TEXT,
    template_engine VARCHAR(32),
    ver INT NOT NULL DEFAULT 0,
    del_flag INT NOT NULL DEFAULT 0,
    create_by INT,
    modify_by INT,
    create_at DATETIME,
    modify_at DATETIME,
    KEY idx_code (code)
) DEFAULT CHARSET = utf8mb4;

-- The rows of tb_message_type that a catalogue sync replaced: its columns, without its keys
-- (each sync copies the same ids again).
CREATE TABLE IF NOT EXISTS tb_message_type_history (history_id BIGINT AUTO_INCREMENT PRIMARY KEY)
    SELECT * FROM tb_message_type WHERE 1 = 0;

CREATE TABLE IF NOT EXISTS tb_message_push_template (
    id INT AUTO_INCREMENT PRIMARY KEY,
    third_template_code VARCHAR(128),
    type INT NOT NULL,
    create_at DATETIME,
    modify_at DATETIME,
    create_by INT,
    modify_by INT,
    del_flag INT NOT NULL DEFAULT 0,
    content_template_cn TEXT,
    content_template_tw TEXT,
    content_template_indonesia TEXT,
    content_template_en TEXT,
    title_template_cn VARCHAR(1024),
    title_template_tw VARCHAR(1024),
    title_template_indonesia VARCHAR(1024),
    title_template_en VARCHAR(1024),
    template_engine VARCHAR(32),
    KEY idx_third_template_code (third_template_code)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS tb_message_type_vs_push_template (
    id INT AUTO_INCREMENT PRIMARY KEY,
    message_type_id INT NOT NULL,
    message_push_template_id INT NOT NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS tb_message_type_enterprise_config (
    id INT AUTO_INCREMENT PRIMARY KEY,
    group_id INT NOT NULL,
    message_type_id INT NOT NULL,
    app_sys_notify INT NOT NULL DEFAULT 1,
    use_jg INT NOT NULL DEFAULT 1,
    use_mail INT NOT NULL DEFAULT 0,
    use_sms INT NOT NULL DEFAULT 0,
    use_web_socket INT NOT NULL DEFAULT 1,
    pop INT NOT NULL DEFAULT 0,
    use_wei_xin INT NOT NULL DEFAULT 1,
    use_qi_wei INT NOT NULL DEFAULT 0,
    use_ding_ding INT NOT NULL DEFAULT 0,
    use_fei_shu INT NOT NULL DEFAULT 0,
    push_frequency_time INT NOT NULL DEFAULT 0,
    del_flag INT NOT NULL DEFAULT 0,
    create_by INT,
    modify_by INT,
    create_at DATETIME,
    modify_at DATETIME,
    KEY idx_group_id (group_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS tb_message_type_user_config (
    id INT AUTO_INCREMENT PRIMARY KEY,
    user_id INT NOT NULL,
    group_id INT,
    message_type_id INT NOT NULL,
    web_message_open_flag INT NOT NULL DEFAULT 1,
    top_flag INT NOT NULL DEFAULT 0,
    importance_flag INT NOT NULL DEFAULT 0,
    no_disturbing_flag INT NOT NULL DEFAULT 0,
    receive_message_flag INT NOT NULL DEFAULT 1,
    version INT NOT NULL DEFAULT 0,
    del_flag INT NOT NULL DEFAULT 0,
    create_by INT,
    modify_by INT,
    create_at DATETIME,
    modify_at DATETIME,
    KEY idx_user (user_id, group_id)
) DEFAULT CHARSET = utf8mb4;

-- Numeric ids above 1047483647.
CREATE TABLE IF NOT EXISTS tb_db_table_id (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    stub INT NOT NULL DEFAULT 0
) AUTO_INCREMENT = 1047483648;

CREATE TABLE IF NOT EXISTS tb_delay_message (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    msg_task_id VARCHAR(128),
    `group` VARCHAR(64),
    shard INT NOT NULL DEFAULT 0,
    trigger_time_ms BIGINT NOT NULL DEFAULT 0,
    del_flag INT NOT NULL DEFAULT 0,
    version INT NOT NULL DEFAULT 0,
    env VARCHAR(64)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS is_todo_message (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    src_user_id INT,
    target_user_id INT,
    is_executor INT NOT NULL DEFAULT 1,
    enterprise_id INT,
    category VARCHAR(128),
    object_type VARCHAR(128),
    object_id INT,
    object_ids VARCHAR(1024),
    sub_id INT,
    create_time DATETIME,
    end_time DATETIME,
    content TEXT,
    object_url VARCHAR(1024),
    status INT NOT NULL DEFAULT 0,
    i18n_key VARCHAR(255),
    i18n_param TEXT,
    details TEXT,
    can_complete INT NOT NULL DEFAULT 1,
    is_recommend INT NOT NULL DEFAULT 0,
    link_id BIGINT,
    can_del INT NOT NULL DEFAULT 1,
    title VARCHAR(1024),
    approve_flag INT,
    tag BIGINT,
    KEY idx_object (object_type, object_id, sub_id),
    KEY idx_target (target_user_id, status),
    KEY idx_link (link_id),
    KEY idx_enterprise (enterprise_id)
) DEFAULT CHARSET = utf8mb4;

-- Completed todos.
CREATE TABLE IF NOT EXISTS is_todo_message_history LIKE is_todo_message;
ALTER TABLE is_todo_message_history ADD COLUMN IF NOT EXISTS complete_time DATETIME;

-- Deleted todos.
CREATE TABLE IF NOT EXISTS is_todo_message_del LIKE is_todo_message;
ALTER TABLE is_todo_message_del ADD COLUMN IF NOT EXISTS complete_time DATETIME;
ALTER TABLE is_todo_message_del ADD COLUMN IF NOT EXISTS delete_time DATETIME;

CREATE TABLE IF NOT EXISTS is_todo_message_event_trace (
    id BIGINT PRIMARY KEY,
    created INT NOT NULL DEFAULT 0,
    completed INT NOT NULL DEFAULT 0,
    deleted INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS is_todo_message_ext (
    id BIGINT PRIMARY KEY,
    link_url VARCHAR(2048)
) DEFAULT CHARSET = utf8mb4;

-- Link ids of todos.
CREATE TABLE IF NOT EXISTS is_todo_message_id (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    stub INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS is_todo_message_tag (
    id BIGINT PRIMARY KEY,
    md5 VARCHAR(32) NOT NULL,
    content TEXT,
    UNIQUE KEY uk_md5 (md5)
) DEFAULT CHARSET = utf8mb4;

-- Tag ids, from 300000000.
CREATE TABLE IF NOT EXISTS is_todo_message_tag_id (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    stub INT NOT NULL DEFAULT 0
) AUTO_INCREMENT = 300000000;
