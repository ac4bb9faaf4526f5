-- Rows of tb_plugins_cfg for trying the Aliyun SMS plugin by hand (the program creates the table at
-- start): the access key that the Aliyun stand-in knows, and the sign names chosen by the message's
-- tdr / inst flags (else the default one). Run again, it sets them again.
REPLACE INTO tb_plugins_cfg (cfg_key, cfg_value, del_flag)
VALUES ('sms.ALIBABA_CLOUD_ACCESS_KEY_ID', 'LTAIstubsms0001', 0),
       ('sms.ALIBABA_CLOUD_ACCESS_KEY_SECRET', 'stubsmssecret0001', 0),
       ('sms.ALIBABA_CLOUD_SIGN_NAME', 'MessageHub', 0),
       ('sms.TDR.ALIBABA_CLOUD_SIGN_NAME', 'TDR Hub', 0),
       ('sms.INST.ALIBABA_CLOUD_SIGN_NAME', 'INST Hub', 0);
