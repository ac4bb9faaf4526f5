-- Tables of the plugins' kernel (009_kernel), created at start (spring.sql.init).
CREATE TABLE IF NOT EXISTS tb_plugins_cfg (
    cfg_key   VARCHAR(128) NOT NULL PRIMARY KEY,
    cfg_value TEXT,
    cfg_desc  VARCHAR(255),
    del_flag  INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS is_message_configure (
    id                    INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    create_time           DATETIME,
    category              VARCHAR(128),
    object_type           VARCHAR(128),
    prefix_url            VARCHAR(512),
    url                   VARCHAR(1024),
    url_web               VARCHAR(1024),
    check_type            INT,
    title                 VARCHAR(255),
    title_image           VARCHAR(512),
    wechart_message_type  VARCHAR(64),
    param                 TEXT,
    dingding_message_type VARCHAR(64),
    feishu_message_type   VARCHAR(64),
    is_owner_url          INT,
    message_code          VARCHAR(128),
    is_del                INT NOT NULL DEFAULT 0,
    is_new_url            INT
);
